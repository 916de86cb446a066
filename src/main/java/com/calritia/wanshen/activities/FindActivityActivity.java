/*
 * Shows a two-tab, pull-to-refresh list of orders fetched with Volley, and lets the signed-in user
 * act on each row. getdata loads the first page for the current tab into a new
 * ActivityListAdapter, and loadmore appends the next page to it. The row buttons call toJoin,
 * OrderCancel, toGetOrder or toCancelRush, and most of these call getdata again on success. The
 * shared type field picks the request's typeid, the row layout in the adapter and the detail
 * screen opened on tap, while listItems, isover and finish_load are shared between the loaders and
 * the refresh listener. Each network action first reads "userid" from the preferences and, when it
 * is empty, opens WaitActivity or MainActivity instead of sending a request.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.ShowGridAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.DensityUtil;
import com.calritia.wanshen.tools.JSONResolve;
import com.yeyclude.views.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the back, retry and tab buttons. Row buttons,
 * avatars and images use anonymous listeners created inside the adapter's getView.
 */
public class FindActivityActivity extends Activity implements OnClickListener {
	private ImageButton ibtn_back;

	private PullToRefreshListView mPullRefreshListView;
	/**
	 * list is the inner ListView taken from mPullRefreshListView in initviews; the adapter and the
	 * item-click and scroll listeners are set on it, not on the wrapper.
	 */
	private ListView list;
	/**
	 * ll_none becomes visible only when the first-page request fails at the network level; empty,
	 * rejected or unparsable results hide the list and leave ll_none invisible.
	 */
	private LinearLayout ll_none;
	private Button btn_none, btn_want, btn_tobe;
	/**
	 * view1 pairs with btn_want and view2 with btn_tobe; onClick shows the marker of the selected
	 * tab and hides the other one.
	 */
	private View view1, view2;

	/**
	 * tu is replaced before getdata and each row action sends its request, and it is cancelled in
	 * that request's response or error listener; loadmore does not use it.
	 */
	private ToastUtils tu;
	/**
	 * Created lazily by showToast and then reused, so a new message replaces the text of the one
	 * on screen instead of queuing another toast.
	 */
	private Toast mToast;
	private RequestQueue mQueue;
	private SharedPreferences shared;
	private MyApp app;

	/**
	 * Replaced on every successful first-page load. loadmore only calls notifyDataSetChanged on
	 * it; this is reached only after the size check in onPullUpToRefresh, which needs listItems,
	 * and listItems is set together with the adapter.
	 */
	private ActivityListAdapter myAdapter;

	/**
	 * Rows parsed by JSONResolve; the code reads keys such as "id", "fromid", "kid", "status",
	 * "total", "price", "number", "url", "image" and "content" through toString, so each of them
	 * must be present in a row.
	 */
	private List<Map<String, Object>> listItems;

	/**
	 * Request code for the detail screens; onActivityResult reloads the list only when the result
	 * code also equals this value.
	 */
	private final int ORDER = 36;

	private final String APP = "http://backend.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String PAGE = "&page=";
	/**
	 * Query fragments appended to APP. The list query takes the tab type and a page, e.g. type
	 * "2", userid "15", cityid "3" and page 1 give
	 * "?action=app&do=auserorderlist&typeid=2&userid=15&cityid=3&page=1" followed by
	 * GetKey.getkey(). url1 to url4 take a row id in place of the type and carry no page.
	 */
	private final String urls = "?action=app&do=auserorderlist&typeid=";
	private final String url1 = "?action=app&do=intouserorder&orderid=";
	private final String url2 = "?action=app&do=deluserorder&orderid=";
	private final String url3 = "?action=app&do=torush&orderid=";
	private final String url4 = "?action=app&do=kdelorder&orderid=";

	/**
	 * Both arrays are passed unchanged to JSONResolve, which turns the "data" text of a response
	 * into listItems rows.
	 */
	private final String[] itemname1 = JSONDATA.FindActivityList1;
	private final String[] itemname2 = JSONDATA.FindActivityList2;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";

