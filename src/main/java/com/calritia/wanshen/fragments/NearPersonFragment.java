/*
 * Shows people near the user in a pull-to-refresh grid, loaded page by page from a server, and
 * lets the user open one person or change filters through a broadcast. onCreateView wires the pull
 * listeners and grid clicks, reads the user id and the app's city and coordinates, then calls
 * getdata for the first page. Pulling down calls getdata again, and pulling up works out the next
 * page from the list size and calls loadmore, which adds rows to the same listItems. The flags
 * isover and finish_load are shared by these paths: isover stops paging once a page comes back
 * short, and finish_load is false while a load-more request is pending. MessageReceiver replaces
 * the six filter values and reloads, onDestroyView cancels queued requests, and onDestroy
 * unregisters the receiver.
 */
package com.calritia.wanshen.fragments;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.LoginActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.adapters.PersonGridAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.tools.JSONResolve;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示附近的人的Fragment
 */
public class NearPersonFragment extends Fragment {
	private GridView grid;
	/**
	 * Rows shown by the grid, one map per person. getdata replaces it and loadmore stores the list
	 * JSONResolve returns. Its size drives the next-page calculation, and it stays null until the
	 * first successful response.
	 */
	private List<Map<String, Object>> listItems;
	private PullToRefreshGridView pull_refresh_grid;
	private RequestQueue mQueue;
	/**
	 * Read for the user id each time a click or pull-up checks whether someone is logged in.
	 */
	private SharedPreferences shared;
	private MyApp app;
	private Toast mToast;

