/*
 * Lets the user reset or change a password with an SMS verification code, in two server steps.
 * Tapping the code button checks the phone number and posts it to the code endpoint. A "000" reply
 * starts a 60-second countdown on that button. Tapping OK checks the new password locally, then
 * posts phone, code and password to the reset endpoint. The phone number is read only when the
 * code button is tapped, so the reset uses the number last sent for a code. In "set" mode the
 * number comes from preferences and is locked, and a successful change clears the stored password.
 * Both requests share the result field and the tu progress toast.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.CheckValue;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @functional：忘记密码
 */
public class ChangeActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_first, ll_next;
	private ImageButton ibtn_back;
	private Button btn_ok, btn_code;
	private TextView tv_title;
	private EditText et_username, et_password, et_again, et_code;
	/**
	 * Sent to MainActivity as the "to" extra after a successful change in "set" mode.
	 */
	private final int EXIT = 11;
	private final String APP = "https://server.example/";
	private final String Coding = "utf-8";
	private Toast mToast;
	private ToastUtils tu;
	/**
	 * result holds the decoded body of the current request. It is cleared in onStart and onFinish,
	 * so one request's text never carries into the next.
	 */
	private String result = "", username = "", password = "", again = "",
			code = "", from = "login";
	// 是否为下一步
	private boolean isnext = false;
	/**
	 * Both query strings are appended to APP, and then GetKey.getkey() is appended to form the
	 * request URL.
	 */
	private final String urls = "?action=app&do=getpwd";
	private final String url1 = "?action=app&do=code&todo=getpwd";

	// 保存到SharedPreferences
	private final String SP_NAME = "wanshen";
	/**
	 * USERNAME supplies the prefilled phone number in "set" mode. PASSWORD is blanked after a
	 * successful change.
	 */
	private final String USERNAME = "username";
	private final String PASSWORD = "password";
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_code.setOnClickListener(this);

		ll_first = (LinearLayout) findViewById(R.id.ll_first);
		ll_next = (LinearLayout) findViewById(R.id.ll_next);
		tv_title = (TextView) findViewById(R.id.tv_title);

		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		et_again = (EditText) findViewById(R.id.et_again);
		et_code = (EditText) findViewById(R.id.et_code);

		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		// One editor is created here and reused later by toChange.
		editor = shared.edit();
		// The "from" extra selects the mode. "set" prefills and locks the number and retitles the
		// screen; any other value leaves the fields editable.
		from = getIntent().getStringExtra("from");
		if (from.equals("set")) {
			String tel = shared.getString(USERNAME, "");
			et_username.setText(tel);
			et_username.setEnabled(false);
			tv_title.setText("修改密码");
		}
	}

	/**
	 * Posts only "mobile", taken from the username captured in onClick. The countdown starts only
	 * on a "000" reply.
	 */
	private void toCode() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			return;
		} else {
			RequestParams params = new RequestParams();
			params.put("mobile", username);
			String url = APP + url1 + GetKey.getkey();
			LogUtils.e("forget code", "==>" + APP + url1);
			// A new tu is made before each post so this request's onStart can show it and its
			// onFinish can cancel it.
			tu = new ToastUtils(ChangeActivity.this, "正在获取验证码");
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Other status codes are ignored here, but onFinish still runs to hide the
					// toast and clear result.
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("forget code", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}
						try {
							JSONObject json = new JSONObject(result);
							String scode = json.getString("code");
							// "000" means success. Any other non-empty code shows the server's
							// "message". An empty code gets a generic notice.
							if (scode.equals("000")) {
								// Runs for 60000 ms with a 1000 ms tick. Each tick disables
								// btn_code, which is re-enabled when the countdown ends.
								TimeCount time = new TimeCount(60000, 1000,
										btn_code);// 构造CountDownTimer对象
								time.start();// 开始计时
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
					LogUtils.e("忘记密码验证码", "==>" + e.toString());
					showToast(getResources()
							.getString(R.string.http_client_false));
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
	}

	/**
	 * Sends the username from the last code request, plus the code and password captured when OK
	 * was tapped.
	 */
	private void toChange() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			return;
		} else {
			RequestParams params = new RequestParams();
			params.put("mobile", username);
			params.put("code", code);
			params.put("password", password);
			String url = APP + urls + GetKey.getkey();
			LogUtils.e("change", "==>" + APP + urls);
			tu = new ToastUtils(ChangeActivity.this, "正在提交");
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("change", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}
						try {
							JSONObject json = new JSONObject(result);
							String scode = json.getString("code");
							if (scode.equals("000")) {
								showToast("修改成功");
								// In "set" mode the saved password is cleared with commit and
								// MainActivity is opened with to=EXIT. Both modes then finish with
								// the slide animation.
								if (from.equals("set")) {
									editor.putString(PASSWORD, "");
									editor.commit();
									Intent it = new Intent(ChangeActivity.this, MainActivity.class);
									it.putExtra("to", EXIT);
									startActivity(it);
								}
								finish();
								overridePendingTransition(
										R.anim.push_right_in,
										R.anim.push_right_out);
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
					LogUtils.e("change", "==>" + e.toString());
					showToast(getResources().getString(
							R.string.http_client_false));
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_ok:// 提交
			// The password is not trimmed, so spaces count toward its length. Only the code is
			// trimmed.
			password = et_password.getText().toString();
			again = et_again.getText().toString();
			code = et_code.getText().toString().trim();
			// Checks run in order: empty, shorter than 6, then mismatch. For example, "abc12"
			// fails on length before the two fields are compared.
			if (TextUtils.isEmpty(password)) {
				showToast("请输入新密码");
			} else if (password.length() < 6) {
				showToast("新密码长度不能小于6");
			} else if (!password.equals(again)) {
				showToast("新密码不一致");
			} else {
				toChange();
			}
			break;
		case R.id.btn_code:// 获取验证码
			// This is the only place username is set, so a code must be requested before OK can
			// send a number.
			username = et_username.getText().toString();
			if (TextUtils.isEmpty(username)) {
				showToast("请输入手机号码");
			} else if (!CheckValue.isMobileNO(username)) {
				showToast("手机号码格式错误");
			} else {
				toCode();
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

	/**
	 * 显示提示语句
	 * 
	 * @param msg
	 *            被显示的提示语句
	 */
	private void showToast(String msg) {
		// A single Toast is reused, so a new message replaces the one on screen instead of queuing
		// behind it.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	/** 获取验证码计时ui更新 */

	private class TimeCount extends CountDownTimer {
		/**
		 * The button whose text and clickability the countdown controls.
		 */
		private Button bt;

		public TimeCount(long millisInFuture, long countDownInterval, Button btn) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			bt = btn;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bt.setText("重新验证");
			bt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			bt.setClickable(false);
			// Integer division of the remaining time. For example, 42300 ms left shows "42秒".
			bt.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so it returns false. If isnext is true, it swaps ll_next for ll_first.
		// Otherwise it finishes with the slide animation. Other keys go to the default handling.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isnext) {
				isnext = false;
				ll_next.setVisibility(View.GONE);
				ll_first.setVisibility(View.VISIBLE);
				flag = false;
			} else {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				flag = false;
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
