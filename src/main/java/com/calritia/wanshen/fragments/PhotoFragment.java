/*
 * Shows one user's photos in a list, loaded page by page from the server with Volley and shown
 * through PhotoListAdapter. onCreateView wires the views, reads the user id held in
 * PersonActivity.id and calls getdata for the first page. Scrolling to the bottom makes
 * scrollListener work out the next page and call loadmore, which adds that page to listItems. The
 * flags isover and finish_load are shared between the listener and both loaders: they stop paging
 * after a short page and allow only one page request at a time. With no id, a fixed sample list is
 * shown instead and paging is switched off.
 */
package com.calritia.wanshen.fragments;

import android.annotation.SuppressLint;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.LevelActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.activities.ShowImageActivity;
import com.calritia.wanshen.adapters.PhotoListAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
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
public class PhotoFragment extends Fragment implements View.OnClickListener {
	/**
	 * Made VISIBLE only when the first request fails at the network level, which exposes btn_none
	 * so the user can retry getdata.
	 */
	private LinearLayout ll_none; // none数据
	private Button btn_none;

	private ListView list;
	private List<Map<String, Object>> listItems;
	private MyApp app;
	private final String APP = "http://app.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String PAGE = "&page=";
	private final String urls = "?action=app&do=mimage&mid=";
	private final String[] itemname1 = JSONDATA.PhotoList1;
	private final String[] itemname2 = JSONDATA.PhotoList2;

	private final String SP_NAME = "wanshen"; // SharedPreferences的文件名
	private final String USERid = "userid"; // SharedPreferences中用户id的键
	private PhotoListAdapter myAdapter;
	private SharedPreferences shared;
	private String userid = "";
	private String cityid = "";
	/**
	 * Never changed here, so getdata always asks for page 1.
	 */
	private int count = 1;
	private RequestQueue mQueue;
	/**
	 * Both are set in onScroll from the row count; only nextpage goes into the loadmore URL.
	 */
	private int currentpage;
	private int nextpage;
	private int pagesize = 10;// 默认每页条数
	private View footer; // 滚动加载布局
	private LayoutInflater inflate;
	/**
	 * Set when a page returns fewer than pagesize rows, or when the sample list is shown; while
	 * true, onScroll requests no more pages until getdata resets it.
	 */
	private boolean isover = false; // 判断是否加载完毕
	/**
	 * Cleared by onScroll just before loadmore and set again on every exit from loadmore, so at
	 * most one page request runs at a time.
	 */
	private boolean finish_load = true; // 加载完毕

	private String id = "";

