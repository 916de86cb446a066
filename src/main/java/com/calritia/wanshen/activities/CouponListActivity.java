/*
 * Shows the signed-in user's coupons in a pull-to-refresh list, loaded with Volley from the stored
 * user id and the app's city id. onCreate sets up the views and then calls getdata, and every
 * pull-down calls getdata again. If no user id is stored, getdata opens LoginActivity for a
 * result, and a matching result code reloads the list. When launched with the "from" extra set to
 * "reserve", tapping a coupon returns its money, condition and id to the caller and closes the
 * screen. Pending requests carry the activity as their tag so onDestroy can cancel them.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.CouponListAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.tools.JSONResolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券列表界面
 */
public class CouponListActivity extends Activity implements View.OnClickListener {
	// 返回按钮
	private ImageButton ibtn_back;
	private LinearLayout ll_none;
	// 优惠券列表
	private PullToRefreshListView mPullRefreshListView;
	// 列表视图
	private ListView list;
	private CouponListAdapter myAdapter;
	// 消息
	private Toast mToast;
	private ToastUtils tu;
	// SharedPreferences读写操作
	private SharedPreferences shared;

	// 返回码
	private final int COUPON = 21;
	/**
	 * Used both as the request code for LoginActivity and as the result code onActivityResult
	 * expects back.
	 */
	private final int LOGIN = 1;
	// 接口
	private final String APP = "http://host.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=mycoupon";
	private RequestQueue mQueue;

	private List<Map<String, Object>> listItems;
	// 优惠券最后返回数组
	private final String[] itemname1 = JSONDATA.CouponList1;
	private final String[] itemname2 = JSONDATA.CouponList2;
	// SP名称
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	/**
	 * Read once in initviews from MyApp, so a later city change reaches requests only if this
	 * screen is recreated.
	 */
	private String cityid = "";

	private MyApp app;