	/**
	 * Value sent in the to extra to MainActivity when a pull-up happens with no user id.
	 */
	private final int EXIT = 11;
	/**
	 * Pieces of the request URL: APP plus urls form the base, and each constant starting with &
	 * prefixes one query parameter appended in getdata and loadmore.
	 */
	private final String APP = "http://manager.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String PAGE = "&page=";
	private final String ATLON = "&longitude=";
	private final String ATLAT = "&latitude=";
	private final String ATSEX = "&gender=";
	private final String ATAGE = "&age=";
	private final String ATPROJECT = "&cateid=";
	private final String ATPRICE = "&price=";
	private final String ATDISTANCE = "&distance=";
	private final String ATpriority = "&sortby=";
	private final String urls = "?action=app&do=index&stype=1";
	/**
	 * Key arrays handed to JSONResolve when it turns the response data into row maps.
	 */
	private final String itemname1[] = JSONDATA.PersonGrid1;
	private final String itemname2[] = JSONDATA.PersonGrid2;
	/**
	 * Preferences file and key holding the user id; an empty value is treated as not logged in.
	 */
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";
	/**
	 * Page number sent by getdata. Nothing here changes it, so every refresh asks for page 1.
	 */
	private int count = 1;
	/**
	 * Expected page size; a response with fewer items is taken as the last page.
	 */
	private int pagesize = 10;
	/**
	 * True once a page returned fewer than pagesize items, after which pull-up only closes the
	 * indicator; getdata clears it.
	 */
	private boolean isover = false;
	/**
	 * False from the start of a load-more until its response or error, which blocks overlapping
	 * paging and refresh.
	 */
	private boolean finish_load = true;
	/**
	 * Filter values, each "0" until a MessageReceiver broadcast replaces them.
	 */
	private String sex = "0";
	private String age = "0";
	private String project = "0";
	private String price = "0";
	private String distance = "0";
	private String priority = "0";
	/**
	 * Page requested by loadmore; set together with currentpage just before each load-more.
	 */
	private int nextpage;
	private int currentpage;
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.calritia.wanshen.NEARPERSON_MESSAGE_RECEIVED_ACTION";
	private ToastUtils tu;
	private String lon = "";
	private String lat = "";
	/**
	 * Mirrors setUserVisibleHint so the loading toast only appears for the visible page.
	 */
	private boolean isShow = false;
	private LinearLayout ll_none;
	/**
	 * Intent extra keys from which MessageReceiver reads the six filter values.
	 */
	private final String PRICE = "price";
	private final String AGE = "age";
	private final String SEX = "sex";
	private final String PROJECT = "project";
	private final String DISTANCE = "distance";
	private final String PRIORITY = "priority";
	private PersonGridAdapter myAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View mainView = inflater.inflate(R.layout.fragment_person,
				container, false);
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.hide();
		ll_none = (LinearLayout) mainView.findViewById(R.id.ll_none);
		// Kept invisible until the first response decides between the grid and the empty layout.
		ll_none.setVisibility(View.INVISIBLE);
		pull_refresh_grid = (PullToRefreshGridView) mainView
				.findViewById(R.id.pull_refresh_grid);
		// BOTH enables the header for refresh and the footer for paging; proxy (true, false)
		// labels the header and (false, true) the footer.
		pull_refresh_grid.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_grid.setShowIndicator(false);
		pull_refresh_grid.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新...");
		pull_refresh_grid.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"放开刷新...");
		pull_refresh_grid.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");
		pull_refresh_grid.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多...");
		pull_refresh_grid.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开加载...");
		pull_refresh_grid.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		pull_refresh_grid
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// A pending load-more blocks refresh, because both write listItems;
						// instead the indicator is closed after 500 ms so the pull gesture ends.
						if (finish_load) {
							getdata();
						} else
							pull_refresh_grid.postDelayed(new Runnable() {
								@Override
								public void run() {
									pull_refresh_grid.onRefreshComplete();
								}
							}, 500);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Read again here because the login state may have changed since the view
						// was created.
						userid = shared.getString(USERid, "");
						if (TextUtils.isEmpty(userid)) {
							// Posting the close with delay 0 runs it after this refresh callback
							// has returned.
							pull_refresh_grid.postDelayed(new Runnable() {
								@Override
								public void run() {
									pull_refresh_grid.onRefreshComplete();
								}
							}, 0);
							// With no user, pulling up sends MainActivity the EXIT value in the to
							// extra instead of paging.
							Intent it = new Intent(getActivity(),
									MainActivity.class);
							it.putExtra("to", EXIT);
							startActivity(it);
						} else {
							int size = 0;
							if (listItems != null)
								size = listItems.size();
							// Pages only when more may exist, nothing is in flight and at least
							// one full page is shown. Example: 20 rows give currentpage 2 and
							// nextpage 3; 25 rows round up to currentpage 3 and nextpage 4.
							if ((!isover)
									&& finish_load
									&& ((size > pagesize) || (size == pagesize))) {
								currentpage = (size % pagesize == 0 ? (size / pagesize)
										: (size / pagesize + 1));
								nextpage = currentpage + 1;
								// Cleared before the request so a second pull-up or a pull-down
								// during it is refused.
								finish_load = false;
								loadmore();
							} else
								pull_refresh_grid.postDelayed(new Runnable() {
									@Override
									public void run() {
										pull_refresh_grid.onRefreshComplete();
									}
								}, 500);
						}
					}
				});

		grid = pull_refresh_grid.getRefreshableView();
		// Both flags are false, so image loading continues while the grid scrolls or flings.
		grid.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, false));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Opening a person needs a user id; without one the login screen is shown.
				userid = shared.getString(USERid, "");
				if (TextUtils.isEmpty(userid)) {
					Intent it = new Intent(getActivity(), LoginActivity.class);
					startActivity(it);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				} else {
					// Rows whose id is empty or the text "null" do nothing; otherwise the id and
					// name go to PersonActivity.
					String id = listItems.get(position).get("id").toString();
					if (!TextUtils.isEmpty(id) && !id.equals("null")) {
						String name = listItems.get(position).get("name")
								.toString();
						Intent it = new Intent(getActivity(),
								PersonActivity.class);
						it.putExtra("id", id);
						it.putExtra("name", name);
						startActivity(it);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}
		});

		// The listeners above read these fields only when they fire, which is after onCreateView
		// has returned.
		shared = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(getActivity());
		app = (MyApp) getActivity().getApplication();
		// lon and lat are copied once here; getdata reads cityid again on each call, but the
		// coordinates keep these values.
		cityid = app.getCityid();
		lon = app.getLon();
		lat = app.getLat();
		userid = shared.getString(USERid, "");
		

		getdata();
		// The null check keeps one receiver per fragment instance, because onCreateView can run
		// again after onDestroyView.
		if (mMessageReceiver == null)
			registerMessageReceiver();
		return mainView;
	}

	/**
	 * Requests page count with the current filters and replaces the whole list; used for the first
	 * load, pull-down refresh and each filter broadcast.
	 */
	private void getdata() {
		if (!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(APP)) {
			cityid = app.getCityid();
			// Filter values pass through encodeParam; userid, cityid, lon and lat are appended as
			// they are, and GetKey.getkey() is added last.
			String url = APP + urls + USERID + userid + CITYID + cityid + PAGE
					+ count + ATSEX + encodeParam(sex) + ATAGE
					+ encodeParam(age) + ATPRICE + encodeParam(price)
					+ ATPROJECT + encodeParam(project) + ATDISTANCE
					+ encodeParam(distance) + ATpriority
					+ encodeParam(priority) + ATLON + lon + ATLAT + lat
					+ GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			tu = new ToastUtils(getActivity());
			// A new ToastUtils is made on each call, and the success and error listeners cancel
			// it, even if it was never shown.
			if (isShow)
				tu.showToastAlong();
			isover = false; // 每次刷新将到底标志设为false

			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("near result", "==>" + result);
							// Closes the refresh indicator before parsing, so it stops even when
							// parsing fails.
							pull_refresh_grid.onRefreshComplete();
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// "000" means success; any other non-empty code shows the server's
								// message field.
								if (code.equals("000")) {
									String dd = json.getString("data");
									// Empty data, the text "null" or an empty array counts as no
									// results and shows the empty layout.
									if (!TextUtils.isEmpty(dd)
											&& !dd.equals("null")
											&& !dd.equals("[]")) {
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2);
										listItems = jr.getlistItems();
										// A new adapter is built on each refresh because listItems
										// is replaced rather than updated.
										myAdapter = new PersonGridAdapter(
												getActivity(), listItems);
										ll_none.setVisibility(View.GONE);
										pull_refresh_grid
												.setVisibility(View.VISIBLE);
										grid.setAdapter(myAdapter);
										// Example: 7 items against pagesize 10 sets isover, so a
										// later pull-up will not request page 2.
										if (jr.numberofadd() < pagesize)
											isover = true; // 第一页数据加载完便到底
										// Non-empty data that yields zero rows also shows the
										// empty layout.
										if (jr.numberofadd() == 0) {
											ll_none.setVisibility(View.VISIBLE);
											pull_refresh_grid
													.setVisibility(View.GONE);
										}
									} else {
										ll_none.setVisibility(View.VISIBLE);
										pull_refresh_grid
												.setVisibility(View.GONE);
									}
								} else {
									if (!TextUtils.isEmpty(code)) {
										showToast(json.getString("message"));
										// On failures both views are hidden, with ll_none left
										// invisible rather than visible, so the no-results layout
										// does not appear for errors.
										ll_none.setVisibility(View.INVISIBLE);
										pull_refresh_grid
												.setVisibility(View.GONE);
									} else {
										showToast("返回状态值错误");
										ll_none.setVisibility(View.INVISIBLE);
										pull_refresh_grid
												.setVisibility(View.GONE);
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("返回值解析错误");
								ll_none.setVisibility(View.INVISIBLE);
								pull_refresh_grid.setVisibility(View.GONE);
							}
							// Reached on every success-listener path, including parse errors, so
							// the loading toast is always dismissed.
							tu.cancel();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>" + e.toString());
							tu.cancel();
							showToast(getResources().getString(
									R.string.http_client_false));
							ll_none.setVisibility(View.INVISIBLE);
							pull_refresh_grid.setVisibility(View.GONE);
							pull_refresh_grid.onRefreshComplete();
						}
					});
			// The tag lets onDestroyView cancel every request this fragment has queued.
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		} else {
			listItems = new ArrayList<Map<String, Object>>();
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("url",
					"http://img5q.duitang.com/uploads/item/201504/06/20150406H5532_EzmuX.thumb.224_0.jpeg");
			map1.put("name", "任盈盈");
			map1.put("isbao", "1");
			map1.put("distance", "132321");
			map1.put("time", "2016-02-16 15:34:26");
			map1.put("heat", "8912");
			map1.put("ordernumber", "176");
			map1.put("id", "1");
			listItems.add(map1);
			
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("url",
					"http://img5q.duitang.com/uploads/item/201504/06/20150406H5532_EzmuX.thumb.224_0.jpeg");
			map2.put("name", "任盈盈");
			map2.put("isbao", "1");
			map2.put("distance", "132321");
			map2.put("time", "2016-02-16 15:34:26");
			map2.put("heat", "8912");
			map2.put("ordernumber", "176");
			map2.put("id", "1");
			listItems.add(map2);
			
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("url",
					"http://img5q.duitang.com/uploads/item/201504/06/20150406H5532_EzmuX.thumb.224_0.jpeg");
			map3.put("name", "任盈盈");
			map3.put("isbao", "1");
			map3.put("distance", "132321");
			map3.put("time", "2016-02-16 15:34:26");
			map3.put("heat", "8912");
			map3.put("ordernumber", "176");
			map3.put("id", "1");
			listItems.add(map3);
			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("url",
					"http://img5q.duitang.com/uploads/item/201504/06/20150406H5532_EzmuX.thumb.224_0.jpeg");
			map4.put("name", "任盈盈");
			map4.put("isbao", "1");
			map4.put("distance", "132321");
			map4.put("time", "2016-02-16 15:34:26");
			map4.put("heat", "8921312");
			map4.put("ordernumber", "176");
			map4.put("id", "1");
			listItems.add(map4);
			Map<String, Object> map5 = new HashMap<String, Object>();
			map5.put("url",
					"http://img5q.duitang.com/uploads/item/201504/06/20150406H5532_EzmuX.thumb.224_0.jpeg");
			map5.put("name", "任盈盈");
			map5.put("isbao", "1");
			map5.put("distance", "132321");
			map5.put("time", "2016-02-16 15:34:26");
			map5.put("heat", "891422");
			map5.put("ordernumber", "176");
			map5.put("id", "1");
			listItems.add(map5);
			Map<String, Object> map6 = new HashMap<String, Object>();
			map6.put("url",
					"http://img5q.duitang.com/uploads/item/201504/06/20150406H5532_EzmuX.thumb.224_0.jpeg");
			map6.put("name", "任盈盈");
			map6.put("isbao", "1");
			map6.put("distance", "132321");
			map6.put("time", "2016-02-16 15:34:26");
			map6.put("heat", "891652");
			map6.put("ordernumber", "176");
			map6.put("id", "1");
			listItems.add(map6);
			Map<String, Object> map7 = new HashMap<String, Object>();
			map7.put("url",
					"http://img5q.duitang.com/uploads/item/201504/06/20150406H5532_EzmuX.thumb.224_0.jpeg");
			map7.put("name", "任盈盈");
			map7.put("isbao", "1");
			map7.put("distance", "132321");
			map7.put("time", "2016-02-16 15:34:26");
			map7.put("heat", "892");
			map7.put("ordernumber", "1761");
			map7.put("id", "1");
			listItems.add(map7);
			Map<String, Object> map8 = new HashMap<String, Object>();
			map8.put("url",
					"http://img5q.duitang.com/uploads/item/201504/06/20150406H5532_EzmuX.thumb.224_0.jpeg");
			map8.put("name", "任盈盈");
			map8.put("isbao", "1");
			map8.put("distance", "132321");
			map8.put("time", "2016-02-16 15:34:26");
			map8.put("heat", "8912");
			map8.put("ordernumber", "17621");
			map8.put("id", "1");
			listItems.add(map8);
			Map<String, Object> map9 = new HashMap<String, Object>();
			map9.put("url",
					"http://img5q.duitang.com/uploads/item/201504/06/20150406H5532_EzmuX.thumb.224_0.jpeg");
			map9.put("name", "任盈盈");
			map9.put("isbao", "1");
			map9.put("distance", "12321");
			map9.put("time", "2016-02-16 15:34:26");
			map9.put("heat", "8912");
			map9.put("ordernumber", "176");
			map9.put("id", "1");
			listItems.add(map9);
			Map<String, Object> map10 = new HashMap<String, Object>();
			map10.put("url",
					"http://img5q.duitang.com/uploads/item/201504/06/20150406H5532_EzmuX.thumb.224_0.jpeg");
			map10.put("name", "任盈盈");
			map10.put("isbao", "1");
			map10.put("distance", "132321");
			map10.put("time", "2016-02-16 15:34:26");
			map10.put("heat", "8912");
			map10.put("ordernumber", "176");
			map10.put("id", "1");
			listItems.add(map10);
			myAdapter = new PersonGridAdapter(getActivity(), listItems);
			ll_none.setVisibility(View.GONE);
			pull_refresh_grid
					.setVisibility(View.VISIBLE);
			grid.setAdapter(myAdapter);
			isover = true; // 第一页数据加载完便到底
			pull_refresh_grid.postDelayed(new Runnable() {
				@Override
				public void run() {
					pull_refresh_grid.onRefreshComplete();
				}
			}, 500);
		}
	}

	/**
	 * Requests nextpage with the same filters and adds the rows to listItems; the pull-up listener
	 * must set nextpage and clear finish_load first.
	 */
	private void loadmore() {
		if (!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(APP)) {
			// Same URL as getdata except the page; cityid is whatever the last getdata read.
			String url = APP + urls + USERID + userid + CITYID + cityid + PAGE
					+ nextpage + ATSEX + encodeParam(sex) + ATAGE
					+ encodeParam(age) + ATPRICE + encodeParam(price)
					+ ATPROJECT + encodeParam(project) + ATDISTANCE
					+ encodeParam(distance) + ATpriority
					+ encodeParam(priority) + ATLON + lon + ATLAT + lat
					+ GetKey.getkey();
			LogUtils.e("more url", "==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("more result", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								// A code other than "000" leaves the list and isover untouched and
								// shows nothing.
								if (json.getString("code").equals("000")) {
									String dd = json.getString("data");
									if (!TextUtils.isEmpty(dd)
											&& !dd.equals("null")
											&& !dd.equals("[]")) {
										// The current listItems is passed in so the new page is
										// added to the rows already shown, and the adapter is then
										// told the data changed.
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2, listItems);
										listItems = jr.getlistItems();
										myAdapter.notifyDataSetChanged();
										if (jr.numberofadd() < pagesize)
											isover = true;
									} else {
										// An empty page means paging has reached the end.
										showToast("没有更多了");
										isover = true;
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
							}
							// finish_load is restored and the indicator closed after every
							// response, including parse errors; the error listener does the same.
							finish_load = true;
							pull_refresh_grid.onRefreshComplete();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>" + e.toString());
							showToast(getResources().getString(
									R.string.http_client_false));
							finish_load = true;
							pull_refresh_grid.onRefreshComplete();
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		} else {
			finish_load = true;
			pull_refresh_grid.postDelayed(new Runnable() {
				@Override
				public void run() {
					pull_refresh_grid.onRefreshComplete();
				}
			}, 500);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getdata reads this to decide whether to show the loading toast.
		isShow = isVisibleToUser;
	}

	/**
	 * 接收BroadcastReceiver
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is handled. All six filters are replaced from its extras and the
			// list reloads from page 1; a missing extra becomes null, which encodeParam sends as
			// the text "null".
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				price = intent.getStringExtra(PRICE);
				age = intent.getStringExtra(AGE);
				sex = intent.getStringExtra(SEX);
				project = intent.getStringExtra(PROJECT);
				distance = intent.getStringExtra(DISTANCE);
				priority = intent.getStringExtra(PRIORITY);
				getdata();
			}
		}
	}

	/**
	 * Registered on the host activity, so the receiver stays active until onDestroy unregisters
	 * it. Priority 1000 only affects ordering when the broadcast is sent as an ordered broadcast.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		// 注册接收消息
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		getActivity().registerReceiver(mMessageReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		// Cancelling by this tag keeps Volley from delivering callbacks for pending requests to
		// views that are being destroyed. The queue is then stopped, and onCreateView builds a new
		// one.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		// Reset so a load-more cancelled above does not block paging when the view is rebuilt.
		finish_load = true;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Matches the single registration made in onCreateView.
		getActivity().unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	/**
	 * String.valueOf turns null into "null" before encoding. Java always supports UTF-8, so the
	 * empty-string fallback only satisfies the checked exception. Example: "18-25" stays
	 * unchanged, while a space becomes +.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * Toast提示（避免多次弹出）
	 */
	private void showToast(String msg) {
		// One Toast is reused and only its text replaced, so quick successive messages update the
		// same toast instead of queuing several.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
}
