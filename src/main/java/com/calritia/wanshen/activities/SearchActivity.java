/*
 * Keyword search screen that pages results from the server into a pull-to-refresh grid. Tapping OK
 * reads and URL-encodes the keyword, then getdata requests page 1 and replaces both the list and
 * the adapter. Pulling up calls loadmore, which asks for the page after the rows already held and
 * extends the same list. finish_load, isover and listItems are shared between the refresh
 * callbacks and the Volley responses; they block overlapping load-more requests and stop paging
 * after a short page. Searching needs a userid stored in SharedPreferences, and without one a tap
 * on a result opens the login screen.
 */
package com.calritia.wanshen.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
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
 * 搜索界面
 */
public class SearchActivity extends Activity implements View.OnClickListener {
	private ImageButton ibtn_back, ibtn_clear;
	private EditText et_search;
	private Button btn_ok;

	private LinearLayout ll_none;

	/**
	 * Rows of the current search, each a map read by PersonGridAdapter; the click handler reads
	 * its "id" and "name" keys. It is null until the first search or empty-keyword pull, so
	 * readers check it first.
	 */
	private List<Map<String, Object>> listItems;
	private PersonGridAdapter myAdapter;
	private PullToRefreshGridView pull_refresh_grid;
	private GridView grid = null;

	// 网络联系
	private RequestQueue mQueue;
	private Toast mToast;
	private MyApp app;
	private ToastUtils tu;

	// 常量
	private final String APP = "http://server.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String PAGE = "&page=";
	private final String urls = "?action=app&do=search&keyword=";
	private final String[] itemname1 = JSONDATA.PersonGrid1;
	private final String[] itemname2 = JSONDATA.PersonGrid2;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	/**
	 * Cached values: userid is re-read from SharedPreferences before each use, while cityid, lon
	 * and lat are copied once from MyApp in initviews.
	 */
	private String userid = "", cityid = "", lon = "", lat = "";

	// 存储
	private SharedPreferences shared;
	/**
	 * Page number sent by getdata; it is never changed here, so a fresh search always asks for
	 * page 1.
	 */
	private int count = 1;
	/**
	 * Rows per page: fewer rows than this in a response marks the last page, and pull-up only
	 * loads more once at least this many rows are held.
	 */
	private int pagesize = 10;
	/**
	 * Set when a response brings fewer than pagesize rows or no data; pull-up then only closes the
	 * indicator.
	 */
	private boolean isover = false;

	// 是否完成此次加载
	private boolean finish_load = true;

	// 当前页
	private int currentpage;
	// 下一页
	private int nextpage;

