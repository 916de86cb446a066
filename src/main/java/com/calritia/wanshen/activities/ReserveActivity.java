/*
 * Collects the fields of a service booking (project, map location, delivery option, start time
 * with a duration in hours, hourly fee, optional coupon, a note of up to 100 characters and picked
 * photos), shows a running total and posts the order to the server. Choices come back either
 * through onActivityResult from other screens or from three bottom popups (DeliveryPop, TimePop,
 * FeePop), which write straight into the activity's string fields and call toTotal. On confirm,
 * photos are uploaded one at a time by toUpImage, each finished upload starting the next; once the
 * adapter reports them all done, publishOrder joins their server ids and sends the order. A Volley
 * request at start-up only decides whether the coupon row is offered, and all server replies carry
 * a "code" field where "000" means success.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.calritia.chat.tools.FileHelper;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.ImageGridAdapter;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.tools.SetDate;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.TheDate;
import com.yeyclude.views.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 预约 */
@SuppressLint("InflateParams")
public class ReserveActivity extends Activity implements OnClickListener {
	
	/**
	 * initviews must run before getdata, because getdata reads the SharedPreferences and posts on
	 * the Volley queue that initviews creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserve);
		
		getActionBar().hide();
		
		initviews() ;
		getdata() ;
	}
	
	/**
	 * Request codes for startActivityForResult; onActivityResult accepts a reply only when the
	 * result code equals the same number, so the called screens must answer with it.
	 */
	private final int MAP = 22 ;
	private final int PROJECT = 20 ;
	private final int COUPON = 21 ;

	/**
	 * Every request URL is APP + an action query + "&userid=" + userid + "&cityid=" + cityid +
	 * GetKey.getkey(), so these constants are only ever used joined in that order.
	 */
	private final String APP = "http://api.example/";
	private final String Coding = "utf-8";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=toaddorder";
	private final String url1 = "?action=app&do=iscoupon";
	private final String url2 = "?action=app&do=addorderimage"; 

	private LinearLayout parentView ;
	private ImageButton ibtn_back ;
	private LinearLayout ll_project ;
	private TextView tv_project ;
	private LinearLayout ll_address ;
	private TextView tv_address ;
	private LinearLayout ll_delivery ;
	private TextView tv_delivery ;
	private LinearLayout ll_time ;
	private TextView tv_time ;
	private TextView tv_length ;
	private LinearLayout ll_fee ;
	private TextView tv_fee ;
	private LinearLayout ll_fav ;
	private TextView tv_fav ;
	private ImageView iv_fav ;
	private TextView tv_total ;
	private Button btn_ok ;
	private EditText et ;
	private TextView tv_num ;
	private MyGridView grid ;
	private RequestQueue mQueue ;
	private SharedPreferences shared ;
	/**
	 * Preference file and key from which the logged-in user id is read; an empty id means nobody
	 * is logged in.
	 */
	private final String SP_NAME = "wanshen"  ;  
	private final String USERid = "userid" ;
	private ToastUtils tu ;
	private MyApp app;

	private String userid = "" ;
	private String cityid = "" ;
	private Toast mToast;
	private Dialog dialog = null ;
	
	/**
	 * Response text shared by the upload and order handlers; each clears it on start and finish so
	 * a stale body is never parsed.
	 */
	private String result = "" ;
	
	/**
	 * Order fields are kept as strings, and an empty string means "not chosen yet"; the confirm
	 * button checks these before anything is sent.
	 */
	private String project = "" ;
	private String address = "" ;
	private String lon = "" ;
	private String lat = "" ;
	private String time = "" ;
	/**
	 * Hours booked, stored as text because TimePop parses it with Integer.parseInt and toTotal
	 * feeds it to BigDecimal; it starts at "1".
	 */
	private String length = "1" ;
	
	private String pid = "" ;
	private String price = "" ;
	/**
	 * Index of the current price inside UIDATA.ReserveFee, used to preselect the fee picker.
	 */
	private int pricenum = 0 ;
	
	/**
	 * favid is the chosen coupon's id, fav its amount, isfav the server's answer ("0" means no
	 * coupon is offered), and condition the minimum subtotal the coupon needs.
	 */
	private String favid = "" ;
	private String fav = "0" ;
	private String isfav = "0" ;
	private String condition = "0" ;
	
	/**
	 * deliveryid is the chosen delivery picker index written as text, deliverynum the same index
	 * as an int for reopening the picker.
	 */
	private String deliveryid = "" ;
	private int deliverynum = 0 ;
	
	/**
	 * Last confirmed date, hour and minute, kept so TimePop can preselect them when it is opened
	 * again.
	 */
	private String date = "" ;
	private String hour = "" ;
	private String minute = "" ;
	
	/**
	 * matter parses the full start time, matter1 builds the day strings, and matter2 and matter3
	 * give the current hour and minute as text to match against the picker entries.
	 */
	private final String mode = "yyyy-MM-dd HH:mm" ;
	private final String mode1 = "yyyy-MM-dd" ;
	private final String mode2 = "HH" ;
	private final String mode3 = "mm" ;
	private SimpleDateFormat matter ;
	private SimpleDateFormat matter1 ;
	private SimpleDateFormat matter2 ;
	private SimpleDateFormat matter3 ;
	/**
	 * Four rows of {label, yyyy-MM-dd date}: today, tomorrow, the day after, and a fourth labelled
	 * with its weekday followed by its date.
	 */
	private String[][] allDate = null ;
	
