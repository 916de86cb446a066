/*
 * Logs a user in by phone number and password, first against the app server and then against the
 * IM service. initviews fills the form from the "wanshen" preferences. A valid submit posts the
 * credentials, the push regid and the city id, and a "000" reply stores user_id and grade and sets
 * isOk. onFinish then calls toLoginIM, and for two specific failure statuses toRegisterIM creates
 * the IM account and retries the login. setWait saves the user, drops the saved password, returns
 * result code LOGIN and finishes. isOk lets a repeated tap with unchanged credentials skip the
 * server call and go straight to the IM login.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.calritia.chat.tools.HandleResponseCode;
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

public class LoginActivity extends Activity implements View.OnClickListener {
	private ImageButton ibtn_back;
	private EditText et_username, et_password;
	private Button btn_login, btn_forget, tv_register;
	private Toast mToast;
	
	private MyApp app;
	private SharedPreferences shared;
	/**
	 * A single editor is created once and reused; each batch of changes is written with commit.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * The result code handed back to the caller after a successful login.
	 */
	private final int LOGIN = 1;
	private final String APP = "https://manager.example/";
	
	private final String Coding="utf-8";
	private final String CITYID= "&cityid=";
	private final String urls = "?action=app&do=login";
	private final String SP_NAME = "wanshen";
	private final String USERNAME = "username";
	private final String PASSWORD = "password";
	private final String LEVEL = "memberlevel";
	private final String JIGUANG = "jiguang";
	private final String USERid = "userid";

	private String userid = "";
	private String cityid = "";
	/**
	 * Stays "1" unless the server reply supplies a grade.
	 */
	private String level = "1";
	private String result = "";
	private ToastUtils tu;
	
	private String username = "", password = "";
	/**
	 * True once the server has accepted the current username and password; onClick clears it when
	 * either field changes.
	 */
	private boolean isOk = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		initviews();
	}
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		btn_forget = (Button) findViewById(R.id.btn_forget);
		btn_forget.setOnClickListener(this);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_register = (Button) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		shared = getSharedPreferences(SP_NAME, 0);
		editor = shared.edit();
		username = shared.getString(USERNAME, "");
		// setWait removes the saved password, so after a login through this screen only the
		// username comes back.
		password = shared.getString(PASSWORD, "");
		et_username.setText(username);
		et_password.setText(password);
		app = (MyApp) getApplication();
		// Read once at creation; a later change to the app's city id is not seen by this screen.
		cityid = app.getCityid();
	}
	
	private void toLogin(){
		if(!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)){
			RequestParams params = new RequestParams();
			params.put("mobile", username);
			params.put("password", password);
			// The push registration id, or an empty string if none has been saved under "jiguang".
			String regid = shared.getString(JIGUANG, "");
			params.put("regid", regid);
			// An empty cityid still adds "&cityid=", just with no value.
			String url = APP + urls + CITYID + cityid + GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			tu = new ToastUtils(this);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					 // 服务器连接成功,返回的状态码为 statusCode
					  if(statusCode == 200){
						 // 返回的数据会被保存到 responseBody 字节数组内
						 try {
							// A decoding failure leaves result empty, which makes the JSON parse
							// below throw and show the parse-error toast.
							result = new String(responseBody, Coding);
							LogUtils.e("login", "==>"+result);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}
						 try {
							JSONObject json = new JSONObject(result);
							String scode = json.getString("code");
							// Success only records state here; the IM login starts in onFinish,
							// after this callback has returned.
							if(scode.equals("000")){
								JSONObject js = json.getJSONObject("data");
								userid = js.getString("user_id");
								level = js.getString("grade");
								isOk = true;
							}else{
								if(!TextUtils.isEmpty(scode)){
									showToast(json.getString("message"));
								}else{
									showToast("返回状态值为空");
								}
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>"+e.getMessage());
							showToast("数据解析错误");
						}
					  }
				}
				
				@Override
				public void onFailure(Throwable e) {
					// 如果连接服务器失败
					 LogUtils.e("login", "==>"+e.toString());
					 showToast(getResources().getString(R.string.http_client_false));
				}
				@Override
				public void onFinish() {
					super.onFinish();
					result = "";
					// On server success the loading toast stays up through the IM steps, which
					// cancel it themselves; otherwise it is hidden now.
					if(isOk){
						toLoginIM();
					}else{
						tu.cancel();
					}
					
				}
				@Override
				public void onStart() {
					super.onStart();
					result = "";
					tu.showToastAlong();
				}
			});
		}else{
			userid = "1";
			editor.putString(USERid, userid);
			editor.putString(USERNAME, username);
			editor.remove(PASSWORD);
			editor.commit();
			Intent it = getIntent();
			setResult(LOGIN, it);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.tv_register:
			Intent it3 = new Intent(LoginActivity.this, RegisterNewActivity.class);
			startActivity(it3);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;
		case R.id.btn_login:
			String newName = et_username.getText().toString();
			String newPwd = et_password.getText().toString();
			// Credentials are compared with the last submitted values. Example: the server accepts
			// a login but the IM login fails; tapping again with the same input skips toLogin,
			// while changing either field forces a full server login.
			if (!newName.equals(username) || !newPwd.equals(password)) {
				isOk = false;
			}
			username = newName;
			password = newPwd;
			if (TextUtils.isEmpty(username)) {
				showToast("请输入手机号码");				
			} else if (!CheckValue.isMobileNO(username)) {
				showToast("手机号码格式错误");			
			} else if (TextUtils.isEmpty(password)) {
				showToast("请输入密码");
			} else if(isOk){
				// tu is non-null here, because isOk only becomes true inside the handler of a
				// toLogin call that has already created tu.
				tu.showToastAlong();
				toLoginIM();
			}else {
				toLogin();
			}
			break;
		case R.id.btn_forget:
			Intent it2 = new Intent(LoginActivity.this, ChangeActivity.class);
			it2.putExtra("from", "login");
			startActivity(it2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	
	private void toLoginIM() {
		// The IM account name is a fixed prefix plus the server's userid; the IM password is the
		// same as the app password.
		JMessageClient.login("kakayue2016"+userid, password, new BasicCallback() {
			@Override
			public void gotResult(final int status, final String desc) {
				if (status == 0) {
					setWait();
				} else if (status == 800005 || status == 801003) {
					toRegisterIM();
				} else {
					Log.i("LoginController", "status = " + status);
					// The loading toast is hidden before HandleResponseCode reports the failure
					// status.
					tu.cancel();
					HandleResponseCode.onHandle(LoginActivity.this,status,false);
				}
			}
		});
	}

	private void toRegisterIM() {
		JMessageClient.register("kakayue2016"+userid, password, new BasicCallback() {
			@Override
			public void gotResult(final int status, final String desc) {
				if (status == 0) {
					// After a successful registration the login is retried with the same name and
					// password.
					toLoginIM();
				} else {
					tu.cancel();
					HandleResponseCode.onHandle(LoginActivity.this,status,false);
				}
			}
		});
	}
	private void setWait(){
		editor.putString(USERid, userid);
		editor.putString(LEVEL, level);
		editor.putString(USERNAME, username);
		editor.remove(PASSWORD);
		// commit writes synchronously, so the saved user id and level are already stored when the
		// activity finishes and returns its result.
		editor.commit();
		tu.cancel();
		Intent it = getIntent();
		// Returns the intent this activity was launched with, along with result code LOGIN.
		setResult(LOGIN, it);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void showToast(String msg) {
		// One Toast is reused so that successive messages replace each other instead of queueing.
		if (mToast == null) {
			mToast = Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bs = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			bs = false;
			break;
		default:
			bs = super.onKeyDown(keyCode, event);
			break; 
		}
		return bs;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent is told about resume and pause in pairs so that it can time this
		// screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
