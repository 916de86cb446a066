/*
 * Shows the signed-in member's level page. It fetches the member detail from the server, then
 * fills in the grade badge, level text, point totals and point rule, greys out the upgrade buttons
 * up to the current grade, and keeps the per-grade upgrade entries in gradeList. An upgrade button
 * opens a dialog that offers a point upgrade or a paid upgrade; either one posts the chosen level
 * id, and on success saves it to preferences and messages the handler, which marks the page as
 * changed and reloads it. If no user id is stored, getData opens WaitActivity and reloads when it
 * returns result 38. Leaving by the back button or back key sets result 41 only after a successful
 * upgrade.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calritia.wanshen.R;
import com.calritia.wanshen.bean.GradeLevelBean;
import com.calritia.wanshen.global.ImageLoaderOptions;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.views.MyListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelActivity extends Activity implements OnClickListener {

	/**
	 * Base of every request URL, which is built as base + action query + "&userid=" + id +
	 * "&cityid=" + city + GetKey.getkey().
	 */
	private final String APP = "http://manager.service.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";

	private final String urls = "?action=app&do=midetail";
	private final String url1 = "?action=app&do=updateilevel";// 积分升级
	private final String url2 = "?action=app&do=updatemlevel";// 余额升级

	/**
	 * Preference key under which a successful upgrade stores the new level id.
	 */
	private final String LEVEL = "memberlevel";

	private ImageButton ibtn_back;
	private LinearLayout ll_none;
	private Button btn_none;
	private String avator;
	private Toast mToast;
	private RequestQueue mQueue;

	/**
	 * Re-read from preferences on each getData call; an empty value is treated as not signed in.
	 */
	private String userid = "";
	private String cityid = "";

	/**
	 * Shared by pointDialog and upDialog; each call replaces it, and the listeners dismiss
	 * whatever this field holds when they are clicked.
	 */
	private Dialog dialog = null;

	private SharedPreferences shared;
	private Editor editor;

	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";

	private MyApp app;
	/**
	 * Set to true only by handler message 39 after a successful upgrade; it decides whether
	 * leaving returns result 41.
	 */
	private boolean isChange = false;

	/**
	 * Filled by getData from data.list in server order and null until the first successful load,
	 * so upgrade taps do nothing before then; button btn_upgradeN reads entry N-1.
	 */
	private ArrayList<GradeLevelBean> gradeList;

	private MyListView list;

	private TextView tv_point;// 当前积分
	private TextView text_rule;
	private ImageView image;

	/**
	 * A new instance is made for each request; onDestroy cancels only the most recent one.
	 */
	private ToastUtils tu;

	/**
	 * Created as the activity is constructed, so it uses the main thread's looper; upgrade
	 * callbacks post 39 to mark a change and reload, or 40 to open the earn-points dialog.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 39: {
				isChange = true;
				getData();
			}
				break;
			case 40: {
				pointDialog();
			}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * ButterKnife fills these in onCreate; all six avatar views show the same avatar image.
	 */
	@BindView(R.id.tv_level)
	TextView tvLevel;
	@BindView(R.id.iv_grade0)
	ImageView ivGrade0;
	@BindView(R.id.iv_avatar0)
	ImageView ivAvatar0;
	@BindView(R.id.btn_upgrade2)
	Button btnUpgrade2;
	@BindView(R.id.iv_avatar1)
	ImageView ivAvatar1;
	@BindView(R.id.btn_upgrade3)
	Button btnUpgrade3;
	@BindView(R.id.iv_avatar2)
	ImageView ivAvatar2;
	@BindView(R.id.btn_upgrade4)
	Button btnUpgrade4;
	@BindView(R.id.iv_avatar3)
	ImageView ivAvatar3;
	@BindView(R.id.btn_upgrade5)
	Button btnUpgrade5;
	@BindView(R.id.iv_avatar4)
	ImageView ivAvatar4;
	@BindView(R.id.iv_avatar5)
	ImageView ivAvatar5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level);
		// Binding has to come before getData, which writes to these bound views.
		ButterKnife.bind(LevelActivity.this);
		// 隐藏ActionBar
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		// Avatar URL passed in by the caller under the "avator" extra; it may be null.
		avator = getIntent().getStringExtra("avator");
		Log.e(TAG, "initviews: "+ avator);
		initviews();
		getData();
	}

	private static final String TAG = "LevelActivity";

	/**
	 * Looks up the plain views, opens the preferences, the Volley queue and the application city
	 * id; it must run before getData, which uses shared, mQueue and cityid.
	 */
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);

		// 网络没有
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		// The no-network panel stays hidden until a request fails.
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		//当前积分
		tv_point = (TextView) findViewById(R.id.tv_point);
		//升级列表
		list = (MyListView) findViewById(R.id.list);
		//积分规则
		text_rule = (TextView) findViewById(R.id.text_rule);

		shared = getSharedPreferences(SP_NAME, 0);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		cityid = app.getCityid();
		if (shared == null) {
			shared = getSharedPreferences(SP_NAME, 0);
		}
		// Kept for the upgrade callbacks, which write the new level id through it.
		editor = shared.edit();

	}

	/**
	 * Loads the member detail with a Volley GET and fills the page from the "data" object of a
	 * "000" response; it is also the reload path for retry, login return and a successful upgrade.
	 */
	private void getData() {
		MyApp.imageLoader.displayImage(avator, ivAvatar0, ImageLoaderOptions.CIRCLE);
		MyApp.imageLoader.displayImage(avator, ivAvatar1, ImageLoaderOptions.CIRCLE);
		MyApp.imageLoader.displayImage(avator, ivAvatar2, ImageLoaderOptions.CIRCLE);
		MyApp.imageLoader.displayImage(avator, ivAvatar3, ImageLoaderOptions.CIRCLE);
		MyApp.imageLoader.displayImage(avator, ivAvatar4, ImageLoaderOptions.CIRCLE);
		MyApp.imageLoader.displayImage(avator, ivAvatar5, ImageLoaderOptions.CIRCLE);

		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			return;
		}
		userid = shared.getString(USERid, "");

		// Without a user id, opens WaitActivity with request code 38; onActivityResult reloads
		// when it answers with 38.
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(LevelActivity.this, WaitActivity.class);
			startActivityForResult(it, 38);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return;
		}

		// Example: userid "12" and cityid "3" give base +
		// "?action=app&do=midetail&userid=12&cityid=3" followed by the key.
		String url = APP + urls + USERID + userid + CITYID + cityid + GetKey.getkey();
		LogUtils.e("url", "==>" + url);

		// A loading toast stays up until the response or error listener cancels it.
		tu = new ToastUtils(this);
		tu.showToastAlong();

		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				LogUtils.e("result", "==>" + result);
				tu.cancel();
				try {
					JSONObject json = new JSONObject(result);
					String code = json.getString("code");

					// "000" means success; any other code is reported below.
					if (code.equals("000")) {

						JSONObject js = json.getJSONObject("data");
						String grade = js.getString("grade");


						// Greys and disables every upgrade button up to the current grade. For
						// example, grade "3" shows the third badge and disables buttons 2 and 3.
						// Grade "1" or an unlisted value leaves the layout defaults.
						switch (grade) {
							case "1":
								break;
							case "2":
								ivGrade0.setImageResource(R.drawable.icon_qishi);
								btnUpgrade2.setClickable(false);
								btnUpgrade2.setBackgroundResource(R.drawable.ic_bg_btn_gray);
								break;
							case "3":
								ivGrade0.setImageResource(R.drawable.icon_gongjue);
								btnUpgrade2.setClickable(false);
								btnUpgrade2.setBackgroundResource(R.drawable.ic_bg_btn_gray);
								btnUpgrade3.setClickable(false);
								btnUpgrade3.setBackgroundResource(R.drawable.ic_bg_btn_gray);
								break;
							case "4":
								ivGrade0.setImageResource(R.drawable.icon_wangzi);
								btnUpgrade2.setClickable(false);
								btnUpgrade2.setBackgroundResource(R.drawable.ic_bg_btn_gray);
								btnUpgrade3.setClickable(false);
								btnUpgrade3.setBackgroundResource(R.drawable.ic_bg_btn_gray);
								btnUpgrade4.setClickable(false);
								btnUpgrade4.setBackgroundResource(R.drawable.ic_bg_btn_gray);
								break;
							case "5":
								ivGrade0.setImageResource(R.drawable.icon_guowang);
								btnUpgrade2.setClickable(false);
								btnUpgrade2.setBackgroundResource(R.drawable.ic_bg_btn_gray);
								btnUpgrade3.setClickable(false);
								btnUpgrade3.setBackgroundResource(R.drawable.ic_bg_btn_gray);
								btnUpgrade4.setClickable(false);
								btnUpgrade4.setBackgroundResource(R.drawable.ic_bg_btn_gray);
								btnUpgrade5.setClickable(false);
								btnUpgrade5.setBackgroundResource(R.drawable.ic_bg_btn_gray);
								break;
						}
						//当前等级
						String level = js.getString("level");
						tvLevel.setText(level);

						String now = js.getString("surplus_point");// 当前得分
						// An empty or literal "null" value becomes "0"; for example, surplus 120
						// and total 500 display as "（120／500）".
						if (TextUtils.isEmpty(now) || now.equals("null")) {
							now = "0";
						}

						String all = js.getString("all_point");// 总计得分
						if (TextUtils.isEmpty(all) || all.equals("null")) {
							all = "0";
						}

						tv_point.setText("（" + now + "／" + all + "）");

						String pointRule= js.getString("point_rule");// 积分规则
						text_rule.setText(pointRule);

						JSONArray array = js.getJSONArray("list");

						// Rebuilt on every successful load, replacing the previous list.
						gradeList = new ArrayList<GradeLevelBean>();

						for (int i = 0; i < array.length(); i++) {
							Gson gson = new Gson();

							GradeLevelBean bean = gson.fromJson(array.get(i).toString(), GradeLevelBean.class);

							gradeList.add(bean);
						}

						// Hidden only on success; after a parse error the panel keeps its previous
						// visibility.
						ll_none.setVisibility(View.GONE);
					} else {

						// A non-empty code shows the server's message; an empty code shows a
						// generic status error. A missing "code" key throws and ends in the
						// parse-error toast.
						if (!TextUtils.isEmpty(code)) {
							String message = json.getString("message");
							showToast(message);
						} else {
							showToast("返回状态值错误");
						}

					}
				} catch (JSONException e) {
					LogUtils.e("json", "==>" + e.getMessage());
					showToast("返回值解析错误");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				Log.d("error", "==>" + e.toString());
				ll_none.setVisibility(View.VISIBLE);
				tu.cancel();
			}
		});
		// The tag lets onDestroy drop pending requests with cancelAll(this).
		stringRequest.setTag(this);
		mQueue.add(stringRequest);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when both the request code and the result code are 38.
		if (requestCode == 38 && resultCode == 38) {
			ll_none.setVisibility(View.INVISIBLE);
			getData();
		}
	}

	/**
	 * Earn-points menu opened after a point upgrade is refused with "002". Sign-in and share both
	 * open MainActivity with "to" = 7, like and review open FindDynamicActivity, and the dynamic
	 * option opens NewDynamicActivity.
	 */
	protected void pointDialog() {

		View avaView = LayoutInflater.from(LevelActivity.this).inflate(R.layout.dialog_getpoint, null);

		TextView text_cancel = (TextView) avaView.findViewById(R.id.text_cancel);
		LinearLayout ll_signin = (LinearLayout) avaView.findViewById(R.id.ll_signin);

		LinearLayout ll_share = (LinearLayout) avaView.findViewById(R.id.ll_share);
		LinearLayout ll_zan = (LinearLayout) avaView.findViewById(R.id.ll_zan);
		LinearLayout ll_review = (LinearLayout) avaView.findViewById(R.id.ll_review);
		LinearLayout ll_dynamic = (LinearLayout) avaView.findViewById(R.id.ll_dynamic);

		dialog = new AlertDialog.Builder(this).setView(avaView).setCancelable(true).create();

		ll_signin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent it = new Intent(LevelActivity.this, MainActivity.class);
				it.putExtra("to", 7);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent it = new Intent(LevelActivity.this, MainActivity.class);
				it.putExtra("to", 7);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		ll_zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent it = new Intent(LevelActivity.this, FindDynamicActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		ll_review.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent it = new Intent(LevelActivity.this, FindDynamicActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		ll_dynamic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent it = new Intent(LevelActivity.this, NewDynamicActivity.class);
				startActivity(it);
				// Only this option also finishes the level page, so it is not left under the new
				// screen.
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		text_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Cancels the requests tagged with this activity, so Volley delivers no late response to
		// destroyed views, then stops the queue.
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
	 * Reuses one centred Toast, so quick repeated calls replace its text instead of queuing
	 * separate toasts.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(LevelActivity.this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key matches the back button: if an upgrade succeeded, it returns result 41 with the
		// starting intent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isChange) {
				Intent it = getIntent();
				setResult(41, it);
			}
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@OnClick({ R.id.ibtn_back, R.id.btn_none, R.id.btn_upgrade2, R.id.btn_upgrade3, R.id.btn_upgrade4,
			R.id.btn_upgrade5 })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			if (isChange) {
				Intent it = getIntent();
				setResult(41, it);
			}
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		case R.id.btn_none:
			ll_none.setVisibility(View.INVISIBLE);
			getData();
			break;

		// Each button passes its position and that entry's point cost (i_num) and money cost
		// (q_num); for example, btn_upgrade3 calls upDialog(2, ...).
		case R.id.btn_upgrade2:
			if (gradeList != null)
				upDialog(1, gradeList.get(1).getI_num(), gradeList.get(1).getQ_num());
			break;
		case R.id.btn_upgrade3:
			if (gradeList != null)
				upDialog(2, gradeList.get(2).getI_num(), gradeList.get(2).getQ_num());
			break;
		case R.id.btn_upgrade4:
			if (gradeList != null)
				upDialog(3, gradeList.get(3).getI_num(), gradeList.get(3).getQ_num());
			break;

		case R.id.btn_upgrade5:
			if (gradeList != null)
				upDialog(4, gradeList.get(4).getI_num(), gradeList.get(4).getQ_num());

			break;

		default:
			break;
		}
	}

	// 积分升级
	private void point2level(int position) {
		// Upgrade paid with points: posts the target level id and reacts to the "code" in the
		// response.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			return;
		}

		if (TextUtils.isEmpty(getUserid())) {
			// Opens WaitActivity without a request code, so no reload follows its return.
			Intent it = new Intent(LevelActivity.this, WaitActivity.class);
			startActivity(it);
			return;
		}

		// Final so the response callback can store this level id after success.
		final String up = gradeList.get(position).getL_id();

		RequestParams params = new RequestParams();
		params.put("level", up);

		String url = APP + url1 + USERID + getUserid() + CITYID + cityid + GetKey.getkey();
		LogUtils.e("p2l", "==>" + url);
		// onStart shows this toast and onFinish cancels it, whether the request succeeds or fails.
		tu = new ToastUtils(this);

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Success callbacks with a status other than 200 show nothing.
				if (statusCode == 200) {
					String result = "";
					try {
						result = new String(responseBody, "utf-8");
						LogUtils.e("p2l result", "==>" + result);
					} catch (UnsupportedEncodingException e) {
						Log.i("p2l error", "-->" + e.toString());
					}

					// An empty body, "null" or "{}" all count as an empty reply.
					if (!TextUtils.isEmpty(result) && !result.equals("null") && !result.equals("{}")) {
						try {
							JSONObject json = new JSONObject(result);
							String rcode = json.getString("code");
							if (rcode.equals("000")) {

								// commit writes the new level synchronously before the reload is
								// triggered.
								editor.putString(LEVEL, up);
								editor.commit();

								// Message 39 makes the handler set isChange and call getData.
								Message msg = new Message();
								msg.what = 39;
								mHandler.sendMessage(msg);

							} else {
								// "002" means not enough points: a toast, then message 40 opens
								// the earn-points menu.
								if (rcode.equals("002")) {
									showToast("积分不够");
									Message msg = new Message();
									msg.what = 40;
									mHandler.sendMessage(msg);
								} else {
									if (!TextUtils.isEmpty(rcode)) {
										String message = json.getString("message");
										showToast(message);
									} else {
										showToast("返回状态错误");
									}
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
				LogUtils.e("p2l", "==>" + e.toString());
				showToast(getResources().getString(R.string.http_client_false));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				tu.cancel();
			}

			@Override
			public void onStart() {
				super.onStart();
				tu.showToastAlong();
			}

		});

	}

	// 金钱升级
	private void money2level(int position) {
		// Paid upgrade. It follows the same request and response flow as point2level, except for
		// the endpoint and the "002" handling.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url2)) {
			return;
		}

		if (TextUtils.isEmpty(getUserid())) {
			Intent it = new Intent(LevelActivity.this, WaitActivity.class);
			startActivity(it);
			return;
		}


		final String up = gradeList.get(position).getL_id();

		RequestParams params = new RequestParams();
		params.put("level", up);

		String url = APP + url2 + USERID + getUserid() + CITYID + cityid + GetKey.getkey();
		LogUtils.e("m2l", "==>" + url);
		tu = new ToastUtils(this);

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String result = "";
					try {
						result = new String(responseBody, "utf-8");
						LogUtils.e("m2l result", "==>" + result);
					} catch (UnsupportedEncodingException e) {
						Log.i("m2l error", "-->" + e.toString());
					}

					if (!TextUtils.isEmpty(result) && !result.equals("null") && !result.equals("{}")) {
						try {
							JSONObject json = new JSONObject(result);
							String rcode = json.getString("code");
							if (rcode.equals("000")) {

								editor.putString(LEVEL, up);
								editor.commit();

								Message msg = new Message();
								msg.what = 39;
								mHandler.sendMessage(msg);

							} else {
								// "002" means not enough balance: after the toast,
								// RechargeActivity opens with the response's "data" as "balance"
								// and price as "need".
								if (rcode.equals("002")) {
									showToast("余额不足");

									String price = "0";

									if (!price.equals("null") && !TextUtils.isEmpty(price)) {
										String balance = json.getString("data");
										Intent it = new Intent(LevelActivity.this, RechargeActivity.class);
										it.putExtra("balance", balance);
										it.putExtra("need", price);
										startActivity(it);
									}

								} else {
									if (!TextUtils.isEmpty(rcode)) {
										String message = json.getString("message");
										showToast(message);
									} else {
										showToast("返回状态错误");
									}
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
				LogUtils.e("m2l", "==>" + e.toString());
				showToast(getResources().getString(R.string.http_client_false));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				tu.cancel();
			}

			@Override
			public void onStart() {
				super.onStart();
				tu.showToastAlong();
			}

		});
	}

	/**
	 * Builds the choice dialog for one upgrade. For example, pnum "500" and mnum "30" label the
	 * options "支付升级（30元）" and "积分升级（500积分）". Each option dismisses the dialog before starting its
	 * request.
	 */
	protected void upDialog(int cposition, String pnum, String mnum) {

		// Copy captured by the anonymous listeners below.
		final int cp = cposition;

		View avaView = LayoutInflater.from(LevelActivity.this).inflate(R.layout.dialog_upmode, null);

		TextView text_cancel = (TextView) avaView.findViewById(R.id.text_cancel);
		TextView text_pay = (TextView) avaView.findViewById(R.id.text_pay);
		text_pay.setText("支付升级（" + mnum + "元）");
		TextView text_point = (TextView) avaView.findViewById(R.id.text_point);
		text_point.setText("积分升级（" + pnum + "积分）");

		dialog = new AlertDialog.Builder(this).setView(avaView).setCancelable(true).create();

		text_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				money2level(cp);

			}

		});

		text_point.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				point2level(cp);

			}

		});

		text_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	// 获取用户id
	private String getUserid() {
		// Reopens the preferences if needed; it returns "" when no id is stored, which callers
		// treat as not signed in.
		if (shared == null) {
			shared = getSharedPreferences(SP_NAME, 0);
		}
		return shared.getString(USERid, "");
	}

}
