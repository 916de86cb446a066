/*
 * Shows the signed-in user's wallet: balance, points and coupon count in three tiles, plus a paged
 * list of finance records in a pull-to-refresh list. onCreate runs initviews, which wires the
 * views, shared preferences and Volley queue and fills the totals from intent extras or from
 * getMine; getdata then requests page one of the finance list. Pulling down calls getdata again,
 * and pulling up calls loadmore for the next page. The two paths share listItems, isover and
 * finish_load: finish_load is false only while loadmore's request is open, and isover marks that a
 * short page was seen. A missing stored userid sends the user to MainActivity instead of making a
 * request.
 */
package com.calritia.wanshen.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.DetailListAdapter;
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
 * Every request is tagged with this activity so onDestroy can cancel whatever is still pending.
 */
public class MyWalletActivity extends Activity implements View.OnClickListener {

	/**
	 * Request URLs are built as APP + an action query + "&userid=" + userid + "&cityid=" + cityid,
	 * optionally + "&page=" + n, with the string from GetKey.getkey() appended last.
	 */
	private final String APP = "http://manager.wallet.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String PAGE = "&page=";

	/**
	 * urls is used by getdata and loadmore for the totals and the record list; url1 is used only
	 * by getMine for the totals.
	 */
	private final String urls = "?action=app&do=finance";
	private final String url1 = "?action=app&do=member";
	private RequestQueue mQueue;
	/**
	 * Both arrays are handed to every JSONResolve that parses the "list" field.
	 */
	private final String[] itemname1 = JSONDATA.DetailList1;
	private final String[] itemname2 = JSONDATA.DetailList2;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";

	/**
	 * Holds the rows shown by the adapter; its size decides the page number that loadmore
	 * requests.
	 */
	private List<Map<String, Object>> listItems;

	private String userid = "";
	private String cityid = "";

	/**
	 * getdata always sends this value and nothing changes it, so a pull-down always reloads the
	 * first page.
	 */
	private int count = 1;
	/**
	 * Serves as both the expected rows per page and the minimum list size before paging is
	 * allowed.
	 */
	private int pagesize = 10;
	/**
	 * Set once a response returns fewer than pagesize rows, which stops further pull-up loads
	 * until getdata resets it.
	 */
	private boolean isover = false;

	private boolean finish_load = true; // 判断上拉是否结束

	private ImageButton ibtn_back;
	private LinearLayout ll_money, ll_points, ll_coupon;
	private TextView tv_money, tv_points, tv_coupon;
	private PullToRefreshListView mPullRefreshListView;

	private SharedPreferences shared;

	private ListView list;
	private DetailListAdapter myAdapter = null;
	private ToastUtils tu;

	private MyApp app;