	// 搜索关键词
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		getActionBar().hide();
		initviews();

	}// oncreate

	/**
	 * Wires the views and listeners before assigning shared, mQueue and the MyApp values at the
	 * end. This order works only because every listener that uses them fires after onCreate has
	 * returned.
	 */
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		ibtn_clear = (ImageButton) findViewById(R.id.ibtn_clear);
		ibtn_clear.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		// 占位布局
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);

		// 下拉刷新控件init
		pull_refresh_grid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		// BOTH enables pull-down (re-run the search) and pull-up (next page), handled separately
		// by OnRefreshListener2 below.
		pull_refresh_grid.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_grid.setShowIndicator(false);
		pull_refresh_grid.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		pull_refresh_grid.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
		pull_refresh_grid.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		pull_refresh_grid.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		pull_refresh_grid.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");
		pull_refresh_grid.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");

		// 当使用bothway模式，需要对上拉或下拉分别进行监听
		pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Re-runs the search only when no load-more is pending and a keyword was
				// submitted; otherwise the indicator is closed after 500 ms.
				if (finish_load && !TextUtils.isEmpty(keyword)) {
					getdata();
				} else {
					pull_refresh_grid.postDelayed(new Runnable() {

						@Override
						public void run() {
							pull_refresh_grid.onRefreshComplete();
						}
					}, 500);
					// With no keyword, the grid is given an empty adapter and the placeholder is
					// shown, clearing any earlier results.
					if (TextUtils.isEmpty(keyword)) {
						listItems = new ArrayList<Map<String, Object>>();
						myAdapter = new PersonGridAdapter(SearchActivity.this, listItems);

						grid.setAdapter(myAdapter);
						ll_none.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				userid = shared.getString(USERid, "");
				// The next page is derived by ceiling division, e.g. 20 rows gives currentpage 2
				// and nextpage 3, and 25 rows gives 3 and 4. finish_load is cleared before the
				// request so a second pull cannot start another until a callback resets it.
				int size = 0;
				if (listItems != null) {
					size = listItems.size();
				}
				// 判断是否正在读取数据
				if (!isover && finish_load && (size > pagesize || size == pagesize)) {
					currentpage = size % pagesize == 0 ? (size / pagesize) : (size / pagesize + 1);
					nextpage = currentpage + 1;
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
		});

		grid = pull_refresh_grid.getRefreshableView();

		// 滑动和快速滑动时都不暂停加载图片
		grid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// Results open only for a logged-in user; without a stored userid the login screen
				// is opened instead.
				userid = shared.getString(USERid, "");
				if (TextUtils.isEmpty(userid)) {
					Intent it = new Intent(SearchActivity.this, LoginActivity.class);
					startActivity(it);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					String id = listItems.get(position).get("id").toString();
					// Rows whose id is empty or the literal text "null" are ignored on tap.
					if (!TextUtils.isEmpty(id) && !id.equals("null")) {
						String name = listItems.get(position).get("name").toString();
						Intent it = new Intent(SearchActivity.this, PersonActivity.class);
						it.putExtra("id", id);
						it.putExtra("name", name);
						startActivity(it);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}
		});

		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) this.getApplication();
		cityid = app.getCityid();
		lon = app.getLon();
		lat = app.getLat();

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the field has text, so clearing it also
				// hides the button.
				if (!TextUtils.isEmpty(s)) {
					ibtn_clear.setVisibility(View.VISIBLE);
				} else {
					ibtn_clear.setVisibility(View.INVISIBLE);
				}
			}
		});

	}// initviews

	/**
	 * 获取数据
	 */
	private void getdata() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			ll_none.setVisibility(View.INVISIBLE);
			isover = true;
			pull_refresh_grid.postDelayed(new Runnable() {
				@Override
				public void run() {
					pull_refresh_grid.onRefreshComplete();
				}
			}, 500);
			listItems = new ArrayList<Map<String, Object>>();

			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("url", "http://img5q.duitang.com/uploads/item/201504/06/20150406H5532_EzmuX.thumb.224_0.jpeg");
			map1.put("name", "任盈盈");
			map1.put("isbao", "1");
			map1.put("distance", "132321");
			map1.put("time", "2016-02-16 15:34:26");
			map1.put("heat", "8912");
			map1.put("ordernumber", "176");
			map1.put("id", "1");

			listItems.add(map1);

			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("url", "http://img5q.duitang.com/uploads/item/201504/06/20150406H5532_EzmuX.thumb.224_0.jpeg");
			map2.put("name", "任盈盈");
			map2.put("isbao", "1");
			map2.put("distance", "132321");
			map2.put("time", "2016-02-16 15:34:26");
			map2.put("heat", "8912");
			map2.put("ordernumber", "176");
			map2.put("id", "1");
			listItems.add(map2);

			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("url", "http://img5q.duitang.com/uploads/item/201504/06/20150406H5532_EzmuX.thumb.224_0.jpeg");
			map3.put("name", "任盈盈");
			map3.put("isbao", "1");
			map3.put("distance", "132321");
			map3.put("time", "2016-02-16 15:34:26");
			map3.put("heat", "8912");
			map3.put("ordernumber", "176");
			map3.put("id", "1");
			listItems.add(map3);

			myAdapter = new PersonGridAdapter(this, listItems);

			ll_none.setVisibility(View.GONE);
			pull_refresh_grid.setVisibility(View.VISIBLE);
			grid.setAdapter(myAdapter);
		} else {
			// Without a stored userid no request is made and the refresh indicator is just closed
			// after 500 ms.
			userid = shared.getString(USERid, "");
			if (!TextUtils.isEmpty(userid)) {
				// keyword is already URL-encoded by onClick; GetKey.getkey() is appended last.
				String url = APP + urls + keyword + "&latitude=" + lat + "&longitude=" + lon + USERID + userid + CITYID + cityid + PAGE + count + GetKey.getkey();
				LogUtils.e("search url", "==>" + url);
				// A new search resets isover so paging can resume; tu shows a progress toast that
				// both callbacks cancel.
				isover = false;
				tu = new ToastUtils(this);
				tu.showToastAlong();

				StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						LogUtils.e("search grid", "==>" + result);
						// The indicator is closed before parsing so it stops even when parsing
						// throws.
						pull_refresh_grid.onRefreshComplete();
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							// "000" is the success code. Any other non-empty code shows the
							// server's message, and an empty code shows a generic error.
							if (code.equals("000")) {
								String dd = json.getString("data");
								// An empty, "null" or "[]" data string counts as no results: the
								// placeholder is shown and the grid hidden.
								if (!TextUtils.isEmpty(dd) && !dd.equals("null") && !dd.equals("[]")) {

									JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
									listItems = jr.getlistItems();
									myAdapter = new PersonGridAdapter(SearchActivity.this, listItems);

									ll_none.setVisibility(View.GONE);
									pull_refresh_grid.setVisibility(View.VISIBLE);
									grid.setAdapter(myAdapter);
									// The list is rebuilt from scratch. If this first page holds
									// fewer than pagesize rows, e.g. 7 of 10, there is nothing
									// more to load.
									if (jr.numberofadd() < pagesize) {
										isover = true;
									}

								} else {

									ll_none.setVisibility(View.VISIBLE);
									pull_refresh_grid.setVisibility(View.GONE);
								}
							} else if (!TextUtils.isEmpty(code)) {

								String message = json.getString("message");
								showToast(message);
								ll_none.setVisibility(View.INVISIBLE);
								pull_refresh_grid.setVisibility(View.GONE);

							} else {

								showToast("返回状态值错误");
								ll_none.setVisibility(View.INVISIBLE);
								pull_refresh_grid.setVisibility(View.GONE);
							}

						} catch (JSONException e) {
							// A missing "code" or "data" key or malformed JSON ends up here; the
							// grid is hidden and a parse error is shown.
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
						Log.d("error", "==>" + e.toString());
						tu.cancel();
						showToast(getResources().getString(R.string.http_client_false));
						ll_none.setVisibility(View.INVISIBLE);
						pull_refresh_grid.onRefreshComplete();
						pull_refresh_grid.setVisibility(View.GONE);

					}
				});
				// Tagging with the activity lets onDestroy cancel this request through
				// cancelAll(this).
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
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

	/**
	 * 上拉加载加载更多内容
	 */
	private void loadmore() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			finish_load = true;
			pull_refresh_grid.postDelayed(new Runnable() {

				@Override
				public void run() {
					pull_refresh_grid.onRefreshComplete();
				}
			}, 500);
		} else {

			userid = shared.getString(USERid, "");
			// Same query as getdata, but with nextpage computed in onPullUpToRefresh in place of
			// count.
			String url = APP + urls + keyword + "&latitude=" + lat + "&longitude=" + lon + USERID + userid + CITYID + cityid + PAGE + nextpage + GetKey.getkey();
			LogUtils.e("more url", "==>" + url);
			StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					LogUtils.e("more result", "==>" + result);
					try {
						JSONObject json = new JSONObject(result);
						String code = json.getString("code");
						// Non-"000" codes are dropped silently here; only the finish_load reset
						// and indicator close below still run.
						if (code.equals("000")) {
							String dd = json.getString("data");
							if (!TextUtils.isEmpty(dd) && !dd.equals("null") && !dd.equals("[]")) {

								// The current list is passed in so the resolver can extend it. The
								// adapter is only notified, not rebuilt, so the new rows must land
								// in the list it already holds.
								JSONResolve jr = new JSONResolve(dd, itemname1, itemname2, listItems);
								listItems = jr.getlistItems();
								myAdapter.notifyDataSetChanged();
								if (jr.numberofadd() < pagesize) {
									isover = true;
								}

							} else {
								// No data on a later page means the end was reached exactly on a
								// page boundary.
								showToast("没有更多了");
								isover = true;
							}
						}

					} catch (JSONException e) {
						LogUtils.e("json", "==>" + e.getMessage());
					}
					// Resetting finish_load in both callbacks is what allows the next pull-up; if
					// it is missed, load-more stays blocked for good.
					finish_load = true;
					pull_refresh_grid.onRefreshComplete();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError e) {
					Log.d("error", "==>" + e.toString());
					showToast(getResources().getString(R.string.http_client_false));
					finish_load = true;
					pull_refresh_grid.onRefreshComplete();
				}
			});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_ok:
			// The keyword is read and encoded only here, so later pulls reuse the encoded text
			// from the last OK tap.
			keyword = et_search.getText().toString();
			if (TextUtils.isEmpty(keyword)) {
				showToast("请输入搜索关键词");
			} else {
				// Ignored while a load-more is pending, so the list is not replaced under an
				// in-flight append.
				if (finish_load) {
					String str = keyword;
					try {
						// If encoding fails, the raw text stays in keyword and the search still
						// runs.
						keyword = URLEncoder.encode(str, "utf-8");
					} catch (UnsupportedEncodingException e) {
						LogUtils.e("encoder", "==>" + e.getMessage());
					}
					getdata();
				}
			}
			break;
		case R.id.ibtn_clear:
			// Setting empty text fires the TextWatcher, which hides this button.
			et_search.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onDestroy() {
		// Cancels pending requests tagged with this activity so their callbacks do not touch
		// destroyed views, then stops the queue.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		// tu is created only by a search, so it can still be null here.
		if (tu != null) {
			tu.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 显示Toast
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		// One Toast is reused so a new message replaces the visible one instead of queuing after
		// it.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

}
