/*
 * Drives the first of two registration screens, where the user gives a phone number, asks for a
 * verification code, then submits the number, code, password and an optional inviter number for a
 * server check. Both server calls go through HttpUtil.post with a handler made for that call. Each
 * handler shows a long toast while it runs, parses a JSON reply and treats a code of "000" as
 * success. A good code request starts a countdown on the code button. A good check opens
 * Register2Activity for a result, and when that returns REGISTER this screen hands the result to
 * its own caller and closes.
 */
package com.calritia.wanshen.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.CheckValue;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {

    /**
     * Used both as the request code for Register2Activity and as the result code that
     * onActivityResult treats as finished registration.
     */
    private final int REGISTER = 2;

    private MyApp app;

    /**
     * Base address of every request, and the charset used to turn reply bytes into text.
     */
    private final String APP = "https://backend.example/", Coding = "utf-8";
    /**
     * Each request URL is built as APP plus an action fragment plus CITYID plus cityid plus
     * GetKey.getkey().
     */
    private final String CITYID = "&cityid=";
    private final String urls = "?action=app&do=stepreg";
    private final String url1 = "?action=app&do=code";
    private Toast mToast;

    /**
     * Read from MyApp once in initviews, so requests use the city id held when the screen was
     * created.
     */
    private String cityid = "";
    private final String SP_NAME = "wanshen";
    private final String JIGUANG = "jiguang";
    /**
     * Preferences opened under SP_NAME; toNext reads the JIGUANG entry from them and sends it as
     * the regid parameter.
     */
    private SharedPreferences shared;
    private ToastUtils tu;

    /**
     * Reply text shared by both request handlers; onStart and onFinish reset it to empty around
     * each call.
     */
    private String result = "";
    /**
     * The form values as they were last read on a Next press; onClick compares them with the
     * inputs to decide whether a new server check is needed.
     */
    private String username = "", code = "", password = "", again = "", invite = "";
    /**
     * Becomes true once the server accepts a check. This class never sets it back to false.
     */
    private boolean isBy = false;

    private ImageButton ibtn_back;
    private Button btn_next, btn_code;
    private TextView tv_title, tv_terms;
    private EditText et_username, et_password, et_code, et_again, et_invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getActionBar().hide();
        initviews();
    }

    private void initviews() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_code = (Button) findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        tv_terms = (TextView) findViewById(R.id.tv_terms);
        tv_terms.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("注册（1/2）");

        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        et_code = (EditText) findViewById(R.id.et_code);
        et_again = (EditText) findViewById(R.id.et_again);
        et_invite = (EditText) findViewById(R.id.et_invite);

        app = (MyApp) getApplication();
        // Mode 0 is Context.MODE_PRIVATE.
        shared = getSharedPreferences(SP_NAME, 0);
        cityid = app.getCityid();

    }

    /***
     * 获取验证码
     */
    private void toCode() {
        if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url1)) {
            // 参数
            RequestParams params = new RequestParams();
            // username is set by onClick just before this call, after it has passed the empty and
            // format checks.
            params.put("mobile", username);
            // url地址
            String url = APP + url1 + CITYID + cityid + GetKey.getkey();
            LogUtils.e("reg code", "==>" + url);
            // A new ToastUtils replaces tu on each call, and onFinish cancels whichever instance
            // tu holds at that moment.
            tu = new ToastUtils(RegisterActivity.this, "正在获取验证码");
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    result = "";
                    tu.showToastAlong();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Only status 200 is parsed; any other success status shows nothing to the
                    // user.
                    if (statusCode == 200) {
                        try {
                            // If decoding fails, result is still the empty string set in onStart,
                            // so the JSON parse below throws and the parse-error toast is shown.
                            result = new String(responseBody, Coding);
                            LogUtils.e("reg code", "==>" + result);
                        } catch (UnsupportedEncodingException e) {
                            Log.i("字节流编码输出", "-->失败" + e.toString());
                        }
                        try {
                            JSONObject json = new JSONObject(result);
                            // getString throws JSONException when "code" is missing, which ends in
                            // the parse-error toast below.
                            String scode = json.getString("code");
                            if (scode.equals("000")) {
                                // Counts down 60000 ms in 1000 ms steps. TimeCount disables the
                                // button on each tick and only re-enables it when the countdown
                                // ends.
                                TimeCount time = new TimeCount(60000, 1000, btn_code);
                                time.start();
                            } else if (!TextUtils.isEmpty(scode)) {
                                showToast(json.getString("message"));
                            } else {
                                showToast("返回状态值为空");
                            }
                        } catch (JSONException e) {
                            LogUtils.e("json", "==>" + e.getMessage());
                            showToast("数据解析错误");
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    LogUtils.e("注册验证码", "==>" + error.toString());
                    // Network or server failures all show the same shared string resource.
                    showToast(getResources().getString(R.string.http_client_false));
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The library runs onFinish after either onSuccess or onFailure, so the
                    // progress toast is dismissed on both paths.
                    tu.cancel();
                    result = "";
                }

            });
        }
    }

    /***
     * 验证
     */
    private void toNext() {
        if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)) {
            RequestParams params = new RequestParams();
            params.put("mobile", username);
            params.put("code", code);
            params.put("password", password);
            params.put("invitation", invite);
            // An empty string is sent when nothing is stored under this key.
            String regid = shared.getString(JIGUANG, "");
            System.out.println("regid=" + regid);
            params.put("regid", regid);

            String url = APP + urls + CITYID + cityid + GetKey.getkey();
            LogUtils.e("reg", "==>" + url);
            tu = new ToastUtils(RegisterActivity.this, "正在验证");
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    result = "";
                    tu.showToastAlong();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (statusCode == 200) {
                        try {
                            result = new String(responseBody, Coding);
                            LogUtils.e("reg", "==>" + result);
                        } catch (UnsupportedEncodingException e) {
                            Log.i("字节流编码输出", "-->失败" + e.toString());
                        }
                        try {
                            JSONObject json = new JSONObject(result);
                            String scode = json.getString("code");
                            if (scode.equals("000")) {
                                // Records the accepted check so that a later Next press with
                                // unchanged fields can open step two without another request.
                                isBy = true;
                                Intent it = new Intent(RegisterActivity.this, Register2Activity.class);
                                it.putExtra("username", username);
                                it.putExtra("password", password);
                                it.putExtra("code", code);
                                it.putExtra("invite", invite);
                                // The extras come from the snapshot fields that onClick filled in,
                                // not from re-reading the inputs.
                                startActivityForResult(it, REGISTER);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else if (!TextUtils.isEmpty(scode)) {
                                showToast(json.getString("message"));
                            } else {
                                showToast("返回状态值为空");
                            }
                        } catch (JSONException e) {
                            LogUtils.e("json", "==>" + e.getMessage());
                            showToast("数据解析错误");
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    LogUtils.e("reg", "==>" + error.toString());
                    showToast(getResources().getString(R.string.http_client_false));
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    tu.cancel();
                    result = "";
                }

            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.btn_code:
                username = et_username.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    showToast("请输入手机号码");
                } else if (!CheckValue.isMobileNO(username)) {
                    showToast("手机号码格式错误");
                } else {
                    toCode();
                }
                break;
            case R.id.btn_next:
                // After an accepted check, if every input, including the repeated password, still
                // matches its snapshot, step two opens directly with no server call.
                if (isBy && username.equals(et_username.getText().toString())
                        && code.equals(et_code.getText().toString())
                        && password.equals(et_password.getText().toString())
                        && again.equals(et_again.getText().toString())
                        && invite.equals(et_invite.getText().toString())) {
                    Intent it = new Intent(RegisterActivity.this, Register2Activity.class);
                    it.putExtra("username", username);
                    it.putExtra("password", password);
                    it.putExtra("code", code);
                    it.putExtra("invite", invite);
                    startActivityForResult(it, REGISTER);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Otherwise the method snapshots all inputs and checks them in order, and the
                    // first failing rule shows its toast and stops. For example, the password
                    // "12345" fails the length rule before the match rule is reached.
                    username = et_username.getText().toString();
                    code = et_code.getText().toString();
                    password = et_password.getText().toString();
                    again = et_again.getText().toString();
                    invite = et_invite.getText().toString();

                    if (TextUtils.isEmpty(username)) {
                        showToast("请输入手机号码");
                    } else if (!CheckValue.isMobileNO(username)) {
                        showToast("手机号码格式错误");
                    } else if (!TextUtils.isEmpty(invite) && !CheckValue.isMobileNO(invite)) {
                        showToast("邀请人手机号码格式错误");
                    } else if (TextUtils.isEmpty(code)) {
                        showToast("请输入验证码");
                    } else if (TextUtils.isEmpty(password)) {
                        showToast("请输入密码");
                    } else if (password.length() < 6) {
                        showToast("密码长度不能小于6");
                    } else if (!password.equals(again)) {
                        showToast("密码不一致");
                    } else {
                        toNext();
                    }
                }
                break;
            case R.id.tv_terms:
                Intent it = new Intent(RegisterActivity.this, TermsActivity.class);
                it.putExtra("from", "terms");
                startActivity(it);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    /***
     * 设置startActivityForResult接受返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when step two returns REGISTER; any other result, such as a plain back press
        // there, keeps this screen open.
        if (requestCode == REGISTER) {
            if (resultCode == REGISTER) {
                // Sends back the intent that launched this activity, not the data that step two
                // returned.
                Intent it = getIntent();
                setResult(REGISTER, it);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }
    }

    /**
     * Reuses a single Toast, so a new message replaces the shown text instead of queueing behind
     * it.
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

    /***
     * 验证码倒计时
     */
    private class TimeCount extends CountDownTimer {

        /**
         * The button whose label and clickability the countdown controls.
         */
        private Button bt;

        public TimeCount(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);

            this.bt = btn;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // The countdown has ended, so the label changes and the button can be tapped again for
            // a new code.
            bt.setText("重新验证");
            bt.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            bt.setClickable(false);// 防止重复点击
            // Integer division keeps whole seconds, so 42,500 ms left shows as "42秒".
            bt.setText((millisUntilFinished / 1000) + "秒");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here, closing with the slide-right animation and returning false
        // instead of passing the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts Umeng analytics tracking for this screen; onPause ends it with the matching call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
