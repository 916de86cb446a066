/*
 * Lets a signed-in user move their account to a new mobile number in two requests: first ask the
 * server to send a verification code to the new number, then post the new number, password and
 * code to bind it. Button clicks in onClick check the input, copy it into the activity's string
 * fields, and only then call toCode or getdata, which read those fields to build each request. On
 * a good code reply, toCode starts a 60 second countdown on the code button, and getdata opens
 * MainActivity.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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

public class ChangeAccountActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Passed as the "to" extra to MainActivity once the binding request succeeds.
	 */
	private final int EXIT = 11;
	private final String APP = "https://api.service.example/";
	private final String USERID = "&userid=";
	private final String Coding = "utf-8";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=binding";
	private final String url1 = "?action=app&do=code";

	private SharedPreferences shared;
	private final String SP_NAME = "wanshen";
	private final String USERNAME = "username";
	private final String USERid = "userid";

	private EditText et_new, et_password, et_code;
	private TextView tv_old;
	private Button btn_code, btn_ok;
	private ImageButton ibtn_back;
	private ToastUtils tu;
	private MyApp app;

	/**
	 * Filled by onClick just before toCode or getdata runs, because both request methods read
	 * these fields rather than taking arguments; result holds the decoded reply body and is
	 * cleared when each request starts and finishes.
	 */
	private String userid = "", cityid = "", result = "";
	private String username = "", password = "", code = "";
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeaccount);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		tv_old = (TextView) findViewById(R.id.tv_old);
		et_new = (EditText) findViewById(R.id.et_new);
		et_password = (EditText) findViewById(R.id.et_password);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_code.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		app = (MyApp) getApplication();
		// cityid is read once here, so every later request uses the city that MyApp held when the
		// screen opened.
		cityid = app.getCityid();

		String mob = shared.getString(USERNAME, "");
		// Masks the stored number for display, keeping characters 0 to 2 and 7 to 10; for example
		// "12345678901" becomes "123****8901". Numbers of 10 characters or fewer leave the view
		// unchanged.
		if (mob != null && mob.length() > 10) {
			String s1 = mob.substring(0, 3);
			String s2 = mob.substring(7, 11);
			String mm = s1 + "****" + s2;
			tv_old.setText(mm);
		}

	}

	/**
	 * Sends the binding request; onClick must first set username, password, code and userid, or
	 * empty strings are sent.
	 */
	private void getdata() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			return;
		}

		RequestParams params = new RequestParams();
		params.put("mobile", username);
		params.put("password", password);
		params.put("code", code);
		// The mobile, password and code go in the POST body, while userid, cityid and the GetKey
		// suffix are appended to the query string.
		String url = APP + urls + USERID + userid + CITYID + cityid
				+ GetKey.getkey();
		LogUtils.e("binding", "==>" + APP + urls + USERID + userid + CITYID
				+ cityid);
		final ToastUtils progress = new ToastUtils(this, "正在改绑");
		tu = progress;
		// The handler runs onStart first to clear result and show the progress toast, then
		// onSuccess or onFailure, then onFinish to hide the progress and clear result again.
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A success callback with any status other than 200 does nothing, so the user sees
				// no message.
				if (statusCode == 200) {
					try {
						result = new String(responseBody, Coding);
						LogUtils.e("binding code", "==>" + result);
					} catch (UnsupportedEncodingException e) {
						Log.i("字节流编码输出", "-->失败" + e.toString());
					}
					try {
						JSONObject json = new JSONObject(result);
						String scode = json.getString("code");
						// Reply code "000" means the binding took; any other non-empty code shows
						// the server's "message" field to the user.
						if (scode.equals("000")) {// 成功
							Intent it = new Intent(ChangeAccountActivity.this,
									MainActivity.class);
							it.putExtra("to", EXIT);
							startActivity(it);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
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
			public void onFailure(Throwable e) {
				LogUtils.e("binding fail", "==>" + e.toString());
				showToast(getResources().getString(R.string.http_client_false));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progress.cancel();
				result = "";
			}

			@Override
			public void onStart() {
				super.onStart();
				result = "";
				progress.showToastAlong();
			}
		});
	}

	/**
	 * Asks the server to send a verification code to the number in username; it runs only after
	 * the checks in the btn_code case pass.
	 */
	private void toCode() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("mobile", username);
		String url = APP + url1 + USERID + userid + CITYID + cityid
				+ GetKey.getkey();
		LogUtils.e("new code", "==>" + APP + url1 + USERID + userid + CITYID
				+ cityid);
		final ToastUtils progress = new ToastUtils(this, "正在获取验证码");
		tu = progress;
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						result = new String(responseBody, Coding);
						LogUtils.e("new code", "==>" + result);
					} catch (UnsupportedEncodingException e) {
						Log.i("字节流编码输出", "-->失败" + e.toString());
					}
					try {
						JSONObject json = new JSONObject(result);
						String scode = json.getString("code");
						if (scode.equals("000")) {// 成功
							// Starts the 60 second cooldown on btn_code only after the server
							// reports success, so a failed request leaves the button ready to use
							// again.
							TimeCount time = new TimeCount(1000 * 60, 1000,
									btn_code);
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
			public void onFailure(Throwable e) {
				LogUtils.e("注册验证码", "==>" + e.toString());
				showToast(getResources().getString(R.string.http_client_false));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progress.cancel();
				result = "";
			}

			@Override
			public void onStart() {
				super.onStart();
				result = "";
				progress.showToastAlong();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_code:
			// With no stored userid, both buttons do nothing and show no message, since the server
			// needs the id in the URL.
			userid = shared.getString(USERid, "");
			if (!TextUtils.isEmpty(userid)) {
				username = et_new.getText().toString();
				String old = shared.getString(USERNAME, "");
				if (TextUtils.isEmpty(username)) {
					showToast("请输入手机号码");
					return;
				}

				// The same-number check comes before the format check, so re-entering the current
				// number always shows the "same number" message.
				if (old.equals(username)) {
					showToast("新手机号码与原手机号码相同");
					return;
				}

				if (!CheckValue.isMobileNO(username)) {
					showToast("手机号码格式错误");
					return;
				}
				toCode();
			}
			break;
		case R.id.btn_ok:
			userid = shared.getString(USERid, "");
			if (!TextUtils.isEmpty(userid)) {
				username = et_new.getText().toString();
				String old = shared.getString(USERNAME, "");
				password = et_password.getText().toString();
				code = et_code.getText().toString();
				if (TextUtils.isEmpty(username)) {
					showToast("请输入手机号码");
					return;
				}

				if (old.equals(username)) {
					showToast("新手机号码与原手机号码相同");
					return;
				}

				if (!CheckValue.isMobileNO(username)) {
					showToast("手机号码格式错误");
					return;
				}

				if (TextUtils.isEmpty(password)) {
					showToast("请输入密码");
					return;
				}

				// A password needs at least 6 characters; the code field is only checked for being
				// non-empty.
				if (password.length() < 6) {
					showToast("密码长度不能小于6");
					return;
				}

				if (TextUtils.isEmpty(code)) {
					showToast("请输入验证码");
					return;
				}

				// Every check has passed, so the fields getdata reads now hold the current input.
				getdata();
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Counts down on the button it is given: each tick shows the whole seconds left, for example
	 * 45000 ms left shows "45秒", and onFinish puts back the retry label and makes the button
	 * clickable again.
	 */
	private class TimeCount extends CountDownTimer {
		private Button bt;

		public TimeCount(long millisInFuture, long countDownInterval, Button btn) {
			super(millisInFuture, countDownInterval);
			bt = btn;
		}

		@Override
		public void onFinish() {
			bt.setText("重新验证");
			bt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is made unclickable again on every tick, so it stays disabled for the
			// whole countdown.
			bt.setClickable(false);
			bt.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Keeps one Toast for the activity and swaps its text, so a new message replaces the one on
	 * screen instead of queueing behind it.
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
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same slide-right animation as the back image button, so both ways of leaving
		// this screen look the same.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

}
