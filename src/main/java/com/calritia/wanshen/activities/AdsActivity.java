/*
 * Displays one advertisement's detail page: onCreate binds the views and reads the ad id from the
 * "id" intent extra, then getdata sends a GET request whose JSON reply supplies an HTML
 * description for the WebView and a name for the title bar. The request handlers run the
 * ToastUtils indicator from start to finish and report server or parse errors through showToast,
 * which reuses a single Toast. The on-screen back button and the hardware back key both close the
 * screen with the same right-slide animation.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.calritia.wanshen.R;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告详情
 */
public class AdsActivity extends Activity implements OnClickListener {

    private WebView wv;
    private ImageButton ibtn_back;
    private TextView tv_title;

    private final String APP = "http://manager.appserver.example/";
    private final String Coding = "utf-8";
    private String urls = "?action=app&do=adsdescription&adsid=";
    private final String mimeType = "text/html; charset=utf-8";
    /**
     * Filled from the intent in initviews and appended to the query string; it stays null when the
     * extra is missing.
     */
    private String adsid = "";

    private Toast mToast;
    /**
     * Response text for the current request, cleared on start and on finish so an earlier reply is
     * never parsed again.
     */
    private String result = "";
    private ToastUtils tu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        ActionBar ab = getActionBar();
        ab.hide();
        // initviews must run first because getdata reads adsid and writes into the WebView and
        // title views that initviews looks up.
        initviews();
        getdata();
    }

    private void initviews() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);
        wv = (WebView) findViewById(R.id.wv);
        tv_title = (TextView) findViewById(R.id.tv_title);
        adsid = getIntent().getStringExtra("id");
        if (adsid == null) {
            // finish() only schedules closing, so execution still reaches getdata, which checks
            // adsid for null itself.
            finish();
        }
        tv_title.setText("");
    }

    private void getdata() {
        // Returning here on a missing id keeps a request from being built with "null" appended.
        if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls) || adsid == null) {
            return;
        }
        StringBuilder url = new StringBuilder();
        // The URL is base address + query + id + the GetKey suffix; for example adsid "7" gives
        // "...adsid=7" followed by that suffix.
        url.append(APP).append(urls).append(adsid).append(GetKey.getkey());
        LogUtils.e("ads", "==>" + url.toString());
        // Must exist before the request starts, because onStart and onFinish both use tu.
        tu = new ToastUtils(this);
        HttpUtil.get(url.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                if (statusCode == 200) {
                    try {
                        result = new String(responseBody, Coding);
                        LogUtils.e("ads", "==>" + result);
                    } catch (UnsupportedEncodingException e) {
                        Log.i("字节流编码输出", "-->失败" + e.toString());
                    }
                    if (!TextUtils.isEmpty(result) && !result.equals("null")) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // "000" means success; any other non-empty code has the server's
                            // "message" shown, and an empty code gets a generic error.
                            String rcode = json.getString("code");
                            if (rcode.equals("000")) {
                                // getString turns a JSON null into the text "null", hence that
                                // extra check before reading data as an object.
                                String data = json.getString("data");
                                if (!TextUtils.isEmpty(data)
                                        && !data.equals("null")) {
                                    JSONObject js = json.getJSONObject("data");
                                    // loadData treats the text as URL-encoded, so "%" is escaped
                                    // before "#"; in the other order "#" would become "%23" and
                                    // then "%2523". Example: "50% #1" becomes "50%25 %231".
                                    wv.loadData(js.getString("description").replace("%", "%25").replace("#", "%23"),
                                            mimeType, Coding);
                                    tv_title.setText(js.getString("ads_name"));
                                } else {
                                    showToast("数据为空");
                                }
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
                        showToast("数据为空");
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LogUtils.e("ads", "==>" + error.toString());
                showToast(getResources().getString(R.string.http_client_false));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The title is shown whatever the outcome, and stays empty when no name arrived.
                tv_title.setVisibility(View.VISIBLE);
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

        default:
            break;
        }
    }

    /**
     * Reusing one Toast replaces its text instead of queuing a new toast for every message.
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
        // The hardware back key closes the screen with the same animation as the on-screen button;
        // other keys go to the default Activity handling.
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
