/*
 * Sends feedback text to the server for the logged-in user. A tap on OK reads the stored userid
 * and the text into the userid and fb fields. With no userid it opens MainActivity with extra "to"
 * set to 11. With empty text it shows a hint. Otherwise it calls toFb, which posts the text and
 * closes the screen when the server answers with code "000". toFb depends on onClick having filled
 * userid and fb first.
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
import android.widget.EditText;
import android.widget.ImageButton;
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

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends Activity  implements OnClickListener{
	
	private final String APP = "https://api.server.example/";
	private final String Coding = "utf-8";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=feedback";
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	/**
	 * Read once from the application in initviews and added to the request query.
	 */
	private String cityid = "";
	/**
	 * Decoded response body. It is reset to "" when the request starts and when it finishes.
	 */
	private String result = "";
	private ImageButton ibtn_back;
	private Button btn_ok;
	private EditText edit;
	private SharedPreferences shared;
	private MyApp app;
	private Toast mToast;
	/**
	 * Progress indicator. A new one is created for each submission and cancelled in onFinish.
	 */
	private ToastUtils tu;
	/**
	 * Feedback text copied from the field in onClick and read by toFb.
	 */
	private String fb = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ActionBar ab = getActionBar();
		ab.hide();
		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		
		edit = (EditText) findViewById(R.id.edit);
		
		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		app = (MyApp) getApplication();
		cityid = app.getCityid();
	}

	/**
	 * Posts fb as the "feedback" form field. The userid and cityid go in the query string,
	 * followed by the key from GetKey.
	 */
	private void toFb() {
		if(!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)){
			RequestParams params = new RequestParams();
			params.put("feedback", fb);
			String url = APP + urls + USERID + userid + CITYID + cityid +GetKey.getkey();
			LogUtils.e("fb", "==>" + url);
			tu = new ToastUtils(this, "正在提交");
			HttpUtil.post(url, params, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Only status 200 is handled. For any other status no message is shown.
					if(statusCode == 200){
						try {
							// If decoding fails, result keeps the "" that onStart set, and the
							// JSON parse below then fails into the catch block.
							result = new String(responseBody, Coding);
							LogUtils.e("feedback", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("feedback error", "-->" + e.toString());
						}
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							// Only the code "000" counts as success. Any other non-empty code
							// shows the server's message field, and an empty code shows a generic
							// message.
							if(code.equals("000")){
								// The toast is shown just before finish, so the message appears as
								// the screen closes.
								showToast("提交成功，谢谢您的支持");
								FeedbackActivity.this.finish();
								FeedbackActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
							}else{
								if(!TextUtils.isEmpty(code)){
									String msg = json.getString("message");
									showToast(msg);
								}else{
									showToast("返回状态值错误");
								}
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}
					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("feedback", "==>" + e.toString());
					showToast(getResources().getString(R.string.http_client_false));
				}
				
				@Override
				public void onFinish() {
					// onFinish runs after both success and failure, so the progress indicator is
					// always hidden here.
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
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_ok:
			// userid is re-read on every tap, so a login made in MainActivity is picked up on the
			// next tap.
			userid = shared.getString(USERid, "");
			fb = edit.getText().toString();
			// The login check comes before the empty-text check, so a user who is not logged in is
			// sent to MainActivity even if the field is empty.
			if(TextUtils.isEmpty(userid)){
				// 未登录时跳转到登录页
				Intent it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else if(TextUtils.isEmpty(fb)){
				showToast(getResources().getString(R.string.et_review_hint));
			}else{
				toFb();
			}
			break;
		default:
			break;
		}
	}

	private void showToast(String msg) {
		// The toast is created once and then reused, so a new message replaces the text shown.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
	/** 返回键关闭页面，其他按键不做处理 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-out animation. Every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent session tracking is paired with onPause below.
		MobclickAgent.onResume(FeedbackActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(FeedbackActivity.this);
	}
}
