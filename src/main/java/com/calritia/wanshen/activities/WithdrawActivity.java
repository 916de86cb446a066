/*
 * Lets the user request a cash withdrawal. The amount typed into et_money is checked against the
 * balance passed in the launching Intent and against a minimum of 50, then posted with the stored
 * user id and the app's city id. The server's JSON code decides the outcome: a success toast, a
 * jump to BindingActivity when no withdrawal account is set, or the server's own message. All
 * feedback goes through one reused, centered Toast.
 */
package com.calritia.wanshen.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calritia.wanshen.R;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现页面
 */
public class WithdrawActivity extends Activity implements View.OnClickListener {

	private EditText et_money;
	private Button bt_withdraw;
	private Toast mToast;
	private RequestQueue mQueue;
	private ToastUtils tu;
	private final String APP = "http://manager.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=member";
	private final String url1 = "?action=app&do=towithdraw";
	private final String money = "&money="; // 取现金额
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private SharedPreferences shared;
	private String userid = "";
	private MyApp app;
	private String cityid = "";
	/**
	 * Balance as text from the Intent extra "balance"; it is parsed with Double.parseDouble on
	 * every submit.
	 */
	private String balance;
	private String imoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		getActionBar().hide();
		initviews();
	}

	/**
	 * 初始化组件
	 */
	private void initviews() {
		et_money = (EditText) findViewById(R.id.et_money);
		bt_withdraw = (Button) findViewById(R.id.bt_withdraw);
		bt_withdraw.setOnClickListener(this);
		app = (MyApp) getApplication();
		cityid = app.getCityid();
		balance = getIntent().getStringExtra("balance");
	}

	/**
	 * 取现方法实现
	 */
	private void toWithdraw() {
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url1)) {
			// The user id is read from the "wanshen" preferences on each submit, so a value saved
			// after this screen opened is still used; when no id is stored it falls back to an
			// empty string.
			shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
			userid = shared.getString(USERid, "");
			imoney = et_money.getText().toString();
			double money;
			// Non-numeric input, including an empty field, fails parsing and stops here with a
			// toast before any request is made.
			try {
				money = Double.parseDouble(imoney);
			} catch (NumberFormatException e) {
				ToastUtils.showToast(WithdrawActivity.this, "请输入正确的金额");
				return;
			}
			double balance1 = Double.parseDouble(balance);
			// The balance check runs before the minimum check. With balance 20, an input of 30
			// reports insufficient balance. With balance 100, 30 reports below 50, 120 reports
			// insufficient balance, and anything from 50 to 100 is sent.
			if(money > balance1){
				ToastUtils.showToast(WithdrawActivity.this, "账户余额不足");
			}else if(money < 50){
				ToastUtils.showToast(WithdrawActivity.this, "您输入的金额少于50元");
			}else{
				// The amount travels twice: in the query string as typed, and as the "money" post
				// parameter. The query ends with the value from GetKey.getkey().
				String url = APP + url1 + USERID + userid + CITYID + cityid + this.money + imoney + GetKey.getkey();
				RequestParams params = new RequestParams();
				params.put("money", imoney);
				LogUtils.e("withdraw", "==>" + url);
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only a 200 response is parsed; any other status shows nothing.
						if (statusCode == 200) {
							String result;
							try {
								result = new String(responseBody);
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// Code "000" is success. Code "002" means no withdrawal account,
								// which opens BindingActivity with the left-push animation. Any
								// other non-empty code shows the "message" field, and a missing
								// field lands in the JSONException branch.
								if (code.equals("000")) {
									showToast("申请提交成功");
								}else if (code.equals("002")) {
									showToast("尚未设置提现账号");
									Intent it1 = new Intent(WithdrawActivity.this, BindingActivity.class);
									startActivity(it1);
									overridePendingTransition(R.anim.push_left_in,
											R.anim.push_left_out);
								}else if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
								}else{
									showToast("返回状态值错误");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("返回状态值错误");
							}
						}
					}

					@Override
					public void onFailure(Throwable error) {
						showToast(getResources().getString(R.string.http_client_false));
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

				});
			}
			
		}

	}

	/**
	 * Reuses one Toast: the first call creates it centered, and later calls only swap the text, so
	 * a new message replaces the one showing instead of queuing behind it.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(WithdrawActivity.this, msg,
					Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the right-push animation and returns false instead of
		// passing the key to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * onClick监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_withdraw:
			toWithdraw();
			break;

		default:
			break;
		}
	}
}
