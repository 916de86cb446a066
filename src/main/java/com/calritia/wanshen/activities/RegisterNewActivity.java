/*
 * Registers a new user through a phone verification code and then creates a matching chat account.
 * The user first requests a code, which captures the phone number; submitting the form validates
 * the other fields and sends them with that number to the registration endpoint. On success it
 * registers and logs in to the chat client as the prefixed user id, then sets nickname and gender.
 * When both profile updates report back, setWait saves the user id, level and phone number to
 * preferences and returns REGISTER to the caller.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.calritia.chat.tools.HandleResponseCode;
import com.calritia.chat.tools.SharePreferenceManager;
import com.calritia.wanshen.R;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.CheckValue;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
  * 用户注册界面
  */
public class RegisterNewActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = "RegisterNewActivity";
	private ImageButton ibtn_back;
	private Button btn_code, btn_ok, tv_login;
	private TextView tv_terms;

	/**
	 * Result code handed to setResult in setWait once the whole registration chain completes.
	 */
	private int REGISTER = 2;
	/**
	 * Request URLs are built as APP + action path + CITYID + cityid + GetKey.getkey(), so cityid
	 * must be loaded (initviews) before any request.
	 */
	private String APP = "https://manager.example/";
	private String Coding = "utf-8";
	private String CITYID = "&cityid=";
	private String urls = "?action=app&do=reg";
	private String url1 = "?action=app&do=code";
	private String AVA = "avatar.jpg";
	private String cityid = "";
	/**
	 * Preference file and keys that setWait writes the registered user into.
	 */
	private final String SP_NAME = "wanshen";
	private final String USERNAME = "username";// 用户手机号
	private final String JIGUANG = "jiguang";
	private final String USERid = "userid";
	private final String PASSWORD = "password";
	private final String LEVEL = "memberlevel";
	private EditText et_username, et_password, et_code, et_again, et_invite,
			et_nickname;
	private Toast mToast;

	private RadioButton rb_nan, rb_nv;
	private MyApp app;
	/**
	 * Form values are copied from the fields on click; username is captured only when a code is
	 * requested, so registration reuses the number typed at that moment.
	 */
	private String userid = "", result = "", username = "", code = "",
			password = "", again = "", invite = "", nickname = "", sex = "",
			birth = "", level = "1";
	private boolean isOk = false;
	private ToastUtils tu;
	/**
	 * Counts finished profile updates after chat login; imSetSuccess proceeds when it reaches 2
	 * (nickname plus gender).
	 */
	private int IM_step = 0;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_new);
		getActionBar().hide();
		initviews();
	}

	@SuppressLint("NewApi")
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_code.setOnClickListener(this);
		tv_terms = (TextView) findViewById(R.id.tv_terms);
		tv_terms.setOnClickListener(this);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		et_code = (EditText) findViewById(R.id.et_code);
		et_again = (EditText) findViewById(R.id.et_again);
		et_invite = (EditText) findViewById(R.id.et_invite);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		tv_login = (Button) findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		rb_nan = (RadioButton) findViewById(R.id.rb_nan);
		rb_nv = (RadioButton) findViewById(R.id.rb_nv);

		// sex stays empty until a radio button is tapped, and the submit check rejects an empty
		// sex, so choosing a gender is required.
		rb_nan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sex = "1";
			}
		});
		rb_nv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sex = "2";
			}
		});

		app = (MyApp) getApplication();
		// Both the preference handle and the city id are needed later by setWait and by URL
		// building.
		shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		cityid = app.getCityid();
	}

	/**
	 * Posts the phone number to the code endpoint; a "000" reply starts a 60-second lockout on the
	 * code button, any other non-empty code shows the server message.
	 */
	private void toCode() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1))
			return;
		RequestParams params = new RequestParams();
		params.put("mobile", username);
		String url = APP + url1 + CITYID + cityid + GetKey.getkey();
		LogUtils.i("reg code", "==>" + url);
		tu = new ToastUtils(this, "正在获取验证码");
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Responses with any status other than 200 are silently ignored, though onFinish
				// still runs.
				if (statusCode == 200) {
					try {
						result = new String(responseBody, Coding);
						LogUtils.i("reg code", "==>" + result);
					} catch (UnsupportedEncodingException e) {
						Log.i("字节流编码输出", "-->失败" + e.toString());
					}
					try {
						JSONObject json = new JSONObject(result);
						String scode = json.getString("code");
						if (scode.equals("000")) {
							// 60000 ms total with 1000 ms ticks, so the button counts down once
							// per second before it can be pressed again.
							TimeCount time = new TimeCount(60000, 1000, btn_code);
							time.start();
						} else if (!TextUtils.isEmpty(scode)) {
							showToast(json.getString("message"));
						} else {
							showToast("返回状态值为空");
						}
					} catch (JSONException e) {
						LogUtils.i("json", "==>" + e.getMessage());
						showToast("数据解析错误");
					}
				}
			}

			@Override
			public void onFailure(Throwable e) {
				LogUtils.i("注册验证码", "==>" + e.toString());
				showToast(getResources().getString(R.string.http_client_false));

			}

			// Runs after both success and failure, so the progress toast is always dismissed and
			// result is cleared for the next request.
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
	/**
	 * 注册
	 */
	private void toRegister() {
		// Reuses the toast helper from toCode if one exists, otherwise creates one with the
		// registering message.
		if (tu == null) {
			tu = new ToastUtils(this, "正在注册");
		}
		tu.showToastAlong();
		String url = APP + urls + CITYID + cityid + GetKey.getkey();
		// Registration is a GET with all form values as query parameters; regid comes from the
		// JIGUANG preference and is empty when never stored.
		OkHttpUtils.get().url(url).addParams("mobile", username).addParams("code", code)
				.addParams("password", password).addParams("invitation", invite)
				.addParams("username", nickname)
				.addParams("gender",sex).addParams("birthday",birth)
				.addParams("regid", MyApp.sp.getString(JIGUANG, "")).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				tu.cancel();
				showToast(getResources().getString(R.string.http_client_false));
			}

			@Override
			public void onResponse(String response, int id) {
				tu.cancel();
				try {
					JSONObject json = new JSONObject(response);
					String scode = json.getString("code");
					// On "000" the server's user_id and grade are kept for the chat account name
					// and for setWait.
					if (scode.equals("000")) {
						JSONObject js = json.getJSONObject("data");
						userid = js.getString("user_id");
						level = js.getString("grade");
						isOk = true;
						// Chat registration continues asynchronously through callbacks while this
						// activity finishes and the login screen opens immediately.
						toRegisterIM();
						finish();
						Intent intent = new Intent(RegisterNewActivity.this, LoginActivity.class);
						startActivity(intent);
					} else if (!TextUtils.isEmpty(scode)) {
						showToast(json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("数据解析错误");
				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		// Checks run in order and stop at the first failure, e.g. an empty sex is reported before
		// a short password; only after all pass is toRegister called.
		case R.id.btn_ok:
			nickname = et_nickname.getText().toString();
			code = et_code.getText().toString();
			password = et_password.getText().toString();
			again = et_again.getText().toString();
			invite = et_invite.getText().toString();
			if (TextUtils.isEmpty(sex)) {
				showToast("请选择性别");
				break;
			}
			if (TextUtils.isEmpty(nickname)) {
				showToast("请输入昵称");
				break;
			}
			if (TextUtils.isEmpty(password)) {
				showToast("请输入密码");
				break;
			}
			// A 5-character password is rejected here; 6 or more passes.
			if (password.length() < 6) {
				showToast("密码长度不能小于6");
				break;
			}
			if (!password.equals(again)) {
				showToast("密码不一致");
				break;
			}
			// The inviter number is optional: empty skips the check, but a non-empty value must be
			// a valid mobile number.
			if (!TextUtils.isEmpty(invite)
					&& !CheckValue.isMobileNO(invite)) {
				showToast("邀请人手机号码格式错误");
				break;
			}
			if (TextUtils.isEmpty(code)) {
				showToast("请输验证码");
				break;
			}

			// 联网注册
			toRegister();
			break;
		case R.id.btn_code:
			// Stores the number in username, which toCode and later toRegister both send as the
			// mobile parameter.
			username = et_username.getText().toString();
			if (TextUtils.isEmpty(username)) {
				showToast("请输入手机号码");
				break;
			}
			if (!CheckValue.isMobileNO(username)) {
				showToast("手机号码格式错误");
				break;
			}
			// 联网获取验证码
				toCode();
			break;
		case R.id.tv_terms:
			Intent it = new Intent(this, TermsActivity.class);
			it.putExtra("from", "terms");
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.tv_login:
			Intent itLogin = new Intent(this, LoginActivity.class);
			startActivity(itLogin);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			finish();
			break;
		}
	}

	/**
	 * Saves the new user's id, level and phone number, and drops any saved password so no earlier
	 * login's password is kept, then returns REGISTER to the caller.
	 */
	private void setWait() {
		editor = shared.edit();
		editor.putString(USERid, userid);
		editor.putString(LEVEL, level);
		editor.putString(USERNAME, username);// 用户手机号
		editor.remove(PASSWORD);
		editor.commit();
		Intent it = getIntent();
		showToast("注册成功");
		setResult(REGISTER, it);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Creates the chat account named by the fixed prefix plus userid, using the same password as
	 * the app account.
	 */
	public void toRegisterIM() {
		JMessageClient.register("kakayue2016" + userid, password,
				new BasicCallback() {
					@Override
					public void gotResult(final int status, final String desc) {
						LogUtils.i(TAG, "gotResult() called with: " + "status = [" + status + "], desc = [" + desc
								+ "]");
						// Status 0 and 810007 both proceed to login; any other status is passed to
						// HandleResponseCode and the chain stops.
						if (status == 0) {
							toLoginIM();
						} else if (status == 810007) {
							toLoginIM();
						} else {
							HandleResponseCode.onHandle(RegisterNewActivity.this, status, false);
						}
					}
				});
	}

	/**
	 * Logs in with the same prefixed id and password; only status 0 continues to the profile
	 * updates.
	 */
	private void toLoginIM() {
		JMessageClient.login("kakayue2016" + userid, password,
				new BasicCallback() {
					@Override
					public void gotResult(final int status, final String desc) {
						LogUtils.i(TAG, "gotResult() called with: " + "status = [" + status + "], desc = [" + desc
								+ "]");

						if (status == 0) {
							// Reset before both updates start so their two callbacks add up to
							// exactly 2.
							IM_step = 0;
							setNickname();
							setGender();
						} else {
							tu.cancel();
							HandleResponseCode.onHandle(RegisterNewActivity.this, status, false);
						}
					}
				});
	}

	/**
	 * Any sex other than "1" is sent as female; validation only allows "1" or "2".
	 */
	private void setGender() {
		UserInfo myUserInfo = JMessageClient.getMyInfo();
		if (sex.equals("1")) {
			myUserInfo.setGender(UserInfo.Gender.male);
		} else {
			myUserInfo.setGender(UserInfo.Gender.female);
		}
		JMessageClient.updateMyInfo(UserInfo.Field.gender, myUserInfo, new BasicCallback() {
			@Override
			public void gotResult(int code, String desc) {
				// Incremented whatever result code arrives, so a failed update still counts toward
				// completion.
				IM_step++;
				imSetSuccess();
			}
		});
	}

	private void setNickname() {
		UserInfo myUserInfo = JMessageClient.getMyInfo();
		myUserInfo.setNickname(nickname);
		JMessageClient.updateMyInfo(UserInfo.Field.nickname, myUserInfo, new BasicCallback() {
			@Override
			public void gotResult(int code, String desc) {
				// Clears the cached profile-fix flag once the nickname update has answered.
				SharePreferenceManager.setCachedFixProfileFlag(false);
				IM_step++;
				imSetSuccess();
			}
		});
	}

	/**
	 * Called from both update callbacks; whichever finishes second triggers setWait, regardless of
	 * which finishes first.
	 */
	private void imSetSuccess() {
		if (IM_step == 2) {
			tu.cancel();
			setWait();
		}
	}

	/**
	 * Keeps one Toast instance and replaces its text, so rapid messages overwrite each other
	 * instead of queuing.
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

	/**
	 * Disables the given button during the countdown and shows whole seconds left, e.g. 42500 ms
	 * remaining shows "42秒"; on finish it re-enables the button with a retry label.
	 */
	private class TimeCount extends CountDownTimer {
		private Button bt;

		public TimeCount(long millisInFuture, long countDownInterval,
				Button btn) {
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
			bt.setClickable(false);
			bt.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Back closes the screen with the slide-out animation and returns false; every other key is
	 * handed to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			result = false;
		}
		return keyCode == KeyEvent.KEYCODE_BACK ? result : super.onKeyDown(keyCode, event);
	}

	/**
	 * Analytics session tracking is paired with onPause so each visible period is recorded.
	 */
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
}
