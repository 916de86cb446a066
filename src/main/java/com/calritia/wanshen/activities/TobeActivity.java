/*
 * Builds and submits a reservation order. The user picks a project and an address with coordinates
 * on child screens, a start time and duration in TimePop, a fee in FeePop, and adds a note of up
 * to 100 characters and optional images. Child-screen results arrive in onActivityResult, and the
 * popups write straight into the same activity fields, calling toTotal to refresh the total. On
 * confirm, onClick checks login and each field in turn. It then either publishes at once or
 * uploads the images one by one through toUpImage, whose final upload calls publishOrder with the
 * joined image ids.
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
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

/**
 * 预约订单
 * 
 */
public class TobeActivity extends Activity implements OnClickListener {
	/**
	 * Application object; at init it supplies the city id sent with every request.
	 */
	private MyApp app;
	private ImageButton ibtn_back;
	private LinearLayout parentView, ll_project, ll_address, ll_time, ll_fee;
	private TextView tv_project, tv_address, tv_time, tv_length, tv_fee,
			tv_total, tv_num;
	private Button btn_ok;
	private EditText et;
	private MyGridView grid;
	private ImageGridAdapter myAdapter;
	private RequestQueue mQueue;
	private ToastUtils tu;
	private Toast mToast;
	/**
	 * MAP and PROJECT serve both as request codes and as the result codes onActivityResult
	 * expects, so the child screens must reply with the same number.
	 */
	private final int MAP = 22, PROJECT = 20;
	/**
	 * Request URLs are concatenated as APP + action path + "&userid=" + userid + "&cityid=" +
	 * cityid + GetKey.getkey(); each action path already opens the query with "?".
	 */
	private final String APP = "http://manager.example/", Coding = "utf-8",
			USERID = "&userid=", CITYID = "&cityid=", urls = "?action=app&do=usertoaddorder",
			url1 = "?action=app&do=addorderimage";
	/**
	 * Preferences file and key holding the logged-in user id; an empty value is treated as not
	 * logged in.
	 */
	private final String SP_NAME = "wanshen", USERid = "userid";
	// 请求
	private String userid = "", cityid = "";
	// 弹框
	private Dialog dialog = null;
	// 返回
	private String result = "";
	// 循环
	private final int nn = 100;
	// 选择的项目
	private String project = "", address = "", lon = "", lat = "", time = "",
			length = "1", pid = "", price = "";
	/**
	 * Index of the current price in UIDATA.ReserveFee, shared with FeePop so the picker reopens on
	 * the last choice.
	 */
	private int pricenum = 0;
	// 日期
	private String date = "", hour = "", minute = "";
	/**
	 * matter parses the full start time, matter1 formats dates for allDate, and matter2 and
	 * matter3 pull the current hour and minute for trimming past slots.
	 */
	private SimpleDateFormat matter, matter1, matter2, matter3;
	/**
	 * Each item has "url", the local file path, and "id", the server image id, which stays empty
	 * until that image is uploaded.
	 */
	private List<Map<String, Object>> listItems;
	private SharedPreferences shared;
	private final String mode = "yyyy-MM-dd HH:mm", mode1 = "yyyy-MM-dd",
			mode2 = "HH", mode3 = "mm";
	/**
	 * Rows of [label, yyyy-MM-dd] for today, tomorrow, the day after and a fourth day; they are
	 * filled once in initviews.
	 */
	private String[][] allDate = null;
	/**
	 * Note text, copied from et when the order is confirmed.
	 */
	private String dynamic = "";
	/**
	 * Set true only when an upload returns code "000"; onFinish reads it to decide whether to
	 * continue the upload chain.
	 */
	private boolean upOk = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tobe);
		// 隐藏actionbar
		getActionBar().hide();
		// 初始化
		initviews();
	}

	/**
	 * Binds views and click listeners, sets up the image grid and note counter, then loads
	 * preferences, the city id, date formats and the four date rows.
	 */
	private void initviews() {
		parentView = (LinearLayout) findViewById(R.id.parentView);
		
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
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
		ll_fee = (LinearLayout) findViewById(R.id.ll_fee);
		ll_fee.setOnClickListener(this);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_total = (TextView) findViewById(R.id.tv_total);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		et = (EditText) findViewById(R.id.et);
		tv_num = (TextView) findViewById(R.id.tv_num);
		
		grid = (MyGridView) findViewById(R.id.grid);
		grid.setFocusable(false);
		listItems = new ArrayList<Map<String, Object>>();
		myAdapter = new ImageGridAdapter(TobeActivity.this, listItems);
		grid.setAdapter(myAdapter);
		// A click at position listItems.size(), one past the last image, opens the picture picker;
		// any lower position asks whether to delete that image.
		grid.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(position == listItems.size()){
					if (!FileHelper.isSdCardExist()) {
						Toast.makeText(TobeActivity.this, getResources().getString(R.string.sdcard_not_exist_toast), Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						intent.setClass(TobeActivity.this, NewPickPictureTotalActivity.class);
						// Request code 6 is matched in onActivityResult together with result code
						// 8.
						startActivityForResult(intent,6);
					}
				}else{
					confirmDialog(position);
				}
			}
		});
		// 输入框改变监听
		et.addTextChangedListener(new TextWatcher() {
			/** 记录光标的位置 */
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = s.length();
				// Updates the counter on every edit, e.g. "(37/100)".
				tv_num.setText("(" + number + "/100)");
				selectionStart = et.getSelectionStart();
				selectionEnd = et.getSelectionEnd();
				// Over 100 characters, the range from one before the cursor start to the cursor
				// end is deleted. For example, typing a 101st character at the end puts the cursor
				// at 101, and delete(100, 101) drops that character. The following setText
				// triggers this watcher again with 100 characters, which passes the check.
				if (s.length() > nn) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					et.setText(s);
					et.setSelection(tempSelection);
				}
			}
		});
		// Mode 0 is Context.MODE_PRIVATE.
		shared = getSharedPreferences(SP_NAME, 0);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		cityid = app.getCityid();
		// 时间格式
		matter = new SimpleDateFormat(mode);
		matter1 = new SimpleDateFormat(mode1);
		matter2 = new SimpleDateFormat(mode2);
		matter3 = new SimpleDateFormat(mode3);

		// 时间日期
		allDate = new String[4][2];
		Date nd = new Date();
		String ndate = matter1.format(nd);
		// The later rows take their dates from TheDate.DayAdd with offsets 1, 2 and 3 in mode1
		// format.
		String tdate = TheDate.DayAdd(mode1, 1);
		allDate[0][0] = "今天";
		allDate[0][1] = ndate;
		allDate[1][0] = "明天";
		allDate[1][1] = tdate;
		allDate[2][0] = "后天";
		allDate[2][1] = TheDate.DayAdd(mode1, 2);
		String fdate = TheDate.DayAdd(mode1, 3);
		// Only the fourth row's label is built from a weekday string from SetDate followed by the
		// date itself.
		String week = SetDate.getWeekOfDate(fdate, mode1);
		allDate[3][0] = week + fdate;
		allDate[3][1] = fdate;
	}
	
	/**
	 * 图片上传
	 */
	private void toUpImage() {
		if (!TextUtils.isEmpty(url1) && !TextUtils.isEmpty(APP)) {
			// The index, item and adapter are captured at call time. onFinish compares the
			// captured adapter with myAdapter, so picking or deleting images, both of which
			// replace myAdapter, stops the chain.
			final int num = myAdapter.getProgress();
			final ImageGridAdapter adapter = myAdapter;
			final Map<String, Object> item = listItems.get(num);
			RequestParams params = new RequestParams();
			File picture = new File(listItems.get(num)
					.get("url").toString());
			try {
				// RequestParams throws FileNotFoundException for a missing file; the method then
				// returns without sending anything.
				params.put("image", picture);
			} catch (FileNotFoundException e1) {
				LogUtils.e("pic", "==>" + e1.toString());
				showToast("图片不存在");
				return;
			}
			String url = APP + url1 + USERID + userid
					+ CITYID + cityid + GetKey.getkey();
			LogUtils.e("avatar", "==>" + APP + url1);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Only a 200 response is parsed; other status codes reaching onSuccess are
					// ignored, so upOk stays false.
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("avatar result", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("avatar error", "-->" + e.toString());
						}
						// The bodies "null" and "{}" are treated as empty.
						if (!TextUtils.isEmpty(result)
								&& !result.equals("null")
								&& !result.equals("{}")) {
							JSONObject json;
							try {
								json = new JSONObject(result);
								String rcode = json.getString("code");
								// Code "000" means the image was stored, and "data" carries its
								// server id, which publishOrder later joins.
								if (rcode.equals("000")) {
									String id = json.getString("data");
									item.put("id", id);
									myAdapter.notifyDataSetChanged();
									upOk = true;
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
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("avatar", "==>" + e.toString());
					showToast(getResources().getString(R.string.http_client_false));
					// Progress display is switched off; because upOk is false, onFinish only
					// refreshes the grid.
					adapter.setOnProgress(false);
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					super.onProgress(bytesWritten, totalSize);
					// Percent of bytes sent, e.g. 512 of 2048 gives 0.25 * 100 = 25.
					int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
					adapter.setProgress(num, count);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					result = "";
					// The chain continues only after a successful upload on the same adapter that
					// started it.
					if (upOk && adapter == myAdapter) {
						// 上传后一张
						if (!myAdapter.getFinish()) {
							// Marks the next index with zero progress before the recursive call
							// starts that upload.
							myAdapter.setProgress(num + 1, 0);
							toUpImage();
						} else {
							publishOrder();
						}
					} else {
						myAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					result = "";
					// Progress display is switched on only for the first image; later uploads in
					// the chain reuse it.
					if (num == 0)
						adapter.setOnProgress(true);
					adapter.setProgress(num, 0);
					// Cleared so a success left over from the previous image cannot advance the
					// chain.
					upOk = false;
				}
			});
		}
	}
	
	/**
	 * Posts the order fields and image ids, shows a long-lasting toast while the request runs, and
	 * on code "000" moves to the activity list.
	 */
	private void publishOrder() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			return;
		}
		String imageid = "";
		// Joins non-empty ids with commas, e.g. ids "12", "" and "15" give "12,15"; with no images
		// imageid stays empty.
		if (listItems != null && listItems.size() > 0) {
			for (int i = 0; i < listItems.size(); i++) {
				// Every item gets an "id" entry, empty at first, when it is created in
				// onActivityResult, so toString has a value to read.
				String sid = listItems.get(i).get("id").toString();
				if (!TextUtils.isEmpty(sid)) {
					if (!TextUtils.isEmpty(imageid)) {
						imageid = imageid + ",";
					}
					imageid = imageid + sid;
				}
			}
		}
		RequestParams params = new RequestParams();
		params.put("cateid", pid);
		params.put("address", address);
		params.put("m", price);
		params.put("longitude", lon);
		params.put("latitude", lat);
		// starttime is the "yyyy-MM-dd HH:mm" string built by TimePop, and num is the duration in
		// hours.
		params.put("starttime", time);
		params.put("num", length);
		params.put("content", dynamic);
		params.put("imageid", imageid);
		String url = APP + urls + USERID + userid + CITYID
				+ cityid + GetKey.getkey();
		// A new ToastUtils is made per call; onStart shows it and onFinish cancels it.
		tu = new ToastUtils(this);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						result = new String(responseBody, Coding);
						LogUtils.e("reserve", "==>" + result);
					} catch (UnsupportedEncodingException e) {
						Log.i("字节流编码输出", "-->失败" + e.toString());
					}
					JSONObject json;
					try {
						// The body is parsed only for a 200 status; a parse failure shows the
						// data-error toast.
						json = new JSONObject(result);
						String scode = json.getString("code");
						if (scode.equals("000")) {
							showToast("发布成功");
							toActivityList();
						} else {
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
			}

			@Override
			public void onFailure(Throwable e) {
				LogUtils.e("reserve", "==>" + e.toString());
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

	/**
	 * Opens the activity list and finishes this screen, so back navigation does not return to the
	 * submitted form.
	 */
	private void toActivityList() {
		Intent it = new Intent(this, FindActivityActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}

	// 计算订单金额
	private void toTotal() {
		if (TextUtils.isEmpty(price) || TextUtils.isEmpty(length)
				|| price.equals("0") || TextUtils.isEmpty(tv_length.getText())) {
			tv_total.setText("");
		} else {
			// 预约单价
			tv_fee.setText(price + "元*1");
			// 预约总价格
			BigDecimal p = new BigDecimal(price);
			BigDecimal num = new BigDecimal(length);
			Double to = p.multiply(num).doubleValue();
			String total = Double.toString(to);
			tv_total.setText(total);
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
		case R.id.ll_project:
			// 判断用户是否登录
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(this, WaitActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				Intent it = new Intent(this, KKProjectListActivity.class);
				startActivityForResult(it, PROJECT);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_address:
			// An address can be chosen only after a project id has arrived from the project list.
			if(TextUtils.isEmpty(pid)){
				showToast("请先选择项目");
			}else {
				Intent it = new Intent(this, MapActivity.class);
				startActivityForResult(it, MAP);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);	
			}
			break;
		case R.id.ll_time:
			TimePop pop = new TimePop(this);
			pop.showAsLocation(parentView);
			break;
		case R.id.ll_fee:
			FeePop fp = new FeePop(this);
			fp.showAsLocation(parentView);
			break;
		// Checks run in order: login, project, address with both coordinates, time, fee. The first
		// failure shows a toast and stops.
		case R.id.btn_ok:
			// 1用户是否登录
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(this, WaitActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// 2项目
				if (TextUtils.isEmpty(pid)) {
					showToast("请选择预约项目");
				} else {
					// 4预约地点
					if (TextUtils.isEmpty(address) || TextUtils.isEmpty(lat)
							|| TextUtils.isEmpty(lon)) {
						showToast("请选择预约地点");
						return;
					}
					// 5预约时间
					if (TextUtils.isEmpty(time)) {
						showToast("请选择预约时间");
						return;
					}
					// 6预约费用
					if (TextUtils.isEmpty(price) || price.equals("0")) {
						showToast("请选择预约费用");
						return;
					}
					// 唠叨
					dynamic = et.getText().toString();
					// 图片
					if (listItems != null && listItems.size() > 0 && myAdapter != null) {
						if (myAdapter.getFinish()) {
							publishOrder();
						} else {
							toUpImage();
						}
					} else {
						publishOrder();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 6 && resultCode == 8 && data != null) {
			ArrayList<String> mPickedList = data.getStringArrayListExtra("msgIDs");
			listItems = new ArrayList<Map<String, Object>>();
			if (mPickedList != null && mPickedList.size() > 0) {
				for (int n = 0; n < mPickedList.size(); n++) {
					LogUtils.e("pic" + (n + 1), mPickedList.get(n));
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("url", mPickedList.get(n));
					map.put("id", "");
					listItems.add(map);
				}
			}
			// A new adapter is built for the new list, which also makes any running upload chain
			// stop at its next onFinish.
			myAdapter = new ImageGridAdapter(TobeActivity.this, listItems);
			grid.setAdapter(myAdapter);
		} else if (requestCode == MAP && resultCode == MAP && data != null) {
			address = data.getStringExtra("address");
			tv_address.setText(address);
			lon = data.getStringExtra("lon");
			lat = data.getStringExtra("lat");
		} else if (requestCode == PROJECT && resultCode == PROJECT
				&& data != null) {
			project = data.getStringExtra("name");
			tv_project.setText(project);
			pid = data.getStringExtra("id");
		}
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.cancelAll(TobeActivity.this);
			mQueue.stop();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Reuses one centered Toast, so a new message replaces the shown one instead of queueing
	 * behind it.
	 */
	private void showToast(String msg) {
		if (null == mToast) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 弹框调用
	 */
	@SuppressLint("InflateParams")
	protected void confirmDialog(final int cposition) {
		View avaView = LayoutInflater.from(this).inflate(
				R.layout.dialog_deletepic, null);
		TextView tv_name = (TextView) avaView.findViewById(R.id.tv_name);
		tv_name.setText("确定删除该照片？");
		Button btn_cancel = (Button) avaView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);
		dialog = new AlertDialog.Builder(this).setView(avaView).setCancelable(true).create();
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
				listItems.remove(cposition);
				myAdapter = new ImageGridAdapter(TobeActivity.this, listItems);
				grid.setAdapter(myAdapter);
			}
		});
		dialog.show();
	}

	/**
	 * 时间设置
	 * 
	 */
	@SuppressLint("InflateParams")
	public class TimePop {
		private PopupWindow popupWindow;
		private NumberPicker np_date, np_hour, np_minute, np_number;
		private LinearLayout laymenu;
		private Context sContext;
		private Button btn_dismiss, btn_ok, btn_cancel;
		/**
		 * hl is the duration in hours, and dd, hh and mm are indices into dates, hours and
		 * minutes.
		 */
		private int hl = 1, dd = 0, hh = 0, mm = 0;
		private OnValueChangeListener hourChange;
		private String[][] dates = null;
		/**
		 * hours and minutes start as the full UIDATA arrays and are replaced by trimmed copies
		 * when today is selected.
		 */
		private String[] darray = null, hours = UIDATA.TIMEHOURS,
				minutes = UIDATA.TIMEMinutes;

		public TimePop(Context context) {
			sContext = context;
			// 加载布局
			View view = LayoutInflater.from(sContext).inflate(
					R.layout.pop_timeta, null);
			laymenu = (LinearLayout) view.findViewById(R.id.laymenu);
			// length is only ever "1" or a value from Integer.toString, so parseInt gets a number.
			hl = Integer.parseInt(length);
			// 设置按钮的点击事件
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
					// The local strings shadow the index fields, so TimePop.this is needed to read
					// the indices.
					String dd = dates[TimePop.this.dd][1];
					String hh = hours[TimePop.this.hh];
					String mm = minutes[TimePop.this.mm];
					String date = dd + " " + hh + ":" + mm;
					Date nd = new Date();
					Date td = null;
					try {
						td = matter.parse(date);
					} catch (ParseException e) {
						LogUtils.e("date", "==>" + e.getMessage());
					}
					// A null td, left by a failed parse, gets the same message as a start time in
					// the past.
					if (td != null && td.after(nd)) {
						popupWindow.dismiss();
						time = date;
						TobeActivity.this.date = dd;
						hour = hh;
						minute = mm;
						tv_time.setText(time);
						length = Integer.toString(hl);
						tv_length.setText(length + "小时");
						toTotal();
					} else {
						showToast("开始时间不能早于当前时间");
					}

				}
			});
			// 显示日期
			dates = allDate;
			Date nd = new Date();
			String tdate = TheDate.DayAdd(mode1, 1);
			tdate = tdate + " 00:00";
			try {
				Date td = matter.parse(tdate);
				Calendar cs = Calendar.getInstance(Locale.CHINA);
				Calendar ce = Calendar.getInstance(Locale.CHINA);
				cs.setTime(nd);
				ce.setTime(td);
				// 距明天零点不足15分钟时不再显示今天
				double dayCount = (ce.getTimeInMillis() - cs.getTimeInMillis()) / 1000.0;
				double minCount = 15 * 60;
				if (dayCount > minCount) {
					dates = allDate;
				} else {
					dates = new String[3][2];
					for (int i = 0; i < 3; i++) {
						dates[i][0] = allDate[i + 1][0];
						dates[i][1] = allDate[i + 1][1];
					}
				}
			} catch (ParseException e) {
				LogUtils.e("date", "==>" + e.getMessage());
			}

			// Preselects the row whose date matches the last confirmed date; with no match dd
			// stays 0.
			int al = dates.length;
			darray = new String[al];
			for (int i = 0; i < al; i++) {
				darray[i] = dates[i][0];
				if (date.equals(dates[i][1])) {
					dd = i;
				}
			}
			// 日期
			np_date = (NumberPicker) view.findViewById(R.id.np_date);
			np_date.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			// 小时
			np_hour = (NumberPicker) view.findViewById(R.id.np_hour);
			np_hour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			// 分钟
			np_minute = (NumberPicker) view.findViewById(R.id.np_minute);
			np_minute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

			np_date.setDisplayedValues(darray);
			np_date.setMaxValue(darray.length - 1);
			np_date.setMinValue(0);
			np_date.setValue(dd);
			np_date.setOnValueChangedListener(new OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker mnp_date, int oldVal,
						int newVal) {
					dd = newVal;
					// 选择今天时只显示当前时间之后的小时
					if (dd == 0 && darray.length == 4) {
						Date nd = new Date();
						String nhour = matter2.format(nd);
						String nminute = matter3.format(nd);
						String[] hhh = UIDATA.TIMEHOURS;
						int p = 0;
						// p is the index of the current hour in TIMEHOURS, advanced by one at
						// minute 45 or later. If the current hour sits at index 9 and the minute
						// is 50, p is 10 and hours keeps entries from index 10 on.
						for (int i = 0; i < hhh.length; i++) {
							if (hhh[i].equals(nhour)) {
								p = i;
							}
						}
						int nm = Integer.parseInt(nminute);
						if (nm >= 45) {
							p = p + 1;
						}
						hours = new String[hhh.length - p];
						for (int i = 0; i < hhh.length - p; i++) {
							hours[i] = hhh[i + p];
						}
						// The maximum is lowered before the shorter array is set, and elsewhere a
						// longer array is set before the maximum is raised, because NumberPicker
						// rejects displayed values shorter than its current range.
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
					// Resets to the first hour and calls the hour listener directly, so the minute
					// list is rebuilt for that hour; hourChange is assigned below, before the user
					// can turn this picker.
					hh = 0;
					hourChange.onValueChange(np_hour, 0, 0);
				}
			});
			// 判断时间
			if (dd == 0 && darray.length == 4) {
				String nhour = matter2.format(nd);
				String nminute = matter3.format(nd);
				String[] hhh = UIDATA.TIMEHOURS;
				int p = 0;
				for (int i = 0; i < hhh.length; i++) {
					if (hhh[i].equals(nhour)) {
						p = i;
					}
				}
				int nm = Integer.parseInt(nminute);
				if (nm >= 45) {
					p = p + 1;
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

			// Preselects the last confirmed hour if it is still listed; otherwise hh keeps its
			// earlier value.
			for (int i = 0; i < hours.length; i++) {
				if (hour.equals(hours[i])) {
					hh = i;
				}
			}
			np_hour.setValue(hh);
			np_hour.setOnValueChangedListener(hourChange = new OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker np_hour, int oldVal,
						int newVal) {
					hh = newVal;
					// 选择今天的当前小时时只显示之后的分钟
					if (dd == 0 && darray.length == 4 && hh == 0) {
						Date nd = new Date();
						String nminute = matter3.format(nd);
						String[] mins = UIDATA.TIMEMinutes;
						int p = 0;
						int nmm = Integer.parseInt(nminute);
						if (nmm < 15) {
							p = 1;
						} else if (nmm < 30) {
							p = 2;
						} else if (nmm < 45) {
							p = 3;
						} else if (nmm >= 45) {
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

			// 判断时间
			if (dd == 0 && darray.length == 4 && hh == 0) {
				String nminute = matter3.format(nd);
				String[] mins = UIDATA.TIMEMinutes;
				int p = 0;
				int nmm = Integer.parseInt(nminute);
				if (nmm < 15) {
					p = 1;
				} else if (nmm < 30) {
					p = 2;
				} else if (nmm < 45) {
					p = 3;
				} else if (nmm >= 45) {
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
			// Preselects the last confirmed minute if present, mirroring the hour lookup.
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
			// 时长
			np_number = (NumberPicker) view.findViewById(R.id.np_number);
			np_number.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			// Duration is 1 to 24 hours, starting from the current length.
			np_number.setMaxValue(24);
			np_number.setMinValue(1);
			np_number.setValue(hl);
			np_number.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker np_number, int oldVal,
						int newVal) {
					hl = newVal;
				}
			});

			// 实例化PopupWindow
			popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 返回键关闭pop窗口
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean clear = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						clear = true;
					}
					return clear;
				}
			});
			// 添加OnDismissListener
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					laymenu.startAnimation(AnimationUtils.loadAnimation(
							sContext, R.anim.activity_translate_out));
				}
			});
		}

		/**
		 * Shows the popup at the bottom of parent, then makes it focusable and outside-touchable
		 * and calls update so these settings take effect on the window already shown.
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

	/**
	 * 费用弹框
	 * 
	 */
	@SuppressLint("InflateParams")
	public class FeePop {
		private PopupWindow popupWindow;
		private LinearLayout laymenu;
		private Context sContext;
		private Button btn_cancel, btn_ok;
		private NumberPicker np_number;
		private String[] array;
		private int dd = 0;

		public FeePop(Context context) {
			sContext = context;
			array = UIDATA.ReserveFee;
			// Finds the current price in the list; if none matches, pricenum keeps its previous
			// value and the picker opens there.
			for (int i = 0; i < array.length; i++) {
				if (array[i].equals(price)) {
					pricenum = i;
					dd = pricenum;
				}
			}
			// 加载布局
			View view = LayoutInflater.from(sContext).inflate(
					R.layout.pop_delivery, null);
			laymenu = (LinearLayout) view.findViewById(R.id.laymenu);
			// 设置按钮的点击事件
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
					// 选择费用
					price = array[dd];
					pricenum = dd;
					tv_fee.setText(array[dd] + "元*1");
					if (TextUtils.isEmpty(price) || price.equals("null")) {
						price = "0";
					}
					toTotal();
					popupWindow.dismiss();
				}
			});
			// 费用选择
			np_number = (NumberPicker) view.findViewById(R.id.np_number);
			np_number.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			np_number.setDisplayedValues(array);
			np_number.setMaxValue(array.length - 1);
			np_number.setMinValue(0);

			// Opens on the last chosen or matched fee index.
			np_number.setValue(pricenum);
			np_number.setOnValueChangedListener(new OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker arg0, int oldVal,
						int newVal) {
					// Only records the index; nothing changes until OK.
					dd = newVal;
				}
			});

			// 实例化PopupWindow
			popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 返回键关闭pop窗口
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean clear = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						clear = true;
					}
					return clear;
				}
			});
			// 添加OnDismissListener
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					laymenu.startAnimation(AnimationUtils.loadAnimation(
							sContext, R.anim.activity_translate_out));
				}
			});
		}

		/**
		 * Shown at the bottom of parent with the same focus and outside-touch settings as TimePop.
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