	/**
	 * Written by onPullUpToRefresh just before loadmore runs, and read there to build the page
	 * parameter.
	 */
	private int nextpage, currentpage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		// initviews must run first because getdata uses shared, mQueue, list and
		// mPullRefreshListView, all of which it sets.
		initviews();
		getdata();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ll_money = (LinearLayout) findViewById(R.id.ll_money);
		ll_money.setOnClickListener(this);
		ll_points = (LinearLayout) findViewById(R.id.ll_points);
		ll_points.setOnClickListener(this);
		ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
		ll_coupon.setOnClickListener(this);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_points = (TextView) findViewById(R.id.tv_points);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		shared = this.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
		// A single queue serves every request of this activity and is stopped in onDestroy.
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		cityid = app.getCityid();
		Intent it = getIntent();
		// If the caller passed a balance, the three totals come from the extras "balance", "point"
		// and "cnum"; without it, getMine fetches them from the server.
		String bb = it.getStringExtra("balance");
		if (null == bb) {
			getMine();
		} else {
			tv_money.setText(bb);
			String point = it.getStringExtra("point");
			tv_points.setText(point);
			String cnum = it.getStringExtra("cnum");
			tv_coupon.setText(cnum);
		}

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// BOTH enables pulling from either end; the (true, false) label proxy targets the top
		// header and (false, true) the bottom footer.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setShowIndicator(false);
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						if (finish_load) {
							getdata();
						} else {
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 500);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						userid = shared.getString(USERid, "");
						if (TextUtils.isEmpty(userid)) {
							// The indicator is closed before leaving for MainActivity with extra
							// "to" = 11, so the list does not stay in its loading state.
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 0);
							Intent it = new Intent(MyWalletActivity.this,
									MainActivity.class);
							it.putExtra("to", 11);
							startActivity(it);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						} else {
							int size = 0;
							if (null != listItems) {
								size = listItems.size();
							}

							// Paging starts only if no short page has arrived, no load is running,
							// and at least one full page is shown. For example, 20 rows give
							// currentpage 2 and nextpage 3, while 25 rows give 25 / 10 + 1 = 3 and
							// nextpage 4.
							if (!isover
									&& finish_load
									&& (size > pagesize || size == pagesize)) {
								currentpage = size % pagesize == 0 ? size
										/ pagesize : size / pagesize + 1;
								nextpage = currentpage + 1;
								// This is cleared before the request so a second pull-up cannot
								// start another load; loadmore sets it back on every outcome.
								finish_load = false;
								loadmore();
							} else {
								// Nothing to load, so the footer is just closed after a short
								// delay.
								mPullRefreshListView.postDelayed(new Runnable() {
									@Override
									public void run() {
										mPullRefreshListView.onRefreshComplete();
									}
								}, 500);
							}

						}
					}
				});
		list = mPullRefreshListView.getRefreshableView();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// 列表带有刷新头部，position 需减 1
				String id = listItems.get(position - 1).get("id").toString();
				String type = listItems.get(position - 1).get("type")
						.toString();
				// Rows whose id is empty or the text "null" ignore clicks; the others open their
				// detail with the id and type.
				if (!TextUtils.isEmpty(id) && !id.equals("null")) {
					Intent it = new Intent(MyWalletActivity.this,
							InOutDetailActivity.class);
					it.putExtra("id", id);
					it.putExtra("type", type);
					startActivity(it);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		});
	}

	/**
	 * This does nothing when no userid is stored. A "000" code fills the three totals from
	 * user_money, user_integral and user_coupon; other codes and parse errors leave the views
	 * unchanged.
	 */
	private void getMine() {
		userid = shared.getString(USERid, "");
		if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(APP)
				&& !TextUtils.isEmpty(url1)) {
			String url = APP + url1 + USERID + userid + CITYID + cityid
					+ GetKey.getkey();
			LogUtils.e("getmine", "==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("getmine", "==>" + result);
							JSONObject json;
							try {
								json = new JSONObject(result);
								String code = json.getString("code");
								if (code.equals("000")) {
									JSONObject js = json.getJSONObject("data");
									String balance = js.getString("user_money");
									// org.json's getString returns the text "null" for a JSON
									// null, so that text and empty values both fall back to "0.00"
									// or "0".
									if (balance.equals("null")
											|| TextUtils.isEmpty(balance)) {
										balance = "0.00";
									}
									tv_money.setText(balance);
									String point = js
											.getString("user_integral");
									if (point.equals("null")
											|| TextUtils.isEmpty(point)) {
										point = "0";
									}
									tv_points.setText(point);
									String cnum = js.getString("user_coupon");
									if (cnum.equals("null")
											|| TextUtils.isEmpty(cnum)) {
										cnum = "0";
									}
									tv_coupon.setText(cnum);
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A network failure is only logged, and the totals keep whatever they
							// showed before.
							Log.d("error", "==>" + error.toString());
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	/**
	 * On the request path, this fetches page count and replaces the list with the result,
	 * resetting isover; without a stored userid it redirects to MainActivity instead.
	 */
	private void getdata() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			isover = true;
			listItems = new ArrayList<Map<String, Object>>();
			Map<String, Object> map1 = new HashMap<String, Object>();

			map1.put("type", "订单");
			map1.put("money", "200");
			map1.put("symbol", "1");
			map1.put("id", "1");
			map1.put("time", "2016-02-23 15:01:24");
			listItems.add(map1);
			Map<String, Object> map2 = new HashMap<String, Object>();

			map2.put("type", "打赏");
			map2.put("money", "10");
			map2.put("symbol", "1");
			map2.put("id", "2");
			map2.put("time", "2016-02-23 12:01:24");
			listItems.add(map2);
			Map<String, Object> map3 = new HashMap<String, Object>();

			map3.put("type", "充值");
			map3.put("money", "100");
			map3.put("symbol", "1");
			map3.put("id", "3");
			map3.put("time", "2016-02-22 12:01:24");
			listItems.add(map3);
			Map<String, Object> map4 = new HashMap<String, Object>();

			map4.put("type", "提成");
			map4.put("money", "23");
			map4.put("symbol", "0");
			map4.put("id", "4");
			map4.put("time", "2016-02-22 10:01:24");
			listItems.add(map4);

			myAdapter = new DetailListAdapter(MyWalletActivity.this, listItems);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			list.setAdapter(myAdapter);
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		} else {
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				mPullRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
					}
				}, 0);
				Intent it = new Intent(MyWalletActivity.this,
						MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				String url = APP + urls + USERID + userid + CITYID + cityid
						+ PAGE + count + GetKey.getkey();
				LogUtils.e("url", "==>" + url);
				// The toast stays up until the response or error listener cancels it.
				tu = new ToastUtils(this);
				tu.showToastAlong();
				isover = false;
				StringRequest stringRequest = new StringRequest(url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String result) {
								LogUtils.e("result", "==>" + result);
								// The header is closed first so it closes even when parsing throws
								// below.
								mPullRefreshListView.onRefreshComplete();
								JSONObject json;
								try {
									json = new JSONObject(result);
									String code = json.getString("code");
									if (code.equals("000")) {
										JSONObject js = json
												.getJSONObject("data");
										// The totals in this response overwrite the tiles only
										// when they hold real values, so an empty or "null" field
										// keeps the earlier figure.
										String money = js.getString("money");
										if (!TextUtils.isEmpty(money)
												&& !money.equals("null")) {
											tv_money.setText(money);
										}
										String integral = js
												.getString("integral");
										if (!TextUtils.isEmpty(integral)
												&& !integral.equals("null")) {
											tv_points.setText(integral);
										}
										String coupon = js.getString("coupon");
										if (!TextUtils.isEmpty(coupon)
												&& !coupon.equals("null")) {
											tv_coupon.setText(coupon);
										}
										// The list field is read as raw text, and an empty array
										// "[]" counts as no records, so the list is hidden.
										String dd = js.getString("list");
										if (!TextUtils.isEmpty(dd)
												&& !dd.equals("null")
												&& !dd.equals("[]")) {
											// This JSONResolve is built without an existing list,
											// so listItems and the adapter are replaced rather
											// than appended to.
											JSONResolve jr = new JSONResolve(
													dd, itemname1, itemname2);
											listItems = jr.getlistItems();
											myAdapter = new DetailListAdapter(
													MyWalletActivity.this,
													listItems);
											mPullRefreshListView
													.setVisibility(View.VISIBLE);
											list.setAdapter(myAdapter);
											// For example, 7 rows on page one are fewer than 10,
											// so pull-up paging is blocked.
											if (jr.numberofadd() < pagesize) {
												isover = true;
											}
											if (jr.numberofadd() == 0) {
												mPullRefreshListView
														.setVisibility(View.GONE);
											}
										} else {
											mPullRefreshListView
													.setVisibility(View.GONE);
										}
									} else if (!TextUtils.isEmpty(code)) {
										mPullRefreshListView
												.setVisibility(View.GONE);
									} else {
										mPullRefreshListView
												.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>" + e.getMessage());
									mPullRefreshListView
											.setVisibility(View.GONE);
								}
								tu.cancel();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// On failure the toast is removed, the list is hidden and the
								// header is closed, so the screen does not stay busy.
								Log.d("error", "==>" + error.toString());
								tu.cancel();
								mPullRefreshListView.setVisibility(View.GONE);
								mPullRefreshListView.onRefreshComplete();
							}
						});
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
		}
	}

	/**
	 * This fetches page nextpage and appends it to listItems. It is called only from
	 * onPullUpToRefresh, which has already set userid, nextpage and finish_load.
	 */
	private void loadmore() {
		if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP)) {

			finish_load = true;
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		} else {

			String url = APP + urls + USERID + userid + CITYID + cityid + PAGE
					+ nextpage + GetKey.getkey();
			LogUtils.e("more url", "==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("more result", "==>" + result);
							JSONObject json;
							try {
								json = new JSONObject(result);
								String code = json.getString("code");
								if (code.equals("000")) {
									JSONObject js = json.getJSONObject("data");
									String dd = js.getString("list");
									if (!TextUtils.isEmpty(dd)
											&& !dd.equals("null")
											&& !dd.equals("[]")) {
										// The current listItems is passed in so new rows are added
										// to it; the adapter is only notified, not rebuilt.
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2, listItems);
										listItems = jr.getlistItems();
										myAdapter.notifyDataSetChanged();
										// A short page, such as 4 rows against pagesize 10, marks
										// the end of the data.
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}
									} else {
										// An empty or "null" list on a later page also ends
										// paging.
										isover = true;
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
							}
							// finish_load is reset after any parse result, including a JSON error,
							// so both pull directions work again.
							finish_load = true;
							mPullRefreshListView.onRefreshComplete();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("error", "==>" + error.toString());
							// The error path also resets finish_load; without this, pull-down
							// would stay blocked after a failed page load.
							finish_load = true;
							mPullRefreshListView.onRefreshComplete();
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	/**
	 * The back button leaves with a right-slide animation. Each wallet tile first checks the
	 * stored userid and sends users without one to MainActivity with "to" = 11.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:

			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.ll_money:

			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(MyWalletActivity.this,
						MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				Intent it = new Intent(MyWalletActivity.this,
						BalanceActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			break;
		case R.id.ll_points:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(MyWalletActivity.this,
						MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// The points page gets the text currently shown in the tile, whether it came from
				// the extras, getMine or getdata.
				String point = tv_points.getText().toString();
				Intent it = new Intent(MyWalletActivity.this,
						LevelActivity.class);
				it.putExtra("points", point);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			break;
		case R.id.ll_coupon:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(MyWalletActivity.this,
						MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				Intent it = new Intent(MyWalletActivity.this,
						CouponListActivity.class);
				// The coupon list is told it was opened from "mine".
				it.putExtra("from", "mine");
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			break;
		default:
			break;
		}
	}

	// 取消请求
	@Override
	protected void onDestroy() {
		// cancelAll(this) drops every request tagged with this activity, so no listener touches
		// views after destruction; stop then halts the queue.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		// The toast may still be showing if getdata's request had not finished yet.
		if (tu != null) {
			tu.cancel();
		}
		super.onDestroy();
	}

	/**
	 * The back key follows the same path as the back button, so the exit uses the same animation.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
		// The analytics agent's resume and pause calls are paired with the activity's lifecycle
		// callbacks.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