	private String dynamic = "" ;
	private List<Map<String, Object>> listItems;
	private ImageGridAdapter myAdapter;
	
	/**
	 * Maximum length of the note typed into et.
	 */
	private final int nn = 100 ;

	/**
	 * Binds the views and click handlers, and sets up the image grid over listItems. It also
	 * prepares the preferences, the request queue, the city id, the date formats and the table of
	 * bookable days.
	 */
	private void initviews() {
		parentView = (LinearLayout) this.findViewById(R.id.parentView) ;
		
		ibtn_back = (ImageButton) this.findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		
		ll_project = (LinearLayout) this.findViewById(R.id.ll_project) ;
		ll_project.setOnClickListener(this);
		
		tv_project = (TextView) this.findViewById(R.id.tv_project) ;
		
		ll_address = (LinearLayout) this.findViewById(R.id.ll_address) ;
		ll_address.setOnClickListener(this);
		
		tv_address = (TextView) this.findViewById(R.id.tv_address) ;
		
		ll_delivery = (LinearLayout) this.findViewById(R.id.ll_delivery) ;
		ll_delivery.setOnClickListener(this);
		
		tv_delivery = (TextView) this.findViewById(R.id.tv_delivery) ;
		
		ll_time = (LinearLayout) this.findViewById(R.id.ll_time) ;
		ll_time.setOnClickListener(this);
		
		tv_time = (TextView) this.findViewById(R.id.tv_time) ;
		tv_length = (TextView) this.findViewById(R.id.tv_length) ;
		
		ll_fee = (LinearLayout) this.findViewById(R.id.ll_fee) ;
		ll_fee.setOnClickListener(this);
		
		tv_fee = (TextView) this.findViewById(R.id.tv_fee) ;
		
		ll_fav = (LinearLayout) this.findViewById(R.id.ll_fav) ;
		ll_fav.setOnClickListener(this);
		
		tv_fav = (TextView) this.findViewById(R.id.tv_fav) ;
		iv_fav = (ImageView) this.findViewById(R.id.iv_fav) ;
		
		tv_total = (TextView) this.findViewById(R.id.tv_total) ;
		
		btn_ok = (Button) this.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		
		et = (EditText) this.findViewById(R.id.et) ;
		tv_num = (TextView) this.findViewById(R.id.tv_num) ;
		grid = (MyGridView) this.findViewById(R.id.grid) ;
		grid.setFocusable(false);
		
		listItems = new ArrayList<Map<String, Object>>();
		myAdapter = new ImageGridAdapter(this, listItems);
		grid.setAdapter(myAdapter);
		
		// A position equal to listItems.size() is one past the last picked image and opens the
		// picture picker, which needs external storage; any other position asks to delete that
		// image.
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position == listItems.size()) {
					if (!FileHelper.isSdCardExist()) {
						showToast(getResources().getString(
								R.string.sdcard_not_exist_toast));
					} else {
						Intent intent = new Intent(ReserveActivity.this,NewPickPictureTotalActivity.class);
						// Request code 6 pairs with result code 8 in onActivityResult.
						startActivityForResult(intent,6) ;
					}
				}else {
					confirmDialog(position);
				}
			}
		});
		// Keeps the counter "(n/100)" in tv_num in step with the note, and trims any input beyond
		// nn characters.
		et.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = s.length();
				tv_num.setText("(" + number + "/" + nn + ")");
				selectionStart = et.getSelectionStart();
				selectionEnd = et.getSelectionEnd();
				// When a keystroke pushes the text past nn, the character just before the cursor
				// is removed and the cursor put back, so 101 characters drop back to 100.
				if (s.length() > nn) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					et.setText(s);
					et.setSelection(tempSelection);
				}
			}
		});
		// The preference file is opened here, and getdata and the confirm button both read the
		// user id from it.
		shared = this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);  //私有数据   
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication(); 
		cityid = app.getCityid() ;
		matter = new SimpleDateFormat(mode);
		matter1 = new SimpleDateFormat(mode1);
		matter2 = new SimpleDateFormat(mode2);
		matter3 = new SimpleDateFormat(mode3);
		
		// The dates are computed once at creation; TimePop copies from this table instead of
		// recomputing it.
		allDate = new String[4][2] ;
		Date nd = new Date() ;
		String ndate = matter1.format(nd);
		// tdate is not used after being stored; row 1 takes it and rows 2 and 3 call DayAdd again
		// with offsets 2 and 3.
		String tdate = TheDate.DayAdd(mode1, 1);
		allDate[0][0] = "今天" ; allDate[0][1] = ndate ;
		allDate[1][0] = "明天" ; allDate[1][1] = tdate ;
		allDate[2][0] = "后天" ; allDate[2][1] = TheDate.DayAdd(mode1, 2) ;
		String fdate = TheDate.DayAdd(mode1, 3);
		String week = SetDate.getWeekOfDate(fdate, mode1);
		allDate[3][0] = (week + fdate);
		allDate[3][1] = fdate ;
	}

	/**
	 * Asks the server whether the user holds a usable coupon and sets the coupon row to match.
	 * Without a stored user id nothing is requested, and isfav keeps its initial "0", so the
	 * coupon row stays inactive.
	 */
	private void getdata() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			return;
		}
		userid = shared.getString(USERid, "");
		if(TextUtils.isEmpty(userid)) {
			return ;
		}
		// Example shape: APP + "?action=app&do=iscoupon&userid=" + userid + "&cityid=" + cityid,
		// followed by the key string.
		String url = APP + url1 + USERID + userid + CITYID + cityid + GetKey.getkey();
		LogUtils.e("url","==>" + url) ;
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						LogUtils.e("result","==>" + result) ;
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							if (code.equals("000")) {
								// The duration label is filled here as well, so a first visit
								// shows the default "1" hour.
								tv_length.setText(length + "小时");
								// Any value other than "0" enables the coupon row. Both branches
								// clear favid and fav, so no earlier coupon stays applied.
								isfav = json.getString("data");
								
								if (!isfav.equals("0")) {
									tv_fav.setHint("使用优惠券");
									tv_fav.setHintTextColor(getResources().getColor(R.color.color_yellow));
									iv_fav.setVisibility(View.VISIBLE);
									favid = "" ;
									fav = "0" ;
								} else {
									tv_fav.setHint("暂无优惠券");
									tv_fav.setHintTextColor(getResources().getColor(R.color.word_gray));
									iv_fav.setVisibility(View.INVISIBLE);
									favid = "" ;
									fav = "0" ;
								}
							} else {
								// A non-empty failure code comes with a server message to show; an
								// empty one gets a generic error text.
								if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态值错误");
								}
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("返回值解析错误");
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("error", "==>" + error.toString());
						showToast(getResources().getString(R.string.http_client_false)) ;
					}
				});
		// Tagging with this lets onDestroy cancel the request through cancelAll(this).
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}
	
	/**
	 * Set only when the current image's upload returned code "000"; onFinish reads it to decide
	 * whether to keep the chain going.
	 */
	private boolean upOk = false ;
	
	/**
	 * Uploads one image, the one at the adapter's progress index, then lets onFinish either start
	 * the next upload or publish the order. A missing file stops the chain with a toast before any
	 * request is sent.
	 */
	private void toUpImage() {
		if (TextUtils.isEmpty(url2)|| TextUtils.isEmpty(APP)) {
			return;
		}
		
		// num is the adapter's progress index, and the handlers below all refer to this same item.
		int num = myAdapter.getProgress() ;
		RequestParams params = new RequestParams();
		File picture = new File(listItems.get(num).get("url").toString());
		try {
			params.put("image", picture);
		} catch (FileNotFoundException e1) {
			LogUtils.e("pic", "==>" + e1.toString());
			showToast("图片不存在");
			return ;
		}
		String url = APP + url2 + USERID + userid + CITYID + cityid + GetKey.getkey();
		LogUtils.e("avatar","==>" + url) ;
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						result = "" ;
						// Progress display is switched on only for the first image of the chain;
						// later images just reset their own percentage to 0.
						if (num == 0) {
							myAdapter.setOnProgress(true);
						}
						myAdapter.setProgress(num, 0);
						upOk = false ;
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						super.onProgress(bytesWritten, totalSize);
						// 已经上传文件大小的百分比
						int count = (int) (1.0 * bytesWritten / totalSize * 100);
						// Percentage of bytes sent for this image, for example 512 of 2048 bytes
						// gives (int) (0.25 * 100) = 25.
						myAdapter.setProgress(num, count);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// A status other than 200 returns without parsing; upOk stays false, so
						// onFinish only refreshes the grid.
						if (statusCode == 200) {
							try {
								// 将存放下载数据的字节数组转换成字符串:
								result = new String(responseBody, Coding);
								LogUtils.e("avatar result","==>" + result) ;
							} catch (UnsupportedEncodingException e) {
								Log.i("avatar error", "-->" + e.toString());
							}
						} else {
							return;
						}
						// An empty body, or the literal text "null" or "{}", counts as no reply.
						if (!TextUtils.isEmpty(result)&& !result.equals("null")&& !result.equals("{}")) {
							try {
								JSONObject json = new JSONObject(result);
								String rcode = json.getString("code");
								if (rcode.equals("000")) {
									String id = json.getString("data");
									// The server's image id is stored on the item, and
									// publishOrder later collects these ids; an item whose id
									// stays "" is left out of the order.
									listItems.get(num).put("id",id);
									myAdapter.notifyDataSetChanged();
									upOk = true ;
								} else {
									if (!TextUtils.isEmpty(rcode)) {
										showToast(json.getString("message"));
									} else {
										showToast("返回状态错误");
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("数据解析错误");
							}
						} else {
							showToast("返回值为空");
						}
					}

					@Override
					public void onFailure(Throwable error) {
						LogUtils.e("avatar", "==>" + error.toString());
						showToast(getResources().getString(R.string.http_client_false)) ;
						// On network failure the progress display is switched off, and the chain
						// ends until the user presses confirm again.
						myAdapter.setOnProgress(false);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						result = "" ;
						// After a successful upload, if the adapter is not yet finished, the
						// progress index moves to num + 1 and the next upload starts. Once it
						// reports finished, the order is sent. After a failed upload the grid is
						// only redrawn.
						if (upOk) {
							if (!myAdapter.getFinish()) {
								myAdapter.setProgress(num + 1, 0);
								toUpImage();
							} else {
								publishOrder();
							}
						} else {
							myAdapter.notifyDataSetChanged();
						}
					}
				});
	}
	
	/**
	 * Builds the order form from the fields the popups and result screens filled in and posts it,
	 * showing a waiting toast until the request finishes.
	 */
	private void publishOrder() {
		if (TextUtils.isEmpty(APP)
				|| TextUtils.isEmpty(urls)) {
			return;
		}
		String imageid = "" ;
		// Joins the non-empty image ids with commas. For example, ids "12", "" and "15" give
		// "12,15", and with no images the value is "".
		if(listItems != null && listItems.size() > 0) {
			for(int i = 0 ; i < listItems.size() ; i++) {
				String sid = listItems.get(i).get("id").toString() ;
				if(!TextUtils.isEmpty(sid)) {
					if(!TextUtils.isEmpty(imageid)) {
						imageid += "," ;
					}
					imageid += sid ;
				}
			}
		}
		RequestParams params = new RequestParams();
		params.put("cateid", pid);		 
		params.put("address", address);
		params.put("m", price);
		
		params.put("touser", deliveryid);
		params.put("longitude", lon);
		params.put("latitude", lat);
		
		params.put("starttime", time);
		params.put("num", length);
		
		params.put("cid", favid);
		params.put("content", dynamic);
		
		params.put("imageid", imageid);
		
		String url = APP + urls + USERID + userid + CITYID + cityid
				+ GetKey.getkey();
		LogUtils.e("url", "==>" + url);
		// tu is created anew for each send, so onFinish cancels the toast shown by this request's
		// onStart.
		tu = new ToastUtils(this);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				result = "" ;
				tu.showToastAlong() ;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						// 将存放下载数据的字节数组转换成字符串:
						result = new String(responseBody, Coding);
						LogUtils.e("reserve", "==>" + result);
					} catch (UnsupportedEncodingException e) {
						Log.i("字节流编码输出", "-->失败" + e.toString());
					}
				} else {
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					String scode = json.getString("code");
					// "000" means the order was placed, and the screen moves to the order list.
					if (scode.equals("000")) {
						showToast("发布成功") ;
						toOrderList();
					} 
					else if(scode.equals("007")) {
						showToast(json.getString("message")) ;
						JSONObject js = json.getJSONObject("data") ;
						String balance = js.getString("money") ;
						String price = js.getString("paymoney") ;
						if(!price.equals("null") && !TextUtils.isEmpty(price)) {
							Intent it = new Intent(ReserveActivity.this, RechargeActivity.class);
							it.putExtra("balance", balance) ;
							it.putExtra("need", price) ;
							startActivity(it) ;
						}
					}
					else {
						if (!TextUtils.isEmpty(scode)) {
							showToast(json.getString("message"));
						} else {
							showToast("返回状态值为空");
						}
					}
				} catch (JSONException e) {
					LogUtils.e("json", "==>" + e.getMessage());
					showToast("数据解析错误");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				LogUtils.e("reserve", "==>" + error.toString());
				showToast(getResources().getString(R.string.http_client_false)) ;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				tu.cancel() ;
				result = "" ;
			}
		});
	}
	
	/**
	 * Sets the app-wide isMine flag before opening the order list, then finishes this screen so
	 * back does not return to a placed order.
	 */
	private void toOrderList() {
		app.isMine = true ;
		Intent it = new Intent(this, OrderListActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish() ;
	}
	
	/**
	 * Dispatches the clicks on the rows, the back button and the confirm button. The rows open
	 * result screens or popups, and confirm validates the fields in order and then uploads the
	 * photos or publishes the order.
	 */
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.ibtn_back:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break ;
		case R.id.ll_project:
			it = new Intent(this, ProjectListActivity.class);
			startActivityForResult(it, PROJECT);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break ;
		case R.id.ll_address:
			it = new Intent(this, MapActivity.class);
			startActivityForResult(it, MAP);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break ;
		case R.id.ll_delivery:
			DeliveryPop dep = new DeliveryPop(this) ;
			dep.showAsLocation(parentView) ;
			break ;
		case R.id.ll_time:
			TimePop pop = new TimePop(this) ;
			pop.showAsLocation(parentView) ;
			break ;
		case R.id.ll_fee:
			FeePop fp = new FeePop(this) ;
			fp.showAsLocation(parentView) ;
			break ;
		case R.id.ll_fav:
			// The coupon list opens only when getdata reported a coupon, and only once a fee and a
			// duration exist to check the coupon's condition against.
			if (!isfav.equals("0")) {
				if (!TextUtils.isEmpty(price)
						&& !TextUtils.isEmpty(length)) {
					it = new Intent(this, CouponListActivity.class);
					it.putExtra("from", "reserve") ;
					startActivityForResult(it, COUPON);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				} else {
					showToast("请先选择约玩项目和约陪时长");
				}
			}
			break ;
		case R.id.btn_ok:
			// The user id is read again on confirm, because the user may have logged in from this
			// screen since getdata ran; without one, the login screen opens and nothing is sent.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(this, LoginActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				break ;
			}
			if(TextUtils.isEmpty(pid)) {
				showToast("请选择预约项目") ;
				break ;
			}
			if(TextUtils.isEmpty(address) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
				showToast("请选择预约地点") ;
				break ;
			}
			if(TextUtils.isEmpty(deliveryid)) {
				showToast("请选择预约派送") ;
				break ;
			}
			if(TextUtils.isEmpty(time)) {
				showToast("请选择预约时间") ;
				break ;
			}
			// A price of "0" counts as unset; FeePop writes "0" when the chosen entry is empty or
			// "null".
			if(TextUtils.isEmpty(price) || price.equals("0")) {
				showToast("请选择预约费用") ;
				break ;
			}
			dynamic = et.getText().toString() ;
			// With photos picked, any upload not yet done runs first and publishOrder follows from
			// toUpImage's chain. With no photos, the order is sent at once.
			if(listItems != null && listItems.size() > 0 && myAdapter != null) {
				if(!myAdapter.getFinish()) {
					toUpImage() ;
					break ;
				}else {
					publishOrder() ;
					break ;
				}
					
			}else {
				publishOrder() ;
				break ;
			}
		default:
			break;
		}
	}

	/**
	 * Applies the result of the picture picker, map, project and coupon screens. Each branch needs
	 * the matching request code, the expected result code and non-null data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 6 && resultCode == 8 && data != null) {
			ArrayList<String> mPickedList = data.getStringArrayListExtra("msgIDs");
			// The picked list replaces any earlier one, and a new adapter is made, so upload
			// progress starts again from scratch.
			listItems = new ArrayList<Map<String, Object>>();
			if (mPickedList != null && mPickedList.size() > 0) {
				for (int n = 0; n < mPickedList.size(); n++) {
					LogUtils.e("pic" + (n+1), mPickedList.get(n));
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("url", mPickedList.get(n));
					map.put("id", "");
					listItems.add(map);
				}
			}
			myAdapter = new ImageGridAdapter(this, listItems);
			grid.setAdapter(myAdapter);
		}
		else if(requestCode == MAP && resultCode == MAP && data != null) {
			// The map screen supplies a full address for the order and a separate name for
			// display.
			address = data.getStringExtra("address") ;
			tv_address.setText(data.getStringExtra("name")) ;
			lon = data.getStringExtra("lon") ;
			lat = data.getStringExtra("lat") ;
		}
		else if(requestCode == PROJECT && resultCode == PROJECT && data != null) {
			project = data.getStringExtra("name") ;
			tv_project.setText(project) ;
			pid = data.getStringExtra("id") ;
		}
		else if(requestCode == COUPON && resultCode == COUPON && data != null) {
			condition = data.getStringExtra("condition") ;
			// Without a price or a duration, the chosen coupon is ignored and nothing changes.
			if(!TextUtils.isEmpty(price) && !TextUtils.isEmpty(length)) {
				BigDecimal p = new BigDecimal(price) ;
				BigDecimal num = new BigDecimal(length) ;
				// The coupon is rejected when price × hours is below its condition. For example,
				// 100 × 2 = 200 against a condition of 300 is refused, while a condition of 150 is
				// accepted.
				double cond = Double.parseDouble(condition) ;
				double to = p.multiply(num).doubleValue() ;
				if(to < cond) {
					showToast("不满足优惠券使用条件") ;
				}else {
					String ffav = data.getStringExtra("money") ;
					// Only a real amount replaces fav; an empty or "null" money value keeps the
					// previous coupon.
					if(!TextUtils.isEmpty(ffav) && !ffav.equals("null")) {
						fav = ffav ;
						favid = data.getStringExtra("id") ;
						
						toTotal() ;
						tv_fav.setText(fav + "元") ;
						iv_fav.setVisibility(View.VISIBLE) ;
					}
				}
			}
				
		}
	}
	
	/**
	 * Recomputes the total as price × hours − coupon and shows it, or clears it while the fee or
	 * the duration is missing, or the fee is "0".
	 */
	private void toTotal() {
		if(TextUtils.isEmpty(price) || TextUtils.isEmpty(length) || price.equals("0") || TextUtils.isEmpty((tv_length.getText()))) {
			tv_total.setText("") ;
		}else {
			tv_fee.setText(price + "元/每小时") ;
			
			BigDecimal p = new BigDecimal(price) ;
			BigDecimal num = new BigDecimal(length) ;
			BigDecimal ff = new BigDecimal(fav) ;
			// Example: price "100", length "2" and fav "30" give 200 − 30 = 170, shown through
			// Double.toString as "170.0".
			Double to = p.multiply(num).subtract(ff).doubleValue() ;
			String total = Double.toString(to) ;
			tv_total.setText(total) ;
		}
	}

	@Override
	protected void onDestroy() {
		// The Volley queue is cancelled and stopped so that getdata's callback cannot touch views
		// after destruction; the delete dialog is dismissed for the same reason.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss() ;
		}
		super.onDestroy();
	}
	
	// 提示框
	private void showToast(String msg) {
		// One Toast is reused, so a new message replaces the one on screen instead of queueing
		// behind it.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} 
		else {
			mToast.setText(msg);
		}
		mToast.show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed() ;
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}
	
	/**
	 * Asks for confirmation, then removes the image at cposition. It rebuilds the adapter over the
	 * shortened list, which also resets its upload progress.
	 */
	@SuppressLint("InflateParams")
	protected void confirmDialog(int cposition) {
		final int cp = cposition ;
		View avaView = LayoutInflater.from(this).inflate(R.layout.dialog_deletepic, null);
		TextView tv_name = (TextView) avaView.findViewById(R.id.tv_name);
		tv_name.setText("确定删除该照片？") ;
		Button btn_cancel = (Button) avaView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);
		
		// The dialog is kept in a field so onDestroy can dismiss it if it is still showing.
		dialog = new AlertDialog.Builder(this)
				.setView(avaView).setCancelable(true).create();
		
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listItems.remove(cp) ;
				myAdapter = new ImageGridAdapter(ReserveActivity.this, listItems);
				grid.setAdapter(myAdapter);
			}
		});
		
		dialog.show();
	}
	
	/** 派送选择 */
	public class DeliveryPop {
		private Context sContext ;
		private PopupWindow popupWindow ;

		private final String[] array = UIDATA.ReserveDelivery ;
		/**
		 * dd starts at the last confirmed index and follows the picker; it is copied to the
		 * activity fields only when OK is pressed, so cancel leaves them unchanged.
		 */
		private int dd = deliverynum ;
		private NumberPicker np_number ;
		private LinearLayout laymenu ;
		private Button btn_dismiss ;
		private Button btn_cancel ;
		private Button btn_ok ;
		
		public DeliveryPop(Context context) {
			this.sContext = context ;
			
			View view = LayoutInflater.from(sContext).inflate(R.layout.pop_delivery,
					null) ;
			laymenu = (LinearLayout)view.findViewById(R.id.laymenu);
			btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
			btn_dismiss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			
			btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			
			btn_ok = (Button) view.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delivery id sent to the server is the picker index as text, for example
					// "2" for the third entry.
					deliveryid = Integer.toString(dd) ;
					deliverynum = dd ;
					tv_delivery.setText(array[dd]) ;
					
					popupWindow.dismiss();
				}
			});
			
			np_number = (NumberPicker) view.findViewById(R.id.np_number);
			np_number.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			np_number.setDisplayedValues(array);
			np_number.setMaxValue(array.length - 1);
			np_number.setMinValue(0);
			// Preselects the last confirmed delivery option, index 0 at first.
			np_number.setValue(deliverynum);
			//设置监听
			np_number.setOnValueChangedListener(new OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					dd = newVal ;
				}
			});
			
			// -1 for both sizes makes the popup fill the parent, and the layout's laymenu holds
			// the visible sheet.
			popupWindow = new PopupWindow(view, -1, -1);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			
			// Back closes the popup and reports the key as handled.
			view.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean flag = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						flag = true;
					}
					return flag;
				}
			});
			
			// Plays the slide-out animation on the sheet whenever the popup closes, whichever
			// button closed it.
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
							R.anim.activity_translate_out));
				}
			});
		}
		
		/**
		 * Anchors the popup to the bottom of the parent view, and then makes it focusable and
		 * closable by an outside touch.
		 */
		public void showAsLocation(View parent) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void startAnimation() {
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
					R.anim.activity_translate_in));
		}
	}

	/** 时间选择 */
	public class TimePop {
		private Context sContext ;
		private PopupWindow popupWindow ;
		
		/**
		 * Picker state: hl is the hours count; dd, hh and mm are indexes into dates, hours and
		 * minutes. These arrays may be trimmed copies, so an index is only valid for the array it
		 * was taken from.
		 */
		private int hl = 1 ;
		private int dd = 0 ;
		private int hh = 0 ;
		private int mm = 0 ;
		
		private String[][] dates = null ;
		private String[] darray = null ;
		private String[] hours = UIDATA.TIMEHOURS ;
		private String[] minutes = UIDATA.TIMEMinutes ;
		private NumberPicker np_date ;
		private NumberPicker np_hour ;
		private NumberPicker np_minute ;
		private NumberPicker np_number ;
		private LinearLayout laymenu ;
		private Button btn_dismiss ;
		private Button btn_cancel ;
		private Button btn_ok ;
		
		public TimePop(Context context) {
			this.sContext = context ;
			
			View view = LayoutInflater.from(sContext).inflate(R.layout.pop_timeta,
					null) ;
			laymenu = (LinearLayout)view.findViewById(R.id.laymenu);
			// length always holds an integer string, either the default "1" or a value written
			// back here on OK.
			hl = Integer.parseInt(length) ;
			
			btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
			btn_dismiss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			
			btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			btn_ok = (Button) view.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds "yyyy-MM-dd HH:mm" from the three pickers and accepts it only if it
					// parses and lies after the current time. The fields, the duration and the
					// total change only then.
					String dd1 = dates[dd][1] ;
					String hh1 = hours[hh] ;
					String mm1 = minutes[mm] ;
					String date1 = dd1 + " " + hh1 + ":" + mm1 ;
					
					Date nd = new Date() ;
					Date td = null ;
					try {
						td = matter.parse(date1) ;
					} catch (ParseException e) {
						LogUtils.e("date", "==>" + e.getMessage());
					}
					if(td != null && td.after(nd)) {
						// 可选
						popupWindow.dismiss();
						
						time = date1 ;
						date = dd1 ;
						hour = hh1 ;
						minute = mm1 ;
						tv_time.setText(time) ;
						length = Integer.toString(hl) ;
						tv_length.setText(length + "小时") ;
						
						toTotal() ;
					}
					else {
						showToast("开始时间不能早于当前时间") ;
					}
				}
			});
			
			dates = allDate ;
			Date nd = new Date();
			String tdate = TheDate.DayAdd(mode1, 1);
			tdate += " 00:00" ;
			
			try {
				Date td = matter.parse(tdate);
				Calendar cs = Calendar.getInstance(Locale.CHINA);
				Calendar ce = Calendar.getInstance(Locale.CHINA);
				cs.setTime(nd);
				ce.setTime(td);
				// Seconds from now until tomorrow 00:00. With 15 minutes or less left, for example
				// at 23:50 with 600 seconds remaining, "today" is dropped and the last three rows
				// of allDate are offered instead.
				double dayCount = (ce.getTimeInMillis() - cs.getTimeInMillis()) / 1000.0 ;
				if (dayCount > (60 * 15)) {
					dates = allDate ;
				}
				else {
					dates = new String[3][2] ;
					for(int i = 0 ; i < 3 ; i++) {
						dates[i][0] = allDate[i+1][0] ;
						dates[i][1] = allDate[i+1][1] ;
					}
				}
			} catch (ParseException e) {
				LogUtils.e("date", "==>" + e.getMessage());
			}
			
			// Picker labels come from the first column; dd moves to the row whose date matches the
			// last confirmed date, and stays 0 otherwise.
			int al = dates.length ;
			darray = new String[al] ;
			for(int i = 0 ; i < al ; i++) {
				darray[i] = dates[i][0] ;
				
				if(date.equals(dates[i][1])) {
					dd = i ;
				}
			}
			
			np_date = (NumberPicker) view.findViewById(R.id.np_date);
			np_date.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			np_hour = (NumberPicker) view.findViewById(R.id.np_hour);
			np_hour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			np_minute = (NumberPicker) view.findViewById(R.id.np_minute);
			np_minute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			np_date.setDisplayedValues(darray);
			np_date.setMaxValue(darray.length - 1);
			np_date.setMinValue(0);
			np_date.setValue(dd);
			np_date.setOnValueChangedListener(new OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					dd = newVal ;
					
					// darray.length == 4 means today is still on offer. Choosing it limits the
					// hours to the current one and later, while any other day restores the full
					// list, and the hour and minute selection goes back to index 0.
					if(dd == 0 && darray.length == 4) {
						Date nd = new Date() ;
						String nhour = matter2.format(nd) ;
						String nminute = matter3.format(nd) ;
						
						String[] hhh = UIDATA.TIMEHOURS ;
						int p = 0 ;
						for(int i = 0 ; i < hhh.length ; i++) {
							if(hhh[i].equals(nhour)) {
								p = i ;
							}
						}
						// From minute 45 on, the current hour can no longer take a quarter-hour
						// start, so the list begins one entry later. For example, at 10:50 the
						// list starts one entry after "10".
						if(Integer.parseInt(nminute) >= 45) {
							p++ ;
						}
							
						hours = new String[hhh.length - p] ;
						for(int i = 0 ; i < hhh.length - p ; i++) {
							hours[i] = hhh[i+p] ;
						}
						
						np_hour.setMaxValue(hours.length - 1);
						np_hour.setDisplayedValues(hours);
						np_hour.setMinValue(0);
						np_hour.setValue(0);
					}
					else {
						hours = UIDATA.TIMEHOURS ;
						np_hour.setDisplayedValues(hours);
						np_hour.setMaxValue(hours.length - 1);
						np_hour.setMinValue(0);
						np_hour.setValue(0);
					}
					hh = 0;
				}
			});
			//设置初值
			if(dd == 0 && darray.length == 4) {
				// Opening the popup on today applies the same hour trimming as choosing today in
				// the date picker.
				String nhour = matter2.format(nd) ;
				String nminute = matter3.format(nd) ;
				
				String[] hhh = UIDATA.TIMEHOURS ;
				int p = 0 ;
				for(int i = 0 ; i < hhh.length ; i++) {
					if(hhh[i].equals(nhour)) {
						p = i ;
					}
				}
				int nm = Integer.parseInt(nminute) ;
				if(nm >= 45) {
					p++ ;
				}
					
				hours = new String[hhh.length - p] ;
				for(int i = 0 ; i < hhh.length - p ; i++) {
					hours[i] = hhh[i+p] ;
				}
				
				np_hour.setDisplayedValues(hours);
				np_hour.setMaxValue(hours.length - 1);
				np_hour.setMinValue(0);
			}
			else {
				hours = UIDATA.TIMEHOURS ;
				np_hour.setDisplayedValues(hours);
				np_hour.setMaxValue(hours.length - 1);
				np_hour.setMinValue(0);
			}
			// Preselects the last confirmed hour if it is still in the possibly trimmed list, and
			// index 0 otherwise.
			for(int i = 0 ; i < hours.length ; i++) {
				if(hour.equals(hours[i])) {
					hh = i ;
				}
			}
			np_hour.setValue(hh) ;
			np_hour.setOnValueChangedListener(new OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					hh = newVal ;
					
					// On today's first offered hour, the minute list drops its first 1, 2 or 3
					// entries for current minutes below 15, 30 or 45. From 45 on it drops none,
					// because the hour list already starts at the next hour.
					if(dd == 0 && darray.length == 4) {
						if(hh == 0) {
							Date nd = new Date() ;
							String nminute = matter3.format(nd) ;
							
							String[] mins = UIDATA.TIMEMinutes ;
							int p = 0 ;
							int nmm = Integer.parseInt(nminute) ;
							// Example: at 10:20, nmm = 20 gives p = 2, so the first two entries
							// are dropped and the list starts at its third.
							if(nmm < 15) {
								p = 1 ;
							}
							else if(nmm < 30) {
								p = 2 ;
							}
							else if(nmm < 45) {
								p = 3 ;
							}
							else if(nmm >= 45) {
								p = 0 ;
							}
								
							minutes = new String[mins.length - p] ;
							for(int i = 0 ; i < mins.length - p ; i++) {
								minutes[i] = mins[i+p] ;
							}
							
							np_minute.setMaxValue(minutes.length - 1);
							np_minute.setDisplayedValues(minutes);
							np_minute.setMinValue(0);
							np_minute.setValue(0);
						}
						else {
							minutes = UIDATA.TIMEMinutes ;
							np_minute.setDisplayedValues(minutes);
							np_minute.setMaxValue(minutes.length - 1);
							np_minute.setMinValue(0);
							np_minute.setValue(0);
						}
					}
					else {
						minutes = UIDATA.TIMEMinutes ;
						np_minute.setDisplayedValues(minutes);
						np_minute.setMaxValue(minutes.length - 1);
						np_minute.setMinValue(0);
						np_minute.setValue(0);
					}
					mm = 0;
				}
			});
			// The initial minute list follows the same rule when the popup opens on today's first
			// hour.
			if(dd == 0 && darray.length == 4 && hh == 0) {
				String nminute = matter3.format(nd) ;
				
				String[] mins = UIDATA.TIMEMinutes ;
				int p = 0 ;
				int nmm = Integer.parseInt(nminute) ;
				if(nmm < 15) {
					p = 1 ;
				}
				else if(nmm < 30) {
					p = 2 ;
				}
				else if(nmm < 45) {
					p = 3 ;
				}
				else if(nmm >= 45) {
					p = 0 ;
				}
					
				minutes = new String[mins.length - p] ;
				for(int i = 0 ; i < mins.length - p ; i++) {
					minutes[i] = mins[i+p] ;
				}
				
				np_minute.setDisplayedValues(minutes);
				np_minute.setMaxValue(minutes.length - 1);
				np_minute.setMinValue(0);
			}
			else {
				minutes = UIDATA.TIMEMinutes ;
				np_minute.setDisplayedValues(minutes);
				np_minute.setMaxValue(minutes.length - 1);
				np_minute.setMinValue(0);
			}
			// Preselects the last confirmed minute if it is still offered, and index 0 otherwise.
			for(int i = 0 ; i < minutes.length ; i++) {
				if(minute.equals(minutes[i])) {
					mm = i ;
				}
			}
			np_minute.setValue(mm) ;
			// The picked minute is the one the order takes.
			np_minute.setOnValueChangedListener(new OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					mm = newVal;
				}
			});
			
			np_number = (NumberPicker) view.findViewById(R.id.np_number);
			np_number.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			// Durations run from 1 to 24 hours, and hl reaches length only when OK accepts the
			// time.
			np_number.setMaxValue(24);
			np_number.setMinValue(1);
			np_number.setValue(hl);
			//设置监听
			np_number.setOnValueChangedListener(new OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					hl = newVal ;
				}
			});
			
			// Same full-size popup, back-key handling and slide-out animation as DeliveryPop.
			popupWindow = new PopupWindow(view, -1, -1);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			
			view.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean flag = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						flag = true;
					}
					return flag;
				}
			});
			
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
							R.anim.activity_translate_out));
				}
			});
		}
		
		public void showAsLocation(View parent) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void startAnimation() {
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
					R.anim.activity_translate_in));
		}
	}
	
	/** 费用选择 */
	public class FeePop {
		private Context sContext ;
		private PopupWindow popupWindow ;
		private int dd = 0 ;

		private String[] array ;
		private NumberPicker np_number ;
		private LinearLayout laymenu ;
		private Button btn_cancel ;
		private Button btn_ok ;
		
		public FeePop(Context context) {
			this.sContext = context ;
			// Preselects the picker on the entry equal to the current price; with no match,
			// pricenum keeps its previous value.
			array = UIDATA.ReserveFee ;
			
			for(int i = 0 ; i < array.length ; i++) {
				if(array[i].equals(price)) {
					pricenum = i ;
					dd = pricenum ;
				}
			}
			
			// Reuses the delivery popup's layout and fills its picker with the fee list.
			View view = LayoutInflater.from(sContext).inflate(R.layout.pop_delivery,
					null) ;
			laymenu = (LinearLayout)view.findViewById(R.id.laymenu);
			
			btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			
			btn_ok = (Button) view.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the chosen fee; an empty or "null" entry is turned into "0", which
					// the confirm button treats as no fee chosen.
					price = array[dd] ;
					pricenum = dd ;
					tv_fee.setText(array[dd] + "元/每小时") ;
					
					if(TextUtils.isEmpty(price) || price.equals("null")) {
						price = "0" ;
					}
					BigDecimal p = new BigDecimal(price) ;
					BigDecimal num = new BigDecimal(length) ;
					// If the new subtotal falls below the applied coupon's condition, the coupon
					// is cleared. For example, a fee of 50 for 2 hours is 100, so a condition of
					// 150 removes it, and toTotal then subtracts nothing.
					double cond = Double.parseDouble(condition) ;
					double to = p.multiply(num).doubleValue() ;
					if(to < cond) {
						condition = "0" ;
						fav = "0" ;
						favid = "" ;
						tv_fav.setText("") ;
					}
					toTotal() ;
					
					popupWindow.dismiss();
				}
			});
			
			np_number = (NumberPicker) view.findViewById(R.id.np_number);
			np_number.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			np_number.setDisplayedValues(array);
			np_number.setMaxValue(array.length - 1);
			np_number.setMinValue(0);
			np_number.setValue(pricenum);
			//设置监听
			np_number.setOnValueChangedListener(new OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					dd = newVal ;
				}
			});
			
			popupWindow = new PopupWindow(view, -1, -1);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			
			view.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean flag = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						flag = true;
					}
					return flag;
				}
			});
			
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
							R.anim.activity_translate_out));
				}
			});
		}
		
		/**
		 * Same bottom placement and outside-touch behaviour as the other two popups.
		 */
		public void showAsLocation(View parent) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void startAnimation() {
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
					R.anim.activity_translate_in));
		}
	}
}
