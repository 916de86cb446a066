/*
 * Shows one person's list of posts inside PersonActivity's pager. It loads page 1 with Volley when
 * the view is created, then loads further pages as the list is scrolled to its end. getdata builds
 * the adapter from the first response; scrollListener works out the next page number and calls
 * loadmore, which feeds new rows into listItems and refreshes that adapter. The shared flags
 * isover and finish_load stop paging after a short page and allow only one load-more request at a
 * time. JMessageClient events update the adapter, and failures show a centered toast or a retry
 * panel.
 */
package com.calritia.wanshen.fragments;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.adapters.DynamicListAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.modes.EventType;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.tools.JSONResolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class DynamicFragment extends Fragment implements OnClickListener {
	// 页面组件
	private ListView list;
	/**
	 * Loading row, attached to the list only while loadmore is fetching a page and removed again
	 * when that request ends.
	 */
	private View footer;
	/**
	 * Retry panel, made visible only by a network-level failure of the first request; its button
	 * btn_none calls getdata again.
	 */
	private LinearLayout ll_none;
	private Button btn_none;

	// 自定义全局函数
	private MyApp app;
	private LayoutInflater inflate;
	private DynamicListAdapter myAdapter;
	private List<Map<String, Object>> listItems;
	private RequestQueue mQueue;

	private final String APP = "http://api.example/";// 域名
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String PAGE = "&page=";
	private final String ATLON = "&longitude=";
	private final String ATLAT = "&latitude=";
	private final String urls = "?action=app&do=dynamic&mid=";
	private final String[] itemname1 = JSONDATA.PersonDynamiclist1;// JSON数组名
	private final String[] itemname2 = JSONDATA.PersonDynamiclist2;// JSON子对象名

	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";

	private String userid = "";
	private String cityid = "", lon = "", lat = "", id = "";
	/**
	 * Set in scrollListener.onScroll from the number of rows shown; count stays 1 and is always
	 * the page that getdata requests.
	 */
	private int currentpage, nextpage;
	private int count = 1, pagesize = 10;// pagesize自定义显示条数
	/**
	 * Becomes true once a page brings back fewer than pagesize rows, or no data at all; while it
	 * is true, onScroll never starts loadmore.
	 */
	private boolean isover = false;
	/**
	 * True when no load-more request is running; it is cleared before loadmore and set again on
	 * every path that ends it.
	 */
	private boolean finish_load = true;
	/**
	 * Mirrors setUserVisibleHint, so showToast stays silent while this pager page is not the one
	 * on screen.
	 */
	private boolean isShow = false;

	private SharedPreferences shared;

	public DynamicFragment() {

	}

	// Called to have the fragment instantiate its user interface view

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_dynamic, container,
				false);
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.hide();
		ll_none = (LinearLayout) mainView.findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) mainView.findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		list = (ListView) mainView.findViewById(R.id.list);
		list.setFocusable(false);
		inflate = getActivity().getLayoutInflater();
		footer = inflate.inflate(R.layout.footer, null);
		// PauseOnScrollListener with both flags false keeps ImageLoader loading during scroll and
		// fling, and still passes each scroll callback on to scrollListener.
		list.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, false, new scrollListener()));
		shared = getActivity().getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(getActivity());
		app = (MyApp) getActivity().getApplication();
		cityid = app.getCityid();
		lon = app.getLon();
		lat = app.getLat();
		// id is read from a static field of PersonActivity, so it must be set before this view is
		// created; an empty id makes getdata build local rows instead of requesting.
		id = PersonActivity.id;
		finish_load = true;
		getdata();
		//注册极光推送
		JMessageClient.registerEventReceiver(this);
		return mainView;
	}

	private void getdata() {
		// APP and urls are non-empty constants, so in practice only id decides which branch runs.
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)
				&& !TextUtils.isEmpty(id)) {
			// userid is read from preferences on every request, so a change saved under "userid"
			// is used by the next request.
			userid = shared.getString(USERid, "");
			// Parameters are joined in a fixed order: mid, userid, cityid, page, longitude,
			// latitude, then the GetKey.getkey() text appended as is, e.g.
			// "...&mid=5&userid=&cityid=...&page=1...".
			String url = APP + urls + id + USERID + userid + CITYID + cityid
					+ PAGE + count + ATLON + lon + ATLAT + lat + GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			isover = false;
			StringRequest stringRequest = new StringRequest(url,
					new Listener<String>() {

						public void onResponse(String result) {
							LogUtils.e("dynamic", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// Only the code "000" is treated as success; within it, data that
								// is empty, "null" or "[]" counts as having no posts.
								if (code.equals("000")) {
									String dd = json.getString("data");
									if (TextUtils.isEmpty(dd)
											|| dd.equals("null")
											|| dd.equals("[]")) {
										ll_none.setVisibility(View.INVISIBLE);
										showToast("没有TA的动态");
										PersonActivity.viewPager.setTopf(false);
									} else {
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2);
										listItems = jr.getlistItems();
										myAdapter = new DynamicListAdapter(
																getActivity(),
																listItems);
										// Adding the footer before setAdapter makes ListView wrap
										// the adapter, so onScroll can attach the footer later; it
										// is then removed at once so it stays hidden until a page
										// loads.
										list.addFooterView(footer);
										ll_none.setVisibility(View.GONE);
										list.setAdapter(myAdapter);
										list.removeFooterView(footer);
										// For example, 7 rows with pagesize 10 sets isover, so
										// scrolling never asks for page 2.
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}
										if (jr.numberofadd() == 0) {
											ll_none.setVisibility(View.INVISIBLE);
											showToast("没有TA的动态");
											PersonActivity.viewPager.setTopf(false);
										}
									}
								} else if (!TextUtils.isEmpty(code)) {
									// getString throws when "message" is absent, which sends
									// control to the JSONException handler below.
									showToast(json.getString("message"));
									ll_none.setVisibility(View.INVISIBLE);
									PersonActivity.viewPager.setTopf(false);
								} else {
									showToast("返回状态值错误");
									ll_none.setVisibility(View.INVISIBLE);
									PersonActivity.viewPager.setTopf(false);
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("返回值解析错误");
								ll_none.setVisibility(View.INVISIBLE);
								PersonActivity.viewPager.setTopf(false);
							}
						}
					}, new Response.ErrorListener() {

						public void onErrorResponse(VolleyError e) {
							Log.d("dynamic error", "==>" + e.toString());
							// Only network failures show the retry panel; server error codes and
							// parse errors keep it hidden and show a toast.
							ll_none.setVisibility(View.VISIBLE);
							PersonActivity.viewPager.setTopf(false);
						}
					});
			// The tag lets onDestroyView cancel this request with cancelAll(this).
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		} else {
			// Without an id, three fixed rows are built with the same keys the adapter reads, and
			// isover stops any paging.
			listItems = new ArrayList<Map<String, Object>>();
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("name", "任盈盈");
			map1.put("avatar",
					"http://img1.imgtn.bdimg.com/it/u=3127144893,3455703170&fm=21&gp=0.jpg");
			map1.put("sex", "1");
			map1.put("age", "20");
			map1.put("distance", "13200");
			map1.put("time", "2016-01-23 17:19:22");
			map1.put("url", "http://up.2cto.com/2012/1209/20121209093827964.jpg");
			map1.put("content", "日出东方，唯我不败！");
			map1.put("isagree", "1");
			map1.put("id", "1");
			map1.put("pid", "1");
			listItems.add(map1);
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("name", "凤姐");
			map2.put("avatar", "http://i3.tietuku.com/f7c3b597d78206fbs.jpg");
			map2.put("sex", "1");
			map2.put("age", "18");
			map2.put("distance", "1111");
			map2.put("time", "2016-02-17 17:19:22");
			map2.put("url","http://img1.hao661.com/uploads/allimg/c141031/1414I3K41130-141910.jpg");
			map2.put("content", "日出东方，唯我不败！");
			map2.put("isagree", "0");
			map2.put("id", "2");
			map2.put("pid", "2");
			listItems.add(map2);
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("name", "芙蓉姐姐");
			map3.put("avatar",
					"http://img5.imgtn.bdimg.com/it/u=1027836707,1556477346&fm=21&gp=0.jpg");
			map3.put("sex", "1");
			map3.put("age", "23");
			map3.put("distance", "8188");
			map3.put("time", "2016-02-17 07:19:22");
			map3.put("url", "http://www.rtysm.com/uploads/allimg/130719/1-130G9104028.jpg");
			map3.put("content", "日出东方，唯我不败！");
			map3.put("isagree", "0");
			map3.put("id", "3");
			map3.put("pid", "3");
			listItems.add(map3); 
			myAdapter = new DynamicListAdapter(getActivity(), listItems);
			list.addFooterView(footer);
			ll_none.setVisibility(View.GONE);
			list.setAdapter(myAdapter);
			list.removeFooterView(footer);
			isover = true;
		}
	}

	// 滑动到底加载数据
	private void loadmore() {
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)
				&& !TextUtils.isEmpty(id)) {
			userid = shared.getString(USERid, "");
			String url = APP + urls + id + USERID + userid + CITYID + cityid
					+ PAGE + nextpage + ATLON + lon + ATLAT + lat + GetKey.getkey();
			LogUtils.e("more url", "==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Listener<String>() {

						public void onResponse(String result) {
							LogUtils.e("more result", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								if (code.equals("000")) {
									String dd = json.getString("data");
									if (TextUtils.isEmpty(dd)
											|| dd.equals("null")
											|| dd.equals("[]")) {
										isover = true;
									} else {
										// Passing the current listItems lets JSONResolve add the
										// new rows to the existing ones, and notifyDataSetChanged
										// then redraws the adapter made in getdata.
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2, listItems);
										listItems = jr.getlistItems();
										myAdapter.notifyDataSetChanged();
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}
									}
								} else if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态值错误");
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("返回值解析错误");
							}
							// Resetting here on success, server error and parse error lets the
							// next scroll to the bottom trigger another load.
							finish_load = true;
							// 告诉系统完成数据更新后去掉底部加载栏
							if (myAdapter != null && list.getFooterViewsCount() > 0) {
								list.removeFooterView(footer);
							}
						}
					}, new Response.ErrorListener() {

						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>" + e.toString());
							finish_load = true;
							if (myAdapter != null && list.getFooterViewsCount() > 0) {
								list.removeFooterView(footer);
							}
							showToast(getResources().getString(R.string.http_client_false));
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		} else {
			// With no id there is nothing to request, so the flag and footer set by onScroll are
			// undone at once.
			finish_load = true;
			if (myAdapter != null && list.getFooterViewsCount() > 0) {
				list.removeFooterView(footer);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_none:
			// Hides the retry panel and repeats the whole first-page request from page 1.
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	public class scrollListener implements OnScrollListener {

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Fires when the last visible position is the final item and more pages may remain.
			if ((list.getLastVisiblePosition() + 1 == totalItemCount)
					&& !isover) {
				// Lists shorter than pagesize never page, because a first page with fewer than
				// pagesize rows is already complete.
				if ((totalItemCount > pagesize)
						|| (totalItemCount == pagesize)) {
					// Rounds up: 20 items with pagesize 10 gives currentpage 2 and nextpage 3; 25
					// items gives currentpage 3 and nextpage 4.
					currentpage = totalItemCount % pagesize == 0 ? (totalItemCount / pagesize)
							: ((totalItemCount / pagesize) + 1);
					nextpage = currentpage + 1;
					// onScroll fires many times at the bottom; finish_load ensures only the first
					// of those calls adds the footer and starts loadmore.
					if (finish_load) {
						finish_load = false;
						list.addFooterView(footer);
						loadmore();
					}
				}
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				// When scrolling stops with the first row at the top,
				// PersonActivity.viewPager.setTopf(false) is called.
				if (view.getFirstVisiblePosition() == 0) {
					PersonActivity.viewPager.setTopf(false);
				}
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				break;
			}
		}
	}

	/**
	 * Receives events dispatched through JMessageClient after the registration in onCreateView,
	 * and passes the event's number and id to the adapter; events arriving before the adapter
	 * exists are ignored.
	 */
	public void onEventMainThread(EventType.DynamicReviewEvent event) {
		if (myAdapter != null) {
			myAdapter.setNumberAdd(event.getNum(), event.getId());
		}
	}
	
	public void onDestroy() {
		//取消注册极光的推送事件
		JMessageClient.unRegisterEventReceiver(this);
		super.onDestroy();
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isShow = isVisibleToUser;
	}

	public void onResume() {

		super.onResume();
	}

	public void onPause() {

		super.onPause();
	}

	public void onDestroyView() {
		// Cancels requests tagged with this fragment, so their listeners do not touch views that
		// are being destroyed, then stops the queue created in onCreateView.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroyView();
	}

	private Toast mToast;

	/**
	 * Reuses a single Toast and only changes its text, so quick messages replace each other
	 * instead of stacking up.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		if (isShow) {
			mToast.show();
		}
	}
}
