/*
 * Shows a paged grid of followed people for the signed-in user, fetched from the attentionlist
 * action, with pull-down to reload and pull-up to append. onCreateView wires the pull-to-refresh
 * grid and item clicks, then reads the stored userid. With no stored userid it opens MainActivity;
 * otherwise it calls getdata for the first page. getdata rebuilds listItems and the adapter from a
 * response, while loadmore adds the next page to the same list. The flags finish_load and isover
 * are shared by both pull callbacks and both loaders: they keep at most one append in flight and
 * stop appending once a short page arrives.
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

/**
 * Implements OnClickListener only for the btn_none button on the empty-state panel.
 */
public class IFocusFragment extends Fragment implements
		View.OnClickListener {
	// 接口
	private final String APP = "https://manager.app.example/";

	/**
	 * Query-parameter prefixes; each request URL is APP plus urls, followed by these pairs and the
	 * value from GetKey.getkey().
	 */
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String PAGE = "&page=";
	private final String ATLON = "&longitude=";
	private final String ATLAT = "&latitude=";
	private final String urls = "?action=app&do=attentionlist";

	// grid data
	private final String[] itemname1 = JSONDATA.PersonGrid1;
	/**
	 * Both key arrays are passed to every JSONResolve call that maps response data into listItems.
	 */
	private final String[] itemname2 = JSONDATA.PersonGrid2;

	/**
	 * Preferences file and key holding the user id; an empty value is treated as not signed in.
	 */
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";

	private MyApp app;
	private SharedPreferences shared;
	/**
	 * Re-read from preferences before requests and clicks, so a sign-in made while the fragment is
	 * alive is picked up.
	 */
	private String userid = "";
	/**
	 * cityid is re-read from MyApp in getdata, while lon and lat keep the values read in
	 * onCreateView.
	 */
	private String cityid = "";
	private String lon = "";
	private String lat = "";
	// 网络请求队列
	private RequestQueue mQueue;
	// 长土司
	private ToastUtils tu;
	// 短土司
	private Toast mToast;
	// 控件
	private GridView grid;
	private LinearLayout ll_none;
	private Button btn_none;
	private PullToRefreshGridView pull_refresh_grid;
	// 适配器
	private PersonGridAdapter myAdapter;
	// 数据连接
	private List<Map<String, Object>> listItems;

	// 当前页
	private int count = 1;
	// 当前页刷新页
	private int currentpage;
	// 下一页加载页
	private int nextpage;
	// 每页显示数量
	private int pagesize = 10;
	// 数据是否加载完
	private boolean isover = false;
	// 上一次加载是否结束
	private boolean finish_load = true;
	// 页面是否对用户可见
	private boolean isShow = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_focus, container,
				false);

		ActionBar actionBar = getActivity().getActionBar();
		actionBar.hide();

		ll_none = (LinearLayout) mainView.findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) mainView.findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);

		// 下拉刷新
		pull_refresh_grid = (PullToRefreshGridView) mainView
				.findViewById(R.id.pull_refresh_grid);
		// BOTH enables pull-down (reload) and pull-up (append), which are handled by the
		// OnRefreshListener2 below.
		pull_refresh_grid.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_grid.setShowIndicator(false);

		// 下拉
		pull_refresh_grid.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新...");
		pull_refresh_grid.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"放开刷新...");
		pull_refresh_grid.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");

		// 上拉
		pull_refresh_grid.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多...");
		pull_refresh_grid.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开加载...");
		pull_refresh_grid.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");

		pull_refresh_grid
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// A false finish_load means loadmore is still waiting on its response, so
						// the header is only closed after 500 ms rather than starting a competing
						// reload.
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

					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						userid = shared.getString(USERid, "");
						// Without a stored user no page can be requested, so the footer closure is
						// posted right away and MainActivity is opened with the extra "to" set to
						// 11.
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
							// Appends only when the end was not reached, no append is running, and
							// the list holds at least one full page; a shorter list already came
							// back as the last page.
							if (!isover && finish_load
									&& (size > pagesize || size == pagesize)) {
								// Rounds the item count up to whole pages; for example, size 20
								// gives currentpage 2 and nextpage 3, and size 25 gives 3 and 4.
								currentpage = (size % pagesize) == 0 ? (size / pagesize)
										: (size / pagesize) + 1;
								nextpage = currentpage + 1;
								// Every response path of loadmore sets this back to true, success
								// or failure, so later pulls are not blocked.
								finish_load = false;
								loadmore();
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
		// Image loading keeps running during both scrolling and flinging, since both pause flags
		// are false.
		grid.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, false));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				userid = shared.getString(USERid, "");
				if (TextUtils.isEmpty(userid)) {
					Intent it = new Intent(getActivity(), WaitActivity.class);
					startActivity(it);
					getActivity().overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else {
					// position indexes listItems directly, so the adapter must show listItems in
					// the same order; entries whose id is empty or the text "null" open nothing.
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

		// shared is assigned after the listeners above are set, but they only read it when the
		// user pulls or taps, after this method has returned.
		shared = getActivity().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(getActivity());
		app = (MyApp) getActivity().getApplication();
		cityid = app.getCityid();
		lon = app.getLon();
		lat = app.getLat();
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
			cityid = app.getCityid();
			// count is never changed in this class, so every getdata call requests page 1 and
			// replaces the whole list.
			String url = APP + urls + USERID + userid + CITYID + cityid + PAGE
					+ count + ATLON + lon + ATLAT + lat + GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			// 弹土司
			tu = new ToastUtils(getActivity());
			if (isShow) {
				tu.showToastAlong();
			}
			// Reset before the request so that a reload can enable appending again after the end
			// was reached.
			isover = false;
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						public void onResponse(String result) {
							LogUtils.e("i@ result", "==>" + result);
							pull_refresh_grid.onRefreshComplete();
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// Only "000" counts as success; any other code shows the server's
								// message, or a fixed error text when the code is empty.
								if (code.equals("000")) {
									String dd = json.getString("data");
									if (!TextUtils.isEmpty(dd)
											&& !dd.equals("null")
											&& !dd.equals("[]")) {
										JSONResolve jr = new JSONResolve(dd, itemname1,
												itemname2);
										listItems = jr.getlistItems();
										myAdapter = new PersonGridAdapter(
												getActivity(), listItems);
										ll_none.setVisibility(View.GONE);
										pull_refresh_grid
												.setVisibility(View.VISIBLE);
										grid.setAdapter(myAdapter);
										// A page shorter than pagesize is the last one; for
										// example, 7 items with pagesize 10 sets isover. When 0
										// items are added, the empty panel replaces the grid.
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}
										if (jr.numberofadd() == 0) {
											ll_none.setVisibility(View.VISIBLE);
											pull_refresh_grid
													.setVisibility(View.GONE);
										}
									} else {
										// Empty data (an empty string, "null" or "[]") shows the
										// empty panel with its btn_none button.
										ll_none.setVisibility(View.VISIBLE);
										pull_refresh_grid
												.setVisibility(View.GONE);
									}
								} else {
									if (!TextUtils.isEmpty(code)) {
										showToast(json.getString("message"));
										// On these failures both the grid and the empty panel are
										// hidden, leaving only the toast.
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
							// Runs after the success branch and the JSON-failure branch; the error
							// listener cancels tu itself.
							tu.cancel();
						}
					}, new Response.ErrorListener() {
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
			// Tagging with the fragment lets onDestroyView cancel exactly these requests.
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	private void loadmore() {
		if (!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(APP)) {
			String url = APP + urls + USERID + userid + CITYID + cityid + PAGE
					+ nextpage + ATLON + lon + ATLAT + lat + GetKey.getkey();
			LogUtils.e("more url", "==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						public void onResponse(String result) {
							LogUtils.e("more result", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								if (json.getString("code").equals("000")) {
									String dd = json.getString("data");
									if (!TextUtils.isEmpty(dd)
											&& !dd.equals("null")
											&& !dd.equals("[]")) {
										// JSONResolve is given the current listItems so the new
										// page joins it; the adapter built in getdata is then
										// notified.
										JSONResolve jr = new JSONResolve(dd, itemname1,
												itemname2, listItems);
										listItems = jr.getlistItems();
										myAdapter.notifyDataSetChanged();
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}
									} else {
										// Empty data on an append marks the end without changing
										// the grid.
										showToast("没有更多了");
										isover = true;
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
							}
							// Runs after success, a non-"000" code and a JSON failure alike, so
							// the next pull-up can start again.
							finish_load = true;
							pull_refresh_grid.onRefreshComplete();
						}
					}, new Response.ErrorListener() {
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

	/**
	 * btn_none opens MainActivity with the extra "to" set to 4.
	 */
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.btn_none:
			it = new Intent(getActivity(), MainActivity.class);
			it.putExtra("to", 4);
			startActivity(it);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		}
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isShow only decides whether getdata shows its long toast.
		isShow = isVisibleToUser;
	}

	@Override
	public void onDestroyView() {
		if (mQueue != null) {
			// Cancelling by tag means Volley delivers no more responses to listeners that touch
			// this fragment's views; the queue is then stopped.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (tu != null) {
			tu.cancel();
		}
		super.onDestroyView();
	}

	/**
	 * One Toast is reused, so a new message replaces the text of the one on screen instead of
	 * queuing behind it.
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
