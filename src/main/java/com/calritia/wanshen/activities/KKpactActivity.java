/*
 * Shows a server-supplied HTML article in a WebView and offers buttons to go back, open an apply
 * screen, or pick a project. onCreate binds the views and then starts one asynchronous GET in
 * getdata. Its handler shares the result and tu fields across callbacks: onStart clears result and
 * shows a long toast, onSuccess decodes the body and checks the JSON, and onFinish hides that
 * toast and clears result again. The project picker is started for a result, and a matching reply
 * sends a refresh broadcast.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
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

public class KKpactActivity extends Activity implements View.OnClickListener{
	private Button btn_ok;
	private ImageButton ibtn_back;
	private WebView wv;
	/**
	 * Used both as the request code for the project picker and as the result code that
	 * onActivityResult expects back.
	 */
	private final int PROJECT = 20;

	private final String APP = "http://manager.example/";
	
	private final String Coding="utf-8";
	private final String urls = "?action=app&do=artile&todo=great";
	private final String mimeType = "text/html; charset=utf-8";
	/**
	 * Response text shared between the handler callbacks; it is reset in onStart and onFinish so
	 * an earlier response cannot be reused.
	 */
	private String result = "";
	private ToastUtils tu;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kkpact);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		initviews();
		getdata();
	}
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		findViewById(R.id.btn_apply).setOnClickListener(this);
		wv = (WebView) findViewById(R.id.wv);
	}
	private void getdata(){
		if(!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)){
			// Built by plain concatenation: base address, then the query string, then whatever
			// GetKey.getkey() returns.
			String u = APP + urls + GetKey.getkey();
			LogUtils.e("terms", "==>"+u);
			tu = new ToastUtils(this);
			HttpUtil.get(u, new AsyncHttpResponseHandler() {
				// A success callback with a status other than 200 shows nothing; onFinish still
				// hides the loading toast.
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					 // 服务器连接成功,返回的状态码为 statusCode
					  if(statusCode == 200){
						 // 返回的数据会被保存到 responseBody 字节数组内
						 try {
							// If decoding fails, result keeps the empty value set in onStart and
							// falls through to the empty-data toast below.
							result = new String(responseBody, Coding);
							LogUtils.e("terms", "==>"+result);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}
						 // A body that is literally the text "null" is treated the same as an
						 // empty body.
						 if(!TextUtils.isEmpty(result)&&!result.equals("null")){
							 try {
								JSONObject json = new JSONObject(result);
								String rcode = json.getString("code");
								// "000" is the success code; any other non-empty code shows the
								// server's own message field.
								if(rcode.equals("000")){
									String data = json.getString("data");
									// data is read as a string first so that an empty or "null"
									// value can be rejected before parsing it as an object; a
									// non-object value still throws and ends in the parse-error
									// toast.
									if(!TextUtils.isEmpty(data)&&!data.equals("null")){
										JSONObject js = json.getJSONObject("data");
										// loadData treats the text as URL-encoded, so a literal %
										// is escaped before #. Doing # first would make the % of
										// %23 turn into %2523. Example: "50% #1" becomes "50%25
										// %231".
										wv.loadData(js.getString("value").replace("%", "%25").replace("#", "%23"), mimeType, Coding);
									}else{
										showToast("数据为空");
									}
								}else{
									if(!TextUtils.isEmpty(rcode)){
										showToast(json.getString("message"));
									}else{
										showToast("返回状态错误");
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>"+e.getMessage());
								showToast("数据解析错误");
							}
						 }else{
							 showToast("数据为空");
						 }
					  }
				}
				
				@Override
				public void onFailure(Throwable e) {
					// 如果连接服务器失败
					 LogUtils.e("terms", "==>"+e.toString());
					 showToast(getResources().getString(R.string.http_client_false));
				}
				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish runs after either onSuccess or onFailure, so the loading toast is
					// always hidden here.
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
		case R.id.btn_apply:
			startActivity(new Intent(this, ApplyActivity.class));
			break;
		case R.id.btn_ok:
			Intent it = new Intent(KKpactActivity.this, ProjectGridActivity.class);
			startActivityForResult(it, PROJECT);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 20; a picker closed any other way does not trigger a refresh.
		if (requestCode == PROJECT && resultCode == PROJECT) {
			toRefresh();
		}
	}
	private void toRefresh() {
		Intent msgIntent = new Intent("com.calritia.wanshen.MINEREFRESH_MESSAGE_RECEIVED_ACTION");
		sendBroadcast(msgIntent);
	}
	private Toast mToast;
	/**
	 * Reuses one Toast, so a new message replaces the text of the one on screen instead of
	 * queueing behind it.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(KKpactActivity.this, msg, Toast.LENGTH_SHORT);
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
		// The hardware back key finishes with the same slide-right animation as the back button.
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
}
