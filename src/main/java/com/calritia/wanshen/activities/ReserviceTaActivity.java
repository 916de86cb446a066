/*
 * Lets a signed-in user book a session with one provider, whose id comes in the launching intent
 * along with an optional preselected project and price. onCreate wires views and intent data in
 * initviews, then getdata loads the provider's profile, coupon availability, verification badge
 * and required member grade. Project, map location and coupon come back through onActivityResult
 * keyed by request code, and the time and duration come from the TimePop popup. Every change ends
 * in toTotal recomputing price × hours − coupon. The confirm button checks login and each choice,
 * shows one or two dialogs, then toReserve posts the order and opens the order list on success;
 * the phone button checks member grade, fetches ticket counts and may spend one before opening the
 * dialer.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.tools.SetDate;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.TheDate;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约他
 */
@SuppressLint("InflateParams")
public class ReserviceTaActivity extends Activity implements OnClickListener {

	/**
	 * Volley queue shared by the GET requests; each request is tagged with this activity so
	 * onDestroy can cancel them all at once.
	 */
	private RequestQueue mQueue;
	private DisplayImageOptions options;

	/**
	 * Request codes for startActivityForResult; onActivityResult only accepts a result whose
	 * result code equals the same number, so a child screen must finish with that code.
	 */
	private final int COUPON = 21; // 优惠券
	private final int ADDRESS = 14; // 地址
	private final int PROJECT = 20; // 项目
	private final int MAP = 22;
	
	private final String APP = "http://manager.example/";
	private final String Coding = "utf-8";

	/**
	 * Query fragments placed after the endpoint; each request URL is APP + action fragment + id +
	 * USERID + userid + CITYID + cityid + GetKey.getkey().
	 */
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";

	/**
	 * Action fragments: urls posts the order, url1 loads the profile, url2 reads ticket counts,
	 * url3 records a spent ticket.
	 */
	private final String urls = "?action=app&do=tomaddorder&mid=";
	private final String url1 = "?action=app&do=aboutm&mid=";
	private final String url2 = "?action=app&do=mlookm&mid=";
	private final String url3 = "?action=app&do=lookm&mid=";

	/**
	 * Preference file and keys: USERid holds the logged-in user's id, empty when logged out;
	 * PROMPT is set once the agreement box is ticked; LEVEL is the user's own member grade.
	 */
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private final String PROMPT = "prompt";
	private final String LEVEL = "memberlevel";

	private SharedPreferences shared;
	private Editor editor;
	private Toast mToast;
	private ToastUtils tu;
	/**
	 * Shared by every dialog method; each call replaces it, so the button handlers dismiss
	 * whichever dialog was built last.
	 */
	private Dialog dialog = null;

	private MyApp app;

	private LinearLayout parentView;
	private ImageButton ibtn_back;
	private LinearLayout ll_none;
	private Button btn_none;
	private ImageView image;
	private ImageView iv_attest;
	private TextView tv_name;
	
	private LinearLayout ll_project;
	private TextView tv_project;
	
	private LinearLayout ll_address;
	private TextView tv_address;
	
	private LinearLayout ll_time;
	private TextView tv_time;
	private TextView tv_length;

	private TextView tv_fee;
	
	private LinearLayout ll_fav;
	private TextView tv_fav;
	private ImageView iv_fav;
	
	private TextView tv_total;
	
	private Button btn_ok;
	
	private ImageButton ibtn_tel;

	/**
	 * Member grade of the current user, reread from preferences on each phone tap and defaulting
	 * to "1".
	 */
	private String level = "1";
	private String userid = "", cityid = "";
	private String result = "";

	/**
	 * Order state kept as strings: address, lon and lat come from the map screen, time is
	 * "yyyy-MM-dd HH:mm" from the popup, and length is the hour count, 1 to 24 through the picker.
	 */
	private String id = "", project = "", address = "", lon = "", lat = "", time = "",
			length = "1";
	
	/**
	 * pid, goodsid and price describe the chosen project; tel is the provider's number from the
	 * profile response.
	 */
	private String pid = "", goodsid = "", price = "", tel = "";
	/**
	 * Coupon state: favid is sent as cid with the order, fav is the amount subtracted in toTotal,
	 * isfav is the server's iscoupon flag, and condition is the minimum subtotal the applied
	 * coupon needs. All start as no coupon.
	 */
	private String favid = "", fav = "0", isfav = "0";
	private String condition = "0";
	
	/**
	 * Parts of the last confirmed time, used only to preselect the pickers when TimePop is opened
	 * again.
	 */
	private String date = "", hour = "", minute = "";
	
	/**
	 * mode parses a full start time, mode1 gives the day strings in allDate, and mode2 and mode3
	 * read the current hour and minute as text for trimming the pickers.
	 */
	private final String mode = "yyyy-MM-dd HH:mm";
	private final String mode1 = "yyyy-MM-dd";
	private final String mode2 = "HH";
	private final String mode3 = "mm";
	private SimpleDateFormat matter, matter1, matter2,matter3;
	/**
	 * Four rows of {label, yyyy-MM-dd}: today, tomorrow, the day after, and a fourth day labelled
	 * with its weekday text plus the date. Filled once in initviews.
	 */
	private String[][] allDate = null;
	