	/**
	 * Mirrors setUserVisibleHint; showToast only shows a toast while this is true.
	 */
	private boolean isShow = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_photolist,
				container, false);

		ActionBar actionbar = getActivity().getActionBar();
		actionbar.hide();
		ll_none = (LinearLayout) mainView.findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) mainView.findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		list = (ListView) mainView.findViewById(R.id.list);
		list.setFocusable(false); // listview不获取焦点

		inflate = getActivity().getLayoutInflater();
		// Inflated once and reused: it is added while a page is loading and removed when the load
		// ends.
		footer = inflate.inflate(R.layout.footer, null);
		// With both flags false, PauseOnScrollListener does not pause image loading and passes
		// every scroll event on to scrollListener, which drives paging.
		list.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, false, new scrollListener()));

		shared = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE); // 获取SharedPreferences对象
		mQueue = Volley.newRequestQueue(getActivity());
		app = (MyApp) getActivity().getApplication();
		// Read once here, so the city id stays fixed until the view is created again.
		cityid = app.getCityid();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View parent, int position,
			                        long arg3) {
				// The row's R.id.text decides the action: visible text opens LevelActivity for a
				// result with request code 41, handled in onActivityResult; otherwise the row's
				// url opens in ShowImageActivity.
				TextView iv = (TextView) parent.findViewById(R.id.text);
				if (iv.getVisibility() == View.VISIBLE) {
					Intent it = new Intent(getActivity(), LevelActivity.class);
					startActivityForResult(it, 41);
				} else {
					String url = listItems.get(position).get("url").toString();
					// An empty url or the text "null" is ignored, and the click then does nothing.
					if (!TextUtils.isEmpty(url) && !url.equals("null")) {
						ArrayList<String> gridItems = new ArrayList<String>();
						gridItems.add(url);
						Intent it = new Intent(getActivity(),
								ShowImageActivity.class);
						// The viewer gets a one-item list with the current index set to 0.
						it.putStringArrayListExtra("images", gridItems);
						it.putExtra("current", 0);
						startActivity(it);
						getActivity().overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				}
			}
		});

		// Static id read when the view is created; an empty id sends getdata down the sample-list
		// path.
		id = PersonActivity.id;
		getdata();

		return mainView;
	}

	/**
	 * 获取列表数据 显示并处理数据
	 */
	private void getdata() {

		// APP and urls are non-empty constants, so only an empty id selects this branch.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)
				|| TextUtils.isEmpty(id)) {

			// 没有用户id时显示示例图片
			listItems = new ArrayList<Map<String, Object>>();
			// Nine fixed sample rows; only the sixth also carries an "id" of "1".
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("url", "http://i3.tietuku.com/f7c3b597d78206fbs.jpg");
			listItems.add(map1);
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("url", "http://up.2cto.com/2012/1209/20121209093827964.jpg");
			listItems.add(map2);
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("url",
					"http://p1.qqyou.com/touxiang/uploadpic/2013-3/12/2013031212072023665.jpg");
			listItems.add(map3);
			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("url",
					"http://img1.hao661.com/uploads/allimg/c141031/1414I3K41130-141910.jpg");
			listItems.add(map4);
			Map<String, Object> map5 = new HashMap<String, Object>();
			map5.put("url",
					"http://img5.imgtn.bdimg.com/it/u=1027836707,1556477346&fm=21&gp=0.jpg");
			listItems.add(map5);
			Map<String, Object> map6 = new HashMap<String, Object>();
			map6.put("url", "http://www.rtysm.com/uploads/allimg/130719/1-130G9104028.jpg");
			map6.put("id", "1");
			listItems.add(map6);
			Map<String, Object> map7 = new HashMap<String, Object>();
			map7.put(
					"url",
					"http://img1.3lian.com/gif/more/11/201209/d9089fe5f7ca34552821049acca95b1f.jpg");
			listItems.add(map7);
			Map<String, Object> map8 = new HashMap<String, Object>();
			map8.put("url", "http://www.qqpk.cn/Article/UploadFiles/201111/20111115154927960.jpg");
			listItems.add(map8);
			Map<String, Object> map9 = new HashMap<String, Object>();
			map9.put("url", "http://img1.imgtn.bdimg.com/it/u=3127144893,3455703170&fm=21&gp=0.jpg");
			listItems.add(map9);
			// Setting isover here keeps onScroll from calling loadmore for the sample list.
			isover = true;
			myAdapter = new PhotoListAdapter(getActivity(), listItems);
			// Adding the footer before setAdapter lets the list wrap the adapter, so onScroll can
			// add the footer again later; removing it straight after keeps it hidden until a page
			// load starts.
			list.addFooterView(footer);
			ll_none.setVisibility(View.GONE);
			list.setAdapter(myAdapter);
			list.removeFooterView(footer);
			return;
		}

		userid = shared.getString(USERid, "");
		// Built as APP plus query plus id, then userid, cityid, page=count and GetKey's suffix, in
		// that order; userid is reread from SharedPreferences so the currently stored value is
		// used.
		String url = APP + urls + id + USERID + userid + CITYID + cityid + PAGE
				+ count + GetKey.getkey();

		// Reset so that a retry or reload can page again after an earlier list had ended.
		isover = false;

		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						try {// JSON 解析
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							// "000" is the only success code; any other non-empty code shows the
							// server's message, and an empty code shows a generic error.
							if (code.equals("000")) {
								String dd = json.getString("data");
								// An empty string, "null" and "[]" are all treated as no photos.
								if (!TextUtils.isEmpty(dd) && !dd.equals("null")
										&& !dd.equals("[]")) {
									JSONResolve jr = new JSONResolve(dd,
											itemname1, itemname2);
									listItems = jr.getlistItems();
									// A new adapter replaces the old one, so a reload starts the
									// list over from page one.
									myAdapter = new PhotoListAdapter(
											getActivity(), listItems);
									list.addFooterView(footer);
									ll_none.setVisibility(View.GONE);
									list.setAdapter(myAdapter);
									list.removeFooterView(footer);

									// Fewer rows than pagesize marks the last page: with 7 rows, 7
									// < 10, so no more pages are requested.
									if (jr.numberofadd() < pagesize) {
										isover = true;
									}
									// A zero count from the resolver is handled the same way as an
									// empty data field.
									if (jr.numberofadd() == 0) {
										ll_none.setVisibility(View.INVISIBLE);
										showToast("该玩神尚未上传照片");
										PersonActivity.viewPager.setTopf(false);
									}
								} else {
									ll_none.setVisibility(View.INVISIBLE);
									showToast("该玩神尚未上传照片");
									PersonActivity.viewPager.setTopf(false);
								}
							} else if (!TextUtils.isEmpty(code)) {
								String msg = json.getString("message");
								showToast(msg);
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
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("error", "==>" + error.toString());
				// Only network errors make the panel VISIBLE and expose the retry button; server
				// and parse errors leave it INVISIBLE.
				ll_none.setVisibility(View.VISIBLE);
				PersonActivity.viewPager.setTopf(false);
			}
		});
		// Tagging the request with the fragment lets onDestroyView cancel it.
		stringRequest.setTag(this);
		mQueue.add(stringRequest);

	}

	/**
	 * Loads page nextpage and adds it to the list; every path, including the early return, ends by
	 * setting finish_load and taking the footer off, so onScroll can start the next page.
	 */
	private void loadmore() {

		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)
				|| TextUtils.isEmpty(id)) {
			finish_load = true;
			// onScroll adds the footer before calling this method; it is removed only when an
			// adapter exists and a footer is attached.
			if (myAdapter != null && list.getFooterViewsCount() > 0) {
				list.removeFooterView(footer);
			}
			return;
		}

		userid = shared.getString(USERid, "");
		String url = APP + urls + id + USERID + userid + CITYID + cityid + PAGE
				+ nextpage + GetKey.getkey();

		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						try {// JSON 解析
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							if (code.equals("000")) {
								String dd = json.getString("data");
								if (!TextUtils.isEmpty(dd) && !dd.equals("null")
										&& !dd.equals("[]")) {
									JSONResolve jr = new JSONResolve(dd,
											itemname1, itemname2, listItems);
									listItems = jr.getlistItems();
									myAdapter.notifyDataSetChanged();
									if (jr.numberofadd() < pagesize) {
										isover = true;
									}
								} else {
									// An empty data field also ends paging.
									isover = true;
								}
							} else if (!TextUtils.isEmpty(code)) {
								String msg = json.getString("message");
								showToast(msg);
							} else {
								showToast("返回状态值错误");
							}

						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("返回值解析错误");
						}
						// Runs after success and after each handled failure, because the catch
						// block does not return.
						finish_load = true;
						if (myAdapter != null && list.getFooterViewsCount() > 0) {
							list.removeFooterView(footer);
						}// 移除
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("error", "==>" + error.toString());
				finish_load = true;
				if (myAdapter != null && list.getFooterViewsCount() > 0) {
					list.removeFooterView(footer);
				}// 移除
				showToast(getResources().getString(R.string.http_client_false));
			}
		});
		stringRequest.setTag(this);
		mQueue.add(stringRequest);

	}

	// 点击事件
	@Override
	public void onClick(View arg0) {
		// Only btn_none is handled; it hides the panel and reruns the first-page load.
		switch (arg0.getId()) {
			case R.id.btn_none:
				ll_none.setVisibility(View.INVISIBLE);
				getdata();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 41; the request code matches the LevelActivity launch in the item
		// click handler.
		if (requestCode == 41 && resultCode == 41) {
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
		}
	}

	@Override
	public void onDestroyView() {
		if (mQueue != null) {
			// Cancels every request tagged with this fragment, then stops the queue, which each
			// onCreateView builds anew.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroyView();
	}

	// 滑动监听
	public class scrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
		                     int visibleItemCount, int totalItemCount) {
			// Acts only when the last row is on screen. With 20 rows, 20 % 10 == 0 gives
			// currentpage 2 and nextpage 3; with 23 rows, currentpage is 23 / 10 + 1 = 3 and
			// nextpage is 4.
			if ((list.getLastVisiblePosition() + 1) == totalItemCount) {
				if (!isover
						&& (totalItemCount > pagesize || totalItemCount == pagesize)) {
					currentpage = totalItemCount % pagesize == 0 ? totalItemCount
							/ pagesize
							: totalItemCount / pagesize + 1;
					nextpage = currentpage + 1;
					// Guards against the many onScroll calls made while a request is in flight;
					// the footer is added before loadmore so it shows during the load.
					if (finish_load == true) {
						finish_load = false;
						list.addFooterView(footer);
						loadmore();
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// When scrolling stops with the first row at position 0, setTopf(false) is
					// called on PersonActivity's pager.
					if (view.getFirstVisiblePosition() == 0) {
						PersonActivity.viewPager.setTopf(false);
					}
					break;
			}
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		isShow = isVisibleToUser;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private Toast mToast;

	private void showToast(String msg) {
		// One Toast is created on first use and reused, so a new message replaces the old text
		// instead of stacking.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		// The text is always updated, but the toast is shown only while the fragment is visible to
		// the user.
		if (isShow) {
			mToast.show();
		}
	}

}
