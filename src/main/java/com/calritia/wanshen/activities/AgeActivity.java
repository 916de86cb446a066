/*
 * Lets the user pick a birth date between 12 and 40 years before today and save it. initviews
 * starts from the "content" extra or, when that is empty or unparsable, from the date exactly 12
 * years ago, limits the DatePicker to that window, and refreshes the age and star-sign labels
 * through GetAge on every change. The OK button reads the stored user id; without one it opens
 * MainActivity, otherwise toSave posts the date and, on a "000" reply, returns it to the caller in
 * the "content" extra with result code EDIT. The yyyy-MM-dd text in birth is the state shared by
 * picker, labels and request.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calritia.wanshen.R;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetAge;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年龄
 */
public class AgeActivity extends Activity implements OnClickListener {

    private ImageButton ibtn_back;
    private TextView tv_title;
    private Button btn_ok;
    private TextView tv_age;
    private TextView tv_constellation;

    // date
    private DatePicker dpick;
    private SimpleDateFormat matter;
    /**
     * Current picker date; mMonth is kept 1-based, unlike Calendar and DatePicker, and is
     * converted back at dpick.init.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Result code handed to the caller after a successful save or a local-only return.
     */
    private final int EDIT = 25;
    private Toast mToast;
    private SharedPreferences shared;
    private MyApp app;
    private final String APP = "http://manager.appserver.example/";
    private final String Coding = "utf-8";
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    private String urls = "?action=app&do=updatebirthday";
    private final String SP_NAME = "wanshen";
    private final String USERid = "userid";
    private String userid = "";
    /**
     * City id taken from the application object once in initviews and sent with every save.
     */
    private String cityid = "";
    private String result = "";
    private String birth = "";
    /**
     * Pattern shared by matter and GetAge, so birth must always be built in exactly this form.
     */
    private String mode = "yyyy-MM-dd";
    private ToastUtils tu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age);
        ActionBar ab = getActionBar();
        ab.hide();
        initviews();
    }

    private void initviews() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("出生日期");
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_constellation = (TextView) findViewById(R.id.tv_constellation);
        dpick = (DatePicker) findViewById(R.id.dpick);
        shared = getSharedPreferences(SP_NAME, 0);
        app = (MyApp) getApplication();
        cityid = app.getCityid();
        matter = new SimpleDateFormat(mode);
        Calendar c = Calendar.getInstance(Locale.CHINA);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        // Calendar.MONTH is 0-based; incrementing makes mMonth the calendar month, e.g. 2 becomes
        // 3 for March.
        mMonth++;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // 可选日期范围：12 至 40 岁
        int maxY = mYear - 12;
        int minY = mYear - 40;
        String maxA = Integer.toString(maxY);
        String minA = Integer.toString(minY);
        // Month and day are zero-padded to two digits so both strings match yyyy-MM-dd: month 3
        // and day 5 give "-03-05", month 11 and day 20 give "-11-20".
        if (mMonth <= 9) {
            maxA += ("-0" + mMonth);
            minA += ("-0" + mMonth);
        } else {
            maxA += ("-" + mMonth);
            minA += ("-" + mMonth);
        }
        if (mDay <= 9) {
            maxA += ("-0" + mDay);
            minA += ("-0" + mDay);
        } else {
            maxA += ("-" + mDay);
            minA += ("-" + mDay);
        }

        birth = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(birth)) {
            try {
                // A parsable birth date moves the picker to it; year, month and day are read back
                // from the calendar set to that date.
                Date nd = matter.parse(birth);
                c.setTime(nd);
                String age = GetAge.getAge(birth, mode);
                tv_age.setText(age + "岁");
                String cc = GetAge.getStar(birth, mode);
                tv_constellation.setText(cc);
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mMonth++;
                mDay = c.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                LogUtils.e("date", "==>" + e.getMessage());
                Date nd = new Date();
                // An unparsable birth date falls back to the same default as an empty one.
                birth = maxA;
                mYear = maxY;
                String age = GetAge.getAge(birth, mode);
                tv_age.setText(age + "岁");
                String cc = GetAge.getStar(birth, mode);
                tv_constellation.setText(cc);
            }
        } else {
            Date nd = new Date();
            // Defaults to the youngest allowed date; mMonth and mDay still hold today's month and
            // day, so only the year changes.
            birth = maxA;
            mYear = maxY;
            String age = GetAge.getAge(birth, mode);
            tv_age.setText(age + "岁");
            String cc = GetAge.getStar(birth, mode);
            tv_constellation.setText(cc);
        }
        try {
            // The maximum is set before the minimum is parsed, so a failure on minA leaves only
            // the upper bound applied.
            Date maxD = matter.parse(maxA);
            dpick.setMaxDate(maxD.getTime());
            Date minD = matter.parse(minA);
            dpick.setMinDate(minD.getTime());
        } catch (ParseException e) {
            LogUtils.e("date", "==>" + e.getMessage());
        }
        // DatePicker 的月份从 0 开始
        dpick.init(mYear, mMonth - 1, mDay, new OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth) {
                String mm = "";
                String dd = "";
                mYear = year;
                // monthOfYear is 0-based, so values up to 8 are months 1 to 9 and need a leading
                // zero: 8 gives "09", 9 gives "10".
                if (monthOfYear <= 8) {
                    mMonth = monthOfYear + 1;
                    mm = "0" + mMonth;
                } else {
                    mMonth = monthOfYear + 1;
                    mm = String.valueOf(mMonth);
                }
                if (dayOfMonth <= 9) {
                    mDay = dayOfMonth;
                    dd = "0" + mDay;
                } else {
                    mDay = dayOfMonth;
                    dd = String.valueOf(mDay);
                }
                // Rebuilding birth in yyyy-MM-dd lets GetAge parse it with mode and lets toSave
                // send it unchanged.
                birth = String.valueOf(mYear) + "-" + mm + "-" + dd;
                String age = GetAge.getAge(birth, mode);
                tv_age.setText(age + "岁");
                String cc = GetAge.getStar(birth, mode);
                tv_constellation.setText(cc);
            }
        });
    }

    private void toSave() {
        // With no server address or path, the chosen date is handed straight back to the caller
        // without any request.
        if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
            Intent it = getIntent();
            it.putExtra("content", birth);
            setResult(EDIT, it);
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            return;
        }
        RequestParams params = new RequestParams();
        // The date travels as the POST body field "birthday", while the user and city ids go in
        // the query string.
        params.put("birthday", birth);
        StringBuilder url = new StringBuilder();
        // userid must already be set here; onClick loads it from SharedPreferences just before
        // calling toSave.
        url.append(APP).append(urls).append(USERID).append(userid)
                .append(CITYID).append(cityid).append(GetKey.getkey());
        LogUtils.e("url", "==>" + url.toString());
        // Created before the request because onStart shows it and onFinish cancels it.
        tu = new ToastUtils(this, "正在保存");
        HttpUtil.post(url.toString(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                if (statusCode == 200) {
                    try {
                        result = new String(responseBody, Coding);
                        LogUtils.e("edit result", "==>" + result);
                    } catch (UnsupportedEncodingException e) {
                        Log.i("edit error", "-->" + e.toString());
                    }
                    // An empty body, the text "null" or an empty object "{}" all count as no
                    // reply.
                    if (!TextUtils.isEmpty(result) && !result.equals("null")
                            && !result.equals("{}")) {
                        try {
                            JSONObject json = new JSONObject(result);
                            String rcode = json.getString("code");
                            // Only "000" completes the save: birth goes back in the "content"
                            // extra with EDIT and the screen closes; other non-empty codes show
                            // the server's "message".
                            if (rcode.equals("000")) {
                                Intent it = getIntent();
                                it.putExtra("content", birth);
                                setResult(EDIT, it);
                                finish();
                                overridePendingTransition(R.anim.push_right_in,
                                        R.anim.push_right_out);
                            } else if (!TextUtils.isEmpty(rcode)) {
                                showToast(json.getString("message"));
                            } else {
                                showToast("返回状态错误");
                            }
                        } catch (JSONException e) {
                            LogUtils.e("json", "==>" + e.getMessage());
                            showToast("数据解析错误");
                        }
                    } else {
                        showToast("返回值为空");
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LogUtils.e("edit", "==>" + error.toString());
                showToast(getResources().getString(R.string.http_client_false));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                tu.cancel();
                result = "";
            }

            @Override
            public void onStart() {
                super.onStart();
                result = "";
                tu.showToastAlong();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibtn_back:
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            break;
        case R.id.btn_ok:
            // The user id is read fresh on each tap, so an id stored after this screen opened is
            // still picked up.
            userid = shared.getString(USERid, "");
            if (TextUtils.isEmpty(userid)) {
                // Without a stored user id nothing is saved; MainActivity is opened with the "to"
                // extra 11 instead.
                Intent it = new Intent(this, MainActivity.class);
                it.putExtra("to", 11);
                startActivity(it);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            } else {
                toSave();
            }
            break;
        default:
            break;
        }
    }

    /**
     * One Toast is reused so successive messages replace each other rather than queue.
     */
    private void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // The hardware back key closes the screen like the on-screen back button, without setting
        // a result.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