	private String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couponlist);
		ActionBar actionBar = this.getActionBar();
		actionBar.hide();
		// 实例化界面控件
		initviews();
		// 请求数据
		getdata();

	}

	/**
	 * 界面控件初始化
	 */
	private void initviews() {
		// 返回
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		// 无数据无网络标识
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		// INVISIBLE keeps the marker's space in the layout while hiding it until a load shows
		// there is nothing to list.
		ll_none.setVisibility(View.INVISIBLE);

		// 优惠券列表
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only pull-down is enabled, and each refresh reloads the whole list through getdata.
		mPullRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setShowIndicator(false);

		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");

		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getdata();
			}
		});

		list = mPullRefreshListView.getRefreshableView();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Taps only do something when the caller asked to pick a coupon. Comparing from
				// the constant side also covers a null "from" extra.
				if ("reserve".equals(from)) {
					// Subtracts one because PullToRefreshListView adds its loading header as the
					// list's first row. Tapping the first coupon gives position 1 and so listItems
					// index 0.
					String money = listItems.get(position - 1).get("money").toString();
					String condition = listItems.get(position - 1).get("condition").toString();
					String id = listItems.get(position - 1).get("id").toString();
					// Rows whose id is empty or the literal text "null" cannot be picked, and the
					// screen stays open.
					if (!TextUtils.isEmpty(id) && !id.equals("null")) {
						// The launching intent is reused as the result, so its own extras go back
						// to the caller along with the three coupon fields.
						Intent it = getIntent();
						it.putExtra("money", money);
						it.putExtra("condition", condition);
						it.putExtra("id", id);
						setResult(COUPON, it);
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				}
			}
		});

		// 实例化SharedPreferences
		shared = getSharedPreferences(SP_NAME, 0);
		// 实例化消息队列
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		cityid = app.getCityid();

		from = this.getIntent().getStringExtra("from");

	}

	private void getdata() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			listItems = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("money", "100");
			map.put("time", "2016-03-31");
			map.put("condition", "199");
			map.put("id", "1");
			listItems.add(map);

			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("money", "50");
			map1.put("time", "2016-04-30");
			map1.put("condition", "99");
			map1.put("id", "2");
			listItems.add(map1);

			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("money", "150");
			map2.put("time", "2016-02-29");
			map2.put("condition", "199");
			map2.put("id", "3");
			listItems.add(map2);

			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("money", "10");
			map3.put("time", "2016-04-01");
			map3.put("condition", "60");
			map3.put("id", "4");
			listItems.add(map3);
			myAdapter = new CouponListAdapter(this, listItems);
			ll_none.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			list.setAdapter(myAdapter);
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 0);
		} else {
			// The user id is read on every load, so an id saved by a login in between is picked up
			// on the reload.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				// Stops the refresh indicator before leaving for the login screen, since no
				// request will arrive to stop it.
				mPullRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
					}
				}, 0);
				Intent it = new Intent(CouponListActivity.this, LoginActivity.class);
				startActivityForResult(it, LOGIN);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				// With userid "42" and cityid "7", the query ends in
				// "?action=app&do=mycoupon&userid=42&cityid=7", followed by whatever
				// GetKey.getkey() appends.
				String url = APP + urls + USERID + userid + CITYID + cityid + GetKey.getkey();
				LogUtils.e("coupon url", "==>" + url);
				// 显示提示消息
				tu = new ToastUtils(this);
				tu.showToastAlong();

				// 网络请求优惠券并解析
				StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						LogUtils.e("coupon result", "==>" + result);
						// The indicator is stopped before parsing so that it also stops when the
						// JSON turns out to be invalid.
						mPullRefreshListView.onRefreshComplete();
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							// 返回成功
							if (code.equals("000")) {
								String dd = json.getString("data");
								// A blank value, the literal "null" and an empty JSON array all
								// count as no coupons and show the empty marker.
								if (!TextUtils.isEmpty(dd) && !dd.equals("null") && !dd.equals("[]")) {
									JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
									// 转成list
									listItems = jr.getlistItems();
									// 实例化适配器
									myAdapter = new CouponListAdapter(CouponListActivity.this, listItems);
									ll_none.setVisibility(View.GONE);
									mPullRefreshListView.setVisibility(View.VISIBLE);
									list.setAdapter(myAdapter);
									// A zero count from the resolver overrides the adapter just
									// set and swaps the list for the empty marker.
									if (jr.numberofadd() == 0) {
										ll_none.setVisibility(View.VISIBLE);
										mPullRefreshListView.setVisibility(View.GONE);
									}
								} else {
									ll_none.setVisibility(View.VISIBLE);
									mPullRefreshListView.setVisibility(View.GONE);
								}
							} else {
								// 提示消息为返回json数据中的message
								if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
									ll_none.setVisibility(View.INVISIBLE);
									mPullRefreshListView.setVisibility(View.GONE);
								} else {
									showToast("返回状态值错误");
									ll_none.setVisibility(View.INVISIBLE);
									mPullRefreshListView.setVisibility(View.GONE);
								}
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("返回值解析错误");
							ll_none.setVisibility(View.INVISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
						}
						tu.cancel();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						Log.d("review error", "==>" + e.toString());
						tu.cancel();
						showToast(getResources().getString(R.string.http_client_false));
						ll_none.setVisibility(View.INVISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
						mPullRefreshListView.onRefreshComplete();
					}
				});

				// Tagging with the activity lets onDestroy's cancelAll(this) drop this request, so
				// no callback reaches a destroyed screen.
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when LoginActivity finishes with code LOGIN. Backing out of login returns
		// another code, and the list stays empty.
		if (requestCode == LOGIN && resultCode == LOGIN) {
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
		}
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Cancels the tagged requests first, then stops the queue that initviews created.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * 提示消息
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		// One Toast is reused, so quick messages replace each other's text instead of queueing up
		// one after another.
		if (mToast == null) {
			mToast = Toast.makeText(CouponListActivity.this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the back button in onClick, including the slide-out
		// animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			// Back finishes with the slide-out animation. Every other key is passed on to the
			// default handling.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
