/*
 * Edits one text field of the user's profile and saves it to the server. The "from" extra picks
 * the title, the endpoint and the form parameter name, and the "content" extra fills the edit box.
 * Confirm checks the saved user id: without one it opens MainActivity, otherwise toSave posts the
 * text. When the server answers "000", or for "service", which has no endpoint, the text goes back
 * to the caller as "content" with result code EDIT and the screen closes.
 */
package com.calritia.wanshen.activities;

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
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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

/********************************************
 * 文字编辑
 *******************************************/
public class TextEditActivity extends Activity implements View.OnClickListener {
	/**
	 * Result code the caller receives along with the edited text in "content".
	 */
	private final int EDIT = 24;
	private ImageButton ibtn_back;
	private TextView tv_title;
	private Button btn_ok;
	private EditText edit;
	private final String APP = "http://api.example/";
	private final String Coding = "utf-8";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private String urls = "?action=app&do=updateusername";
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";
	private String result = "";
	private String from = "name";
	private Toast mToast;
	private MyApp app;
	/**
	 * Holds the text captured at confirm time. toSave and the response handler both read it, so
	 * the sent value and the returned value are the same.
	 */
	private String cc = "";
	private SharedPreferences shared;
	private ToastUtils tu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edittext);
		getActionBar().hide();
		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		edit = (EditText) findViewById(R.id.edit);

		shared = this.getSharedPreferences(SP_NAME, 0);
		app = (MyApp) getApplication();
		// Read once when the screen opens; a city change made in MyApp afterwards is not seen by
		// this save.
		cityid = app.getCityid();
		Intent it = this.getIntent();
		from = it.getStringExtra("from");
		if (from.equals("name")) {
			tv_title.setText("名字");
			urls = "?action=app&do=updateusername";
		} else if (from.equals("sign")) {
			tv_title.setText("个人签名");
			urls = "?action=app&do=updatesignature";
		} else if (from.equals("company")) {
			tv_title.setText("公司");
			urls = "?action=app&do=updatecompany";
		} else if (from.equals("school")) {
			tv_title.setText("学校");
			urls = "?action=app&do=updateschool";
		} else if (from.equals("service")) {
			tv_title.setText("服务说明");
			// Clearing urls makes toSave skip the network and return the text locally.
			urls = "";
		} else if (from.equals("car")) {
			tv_title.setText("车");
			urls = "?action=app&do=updatelicenseplate";
		} else if (from.equals("house")) {
			tv_title.setText("房");
			urls = "?action=app&do=updateroom";
		} else {
			tv_title.setText("名字");
		}
		String tt = it.getStringExtra("content");
		edit.setText(tt);
	}


	private void toSave() {
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)) {
			RequestParams params = new RequestParams();
			// The parameter name follows the same "from" cases as the endpoint; for example,
			// "school" posts school=<text> to updateschool.
			if (from.equals("name")) {
				params.put("username", cc);
			} else if (from.equals("sign")) {
				params.put("signature", cc);
			} else if (from.equals("company")) {
				params.put("company", cc);
			} else if (from.equals("school")) {
				params.put("school", cc);
			} else if (from.equals("service")) {
				params.put("service", cc);
			} else if (from.equals("house")) {
				params.put("house", cc);
			} else if (from.equals("car")) {
				params.put("car", cc);
			} else {
				params.put("username", cc);
			}
			// For example, user 7 in city 3 gives APP +
			// "?action=app&do=updateschool&userid=7&cityid=3" followed by the GetKey suffix.
			String url = APP + urls + USERID + userid + CITYID + cityid
					+ GetKey.getkey();
			
			LogUtils.e("url", "==>" + url);
			tu = new ToastUtils(this,"正在保存");
			HttpUtil.post(url, params,
					new AsyncHttpResponseHandler() {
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
								// "{}" counts as empty here, along with blank and "null". A
								// decoding failure leaves result as "", which also shows this
								// toast.
								if (TextUtils.isEmpty(result)
										|| result.equals("null")
										|| result.equals("{}")) {
									showToast("返回值为空");
								} else {
									try {
										JSONObject json = new JSONObject(result);
										String rcode = json.getString("code");
										if (rcode.equals("000")) {
											// Reuses the launching intent as the result data, so
											// the caller gets its own extras back along with the
											// updated "content".
											Intent it = getIntent();
											it.putExtra("content", cc);
											setResult(EDIT, it);
											finish();
											overridePendingTransition(
													R.anim.push_right_in,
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
								}
							}
						}
						@Override
						public void onFailure(Throwable e) {
							LogUtils.e("edit", "==>" + e.toString());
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
		} else {
			// The no-endpoint path ("service") returns the text exactly as a successful save
			// would, without contacting the server.
			Intent it = getIntent();
			it.putExtra("content", cc);
			setResult(EDIT, it);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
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
		case R.id.btn_ok:
			// userid is re-read on every confirm, so a login completed in MainActivity is picked
			// up when the user comes back.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				// 去登陆
				Intent it = new Intent(TextEditActivity.this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				cc = edit.getText().toString();
				// Only the name must be non-empty; every other field may be saved blank.
				if (from.equals("name") && TextUtils.isEmpty(cc)) {
					showToast("请输入姓名");
				} else {
					toSave();
				}
			}
			break;
		default:
			break;
		}
	}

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
		boolean con = true;
		// Back closes the screen with the slide animation and returns false without calling super;
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			con = false;
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return con && super.onKeyDown(keyCode, event);
	}

}