	boolean isv = false;
	/**
	 * Grade the provider requires for contact and its display name, both from the profile
	 * response; "0" lets any user through the check in onClick.
	 */
	private String mLevel = "0", mName = "平民";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserveta);
		getActionBar().hide();
		// initviews must run first, because getdata reads id, shared and the views it sets.
		initviews();
		getdata();
	}

	/**
	 * 控件初始化，属性设置
	 */
	private void initviews() {
		parentView = (LinearLayout) findViewById(R.id.parentView);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);
		
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);

		image = (ImageView) findViewById(R.id.image);
		iv_attest = (ImageView) findViewById(R.id.iv_attest);
		tv_name = (TextView) findViewById(R.id.tv_name);
		
		ll_project = (LinearLayout) findViewById(R.id.ll_project);
		ll_project.setOnClickListener(this);
		tv_project = (TextView) findViewById(R.id.tv_project);
		
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_address.setOnClickListener(this);
		tv_address = (TextView) findViewById(R.id.tv_address);
		
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		ll_time.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_length = (TextView) findViewById(R.id.tv_length);
		
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		
		ll_fav = (LinearLayout) findViewById(R.id.ll_fav);
		ll_fav.setOnClickListener(this);
		tv_fav = (TextView) findViewById(R.id.tv_fav);
		iv_fav = (ImageView) findViewById(R.id.iv_fav);
		
		tv_total = (TextView) findViewById(R.id.tv_total);
		ibtn_tel = (ImageButton) findViewById(R.id.ibtn_tel);
		ibtn_tel.setOnClickListener(this);
		
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		
		shared = this.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
		editor = shared.edit();

		// One queue per activity; onDestroy stops it.
		mQueue = Volley.newRequestQueue(this);
		
		app = (MyApp) getApplication();

		cityid = app.getCityid();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_null_avatar)
				.showImageForEmptyUri(R.drawable.bg_null_avatar)
				.showImageOnFail(R.drawable.bg_null_avatar).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// 时间初始化
		matter = new SimpleDateFormat(mode);
		matter1 = new SimpleDateFormat(mode1);
		matter2 = new SimpleDateFormat(mode2);
		matter3 = new SimpleDateFormat(mode3);
		
		allDate = new String[4][2];

		Date nd = new Date();
		String ndate = matter1.format(nd);
		String tdate = TheDate.DayAdd(mode1, 1);
		allDate[0][0] = "今天";
		allDate[0][1] = ndate;
		allDate[1][0] = "明天";
		allDate[1][1] = tdate;
		allDate[2][0] = "后天";
		allDate[2][1] = TheDate.DayAdd(mode1, 2);
		String fdate = TheDate.DayAdd(mode1, 3);
		String week = SetDate.getWeekOfDate(fdate, mode1);
		allDate[3][0] = week + fdate;
		allDate[3][1] = fdate;
		
		// Missing extras become "", so later TextUtils.isEmpty checks and URL concatenation never
		// see null.
		Intent it = getIntent();
		id = it.getStringExtra("id");
		if (id == null) {
			id = "";
		}
		project = it.getStringExtra("project");
		if (project == null) {
			project = "";
		}
		pid = it.getStringExtra("pid");
		if (pid == null) {
			pid = "";
		}
		goodsid = it.getStringExtra("goodsid");
		if (goodsid == null) {
			goodsid = "";
		}
		price = it.getStringExtra("price");
		if (price == null) {
			price = "";
		}
	}

	/**
	 * 获取与他相关的所有信息
	 */
	private void getdata() {
		// With an empty id no request is made: the header, phone number and coupon row are filled
		// from values written in this branch, and isfav is set to "1" so the coupon row is active.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)
				|| TextUtils.isEmpty(id)) {
			String ava = "http://i3.tietuku.com/f7c3b597d78206fbs.jpg";
			if (!TextUtils.isEmpty(ava) && !ava.equals("null")) {
				ImageLoader.getInstance().displayImage(
						ava, image, options);
			} else {
				image.setImageResource(R.drawable.bg_null_avatar);
			}
			String name = "芙蓉姐姐";
			if (name.equals("null")) {
				name = "";
			}
			tv_name.setText(name);

			tel = "13800000000";
			if (tel.equals("null")) {
				tel = "";
			}
			
			isfav = "1";
			if (isfav.equals("1")) {
				tv_fav.setHint("使用优惠券");
				tv_fav.setHintTextColor(getResources()
						.getColor(R.color.color_yellow));
				iv_fav.setVisibility(View.VISIBLE);
				favid = "";
				fav = "0";
			} else {
				tv_fav.setHint("暂无优惠券");
				tv_fav.setHintTextColor(getResources()
						.getColor(R.color.word_gray));
				iv_fav.setVisibility(View.INVISIBLE);
				favid = "";
				fav = "0";
			}
			
			// The fee and total are shown only when the launching intent carried both a project
			// and its id; a missing price shows as 0.
			if (!TextUtils.isEmpty(project) && !TextUtils.isEmpty(pid)) {
				tv_project.setText(project);
				if (TextUtils.isEmpty(price)) {
					price = "0";
				}
				tv_fee.setText(price + "元*1");
				tv_total.setText(price + "元");
			}
			
			tv_length.setText(length + "小时");
			
			// GONE removes the retry panel on success; the failure paths use INVISIBLE or VISIBLE
			// instead.
			ll_none.setVisibility(View.GONE);
			
		} else {
			// userid is read here and reused by the later requests; it is empty for a logged-out
			// user and is still sent.
			userid = shared.getString(USERid, "");
			String url = APP + url1 + id + USERID + userid + CITYID + cityid + GetKey.getkey();

			LogUtils.e("url", "==>" + url);
			tu = new ToastUtils(this);
			// The loading indicator stays up until one of the two listeners cancels it.
			tu.showToastAlong();
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						public void onResponse(String result) {
							LogUtils.e("result", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// "000" means success; any other non-empty code shows the server's
								// message, and an empty code shows a generic error.
								if (code.equals("000")) {

									JSONObject js = json
											.getJSONObject("data");

									// A literal "null" string from the server is treated as no
									// value, here and for name and mobile below.
									String ava = js.getString("avatar");
									if (!TextUtils.isEmpty(ava) && !ava.equals("null")) {
										ImageLoader.getInstance().displayImage(
												ava, image, options);
									} else {
										image
												.setImageResource(R.drawable.bg_null_avatar);
									}
									
									String name = js.getString("user_name");
									if (name.equals("null")) {
										name = "";
									}
									tv_name.setText(name);

									tel = js.getString("mobile");
									if (tel.equals("null")) {
										tel = "";
									}
									
									// Any iscoupon value other than "0" shows the coupon row as
									// usable; in both branches any coupon already chosen is reset.
									isfav = js.getString("iscoupon");
									if (!isfav.equals("0")) {
										tv_fav.setHint("使用优惠券");
										tv_fav.setHintTextColor(getResources()
												.getColor(R.color.color_yellow));
										iv_fav.setVisibility(View.VISIBLE);
										favid = "";
										fav = "0";
									} else {
										tv_fav.setHint("暂无优惠券");
										tv_fav.setHintTextColor(getResources()
												.getColor(R.color.word_gray));
										iv_fav.setVisibility(View.INVISIBLE);
										favid = "";
										fav = "0";
									}
									
									// is_cert "2" shows the verification badge; every other value
									// hides it.
									if (js.getString("is_cert").equals("2")) {
										isv = true;
										iv_attest.setVisibility(View.VISIBLE);
									} else {
										isv = false;
										iv_attest.setVisibility(View.GONE);
									}
									
									if (!TextUtils.isEmpty(project) && !TextUtils.isEmpty(pid)) {
										tv_project.setText(project);
										if (TextUtils.isEmpty(price)) {
											price = "0";
										}
										tv_fee.setText(price + "元*1");
										tv_total.setText(price + "元");
									}
									
									tv_length.setText(length + "小时");
									
									ll_none.setVisibility(View.GONE);
									
									// 用户等级
									mLevel = js.getString("grade");
									if (TextUtils.isEmpty(mLevel)) {
										mLevel = "0";
									}
									mName = js.getString("grade_name");
									if (TextUtils.isEmpty(mName)) {
										mName = "平民";
									}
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
							tu.cancel();
						}
					}, new Response.ErrorListener() {
						// A network failure is the only path that shows the retry panel, whose
						// button calls getdata again.
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>" + e.toString());
							tu.cancel();
							ll_none.setVisibility(View.VISIBLE);
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}
	
	/**
	 * 提交预约申请
	 */
	private void toReserve(){
		// Does nothing when id is empty; onClick has already checked pid, address, coordinates and
		// time before this is reached.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)
				|| TextUtils.isEmpty(id)) {

		} else {
			// Form fields: m carries the unit price, num the hour count and cid the coupon id,
			// which is empty when no coupon is applied.
			RequestParams params = new RequestParams();
			params.put("cateid", pid);
			params.put("goodsid", goodsid);
			params.put("m", price);
			params.put("address", address);
			params.put("longitude", lon);
			params.put("latitude", lat);
			params.put("starttime", time);
			params.put("num", length);
			params.put("cid", favid);
			
			String url = APP + urls + id + USERID + userid + CITYID + cityid + GetKey.getkey();
			
			LogUtils.e("url", "==>" + url);
			tu = new ToastUtils(this);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Only an HTTP 200 body is parsed; any other status reaching onSuccess shows
					// no message.
					if (statusCode == 200) {
						try {
							// If decoding fails, result stays "" from onStart, so the JSON parse
							// below throws and the parse-error toast shows.
							result = new String(responseBody, Coding);
							LogUtils.e("reserve ta", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}
						
						try {
							JSONObject json = new JSONObject(result);
							String scode = json.getString("code");
							// "000" places the order and leaves for the order list; "002" offers a
							// recharge; any other non-empty code shows the server's message.
							if (scode.equals("000")) {
								showToast("下单成功");
								toOrderList();
							} else if (scode.equals("002")) {
								rechargeDialog();
							} else if (!TextUtils.isEmpty(scode)) {
								showToast(json.getString("message"));
							} else {
								showToast("返回状态值为空");
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}
					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("reserve ta", "==>" + e.toString());
					showToast(getResources().getString(R.string.http_client_false));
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
		}
	}
	
	/**
	 * 获取该用户联系方式等信息
	 */
	private void toGetTelNum(){
		// Reads the user's ticket counts for this provider and passes them to telDialog; the
		// indicator is cancelled before parsing, so it closes on every response.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url2)
				|| TextUtils.isEmpty(id)) {

		} else {
			String url = APP + url2 + id + USERID + userid + CITYID + cityid + GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			tu = new ToastUtils(this);
			tu.showToastAlong();
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						public void onResponse(String result) {
							LogUtils.e("result", "==>" + result);
							tu.cancel();
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								if (code.equals("000")) {

									JSONObject js = json
											.getJSONObject("data");
									// totalnum and num become "0" when empty or "null"; islook is
									// passed on unchanged, and "1" there dials without spending a
									// ticket.
									String begin = js.getString("totalnum");
									if (begin.equals("null") || TextUtils.isEmpty(begin)) {
										begin = "0";
									}
									String now = js.getString("num");
									if (now.equals("null") || TextUtils.isEmpty(now)) {
										now = "0";
									}
									
									String isSub = js.getString("islook");
									
									telDialog(begin, now, isSub);
									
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
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>" + e.toString());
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
	 * 通知服务器已使用一张票数
	 */
	private void toUseTel(){
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url3)
				|| TextUtils.isEmpty(id)) {

		} else {
			// Reports one spent ticket; the response is only logged, and telDialog opens the
			// dialer without waiting for it.
			String url = APP + url3 + id + USERID + userid + CITYID + cityid + GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						public void onResponse(String result) {
							LogUtils.e("result", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								boolean iscode = code.equals("000");
								
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>" + e.toString());
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}
	
	/**
	 * 下单成功，跳转
	 */
	private void toOrderList(){
		// Sets a flag on the application object before opening the order list, then finishes so
		// Back does not return to this form.
		app.isMine = true;
		Intent it = new Intent(this, OrderListActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_none:
			// Hides the retry panel and runs the profile request again.
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		case R.id.ll_address:
			// The map screen opens only after a project is chosen; its result arrives under MAP
			// with address, lon and lat.
			if (!TextUtils.isEmpty(pid)) {
				Intent it = new Intent(this, MapActivity.class);
				startActivityForResult(it, MAP);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				showToast("请先选择约玩项目");
			}
			break;
		case R.id.btn_ok:
			// Reread on each tap so a login done in another screen is seen; an empty id sends the
			// user to log in instead of ordering.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(this, LoginActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// Checks run in the order project, location, time, and the first missing one is
				// reported.
				if (TextUtils.isEmpty(pid)) {
					showToast("请选择约玩项目");
				} else if (TextUtils.isEmpty(address) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
					showToast("请选择地点");
				} else if (TextUtils.isEmpty(time)) {
					showToast("请选择约玩时间");
				} else {
					// Once the agreement box has been ticked, PROMPT skips the agreement dialog
					// and goes straight to the confirmation.
					boolean isc = shared.getBoolean(PROMPT, false);
					if (isc) {
						confirmDialog();
					} else {
						confirmDialog1();
					}
				}
			}
			break;
		case R.id.ll_project:
			// Needs a provider id; the project list returns name, id, goodsid and price under
			// PROJECT.
			if (!TextUtils.isEmpty(id) && !id.equals("null")) {
				Intent it = new Intent(this, ProjectTaActivity.class);
				it.putExtra("id", id);
				startActivityForResult(it, PROJECT);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_time:
			// A new popup is built on every tap and preselects the last confirmed date, hour,
			// minute and length.
			TimePop pop = new TimePop(this);
			pop.showAsLocation(parentView);
			break;
		case R.id.ll_fav:
			// Only exactly "1" opens the coupon list, and only once price and length are set; the
			// chosen coupon returns under COUPON.
			if (isfav.equals("1")) {
				if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(length)) {
					Intent it = new Intent(this, CouponListActivity.class);
					it.putExtra("from", "reserve");
					startActivityForResult(it, COUPON);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else {
					showToast("请先选择约玩项目和约陪时长");
				}
			}
			break;
		case R.id.ibtn_tel:
			// Logged-out users are sent to WaitActivity; with no provider number nothing happens.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(this, WaitActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else if (!TextUtils.isEmpty(tel)) {
				level = shared.getString(LEVEL, "");
				if (TextUtils.isEmpty(level)) {
					level = "1";
				}
				// Both grades must be integer text, since a non-numeric value throws
				// NumberFormatException here. Example: own grade "1" against required "2" opens
				// ascendDialog, while "2" against "2" fetches ticket counts.
				int mine = Integer.parseInt(level);
				int need = Integer.parseInt(mLevel);
				if (mine >= need) {
					toGetTelNum();
				} else {
					ascendDialog();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 改变支付金额
	 */
	private void toTotal(){
		// An empty or "0" price, or an empty length, clears the total; BigDecimal keeps the
		// multiply and subtract exact before the result becomes a double.
		if (TextUtils.isEmpty(price) || TextUtils.isEmpty(length) || price.equals("0")) {
			tv_total.setText("");
		} else {
			tv_fee.setText(price + "元*1");
			BigDecimal p = new BigDecimal(price);
			BigDecimal num = new BigDecimal(length);
			BigDecimal ff = new BigDecimal(fav);
			
			// Example: price "100", length "2", fav "20" gives 100 × 2 − 20 = 180.0, shown as
			// "180.0元", since Double.toString keeps at least one decimal.
			Double to = (p.multiply(num)).subtract(ff).doubleValue();
			
			String total = Double.toString(to);
			tv_total.setText(total + "元");
		}
	}
	
	/**
	 * 账户余额不足
	 */
	protected void rechargeDialog() {
		// Shown when the order endpoint answers "002"; confirming opens RechargeActivity and
		// leaves this form as it was, so the order can be submitted again.
		View avaView = LayoutInflater.from(this).inflate(
				R.layout.dialog_recharge, null);
		TextView tv_name = (TextView) avaView.findViewById(R.id.tv_name);
		tv_name.setText("账户余额不足");
		Button btn_cancel = (Button) avaView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);
		dialog = new AlertDialog.Builder(this).setView(avaView).setCancelable(
				true).create();
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent it = new Intent(ReserviceTaActivity.this, RechargeActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		dialog.show();
	}
	
	/**
	 * 等级不够费用升级
	 */
	protected void ascendDialog() {
		View avaView = LayoutInflater.from(this).inflate(
				R.layout.dialog_ascend, null);
		TextView tv_name = (TextView) avaView.findViewById(R.id.tv_name);
		// mName comes from grade_name in the profile response.
		tv_name.setText("您的会员等级不够，需要开通［" + mName + "］");
		Button btn_cancel = (Button) avaView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);
		dialog = new AlertDialog.Builder(this).setView(avaView).setCancelable(
				true).create();
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent it = new Intent(ReserviceTaActivity.this, LevelActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		dialog.show();
	}
	
	/**
	 * 拨打电话提示
	 */
	protected void telDialog(String begin, final String now, String isSub) {
		// "1" from islook dials with no prompt; ACTION_DIAL only opens the dialer with the number
		// filled in and does not place the call.
		if (isSub.equals("1")) {
			Intent intent = new Intent(Intent.ACTION_DIAL);  
			intent.setData(Uri.parse("tel:"+tel));   
			startActivity(intent);
		} else {
			View avaView = LayoutInflater.from(this).inflate(
					R.layout.dialog_telnum, null);
			TextView tv_name = (TextView) avaView.findViewById(R.id.tv_name);
			// Shows remaining over total, e.g. "(3/5)".
			tv_name.setText("您当前拥有票数(" + now + "/" + begin + ")，" +
					"拨打电话需使用一张，是否立即使用？");
			Button btn_cancel = (Button) avaView.findViewById(R.id.btn_cancel);
			Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);
			dialog = new AlertDialog.Builder(this).setView(avaView).setCancelable(
					true).create();
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// now is the remaining count as text; empty or "0" blocks the call, otherwise
					// one ticket is reported spent and the dialer opens.
					if (TextUtils.isEmpty(now) || now.equals("0")) {
						showToast("数量不足");
					} else {
						toUseTel();
						Intent intent = new Intent(Intent.ACTION_DIAL);  
						intent.setData(Uri.parse("tel:"+tel));   
						startActivity(intent);
					}
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * 预约确定提示
	 */
	protected void confirmDialog() {
		View avaView = LayoutInflater.from(this).inflate(
				R.layout.dialog_reserveta, null);
		TextView tv_name = (TextView) avaView.findViewById(R.id.tv_name);
		tv_name.setText("确定申请陪玩？");
		Button btn_cancel = (Button) avaView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);
		dialog = new AlertDialog.Builder(this).setView(avaView).setCancelable(
				true).create();
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// The only place an order is submitted; both the direct path and the agreement
				// path end here.
				toReserve();
			}
		});
		dialog.show();
	}
	
	/**
	 * 确定申请陪玩提示
	 */
	protected void confirmDialog1() {
		View avaView = LayoutInflater.from(this).inflate(
				R.layout.dialog_agree, null);
		final CheckBox cb = (CheckBox) avaView.findViewById(R.id.cb);
		Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);
		dialog = new AlertDialog.Builder(this).setView(avaView).setCancelable(
				true).create();
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only a ticked box is stored. Unticked leaves PROMPT false, so the agreement
				// dialog shows again next time; either way the confirmation follows.
				boolean isc = cb.isChecked();
				if (isc) {
					editor.putBoolean(PROMPT, isc);
					editor.commit();
				}
				dialog.dismiss();
				confirmDialog();
			}
		});
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs a non-null data intent and a result code equal to its request code.
		if (requestCode == ADDRESS && resultCode == ADDRESS && data != null) {
			address = data.getStringExtra("address");
			lon = data.getStringExtra("lon");
			lat = data.getStringExtra("lat");
			tv_address.setText(address);
		} else if (requestCode == MAP && resultCode == MAP && data != null) {
			address = data.getStringExtra("address");
			tv_address.setText(address);
			lon = data.getStringExtra("lon");
			lat = data.getStringExtra("lat");
		} else if (requestCode == PROJECT && resultCode == PROJECT
				&& data != null) {
			// A new project keeps the current length and coupon unless the new subtotal falls
			// below the coupon's condition.
			project = data.getStringExtra("name");
			tv_project.setText(project);
			pid = data.getStringExtra("id");
			goodsid = data.getStringExtra("goodsid");
			price = data.getStringExtra("price");
			if (TextUtils.isEmpty(price) || price.equals("null")) {
				price = "0";
			}
			
			//优惠券判断
			BigDecimal p = new BigDecimal(price);
			BigDecimal num = new BigDecimal(length);
			
			double cond = Double.parseDouble(condition);
			double to = (p.multiply(num)).doubleValue();
			if (to < cond) {
				condition = "0";
				fav = "0";
				favid = "";
				tv_fav.setText("");
			}
			
			toTotal();
		} else if (requestCode == COUPON && resultCode == COUPON && data != null) {
			// ncondition must be numeric text, since a missing extra makes Double.parseDouble
			// throw; the coupon is ignored when price or length is empty.
			String ncondition = data.getStringExtra("condition");
			
			if (TextUtils.isEmpty(price) || TextUtils.isEmpty(length)) {
				
			} else {
				BigDecimal p = new BigDecimal(price);
				BigDecimal num = new BigDecimal(length);
				
				double cond = Double.parseDouble(ncondition);
				double to = (p.multiply(num)).doubleValue();
				// Example: price "80", length "2" gives 160; a coupon with condition "200" is
				// refused with a toast, while one with "150" is applied and its money becomes fav.
				if (to < cond) {
					showToast("不满足优惠券使用条件");
				} else {
					String ffav = data.getStringExtra("money");
					if (!TextUtils.isEmpty(ffav) && !ffav.equals("null")) {
						fav = ffav;
						favid = data.getStringExtra("id");
						condition = ncondition;
						toTotal();
						tv_fav.setText(fav + "元");
						iv_fav.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * 时间选择窗口
	 */
	public class TimePop {
		private Context sContext;
		private PopupWindow popupWindow;
		private NumberPicker np_date;
		private NumberPicker np_hour;
		private NumberPicker np_minute;
		private NumberPicker np_number;
		private LinearLayout laymenu;
		private Button btn_dismiss, btn_cancel, btn_ok;

		/**
		 * Working selections: hl is the hour count, and dd, hh and mm are indexes into dates,
		 * hours and minutes; they reach the activity only on OK.
		 */
		private int hl = 1;
		private int dd = 0;
		private int hh = 0;
		private int mm = 0;
		
		private String[][] dates = null;
		private String[] darray = null;
		/**
		 * hours and minutes start as the full lists and are replaced by trimmed copies when
		 * today's first slots must be hidden.
		 */
		private String[] hours = UIDATA.TIMEHOURS;
		private String[] minutes = UIDATA.TIMEMinutes;

		public TimePop(Context context) {
			sContext = context;
			LayoutInflater mLayoutInflater = LayoutInflater.from(sContext);
			View view = mLayoutInflater.inflate(R.layout.pop_timeta, null);

			laymenu = (LinearLayout) view.findViewById(R.id.laymenu);
			
			// length is integer text here, either its initial "1" or a value written from hl on
			// OK.
			hl = Integer.parseInt(length);
			
			btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
			btn_dismiss.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			btn_ok = (Button) view.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Builds the start time from the selected row of each list, in the form matter
					// must parse.
					String dd1 = dates[dd][1];
					String hh1 = hours[hh];
					String mm1 = minutes[mm];
					String date1 = dd1 + " " + hh1 + ":" + mm1;
					
					Date nd = new Date();
					Date td = null;
					try {
						td = matter.parse(date1);
					} catch (ParseException e) {
						LogUtils.e("date", "==>" + e.getMessage());
					}
					// A start that fails to parse or is not after now keeps the popup open and
					// shows a toast.
					if (td != null && td.after(nd)) {
						popupWindow.dismiss();
						time = date1;
						date = dd1;
						hour = hh1;
						minute = mm1;
						
						tv_time.setText(time);
						// The duration is committed with the time, and the coupon is dropped if
						// price × new length is below its condition, e.g. price 60 with length 1
						// against condition 100.
						length = Integer.toString(hl);
						if (!TextUtils.isEmpty(price) && new BigDecimal(price).multiply(
								new BigDecimal(length)).doubleValue() < Double.parseDouble(condition)) {
							condition = "0";
							fav = "0";
							favid = "";
							tv_fav.setText("");
						}
						tv_length.setText(length + "小时");
						
						toTotal();
					} else {
						showToast("开始时间不能早于当前时间");
					}
				}
			});

			// 设置约陪时间
			dates = allDate;
			
			double dayCount;
			Date nd = new Date();
			
			// The number of seconds from now until the coming midnight decides whether today is
			// still offered.
			String tdate = TheDate.DayAdd(mode1, 1);
			tdate = tdate + " 00:00";
			Date td;
			try {
				td = matter.parse(tdate);
				Calendar cs = Calendar.getInstance(Locale.CHINA);
				Calendar ce = Calendar.getInstance(Locale.CHINA);
				cs.setTime(nd);
				ce.setTime(td);
				dayCount = (ce.getTimeInMillis() - cs.getTimeInMillis()) / 1000.0;
				double second = 60*15;
				// More than 15 minutes (900 s) left keeps all four days; at 23:50 only 600 s
				// remain, so today is dropped and the last three rows are copied, shifting every
				// index by one.
				if (dayCount > second) {

					dates = allDate;
				} else {
					// 临近零点，去掉今天
					dates = new String[3][2];
					for(int i = 0; i < 3; i++) {
						dates[i][0] = allDate[i + 1][0];
						dates[i][1] = allDate[i + 1][1];
					}
				}
			} catch (ParseException e) {
				LogUtils.e("date", "==>" + e.getMessage());
			}

			// Preselects the previously confirmed day by its date string; with no match or nothing
			// chosen, dd stays 0, the first row.
			int al = dates.length;
			darray = new String[al];
			for (int i = 0; i < al; i++) {
				darray[i] = dates[i][0];
				if (date.equals(dates[i][1])) {
					dd = i;
				}
			}

			np_date = (NumberPicker) view.findViewById(R.id.np_date);
			// 屏蔽输入
			np_date.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			
			np_hour = (NumberPicker) view.findViewById(R.id.np_hour);
			// Focus blocking keeps the keyboard from opening on the hour and minute pickers too.
			np_hour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			
			np_minute = (NumberPicker) view.findViewById(R.id.np_minute);
			np_minute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

			// date
			np_date.setDisplayedValues(darray);
			np_date.setMaxValue(darray.length - 1);
			np_date.setMinValue(0);
			np_date.setValue(dd);
			np_date.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					// Changing the day rebuilds the hour list and resets the hour to its first
					// entry; the minute list is left as it was.
					dd = newVal;
					
					String[] hhh = null;
					
					// Today sits at index 0 only when all four days are present; in the three-day
					// list index 0 is tomorrow and gets the full hours.
					if (dd == 0 && darray.length == 4) {
						Date nd = new Date();
						// hour
						String nhour = matter2.format(nd);
						String nminute = matter3.format(nd);
						hhh = UIDATA.TIMEHOURS;
						// p is the index of the current hour in the full list, moved one further
						// from minute 45 on, and the first p entries are cut. Example: at 14:50,
						// if "14" is at index 14, p becomes 15 and hours begins with the entry
						// after "14".
						int p = 0;
						for (int i = 0; i < hhh.length; i++) {
							if (hhh[i].equals(nhour)) {
								p = i;
							}
						}
						int nm = Integer.parseInt(nminute);
						if (nm >= 45) {
							p = p +1;
						}
						hours = new String[hhh.length - p];
						for (int i = 0; i < hhh.length - p; i++) {
							hours[i] = hhh[i + p];
						}
						np_hour.setMaxValue(hours.length - 1);
						np_hour.setDisplayedValues(hours);
						np_hour.setMinValue(0);
						np_hour.setValue(0);
						
					} else {
						hours = UIDATA.TIMEHOURS;
						np_hour.setDisplayedValues(hours);
						np_hour.setMaxValue(hours.length - 1);
						np_hour.setMinValue(0);
						np_hour.setValue(0);
					}
					hh = 0;
				}
			});
			
			// hour
			String[] hhh = null;
			// The first display uses the same trimming as the day listener, with nd taken when the
			// popup was built.
			if (dd == 0 && darray.length == 4) {
				String nhour = matter2.format(nd);
				String nminute = matter3.format(nd);
				hhh = UIDATA.TIMEHOURS;
				int p = 0;
				for (int i = 0; i < hhh.length; i++) {
					if (hhh[i].equals(nhour)) {
						p = i;
					}
				}
				int nm = Integer.parseInt(nminute);
				if (nm >= 45) {
					p = p +1;
				}
				hours = new String[hhh.length - p];
				for (int i = 0; i < hhh.length - p; i++) {
					hours[i] = hhh[i + p];
				}
				np_hour.setDisplayedValues(hours);
				np_hour.setMaxValue(hours.length - 1);
				np_hour.setMinValue(0);
				
			} else {
				hours = UIDATA.TIMEHOURS;
				np_hour.setDisplayedValues(hours);
				np_hour.setMaxValue(hours.length - 1);
				np_hour.setMinValue(0);
				
			}
			// Reselects the previous hour by text, because trimming shifts indexes and matching by
			// value keeps the same hour.
			for (int i = 0; i < hours.length; i++) {
				if (hour.equals(hours[i])) {
					hh = i;
				}
			}
			np_hour.setValue(hh);
			np_hour.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					// Changing the hour rebuilds the minute list and resets the minute to its
					// first entry.
					hh = newVal;
					
					String[] mins = null;
					
					// Only the first hour of today is trimmed. p cuts 1, 2 or 3 leading entries
					// for minutes under 15, 30 and 45; from 45 on, the hour list already starts at
					// the next hour, so nothing is cut. Example: at 10:20, p is 2.
					if (dd == 0 && darray.length == 4 && hh == 0) {
						Date nd = new Date();
						String nminute = matter3.format(nd);
						mins = UIDATA.TIMEMinutes;
						int p = 0;
						
						int nm = Integer.parseInt(nminute);
						if (nm < 15) {
							p = 1;
						} else if (nm < 30) {
							p = 2;
						} else if (nm < 45) {
							p = 3;
						} else if (nm >= 45) {
							p = 0;
						}
						minutes = new String[mins.length - p];
						for (int i = 0; i < mins.length - p; i++) {
							minutes[i] = mins[i + p];
						}
						np_minute.setMaxValue(minutes.length - 1);
						np_minute.setDisplayedValues(minutes);
						np_minute.setMinValue(0);
						np_minute.setValue(0);
						
					} else {
						minutes = UIDATA.TIMEMinutes;
						np_minute.setDisplayedValues(minutes);
						np_minute.setMaxValue(minutes.length - 1);
						np_minute.setMinValue(0);
						np_minute.setValue(0);
					}
					mm = 0;
				}
			});
			
			// minute
			String[] mins = null;
			// The same minute trimming for the first display, using the popup's creation time.
			if (dd == 0 && darray.length == 4 && hh == 0) {
					String nminute = matter3.format(nd);
					mins = UIDATA.TIMEMinutes;
					int p = 0;
					
					int nm = Integer.parseInt(nminute);
					if (nm < 15) {
						p = 1;
					} else if (nm < 30) {
						p = 2;
					} else if (nm < 45) {
						p = 3;
					} else if (nm >= 45) {
						p = 0;
					}
					minutes = new String[mins.length - p];
					for (int i = 0; i < mins.length - p; i++) {
						minutes[i] = mins[i + p];
					}
					np_minute.setDisplayedValues(minutes);
					np_minute.setMaxValue(minutes.length - 1);
					np_minute.setMinValue(0);
				
			} else {
				minutes = UIDATA.TIMEMinutes;
				np_minute.setDisplayedValues(minutes);
				np_minute.setMaxValue(minutes.length - 1);
				np_minute.setMinValue(0);
				
			}
			// Reselects the previous minute by text, as for the hour.
			for (int i = 0; i < minutes.length; i++) {
				if (minute.equals(minutes[i])) {
					mm = i;
				}
			}
			np_minute.setValue(mm);
			// The picked minute is the one the order takes.
			np_minute.setOnValueChangedListener(new OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					mm = newVal;
				}
			});

			np_number = (NumberPicker) view.findViewById(R.id.np_number);
			// 屏蔽输入
			np_number.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			// Service length ranges from 1 to 24 hours and starts at the current length.
			np_number.setMaxValue(24);
			np_number.setMinValue(1);
			np_number.setValue(hl);
			np_number
					.setOnValueChangedListener(new OnValueChangeListener() {

						@Override
						public void onValueChange(NumberPicker picker,
								int oldVal, int newVal) {
							// Stored only in hl; length and the coupon check change on OK.
							hl = newVal;
						}
					});

			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Back pressed while the popup has focus dismisses it and is consumed.
			view.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});
			popupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					// Every dismissal, whether by button, Back or outside touch, plays the exit
					// animation on the menu panel.
					laymenu.startAnimation(AnimationUtils.loadAnimation(
							sContext, R.anim.activity_translate_out));
				}
			});
		}

		/**
		 * 在指定位置显示
		 * 
		 * @param parent
		 */
		public void showAsLocation(View parent) {
			// Focus and outside touch are set after showing, and update() applies them to the
			// visible window.
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		/**
		 * Plays the entry animation on the same panel the dismiss listener animates out.
		 */
		public void startAnimation() {
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
					R.anim.activity_translate_in));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels pending tagged requests and stops the queue so no listener touches views after
		// destruction; tu is the last loading indicator created.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (tu != null) {
			tu.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Toast提示用法
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		// One Toast is reused, so a new message replaces the one on screen instead of queueing
		// behind it.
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
		boolean isconsumed = true;
		// Back finishes with the slide-out animation and returns false without calling super;
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			isconsumed = false;
		}
		return isconsumed && super.onKeyDown(keyCode, event);
	}

}