	/**
	 * Page number sent by getdata. Nothing here changes it from 1, so every refresh reloads the
	 * first page and drops any appended pages.
	 */
	private int count = 1;// 首次
	private int pagesize = 10;// 每页容量
	/**
	 * Both are computed in onPullUpToRefresh from the current row count, and nextpage is the page
	 * loadmore asks for.
	 */
	private int currentpage;// 当前页
	private int nextpage;// 下一页
	/**
	 * Set when a page brings fewer than pagesize rows or no data; it blocks further loading of
	 * more pages until getdata resets it.
	 */
	private boolean isover = false;
	/**
	 * False only while a loadmore request is pending; pull-down, another pull-up and both tab
	 * buttons check it before doing anything.
	 */
	private boolean finish_load = true;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findactivity);

		ActionBar actionBar = getActionBar();
		actionBar.hide();
		initviews();
		getdata();
	}

	/** 初始化界面相关 */
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		// The empty-state panel starts hidden; only the network-error path of getdata makes it
		// visible.
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) findViewById(R.id.btn_none);// 无数据点击按钮
		btn_none.setOnClickListener(this);
		btn_want = (Button) findViewById(R.id.btn_want);
		btn_want.setOnClickListener(this);
		btn_tobe = (Button) findViewById(R.id.btn_tobe);
		btn_tobe.setOnClickListener(this);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// 设置可以上拉和下拉
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setShowIndicator(false);
		// 下拉刷新
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");
		// 上拉加载更多
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		// Pull-down reloads the first page, unless a loadmore is pending; in that case no request
		// is sent and the indicator is closed after 500 ms.
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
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
						// With no stored userid, the indicator is closed and WaitActivity is
						// opened with request code 38; a result code of 38 from it makes
						// onActivityResult call getdata.
						userid = shared.getString("userid", "");
						if(TextUtils.isEmpty(userid)){
							mPullRefreshListView.postDelayed(new Runnable() {

								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 0);
							Intent it = new Intent(FindActivityActivity.this,
									WaitActivity.class);
							startActivityForResult(it, 38);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}else{
							int size = 0;
							if (listItems != null) {
								size = listItems.size();
							}
							// More rows are requested only when the list holds at least one full
							// page, no page has come back short and no load is pending.
							// currentpage rounds the row count up to whole pages: 20 rows give 2
							// and nextpage 3, and 25 rows give 3 and nextpage 4.
							if (!isover && finish_load
									&& (size > pagesize || size == pagesize)) {
								// 需要上拉加载
								currentpage = size % pagesize == 0 ? size
										/ pagesize : (size / pagesize + 1);
								nextpage = currentpage + 1;
								// Cleared before the request so repeated pulls cannot send a
								// second one; every branch of loadmore sets it back to true.
								finish_load = false;
								loadmore();
							} else {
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
		// Image loading is paused while the list is dragged or flung, and resumes when scrolling
		// stops.
		list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true,
				true));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The clicked position is one more than the listItems index, so the first data row
				// arrives as position 1. Only rows whose id is non-empty and not "null" open a
				// detail screen: ActivityDetailActivity for type "1", OrderDetailActivity
				// otherwise, with "from" set to "find".
				String id = listItems.get(position - 1).get("id").toString();
				if (!TextUtils.isEmpty(id) && !id.equals("null")) {
					String fid = listItems.get(position - 1).get("fromid").toString();
					Intent it = new Intent(FindActivityActivity.this, type.equals("1") ? ActivityDetailActivity.class : OrderDetailActivity.class);
					it.putExtra("from", "find");
					it.putExtra("id", id);
					it.putExtra("fromid", fid);
					startActivityForResult(it, ORDER);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});

		// These fields are assigned after the listeners are registered; the listeners run only on
		// later user input, but getdata and the row actions cannot be called before this point.
		shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		cityid = app.getCityid();
	}

	/** 获取数据 */
	private void getdata() {
		// APP and urls are final and non-empty, so the branch with the delayed onRefreshComplete
		// at the end runs only if those constants are changed.
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)) {
			// The userid is read again on every load, so a sign-in made in another screen is
			// picked up; without one, the indicator is closed and WaitActivity is opened instead
			// of sending a request.
			userid = shared.getString("userid", "");
			if(TextUtils.isEmpty(userid)){
				mPullRefreshListView.postDelayed(new Runnable() {

					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
					}
				}, 0);
				Intent it = new Intent(this,WaitActivity.class);
				startActivityForResult(it, 38);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
			// Always asks for page count, the first page; loadmore builds the same URL with
			// nextpage.
			String url = APP + urls + type + USERID + userid + CITYID + cityid
					+ PAGE + count + GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			// The indicator stays up for the whole request and is cancelled after all response
			// handling or in the error listener.
			tu = new ToastUtils(this);
			tu.showToastAlong();
			// Reset so that a fresh first page can enable loading more pages again.
			isover = false;
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("all result", "==>" + result);
							// The refresh indicator is closed before parsing, so it ends even when
							// the body is not valid JSON.
							mPullRefreshListView.onRefreshComplete();
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// Only code "000" with a data value that is not empty, "null" or
								// "[]" shows rows; the parsed rows replace listItems and a new
								// adapter replaces the old one. Every other outcome hides the
								// list.
								if (code.equals("000")) {
									String dd = json.getString("data");
									if (!TextUtils.isEmpty(dd)
											&& !dd.equals("null")
											&& !dd.equals("[]")) {
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2);
										listItems = jr.getlistItems();
										myAdapter = new ActivityListAdapter(
												FindActivityActivity.this,
												listItems);
										ll_none.setVisibility(View.GONE);
										mPullRefreshListView
												.setVisibility(View.VISIBLE);
										list.setAdapter(myAdapter);
										// A page shorter than pagesize is the last one: e.g. 7
										// rows with pagesize 10 set isover, so a pull-up will not
										// request page 2.
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}
										// Zero parsed rows are treated like empty data: the list
										// is hidden and ll_none stays invisible.
										if (jr.numberofadd() == 0) {
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView
											.setVisibility(View.GONE);
										}
									} else {
										ll_none.setVisibility(View.INVISIBLE);
										mPullRefreshListView
												.setVisibility(View.GONE);
									}
								} else if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
									ll_none.setVisibility(View.INVISIBLE);
									mPullRefreshListView
											.setVisibility(View.GONE);
								} else {
									showToast("返回状态值错误");
									ll_none.setVisibility(View.INVISIBLE);
									mPullRefreshListView.setVisibility(View.GONE);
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
							Log.d("error", "==>" + e.toString());
							tu.cancel();
							// Network failure is the only case that shows ll_none, whose btn_none
							// hides the panel again and retries getdata.
							ll_none.setVisibility(View.VISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
							mPullRefreshListView.onRefreshComplete();
						}
					});
			// The tag lets onDestroy cancel this request together with all others from the
			// activity.
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
			}
		} else {
			mPullRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}
	}

	/**
	 * Fetches nextpage for the current tab and adds its rows to the existing list. Codes other
	 * than "000" are ignored without a message; empty data shows "没有更多了" and sets isover.
	 */
	private void loadmore() {
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)) {
			String url = APP + urls + type + USERID + userid + CITYID + cityid
					+ PAGE + nextpage + GetKey.getkey();
			LogUtils.e("more url", "==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("more result", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								if (json.getString("code").equals("000")) {
									String dd = json.getString("data");
									if (!TextUtils.isEmpty(dd)
											&& !dd.equals("null")
											&& !dd.equals("[]")) {
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2, listItems);
										listItems = jr.getlistItems();
										myAdapter.notifyDataSetChanged();
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}
									} else {
										showToast("没有更多了");
										isover = true;
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
							}
							// finish_load and the indicator are restored after any response,
							// whether it parsed or not, so a bad page does not lock the pull-up.
							finish_load = true;
							mPullRefreshListView.onRefreshComplete();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>" + e.toString());
							showToast(getResources().getString(
									R.string.http_client_false));
							finish_load = true;
							mPullRefreshListView.onRefreshComplete();
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		} else {
			finish_load = true;
			mPullRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}
	}

	/** 取消 */
	private void OrderCancel(String id, int position) {
		// Sends the cancel request for row id; on code "000" the list is reloaded from the first
		// page, otherwise only a toast is shown.
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url2)) {
			userid = shared.getString("userid", "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(this, WaitActivity.class);
				startActivityForResult(it, 38);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				// With id "8" the query part is "?action=app&do=deluserorder&orderid=8&userid="
				// plus the user, city and GetKey.getkey().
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
								tu.cancel();
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									if (code.equals("000")) {
										showToast("取消成功");
										getdata();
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
	}

	/** 加入 */
	private void toJoin(String id, final int position) {
		// On code "000" OrderListActivity is opened. On "003" RechargeActivity is opened with
		// "balance" from the response's data and "need" from the row's "total", each replaced by
		// "0" when blank or "null".
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url1)) {
			userid = shared.getString("userid", "");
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
									if (code.equals("000")) {
										showToast("加入成功");
										Intent it = new Intent(FindActivityActivity.this,
												OrderListActivity.class);
										startActivity(it);
										overridePendingTransition(
												R.anim.push_left_in,
												R.anim.push_left_out);
									} else if (code.equals("003")) {
										String balance = json.getString("data");
										// position is the adapter position captured when the row
										// was drawn, and it is used directly as the listItems
										// index here.
										String need = listItems.get(position).get("total").toString();
										if(TextUtils.isEmpty(balance)||balance.equals("null")){
											balance = "0";
										}
										if(TextUtils.isEmpty(need)||need.equals("null")){
											need = "0";
										}
										Intent it = new Intent(
												FindActivityActivity.this,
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
	}

	/** 取消抢单 */
	private void toCancelRush(String id, String uid) {
		// Unlike the other actions, a missing userid here opens MainActivity with the extra "to"
		// set to 11 instead of WaitActivity.
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url4)) {
			userid = shared.getString("userid", "");
			if(TextUtils.isEmpty(userid)){
				Intent it = new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
			String url = APP + url4 + id + USERID + userid + CITYID + cityid
					+ GetKey.getkey();
			LogUtils.e("cancel", "==>" + url);
			tu = new ToastUtils(this);
			tu.showToastAlong();
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("get result", "==>" + result);
							tu.cancel();
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// On code "000" the list is reloaded from the first page so the
								// row shows its new status.
								if (code.equals("000")) {
									showToast("取消成功");
									getdata();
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
	}

	/** 抢单 */
	private void toGetOrder(String id, String uid) {
		// The request is refused locally when the row's fromid equals the current user. Codes
		// "000" and "001" both reload the list, and "001" also shows the response's message.
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url3)) {
			userid = shared.getString("userid", "");
			if(TextUtils.isEmpty(userid)){
				Intent it = new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				if(uid.equals(userid)){
					showToast("你不能抢接自己的订单");
				}else{
			String url = APP + url3 + id + USERID + userid + CITYID + cityid
					+ GetKey.getkey();
			LogUtils.e("get", "==>" + url);
			tu = new ToastUtils(this);
			tu.showToastAlong();
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("get result", "==>" + result);
							tu.cancel();
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								if (code.equals("000")) {
									showToast("抢单成功");
									getdata();
								} else if (code.equals("001")) {
									showToast(json.getString("message"));
									getdata();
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
		} else {
			showToast("抢单成功");
		}
	}

	/**
	 * The back button finishes with the right-slide animation, the same as the back key in
	 * onKeyDown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_none:
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		case R.id.btn_want:
			// A tab button acts only when it switches to the other tab and no loadmore is pending:
			// it swaps the highlight colors and markers, sets type and reloads. btn_want selects
			// type "2" and btn_tobe selects type "1".
			if (type.equals("1")&&finish_load) {
				btn_want.setTextColor(getResources().getColor(
						R.color.color_yellow));
				view1.setVisibility(View.VISIBLE);
				btn_tobe.setTextColor(getResources().getColor(
						R.color.word_black));
				view2.setVisibility(View.INVISIBLE);
				type = "2";
				getdata();
			}
			break;
		case R.id.btn_tobe:
			if (type.equals("2")&&finish_load) {
				btn_want.setTextColor(getResources().getColor(
						R.color.word_black));
				view1.setVisibility(View.INVISIBLE);
				btn_tobe.setTextColor(getResources().getColor(
						R.color.color_yellow));
				view2.setVisibility(View.VISIBLE);
				type = "1";
				getdata();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Read as typeid by getdata and loadmore, by the item click to choose the detail screen, and
	 * by the adapter's getItemViewType.
	 */
	private String type = "2";// 1大咖的，2招募的

	/**
	 * Renders the rows in one of two layouts, chosen by the activity's type field, and routes row
	 * buttons, avatars and images to the activity's action methods and viewers.
	 */
	public class ActivityListAdapter extends BaseAdapter {
		/**
		 * VIEW_TYPE is the count returned by getViewTypeCount; TYPE_1 and TYPE_2 are the only
		 * values getItemViewType returns.
		 */
		final int VIEW_TYPE = 2, TYPE_1 = 0, TYPE_2 = 1;
		private Context context;
		private LayoutInflater sInflater;
		private List<Map<String, Object>> listItems;
		private DisplayImageOptions options;
		private DisplayImageOptions options1;

		private int width = 0;

		public ActivityListAdapter(Context c, List<Map<String, Object>> listItems) {
			this.context = c;
			this.listItems = listItems;
			sInflater = LayoutInflater.from(context);
			// options is for avatars, with the bg_null_avatar placeholder while loading, for empty
			// URLs and on failure. options1 is for level icons, rounded by 6 dp and without
			// placeholders. Both cache in memory and on disk and decode to RGB_565.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.bg_null_avatar)
					.showImageForEmptyUri(R.drawable.bg_null_avatar)
					.showImageOnFail(R.drawable.bg_null_avatar)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Config.RGB_565)
					.build();
			options1 = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, 6)))
					.build();
			// The side length of the square single image, e.g. a 1080 px wide screen at density 3
			// gives 1080 − 72 = 1008 px.
			width = context.getResources().getDisplayMetrics().widthPixels
					- DensityUtil.dip2px(context, 24);
		}

		/**
		 * Caches the views of item_list_findorder for TYPE_2 rows; ListItemView below does the
		 * same for item_list_findactivity TYPE_1 rows, with btn_ok in place of btn_get.
		 */
		public class ViewHolder {
			public TextView tv_project, tv_time, tv_money, tv_status, tv_content;
			public Button btn_get, btn_cancel;
			public ImageView iv_avatar, iv_level,image;
			public MyGridView grid;
			public View view;
		}

		public final class ListItemView {
			public TextView tv_project, tv_time, tv_money, tv_status, tv_content;
			public Button btn_ok, btn_cancel;
			public ImageView iv_avatar,image;
			public MyGridView grid;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			int type = 1;
			if(FindActivityActivity.this.type.equals("1")){
				type = 0;
			}else if(FindActivityActivity.this.type.equals("2")){
				type = 1;
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;
			ViewHolder holder = null;
			// p is captured by the click listeners so each one indexes the row that was drawn last
			// into this view.
			final int p = position;
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case TYPE_1:
					convertView = sInflater.inflate(R.layout.item_list_findactivity,
							parent, false);
					listItemView = new ListItemView();
					listItemView.tv_project = (TextView) convertView
							.findViewById(R.id.tv_project);
					listItemView.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					listItemView.tv_money = (TextView) convertView
							.findViewById(R.id.tv_fee);
					listItemView.tv_status = (TextView) convertView
							.findViewById(R.id.tv_status);
					listItemView.tv_content = (TextView) convertView
							.findViewById(R.id.tv_content);
					listItemView.btn_ok = (Button) convertView
							.findViewById(R.id.btn_ok);
					listItemView.btn_cancel = (Button) convertView
							.findViewById(R.id.btn_cancel);
					listItemView.iv_avatar = (ImageView) convertView
							.findViewById(R.id.iv_avatar);
					listItemView.image = (ImageView) convertView
							.findViewById(R.id.image);
					listItemView.grid = (MyGridView) convertView
							.findViewById(R.id.grid);
					// A focusable child inside a ListView row keeps the row's item click from
					// firing, so the grid is made non-focusable.
					listItemView.grid.setFocusable(false);
					// The single-image view is made a square of side width.
					LayoutParams params = listItemView.image.getLayoutParams();
					params.width = width;
					params.height = width;
					listItemView.image.setLayoutParams(params);
					convertView.setTag(listItemView);
					break;
				case TYPE_2:
					convertView = sInflater.inflate(R.layout.item_list_findorder,
							parent, false);
					holder = new ViewHolder();
					holder.tv_project = (TextView) convertView
							.findViewById(R.id.tv_project);
					holder.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder.tv_money = (TextView) convertView
							.findViewById(R.id.tv_money);
					holder.tv_status = (TextView) convertView
							.findViewById(R.id.tv_status);
					holder.tv_content = (TextView) convertView
							.findViewById(R.id.tv_content);
					holder.view = (View) convertView
							.findViewById(R.id.view);
					holder.btn_get = (Button) convertView.findViewById(R.id.btn_get);
					holder.btn_cancel = (Button) convertView
							.findViewById(R.id.btn_cancel);
					holder.iv_avatar = (ImageView) convertView
							.findViewById(R.id.iv_avatar);
					holder.image = (ImageView) convertView
							.findViewById(R.id.image);
					holder.iv_level = (ImageView) convertView.findViewById(R.id.iv_level);
					holder.grid = (MyGridView) convertView.findViewById(R.id.grid);
					holder.grid.setFocusable(false);
					LayoutParams params1 = holder.image
							.getLayoutParams();
					params1.width = width;
					params1.height = width;
					holder.image.setLayoutParams(params1);
					convertView.setTag(holder);
					break;
				}
			} else {
				switch (type) {
				case TYPE_1:
					listItemView = (ListItemView) convertView.getTag();
					break;
				case TYPE_2:
					holder = (ViewHolder) convertView.getTag();
					break;
				}
			}
			switch (type) {
			case TYPE_1:// 大咖的
				String project = listItems.get(position).get("project").toString();
				if (project.equals("null")) {
					project = "";
				}
				listItemView.tv_project.setText(project);
				String time = listItems.get(position).get("time").toString();
				if (time.equals("null")) {
					time = "";
				}
				listItemView.tv_time.setText(time);
				// The money text is price times count: price "50" and number "2" show "50x2"; a
				// blank or "null" value becomes "0".
				String price = listItems.get(position).get("price").toString();
				String num = listItems.get(position).get("number").toString();
				if (price.equals("null") || TextUtils.isEmpty(price)) {
					price = "0";
				}
				if (num.equals("null") || TextUtils.isEmpty(num)) {
					num = "0";
				}
				listItemView.tv_money.setText(price + "x" + num);
				String ava = listItems.get(position).get("url").toString();
				if (!TextUtils.isEmpty(ava) && !ava.equals("null")) {
					ImageLoader.getInstance().displayImage(ava, listItemView.iv_avatar, options);
				} else {
					listItemView.iv_avatar.setImageResource(R.drawable.bg_null_avatar);
				}
				// Status "0" or "null" shows 待确定 in yellow, with the cancel button for the user
				// whose id equals the row's kid and the join button for everyone else; status "1"
				// hides both buttons and shows 待服务 in grey.
				final String status = listItems.get(position).get("status").toString();
				String kid = listItems.get(position).get("kid").toString();
				if(status.equals("0")||status.equals("null")){
					listItemView.tv_status.setText("待确定");
					listItemView.tv_status.setTextColor(context.getResources().getColor(R.color.color_yellow));
					if(shared==null){
						shared=getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
					}
					// This read overwrites the activity's userid field, which the request builders
					// also use.
					userid = shared.getString("userid", "");
					if(!TextUtils.isEmpty(userid)&&userid.equals(kid)){
						listItemView.btn_cancel.setVisibility(View.VISIBLE);
						listItemView.btn_ok.setVisibility(View.GONE);
					}else{
						listItemView.btn_ok.setVisibility(View.VISIBLE);
						listItemView.btn_cancel.setVisibility(View.GONE);
					}
				}else if(status.equals("1")){
					listItemView.btn_ok.setVisibility(View.GONE);
					listItemView.btn_cancel.setVisibility(View.GONE);
					listItemView.tv_status.setText("待服务");
					listItemView.tv_status.setTextColor(0xff999999);
				}
				// Listeners are set on every bind, so a recycled view acts on the row now drawn in
				// it.
				listItemView.btn_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String id = listItems.get(p).get("id").toString();
						if (!TextUtils.isEmpty(id) && !id.equals("null")) {
							toJoin(id, p);
						}
					}
				});
				listItemView.btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String id = listItems.get(p).get("id").toString();
						if (!TextUtils.isEmpty(id) && !id.equals("null")) {
							OrderCancel(id, p);
						}
					}
				});
				// Opens PersonActivity for the row's kid; a kid of "0" shows a toast instead.
				listItemView.iv_avatar.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String kid = listItems.get(p).get("kid").toString();
						if (!TextUtils.isEmpty(kid) && !kid.equals("null") && !kid.equals("0")) {
							Intent it = new Intent(FindActivityActivity.this, PersonActivity.class);
							it.putExtra("id", kid);
							it.putExtra("name", "大咖介绍");
							startActivity(it);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}else if(kid.equals("0")){
							showToast("尚未有大咖接单");
						}
					}
				});
				String content = listItems.get(position).get("content").toString();
				if (content.equals("null")) {
					content = "";
				}
				// The content line is hidden when empty, so rows without text take no space.
				if (TextUtils.isEmpty(content)) {
					listItemView.tv_content.setVisibility(View.GONE);
				} else {
					listItemView.tv_content.setVisibility(View.VISIBLE);
				}
				listItemView.tv_content.setText(content);
				// "image" holds a JSON array of objects, each with an "image" key. Two or more
				// entries fill the grid, and exactly one fills the square image; tapping opens
				// ShowImageActivity at the tapped index, e.g. [{"image":"a"},{"image":"b"}] gives
				// a grid of 2.
				String url = listItems.get(position).get("image").toString();
				if (!TextUtils.isEmpty(url) && !url.equals("null")
						&& !url.equals("[]")) {// 有图
					ArrayList<String> gridItems = new ArrayList<String>();
					try {
						JSONArray array = new JSONArray(url);
						int size = array.length();
						for (int i = 0; i < size; i++) {
							gridItems.add(array.getJSONObject(i).getString("image"));
						}
					} catch (JSONException e) {
						LogUtils.e("dynamic json", "==>" + e.toString());
						listItemView.image.setVisibility(View.GONE);
						listItemView.grid.setVisibility(View.GONE);
					}
					if (gridItems.size() > 1) {// 多张图
						listItemView.image.setVisibility(View.GONE);
						listItemView.grid.setVisibility(View.VISIBLE);
						ShowGridAdapter adapter = new ShowGridAdapter(
								context, gridItems);
						listItemView.grid.setAdapter(adapter);
						listItemView.grid.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int pp, long arg3) {
								Intent it = new Intent(context,
										ShowImageActivity.class);
								it.putStringArrayListExtra("images", gridItems);
								it.putExtra("current", pp);
								context.startActivity(it);
							}
						});
					} else if (gridItems.size() == 1) {// 一张图
						listItemView.image.setVisibility(View.VISIBLE);
						listItemView.grid.setVisibility(View.GONE);
						String img = gridItems.get(0);
						// The single image is loaded only when it is not empty, not "null" and not
						// the bare APP base; otherwise the bg_null_pic placeholder is set.
						if (!TextUtils.isEmpty(img) && !img.equals("null")
								&& !img.equals(APP)) {// 网图
							ImageLoader.getInstance().displayImage(img,listItemView.image, UIDATA.options);
							listItemView.image.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent it = new Intent(context,ShowImageActivity.class);
									it.putStringArrayListExtra("images", gridItems);
									it.putExtra("current", 0);
									context.startActivity(it);
								}
							});
						} else {// 网图都获取失败
							listItemView.image.setImageResource(R.drawable.bg_null_pic);
						}
					}
				} else {
					listItemView.image.setImageResource(R.drawable.bg_null_pic);
					listItemView.image.setVisibility(View.GONE);
					listItemView.grid.setVisibility(View.GONE);
				}
				break;
			case TYPE_2:// 招募的
				// TYPE_2 rows show "total" followed by 元, with a blank or "null" total shown as
				// "0元".
				String project2 = listItems.get(position).get("project").toString();
				if (project2.equals("null")) {
					project2 = "";
				}
				holder.tv_project.setText(project2);
				String time2 = listItems.get(position).get("time").toString();
				if (time2.equals("null")) {
					time2 = "";
				}
				holder.tv_time.setText(time2);
				String total = listItems.get(position).get("total").toString();
				if (total.equals("null") || TextUtils.isEmpty(total)) {
					total = "0";
				}
				holder.tv_money.setText(total+"元");
				String avatar = listItems.get(position).get("url").toString();
				if (!TextUtils.isEmpty(avatar) && !avatar.equals("null")) {
					ImageLoader.getInstance().displayImage(avatar, holder.iv_avatar, options);
				} else {
					holder.iv_avatar.setImageResource(R.drawable.bg_null_avatar);
				}
				String status2 = listItems.get(position).get("status").toString();
				// Status "0" or "null" shows only the grab button, "1" shows the cancel button and
				// 抢单成功 in red, and "2" shows 已被抢 in grey with no button.
				if(status2.equals("0")||status2.equals("null")){
					holder.btn_get.setVisibility(View.VISIBLE);
					holder.btn_cancel.setVisibility(View.GONE);
					holder.tv_status.setVisibility(View.GONE);
				}else if(status2.equals("1")){
					holder.btn_get.setVisibility(View.GONE);
					holder.btn_cancel.setVisibility(View.VISIBLE);
					holder.tv_status.setText("抢单成功");
					holder.tv_status.setTextColor(context.getResources().getColor(R.color.color_red));
					holder.tv_status.setVisibility(View.VISIBLE);
				}else if(status2.equals("2")){
					holder.btn_get.setVisibility(View.GONE);
					holder.btn_cancel.setVisibility(View.GONE);
					holder.tv_status.setText("已被抢");
					holder.tv_status.setTextColor(0xff999999);
					holder.tv_status.setVisibility(View.VISIBLE);
				}
				// Both buttons pass the row's id and fromid, and act only when the id is non-empty
				// and not "null".
				holder.btn_get.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String id = listItems.get(p).get("id").toString();
						String uid = listItems.get(p).get("fromid").toString();
						if (!TextUtils.isEmpty(id) && !id.equals("null")) {
							toGetOrder(id, uid);
						}
					}
				});
				holder.btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String id = listItems.get(p).get("id").toString();
						String uid = listItems.get(p).get("fromid").toString();
						if (!TextUtils.isEmpty(id) && !id.equals("null")) {
							toCancelRush(id, uid);
						}
					}
				});
				// For these rows the avatar opens PersonActivity for fromid rather than kid.
				holder.iv_avatar.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String kid = listItems.get(p).get("fromid").toString();
						if (!TextUtils.isEmpty(kid) && !kid.equals("null") && !kid.equals("0")) {
							Intent it = new Intent(FindActivityActivity.this, PersonActivity.class);
							it.putExtra("id", kid);
							it.putExtra("name", "大咖介绍");
							startActivity(it);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}else if(kid.equals("0")){
							showToast("尚未有大咖接单");
						}
					}
				});
				// The level icon is drawn with the rounded options1 and is hidden when the row has
				// no levelurl.
				String levelurl = listItems.get(position).get("levelurl").toString();
				if (!TextUtils.isEmpty(levelurl) && !levelurl.equals("null")) {
					holder.iv_level.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(levelurl, holder.iv_level, options1);
				} else {
					holder.iv_level.setVisibility(View.GONE);
				}
				String content2 = listItems.get(position).get("content").toString();
				if (content2.equals("null")) {
					content2 = "";
				}
				if (TextUtils.isEmpty(content2)) {
					holder.tv_content.setVisibility(View.GONE);
				} else {
					holder.tv_content.setVisibility(View.VISIBLE);
				}
				holder.tv_content.setText(content2);
				String url2 = listItems.get(position).get("image").toString();
				// Same image rules as for TYPE_1 rows: two or more entries use the grid, one entry
				// the square image, and none hides both.
				if (!TextUtils.isEmpty(url2) && !url2.equals("null")
						&& !url2.equals("[]")) {// 有图
					ArrayList<String> gridItems2 = new ArrayList<String>();
					try {
						JSONArray array2 = new JSONArray(url2);
						int size2 = array2.length();
						for (int i = 0; i < size2; i++) {
							gridItems2.add(array2.getJSONObject(i).getString("image"));
						}
					} catch (JSONException e) {
						LogUtils.e("dynamic json", "==>" + e.toString());
						holder.image.setVisibility(View.GONE);
						holder.grid.setVisibility(View.GONE);
					}
					if (gridItems2.size() > 1) {// 多张图
						holder.image.setVisibility(View.GONE);
						holder.grid.setVisibility(View.VISIBLE);
						ShowGridAdapter adapter2 = new ShowGridAdapter(
								context, gridItems2);
						holder.grid.setAdapter(adapter2);
						holder.grid.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int pp, long arg3) {
								Intent it = new Intent(context,
										ShowImageActivity.class);
								it.putStringArrayListExtra("images", gridItems2);
								it.putExtra("current", pp);
								context.startActivity(it);
							}
						});
					} else if (gridItems2.size() == 1) {// 一张图
						holder.image.setVisibility(View.VISIBLE);
						holder.grid.setVisibility(View.GONE);
						String img2 = gridItems2.get(0);
						if (!TextUtils.isEmpty(img2) && !img2.equals("null")
								&& !img2.equals(APP)) {// 网图
							ImageLoader.getInstance().displayImage(img2,holder.image, UIDATA.options);
							holder.image.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent it = new Intent(context,ShowImageActivity.class);
									it.putStringArrayListExtra("images", gridItems2);
									it.putExtra("current", 0);
									context.startActivity(it);
								}
							});
						} else {// 网图都获取失败
							holder.image.setImageResource(R.drawable.bg_null_pic);
						}
					}
				} else {
					holder.image.setImageResource(R.drawable.bg_null_pic);
					holder.image.setVisibility(View.GONE);
					holder.grid.setVisibility(View.GONE);
				}
				break;
			}
			return convertView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the result code matches the request code, 38 for WaitActivity and
		// ORDER for the detail screens; any other result leaves the list as it is.
		if (requestCode == 38
				&& resultCode == 38) {
			getdata();
		} else if (requestCode == ORDER && resultCode == ORDER) {
			getdata();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling everything tagged with this activity before stopping the queue keeps the
		// listeners from running against destroyed views.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}

	/** 自定义的吐司 */
	private void showToast(String msg) {
		// The first call creates a centered toast; later calls only change its text, so messages
		// replace each other.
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
		// The back key finishes with the right-slide animation and returns false instead of
		// passing the event on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The resume and pause events are forwarded to MobclickAgent, each after the matching
		// super call.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
