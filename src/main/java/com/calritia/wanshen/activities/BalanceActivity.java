/*
 * Shows the signed-in user's account balance and leads to the recharge, withdraw and
 * account-binding screens. Each onStart runs getdata, which reads the stored user id, sends the
 * user to MainActivity if there is none, and otherwise fetches the balance with Volley into
 * tv_balance and the balance field. That field is then passed to RechargeActivity and
 * WithdrawActivity and checked before a withdrawal. toWithdraw posts a withdrawal request and
 * opens BindingActivity when the server reports no payout account. Requests are tagged with the
 * activity so onStop can cancel them, and onDestroy stops the queue.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends Activity implements View.OnClickListener {
	private ImageButton ibtn_back;
	private Button btn_recharge, btn_withdraw, btn_set;
	private RelativeLayout rl;
	private ImageView image;
	private TextView tv_balance;
	/**
	 * Loading indicator shown while the balance request runs; created in getdata and cancelled by
	 * the request callbacks and by onStop.
	 */
	private ToastUtils tu;
	private MyApp app;
	private SharedPreferences shared;
	private Toast mToast;
	private RequestQueue mQueue;
	private final String APP = "http://server.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=member";
	private final String url1 = "?action=app&do=towithdraw";
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";
	/**
	 * Last known balance text from the server, normalised to "0.00" for empty or zero values;
	 * onClick passes it on and uses it to decide whether a withdrawal is allowed.
	 */
	private String balance = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		ActionBar bar = getActionBar();
		bar.hide();
		initviews();
	}

	@Override
	protected void onStart() {
		// getdata runs on every start, so the balance is fetched again whenever the screen becomes
		// visible, for example after coming back from recharge or withdraw.
		getdata();
		super.onStart();
	}

	private void initviews() {
		ibtn_back = (ImageButton) this.findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		btn_recharge = (Button) this.findViewById(R.id.btn_recharge);
		btn_recharge.setOnClickListener(this);
		btn_withdraw = (Button) this.findViewById(R.id.btn_withdraw);
		btn_withdraw.setOnClickListener(this);
		btn_set = (Button) this.findViewById(R.id.btn_set);
		btn_set.setOnClickListener(this);
		rl = (RelativeLayout) this.findViewById(R.id.rl);
		image = (ImageView) this.findViewById(R.id.image);
		tv_balance = (TextView) this.findViewById(R.id.tv_balance);
		// 按屏幕宽度缩放图片，头部区域为正方形
		int width = getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams params = image.getLayoutParams();
		// Integer math scales the image to 41/150 of the screen width on both sides; on a
		// 1080-pixel screen 1080*41 = 44280, and 44280/150 = 295 pixels.
		params.width = (width * 41) / 150;
		params.height = (width * 41) / 150;
		image.setLayoutParams(params);
		// The header area becomes a square as wide as the screen.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				width, width);
		rl.setLayoutParams(params1);
		shared = getSharedPreferences(SP_NAME, 0);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		// cityid is read only once here, so a city change in MyApp is not seen until the activity
		// is created again.
		cityid = app.getCityid();
	}

	private void getdata() {
		// The id is read again on each start, so a login or logout done elsewhere is picked up the
		// next time this screen shows.
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			// With no stored user id nothing is requested; MainActivity is opened with extra "to"
			// set to 11, and this activity stays on the stack.
			Intent it = new Intent(this, MainActivity.class);
			it.putExtra("to", 11);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
				balance = "0.00";
				tv_balance.setText(balance);
			} else {
				// The query is built from the member action, the user id, the city id from MyApp
				// and the suffix returned by GetKey.
				String url = APP + urls + USERID + userid + CITYID + cityid+GetKey.getkey();
				LogUtils.e("balance", "==>" + url);
				tu = new ToastUtils(this);
				// The indicator stays up until a response callback or onStop cancels it.
				tu.showToastAlong();
				StringRequest stringrequest = new StringRequest(
						url, new Response.Listener<String>() {
							@Override
							public void onResponse(String result) {
								LogUtils.e("result", "==>" + result);
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									// "000" means success; any other non-empty code shows the
									// server's "message", and a missing "message" ends in the
									// JSONException branch.
									if (code.equals("000")) {
										JSONObject js = json
												.getJSONObject("data");
										balance = js.getString("user_money");
										
										// Empty, "null", "0" and "0.0" all display as "0.00"; any
										// other value is shown unchanged, so "12.5" stays "12.5".
										if(TextUtils.isEmpty(balance)||balance.equals("null")||balance.equals("0")||balance.equals("0.0")){
											balance="0.00";
										}
										tv_balance.setText(balance);
									} else if (!TextUtils.isEmpty(code)) {
										String msg = json.getString("message");
										showToast(msg);
									} else {
										showToast("返回状态值错误");
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>" + e.getMessage());
									showToast("返回值解析错误");
								}
								// This line runs after success, server error and parse error
								// alike, so the indicator closes after every response.
								tu.cancel();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.d("error", "==>" + error.toString());
								showToast(getResources().getString(
										R.string.http_client_false));
								tu.cancel();
							}
						});
				// The tag lets onStop cancel this request through cancelAll(this).
				stringrequest.setTag(this);
				mQueue.add(stringrequest);
			}
		}
	}

	/**
	 * Sends the withdraw action for the current userid and cityid. On "000" it shows success and
	 * sets the displayed balance to "0.00" locally without fetching it again. On "002" it opens
	 * BindingActivity so a payout account can be set.
	 */
	private void toWithdraw() {
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url1)) {
			String url = APP + url1 + USERID + userid + CITYID + cityid+GetKey.getkey();
			LogUtils.e("withdraw", "==>" + url);
			StringRequest stringrequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("result", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								if (code.equals("000")) {
									showToast("申请提交成功");
									balance = "0.00";
									tv_balance.setText(balance);
								} else if (code.equals("002")) {
									showToast("尚未设置提现账号");
									Intent it = new Intent(
											BalanceActivity.this,
											BindingActivity.class);
									startActivity(it);
									overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_left_out);
								} else if (!TextUtils.isEmpty(code)) {
									String msg = json.getString("message");
									showToast(msg);
								} else {
									showToast("返回状态值错误");
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("返回值解析错误");
							}
							tu.cancel();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("error", "==>" + error.toString());
							showToast(getResources().getString(
									R.string.http_client_false));
							tu.cancel();
						}
					});
			stringrequest.setTag(this);
			mQueue.add(stringrequest);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_recharge:
			Intent it = new Intent(this, RechargeActivity.class);
			it.putExtra("balance", balance);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_withdraw:
			// A withdrawal needs a balance: an empty one shows the low-balance toast, and a parsed
			// value below 10 shows the under-10 toast. For example, "9.50" parses to 9.5 and is
			// refused, while "10" opens WithdrawActivity with the balance string.
			if (TextUtils.isEmpty(balance)) {
				showToast("余额不足，无法提现");
			} else {
				double d = Double.parseDouble(balance);
				if (d < 10) {
					showToast("余额不足10元，无法提现");
				} else {
					Intent it1 = new Intent(this, WithdrawActivity.class);
					it1.putExtra("balance", balance);
					startActivity(it1);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
			break;
		case R.id.btn_set:
			Intent it1 = new Intent(this, BindingActivity.class);
			startActivity(it1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		// Cancels every request tagged with this activity, so no callback updates views after the
		// screen is hidden; the loading indicator is closed too.
		if (mQueue != null) {
			mQueue.cancelAll(this);
		}
		if (tu != null) {
			tu.cancel();
		}
		super.onStop();
	}

	private void showToast(String msg) {
		// A single Toast is reused, so a new message replaces the text on screen instead of
		// queuing behind the previous one.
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
		// Back finishes with the right-slide animation. Every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; the onResume and onPause calls must stay paired.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Stops the queue's dispatch threads; initviews creates a new queue for each activity
			// instance.
			mQueue.stop();
		}
		super.onDestroy();
	}
}
