/*
 * Shows one order, identified by the "id" intent extra and loaded from the server with Volley. Its
 * single button either cancels the order, when the current user published it, or joins it, when
 * someone else did, and it only does so while status is "0". Each request builds a GET URL from
 * the base address, an action query, the order id, the stored userid, the app-wide city id and
 * GetKey.getkey(). With no saved userid the user is sent to WaitActivity for result 38, and the
 * detail reloads when it returns 38. The detail response fills status, kid and total, which
 * onClick and toJoin read later. A successful cancel sets isChange, so the exit paths hand result
 * code ORDER back to the caller.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calritia.wanshen.R;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 * 
 */
public class ActivityDetailActivity extends Activity implements View.OnClickListener {
	private ImageButton ibtn_back;
	private LinearLayout ll_none;
	private Button btn_none;
	private TextView tv_project;
	private View view;
	private LinearLayout ll_address;
	private TextView tv_address;
	private TextView tv_time;
	private TextView tv_length;
	private TextView tv_fee;
	private TextView tv_total;
	private Button btn_ok;

	/**
	 * Result code (0x24 = 36) returned to the caller only after a successful cancel.
	 */
	private final int ORDER = 0x24;

	private final String APP = "http://manager.host.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";

	/**
	 * Query prefixes: getdata uses urls, toJoin uses url1 and OrderCancel uses url2. The order id
	 * is appended directly after each, followed by the USERID and CITYID parameters.
	 */
	private String urls = "?action=app&do=orderdetail&orderid=";
	private final String url1 = "?action=app&do=intouserorder&orderid=";
	private final String url2 = "?action=app&do=deluserorder&orderid=";

	private final String SP_NAME = "wanshen";
	private SharedPreferences shared;
	private final String USERid = "userid";

	private String userid = "";
	private String cityid = "";

	/**
	 * Filled from the detail response. The address row only opens the map when lat and lon are
	 * both non-empty.
	 */
	private String address = "";
	private String lon = "";
	private String lat = "";

	// 传过来的id
	private String id = "";

	// 状态为0时可取消或加入
	private String status = "0";

	// 发布者的id
	private String kid = "";
	// 总费用
	private String total = "";

	/**
	 * Recreated by every request method. Each callback and onDestroy call cancel on whichever
	 * instance is current.
	 */
	private ToastUtils tu;
	private RequestQueue mQueue;
	private MyApp app;

