/*
 * Shows a server-provided document, the service terms, in a WebView, with its title taken from the
 * same response. onCreate hides the action bar, reads the "from" extra in initviews, then getdata
 * issues one async GET. The handler's onStart clears result and shows a loading toast, and
 * onSuccess decodes and parses the body. onFinish hides the loading toast, reveals the title and
 * clears result. The back button and the hardware Back key both close the screen with a
 * right-slide animation.
 */
package com.calritia.wanshen.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**********************************
 * 服务条款
 *********************************/
public class TermsActivity extends Activity implements View.OnClickListener {
	private TextView tv_title;
	private ImageButton ibtn_back;
	private final String APP = "http://api.example/";
	private final String Coding = "utf-8";
	private String urls = "?action=app&do=artile&todo=protocol";
	private final String mimeType = "text/html; charset=utf-8";
	private String from = "terms";
	private String result = "";
	private WebView wv;
	private Toast mToast;
	private ToastUtils tu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		getActionBar().hide();
		initviews();
		getdata();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		wv = (WebView) findViewById(R.id.wv);
		tv_title = (TextView) findViewById(R.id.tv_title);
		Intent it = this.getIntent();
		// The "from" extra must be present, since equals is called on it directly. Only "terms"
		// changes the title and endpoint; other values keep the field defaults.
		from = it.getStringExtra("from");
		if (from.equals("terms")) {
			tv_title.setText(getResources().getString(R.string.terms_service1));
			urls = "?action=app&do=artile&todo=protocol";
			// The title stays hidden until the request finishes. onFinish shows it again, and by
			// then it holds the server's title if the load succeeded.
			tv_title.setVisibility(View.GONE);
		}
	}

	private void getdata() {
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)) {
			final String url = APP + urls + GetKey.getkey();
			LogUtils.e("terms", "==>" + url);
			// Created before the request because the handler's onStart and onFinish both use tu.
			tu = new ToastUtils(this);
			HttpUtil.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// A success callback with any status other than 200 shows nothing and leaves
					// the page blank.
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("terms", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}
						// If decoding failed, result is still the "" set in onStart, so "数据为空" is
						// shown.
						if (TextUtils.isEmpty(result) || result.equals("null")) {
							showToast("数据为空");
						} else {
							try {
								JSONObject json = new JSONObject(result);
								String rcode = json.getString("code");
								if (rcode.equals("000")) {
									String data = json.getString("data");
									if (TextUtils.isEmpty(data)
											|| data.equals("null")) {
										showToast("数据为空");
									} else {
										// "data" is first read as a string to catch empty or
										// "null". A value that is not a JSON object then makes
										// getJSONObject throw, which is reported as a parse error.
										JSONObject js = json
												.getJSONObject("data");
										// loadData treats its data as percent-encoded, so literal
										// '%' and '#' are escaped. '%' goes first, or the "%23"
										// made for '#' would become "%2523". Example: "50% #1"
										// becomes "50%25 %231".
										wv.loadData(js.getString("value").replace("%", "%25").replace("#", "%23"),
												mimeType, "utf-8");
										tv_title.setText(js.getString("title"));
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
						}
					}
				}
				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("terms", "==>" + e.toString());
					showToast(getResources().getString(
							R.string.http_client_false));
				}

				@Override
				public void onFinish() {
					super.onFinish();
					tv_title.setVisibility(View.VISIBLE);
					tu.cancel();
					// Cleared after every request so a later response never starts from stale
					// text.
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
		// Back closes the screen with the slide animation and returns false without calling super;
		// other keys are left to the default handling.
		boolean con = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			con = false;
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return con && super.onKeyDown(keyCode, event);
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
}
