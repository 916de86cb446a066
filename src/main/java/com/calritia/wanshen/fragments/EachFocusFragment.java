/*
 * Shows a pull-to-refresh grid of people, fetched page by page from a server with Volley string
 * requests, and opens a person's page on tap. onCreateView wires the views and listeners, then
 * reads the stored user id: with none it sends the user to MainActivity, otherwise it loads the
 * first page through getdata. Pull-down runs getdata again, which replaces the list and adapter.
 * Pull-up works out the next page from the current list size and calls loadmore, which appends to
 * the same list. The shared flags finish_load and isover decide when a pull-up may fire, and every
 * request is tagged with this fragment so onDestroyView can cancel it.
 */
package com.calritia.wanshen.fragments;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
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
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.activities.WaitActivity;
import com.calritia.wanshen.adapters.PersonGridAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.tools.JSONResolve;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EachFocusFragment extends Fragment implements View.OnClickListener {

	private PullToRefreshGridView pull_refresh_grid;

	private GridView grid;

	private LinearLayout ll_none;
	private Button btn_none;

	/**
	 * Null until the first successful getdata; getdata replaces it, loadmore extends it through
	 * JSONResolve, and the item click handler reads rows from it by position.
	 */
	private List<Map<String, Object>> listItems;

	private PersonGridAdapter myAdapter;

	private SharedPreferences shared;

	private RequestQueue mQueue;

	private MyApp app;

	// 服务器地址
	private final String APP = "http://api.example/";
	// 用户ID
	private final String USERID = "&userid=";
	// 区域ID
	private final String CITYID = "&cityid=";
	// 页数
	private final String PAGE = "&page=";
	// 经度
	private final String ATLON = "&longitude=";
	// 纬度
	private final String ATLAT = "&latitude=";
	/**
	 * The full request URL is APP + urls + the userid, cityid, page, longitude and latitude
	 * parameters + GetKey.getkey(), built in the same order by getdata and loadmore.
	 */
	private final String urls = "?action=app&do=eachattentionlist";

	private final String[] itemname1 = JSONDATA.PersonGrid1;
	private final String[] itemname2 = JSONDATA.PersonGrid2;

	private Toast mToast;

	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";
	private String lon = "";
	private String lat = "";
	/**
	 * Page number sent by getdata; this class never changes it from 1, so a refresh always starts
	 * over at the first page.
	 */
	private int count = 1;
	/**
	 * A response with fewer rows than this marks the last page, and pull-up needs at least this
	 * many rows loaded before it asks for more.
	 */
	private int pagesize = 10;
	/**
	 * Set once a short or empty page arrives; getdata clears it so paging can start again after a
	 * refresh.
	 */
	private boolean isover = false;
	/**
	 * False only while a loadmore request is in flight; every loadmore outcome sets it back to
	 * true.
	 */
	private boolean finish_load = true;
	private int currentpage;
	private int nextpage;
	/**
	 * Mirrors setUserVisibleHint, so the loading toast in getdata shows only when this page is
	 * visible.
	 */
	private boolean isShow = false;
	private ToastUtils tu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_focus, container, false);

		ActionBar actionBar = getActivity().getActionBar();
		actionBar.hide();

		ll_none = (LinearLayout) mainView.findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) mainView.findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);

		pull_refresh_grid = (PullToRefreshGridView) mainView
				.findViewById(R.id.pull_refresh_grid);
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
						// While a load-more is running, the pull-down is refused and the header is
						// closed 500 ms later, so the two requests never overlap.
						if (finish_load) {
							getdata();
						} else {
							pull_refresh_grid.postDelayed(new Runnable() {

								@Override
								public void run() {
									pull_refresh_grid.onRefreshComplete();
								}
							}, 500);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// The id is read again on each pull, so a login or logout since the view
						// was created is noticed.
						userid = shared.getString(USERid, "");
						if (TextUtils.isEmpty(userid)) {
							pull_refresh_grid.postDelayed(new Runnable() {

								@Override
								public void run() {
									pull_refresh_grid.onRefreshComplete();
								}
							}, 0);
							Intent it = new Intent(getActivity(),
									MainActivity.class);
							it.putExtra("to", 11);
							startActivity(it);
						} else {
							int size = 0;
							if (listItems != null) {
								size = listItems.size();
							}
							// Example: 20 rows gives currentpage 2 and nextpage 3; 25 rows rounds
							// up to currentpage 3 and nextpage 4; 7 rows is under pagesize, so no
							// request is made and the footer just closes.
							if (!isover) {
								if (finish_load
										&& (size > pagesize || size == pagesize)) {
									currentpage = size % pagesize == 0 ? size
											/ pagesize : size / pagesize + 1;
									nextpage = currentpage + 1;
									// Cleared before the request so a second pull in either
									// direction is refused until a loadmore callback sets it back.
									finish_load = false;
									loadmore();
								} else {
									pull_refresh_grid.postDelayed(
											new Runnable() {

												@Override
												public void run() {
													pull_refresh_grid
															.onRefreshComplete();
												}
											}, 500);
								}
							} else {
								pull_refresh_grid.postDelayed(new Runnable() {

									@Override
									public void run() {
										pull_refresh_grid.onRefreshComplete();
									}
								}, 500);
							}
						}
					}
				});

		grid = pull_refresh_grid.getRefreshableView();
		// Both flags are false, so image loading is not paused while scrolling or flinging.
		grid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long rowId) {
				// Without a stored user id a tap opens WaitActivity instead of a profile.
				userid = shared.getString(USERid, "");
				if (TextUtils.isEmpty(userid)) {
					Intent it = new Intent(getActivity(), WaitActivity.class);
					startActivity(it);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					String id = ((Map<String, Object>) listItems.get(position))
							.get("id").toString();
					// Rows whose id is empty or the text "null" do nothing when tapped.
					if (!TextUtils.isEmpty(id) && !id.equals("null")) {

						String name = ((Map<String, Object>) listItems
								.get(position)).get("name").toString();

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

		// These fields are set after the listeners are registered; that works because the
		// listeners only read them on later user events.
		shared = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(getActivity());
		app = (MyApp) getActivity().getApplication();
		cityid = app.getCityid();
		lon = app.getLon();
		lat = app.getLat();
		// The first load runs only when a user id is stored; otherwise MainActivity is opened with
		// "to" set to 11, the same redirect used by pull-up.
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(getActivity(), MainActivity.class);
			it.putExtra("to", 11);
			startActivity(it);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else {
			getdata();
		}
		return mainView;
	}

	private void getdata() {

		if (!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(APP)) {
			// City id is read from the application again on each refresh, but lon and lat keep the
			// values read in onCreateView; loadmore reuses whatever cityid the last refresh
			// stored.
			cityid = app.getCityid();
			String url = APP + urls + USERID + userid + CITYID + cityid + PAGE + count
					+ ATLON + lon + ATLAT + lat+GetKey.getkey();

			LogUtils.e("url", "==>" + url);
			// A new ToastUtils is made on each call; the field keeps only the latest one, and that
			// is the one the callbacks and onDestroyView cancel.
			tu = new ToastUtils(getActivity());
			if (isShow) {
				tu.showToastAlong();
			}
			isover = false;
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String result) {
							LogUtils.e("each result", "==>" + result);
							// The header is closed before parsing, so it closes on every outcome,
							// including a JSON error.
							pull_refresh_grid.onRefreshComplete();
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// "000" is the success code; a data field that is empty, the text
								// "null" or "[]" shows the empty view ll_none instead of the grid.
								if (code.equals("000")) {
									String dd = json.getString("data");
									if (!TextUtils.isEmpty(dd)

											&& !dd.equals("null")
											&& !dd.equals("[]")) {
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2);
										// A new list and a new adapter drop any pages added
										// earlier by loadmore.
										listItems = jr.getlistItems();
										myAdapter = new PersonGridAdapter(
												getActivity(), listItems);
										ll_none.setVisibility(View.GONE);
										pull_refresh_grid
												.setVisibility(View.VISIBLE);
										grid.setAdapter(myAdapter);
										// numberofadd is the number of rows parsed; for example 4
										// rows marks the end, and 0 rows shows the empty view.
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}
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
								} else if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
									ll_none.setVisibility(View.INVISIBLE);
									pull_refresh_grid.setVisibility(View.GONE);
								} else {
									showToast("返回状态值错误");
									ll_none.setVisibility(View.INVISIBLE);
									pull_refresh_grid.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("返回值解析错误");
								ll_none.setVisibility(View.INVISIBLE);
								pull_refresh_grid.setVisibility(View.GONE);
							}
							tu.cancel();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>"+e.toString());
							tu.cancel();
							// Network failure hides both the grid and the empty view, the same as
							// a parse error.
							showToast(getResources().getString(
									R.string.http_client_false));
							ll_none.setVisibility(View.INVISIBLE);
							pull_refresh_grid.setVisibility(View.GONE);
							pull_refresh_grid.onRefreshComplete();
						}
					});

			// The tag lets onDestroyView cancel this request with cancelAll(this).
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		} else {
			ll_none.setVisibility(View.VISIBLE);
		}

	}

	private void loadmore() {

		if (!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(APP)) {
			String url = APP + urls + USERID + userid + CITYID + cityid + PAGE
					+ nextpage + ATLON + lon + ATLAT + lat+GetKey.getkey();

			LogUtils.e("more url", "==>" + url);

			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String result) {
							LogUtils.e("more result", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								if (code.equals("000")) {
									String dd = json.getString("data");
									if (!TextUtils.isEmpty(dd)
											&& !dd.equals("null")
											&& !dd.equals("[]")) {
										// The current list is passed in so the parsed rows are
										// added to it; the adapter is only told to refresh, not
										// replaced.
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2, listItems);
										listItems = jr.getlistItems();
										myAdapter.notifyDataSetChanged();
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}
									} else {
										// An empty data field ends paging for good until the next
										// refresh clears isover.
										showToast("没有更多了");
										isover = true;
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
							}
							// Reached after success, after a non-"000" code (which changes nothing
							// else) and after a JSON error, so pull-up is never left blocked.
							finish_load = true;
							pull_refresh_grid.onRefreshComplete();
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>"+e.toString());
							showToast(getResources().getString(
									R.string.http_client_false));
							finish_load = true;
							pull_refresh_grid.onRefreshComplete();
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		} else {
			// Releases the flag and footer the same way the request callbacks do.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_none:
			Intent it = new Intent(getActivity(), MainActivity.class);
			// The button opens MainActivity with "to" set to 4, unlike the 11 used by the login
			// redirects.
			it.putExtra("to", 4);
			startActivity(it);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		default:
			break;
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isShow = isVisibleToUser;
	}

	@Override
	public void onDestroyView() {
		if (mQueue != null) {
			mQueue.cancelAll(this);
			// The queue is stopped here; onCreateView builds a new one each time the view is
			// created again.
			mQueue.stop();
		}
		if (tu != null) {
			tu.cancel();
		}
		super.onDestroyView();
	}

	/**
	 * One Toast is reused, so a new message replaces the text on screen instead of queuing behind
	 * the last one.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
}
