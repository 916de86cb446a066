/*
 * Edits one number, height or weight as chosen by the "from" extra, saves it to the server and
 * returns it to the caller. initviews picks the title and endpoint query from that extra and
 * pre-fills the field from the "content" extra. OK then requires a stored user id and a non-empty
 * field before calling toSave. toSave posts the value and, only on response code "000", writes it
 * back into the launch intent and finishes with result code EDIT. The shared result string is
 * cleared at the start and finish of each request, and one reused Toast shows every message.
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

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NumberEditActivity extends Activity implements OnClickListener {
	private ImageButton ibtn_back;
	private TextView tv_title;
	private Button btn_ok;
	private EditText edit;
	private Toast mToast;

	/**
	 * Result code the caller receives, with the saved value in the "content" extra.
	 */
	private final int EDIT = 26;
	private final String APP = "http://manager.example/";
	private final String Coding = "utf-8";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	/**
	 * Endpoint query, height by default; initviews replaces it in weight mode, and toSave appends
	 * the user, city and key parameters.
	 */
	private String urls = "?action=app&do=updateheight";
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";
	private String result = "";
	/**
	 * Mode flag, overwritten in initviews by the "from" extra and compared against "height" and
	 * "weight" in initviews, onClick and toSave.
	 */
	private String from = "height";
	/**
	 * Field text captured when OK is pressed; toSave sends it and returns it.
	 */
	private String cc = "";
	private SharedPreferences shared;

	private MyApp app;
	private ToastUtils tu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editnumber);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		edit = (EditText) findViewById(R.id.edit);

		shared = getSharedPreferences(SP_NAME, 0);
		app = (MyApp) getApplication();
		// The city id is read once here, while the user id is read from preferences on each OK
		// press.
		cityid = app.getCityid();

		Intent it = getIntent();
		from = it.getStringExtra("from");
		if (from.equals("height")) {
			tv_title.setText("身高");
			urls = "?action=app&do=updateheight";
		} else if (from.equals("weight")) {
			tv_title.setText("体重");
			urls = "?action=app&do=updateweight";
		} else {
			tv_title.setText("身高");
		}
		String tt = it.getStringExtra("content");
		edit.setText(tt);
	}

	private void toSave() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			int hw = Integer.parseInt(cc);
			cc = Integer.toString(hw);
			Intent it = getIntent();
			it.putExtra("content", cc);
			setResult(EDIT, it);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return;
		} else {
			RequestParams params = new RequestParams();
			// The form parameter name follows the mode, so the server receives height=value or
			// weight=value.
			if (from.equals("height")) {
				params.put("height", cc);
			} else if (from.equals("weight")) {
				params.put("weight", cc);
			} else {
				params.put("height", cc);
			}

			// The local shadows the field, so this.urls is the endpoint query. Example: weight
			// mode, user 42 and city 3 give the base address plus
			// "?action=app&do=updateweight&userid=42&cityid=3", followed by whatever
			// GetKey.getkey() returns.
			final String urls = APP + this.urls + USERID + userid + CITYID
					+ cityid + GetKey.getkey();
			LogUtils.e("url", "==>" + urls);
			// Built once per request; onStart shows it and onFinish cancels it, so it stays up for
			// the whole request.
			tu = new ToastUtils(this, "正在保存");
			HttpUtil.post(urls, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Only HTTP 200 is examined; any other code reaching onSuccess leaves the
					// screen open with no message.
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("edit result", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("edit error", "-->" + e.toString());
						}
						// A body of "", "null" or "{}" counts as an empty reply.
						if (!TextUtils.isEmpty(result) && !result.equals("null")
								&& !result.equals("{}")) {
							try {

								JSONObject json = new JSONObject(result);
								String code = json.getString("code");

								// "000" is the only code treated as saved; any other non-empty
								// code shows the server's "message" field.
								if (code.equals("000")) {
									// The text is round-tripped through int so the returned value
									// is plain digits, e.g. "0175" comes back as "175".
									int hw = Integer.parseInt(cc);
									cc = Integer.toString(hw);
									// The value goes into the same intent that launched this
									// screen, which then becomes the result data.
									Intent it = getIntent();
									it.putExtra("content", cc);
									setResult(EDIT, it);
									finish();
									overridePendingTransition(
											R.anim.push_right_in,
											R.anim.push_right_out);
								} else if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态错误");
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("数据解析错误");
							}

						} else {
							// 返回数据为空
							showToast("返回值为空");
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
					// Clearing here keeps the body of one request out of the next.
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

		case R.id.btn_ok:
			// With no stored user id, MainActivity is opened with "to" set to 11 and nothing is
			// saved; this screen is not finished.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent to_main = new Intent(this, MainActivity.class);
				to_main.putExtra("to", 11);
				startActivity(to_main);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				return;
			}
			cc = edit.getText().toString();
			if (from.equals("height") && TextUtils.isEmpty(cc)) {
				showToast("请输入您的身高");
				return;
			}
			if (from.equals("weight") && TextUtils.isEmpty(cc)) {
				showToast("请输入您的体重");
				return;
			}

			toSave();
			break;

		default:
			break;
		}
	}

	private void showToast(String msg) {
		// One Toast is created lazily and then reused with setText, so a new message replaces the
		// one on screen instead of queueing behind it.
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
		// The hardware back key mirrors the back button; returning false after finish means
		// super.onKeyDown is not reached.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}

		return super.onKeyDown(keyCode, event);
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