	/**
	 * Reused by showToast so a new message replaces the visible one instead of queuing behind it.
	 */
	private Toast mToast;
	// 是否取消过预约，是的话返回结果让上一页刷新
	private boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activitydetail);
		ActionBar actionBar = getActionBar();
		actionBar.hide();

		initviews();
		getdata();
	}

	/**
	 * 初始化控件
	 */
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		tv_project = (TextView) findViewById(R.id.tv_project);
		view = (View) findViewById(R.id.view);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_address.setOnClickListener(this);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_length = (TextView) findViewById(R.id.tv_length);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_total = (TextView) findViewById(R.id.tv_total);

		shared = getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		// 获取全局变量
		cityid = app.getCityid();
		// 获取列表item的id
		id = getIntent().getStringExtra("id");
		// Without an order id the screen shows a message and closes.
		if (id == null) {
			showToast("缺失参数");
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

	/**
	 * 获取订单详情
	 */
	private void getdata() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			return;
		}
		// userid is re-read on each request so that a login made on another screen is picked up.
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(this, WaitActivity.class);
			// Request code 38 pairs with onActivityResult, which reruns getdata when WaitActivity
			// returns result 38.
			startActivityForResult(it, 38);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			// For example, id "12", userid "5" and cityid "3" give APP +
			// "?action=app&do=orderdetail&orderid=12&userid=5&cityid=3" followed by the key
			// string.
			String url = APP + urls + id + USERID + userid + CITYID + cityid
					+ GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			tu = new ToastUtils(this);
			tu.showToastAlong();
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String result) {
							LogUtils.e("all result", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// Code "000" means success. Any other non-empty code shows the
								// server's message, and an empty code shows a generic status
								// error.
								if (code.equals("000")) {
									JSONObject js = json.getJSONObject("data");

									String project = js.getString("cate_name");
									// getString returns the text "null" for a JSON null, so each
									// field maps that text to empty, or to "0" for the numeric
									// ones.
									if (project.equals("null")) {
										project = "";
									}
									tv_project.setText(project);

									String time = js.getString("start_time");
									if (time.equals("null")) {
										time = "";
									}
									tv_time.setText(time);

									address = js.getString("address");
									if (address.equals("null")) {
										address = "";
									}
									tv_address.setText(address);
									lon = js.getString("longitude");
									lat = js.getString("latitude");
									if (lon.equals("null")) {
										lon = "";
									}
									if (lat.equals("null")) {
										lat = "";
									}

									// With no address, both the address row and the divider view
									// are hidden.
									if (TextUtils.isEmpty(address)) {
										ll_address.setVisibility(View.GONE);
										view.setVisibility(View.GONE);
									}

									String length = js.getString("num");
									if (length.equals("null")
											|| TextUtils.isEmpty(length)) {
										length = "0";
									}
									tv_length.setText(length + "小时");

									String price = js.getString("m");
									if (price.equals("null")
											|| TextUtils.isEmpty(price)) {
										price = "0";
									}
									// Shows the unit price times the hours, e.g. m "50" and num
									// "2" display "50元*2". The total is taken from the server, not
									// computed here.
									tv_fee.setText(price + "元*" + length);

									total = js.getString("total");
									if (total.equals("null")
											|| TextUtils.isEmpty(total)) {
										total = "0";
									}
									tv_total.setText(total + "元");

									status = js.getString("status");
									kid = js.getString("on_user_id");

									// The publisher (on_user_id equal to the current userid) gets
									// a cancel button and anyone else gets a join button. Both are
									// shown only while status is "0" and hidden otherwise.
									if (kid.equals(userid)) {
										if (status.equals("0")) {
											btn_ok.setText(getResources()
													.getString(
															R.string.the_cancel));
											btn_ok.setVisibility(View.VISIBLE);
										} else {
											btn_ok.setVisibility(View.GONE);
										}
									} else {
										if (status.equals("0")) {
											btn_ok.setText(getResources()
													.getString(R.string.want_join));
											btn_ok.setVisibility(View.VISIBLE);
										} else {
											btn_ok.setVisibility(View.GONE);
										}
									}
									// ll_none is GONE on success, INVISIBLE on a server or parse
									// error, and VISIBLE on a network error.
									ll_none.setVisibility(View.GONE);
								} else if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
									ll_none.setVisibility(View.INVISIBLE);
								} else {
									showToast("返回状态值错误");
									ll_none.setVisibility(View.INVISIBLE);
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("返回值解析错误");
								ll_none.setVisibility(View.INVISIBLE);
							}
							// Runs after every parse outcome because JSONException is caught
							// above.
							tu.cancel();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError e) {
							LogUtils.d("error", "==>" + e.toString());
							tu.cancel();
							ll_none.setVisibility(View.VISIBLE);
						}

					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	/**
	 * 取消预约
	 */
	private void OrderCancel() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url2)) {
			return;
		}
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(this, WaitActivity.class);
			startActivityForResult(it, 38);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			String url = APP + url2 + id + USERID + userid + CITYID + cityid
					+ GetKey.getkey();
			LogUtils.e("cancel", "==>" + url);
			tu = new ToastUtils(this);
			tu.showToastAlong();
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String result) {
							LogUtils.e("cancel result", "==>" + result);
							// The progress display is dismissed before parsing, so it closes even
							// when the response is unreadable.
							tu.cancel();
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								if (code.equals("000")) {
									showToast("取消成功");
									// isChange must be set before toCancalExit so that the exit
									// passes the ORDER result back.
									isChange = true;
									toCancalExit();
								} else if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态值错误");
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("返回值解析错误");
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError e) {
							LogUtils.d("error", "==>" + e.toString());
							tu.cancel();
							showToast(getResources().getString(
									R.string.http_client_false));
						}

					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	/**
	 * 参加
	 */
	private void toJoin() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			return;
		}
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(this, WaitActivity.class);
			startActivityForResult(it, 38);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			String url = APP + url1 + id + USERID + userid + CITYID + cityid
					+ GetKey.getkey();
			LogUtils.e("join", "==>" + url);
			tu = new ToastUtils(this);
			tu.showToastAlong();
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String result) {
							LogUtils.e("join result", "==>" + result);
							tu.cancel();
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// On success the user moves on to OrderListActivity while this
								// screen stays open.
								if (code.equals("000")) {
									showToast("加入成功");
									Intent it = new Intent(
											ActivityDetailActivity.this,
											OrderListActivity.class);
									startActivity(it);
									overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_left_out);
								} else if (code.equals("003")) {
									String balance = json.getString("data");
									String need = total;
									if (TextUtils.isEmpty(balance)
											|| balance.equals("null")) {
										balance = "0";
									}
									if (TextUtils.isEmpty(need)
											|| need.equals("null")) {
										need = "0";
									}
									Intent it = new Intent(
											ActivityDetailActivity.this,
											RechargeActivity.class);
									it.putExtra("balance", balance);
									it.putExtra("need", need);
									startActivity(it);
									overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_left_out);
								} else if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态值错误");
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("返回值解析错误");
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError e) {
							LogUtils.d("error", "==>" + e.toString());
							tu.cancel();
							showToast(getResources().getString(
									R.string.http_client_false));
						}

					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	/**
	 * 退出，取消过预约时返回结果
	 */
	private void toCancalExit() {
		// The original intent is returned with ORDER only after a cancel. Otherwise no result is
		// set.
		if (isChange) {
			Intent it = getIntent();
			setResult(ORDER, it);
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			toCancalExit();
			break;
		case R.id.ll_address:
			// The map opens only when both coordinates are present. return leaves onClick without
			// starting anything.
			if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
				return;
			}
			Intent it = new Intent(this, AddressMapActivity.class);
			it.putExtra("lat", lat);
			it.putExtra("lon", lon);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_ok:
			// The login page here is not started for a result, so returning from it does not
			// reload the detail. Any status other than "0" makes the button do nothing.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				// 到登陆页面
				it = new Intent(this, WaitActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else if (kid.equals(userid) && status.equals("0")) {
				OrderCancel();// 取消预约
			} else if (!kid.equals(userid) && status.equals("0")) {
				toJoin();// 加入
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 38. Any other return leaves the screen as it was.
		if (requestCode == 38 && resultCode == 38) {
			getdata();
		}
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Tag this matches setTag(this) on every request, so pending responses are dropped
			// before the views go away. The queue belongs to this activity, so it is stopped too.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (tu != null) {
			tu.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 显示toast
	 * 
	 * @param msg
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键时退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isChange) {
				Intent it = getIntent();
				setResult(ORDER, it);
			}
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);

	}
}
