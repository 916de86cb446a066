/*
 * Shows a paged, pull-to-refresh list of published orders for the logged-in user's city and lets
 * the user claim an order from a row. Pulling down or tapping retry calls getdata, which fetches
 * the first page and rebuilds the adapter; pulling up calls loadmore, which asks for the next page
 * and notifies the existing adapter. toGetOrder sends the claim request and reloads the list when
 * it succeeds. Several flags govern paging: finish_load blocks overlapping loads, and isover stops
 * further pull-ups once a short or empty page arrives. Any action that needs a user id first reads
 * it from shared preferences and, if it is empty, sends the user to MainActivity.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calritia.chat.activity.FriendInfoActivity;
import com.calritia.wanshen.R;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.DensityUtil;
import com.calritia.wanshen.tools.JSONResolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity receives its own clicks: back arrow and retry button.
 */
public class FindOrderActivity extends Activity implements View.OnClickListener {
	/**
	 * Used both as the request code for OrderDetailActivity and as the result code that triggers a
	 * reload in onActivityResult.
	 */
	private final int ORDER_REQUEST_CODE = 0x24;
	private ImageButton ibtn_back;// 返回按钮
	private LinearLayout ll_none;// 内容为空
	private Button btn_none;
	private Toast mToast;
	private ToastUtils toastUtils;// 加载动画
	private RequestQueue mQueue; // 网络请求队列
	/**
	 * Request URLs are built by plain concatenation of base, path and parameter fragments; each
	 * fragment carries its own leading separator, so the order of appends matters.
	 */
	private final String BASE_URL = "http://orders.example/"; // 网址头
	private final String USER_ID_PARAM = "&userid="; // 用户id
	private final String CITY_ID_PARAM = "&cityid="; // 城市id
	private final String PAGE_PARAM = "&page="; // 页码
	private final String ORDER_LIST_PATH = "?action=app&do=forderlist";// 已发布订单列表
	private final String RUSH_ORDER_PATH = "?action=app&do=torush&orderid=";// 拼接抢接调用的orderid

	/**
	 * Both key arrays are handed to JSONResolve to map each order object in the response into a
	 * row map.
	 */
	private final String[] itemNames1 = JSONDATA.FindOrderList1;// 订单列表项1
	private final String[] itemNames2 = JSONDATA.FindOrderList2;// 订单列表项2

	/**
	 * Rows keyed by "id", "fromid", "project", "time", "total", "url" and "status"; replaced on
	 * each full load and extended by loadmore.
	 */
	private List<Map<String, Object>> listItems; // 列表数据
	private FindOrderListAdapter myAdapter; // 适配器
	private PullToRefreshListView mPullRefreshListView; // 下拉刷新
	private ListView list; // 订单列表
	/**
	 * getdata never changes this, so a full load always requests this page.
	 */
	private int count = 1; // 刷新时请求的页码
	private int pagesize = 10; // 每页显示数目

	/**
	 * Set when a page comes back with fewer than pagesize rows; reset only by getdata.
	 */
	private boolean isover = false; // 是否读完
	/**
	 * False only while a loadmore request is in flight; both loadmore callbacks set it back to
	 * true.
	 */
	private boolean finish_load = true;// 加载完成

	/**
	 * Derived from the current row count in onPullUpToRefresh rather than tracked across loads.
	 */
	private int currentpage;// 当前页
	private int nextpage;// 下一页

	private SharedPreferences shared;
	private final String SP_NAME = "wanshen";
	private final String USER_ID_KEY = "userid";// 用户id
	private MyApp app;
	private String userid = "";
	private String cityid = "";

	/**
	 * Hides the action bar, wires the views, then starts the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findorder);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		// Must run before getdata, which reads shared, mQueue, list and cityid, all set here.
		initviews();
		getdata();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);// 返回

		ll_none = (LinearLayout) findViewById(R.id.ll_none);// 网络连接错误
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);// 重新刷新响应事件

		// 获取列表，设置属性
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables the pull-down refresh and the pull-up load-more gestures, handled by the
		// two callbacks below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setShowIndicator(false);

		// 设置下拉提示项
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");

		// 下拉刷新或者上拉加载
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				if (finish_load) { // 如果前面异步加载已加载完成，可以进行刷新操作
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
				// 上拉加载
				userid = shared.getString(USER_ID_KEY, "");
				if (TextUtils.isEmpty(userid)) {
					// 判断登录
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 0);
					Intent it = new Intent(FindOrderActivity.this, MainActivity.class);
					it.putExtra("to", 11);
					startActivity(it);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					int size = 0;
					if (listItems != null) {
						size = listItems.size();// 获取list的数据条数
					}

					// Only asks for more when the list holds at least one full page, no short page
					// has been seen, and no other load is running.
					if (!isover && finish_load && (size > pagesize || size == pagesize)) { // 未下拉结束并且异步加载已完成并且数据可能有剩余
						// 获取当前页page
						currentpage = ((size % pagesize) == 0) ? (size / pagesize)
								: (size / pagesize + 1);// 当前页码
						nextpage = currentpage + 1; // 下一页码
						// Cleared before the request is queued so a second pull-up cannot start a
						// duplicate request.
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
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// 列表项被点击事件
				String id = listItems.get(position - 1).get("id").toString();
				// Rows whose id is empty or the text "null" are not opened.
				if (!TextUtils.isEmpty(id) && !id.equals("null")) {
					String fid = listItems.get(position - 1).get("fromid").toString();
					Intent it = new Intent(FindOrderActivity.this, OrderDetailActivity.class);
					it.putExtra("from", "find");
					it.putExtra("id", id);
					it.putExtra("fromid", fid);
					startActivityForResult(it, ORDER_REQUEST_CODE);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});

		// These are assigned at the end of initviews, but the refresh and click callbacks above
		// only run later, after the values are set.
		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		// The city id is read once here; a city change while the screen is open is not picked up.
		cityid = app.getCityid();
	}

	// 获取列表数据
	private void getdata() {
		if (TextUtils.isEmpty(BASE_URL) || TextUtils.isEmpty(ORDER_LIST_PATH)) {
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
			// 重新设置适配器数据
			listItems = new ArrayList<Map<String, Object>>();
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("url",
					"http://img4q.duitang.com/uploads/item/201503/04/20150304124255_euUXQ.jpeg");
			map1.put("id", "1");
			map1.put("project", "健身");
			map1.put("time", "今天13:00-16:00");
			map1.put("total", "120");
			map1.put("status", "0");
			listItems.add(map1);
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("url",
					"http://img1.3lian.com/gif/more/11/201207/c85458f07c3c34ed41dc2964947a9cf4.jpg");
			map2.put("id", "2");
			map2.put("project", "唱歌");
			map2.put("time", "今天20:00-22:00");
			map2.put("total", "40");
			map2.put("status", "1");
			listItems.add(map2);
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("url",
					"http://pic.qqtn.com/file/2013/2013-2/2013020910150192928.jpg");
			map3.put("id", "3");
			map3.put("project", "逛街");
			map3.put("time", "明天14:00-16:00");
			map3.put("total", "80");
			map3.put("status", "2");
			listItems.add(map3);

			myAdapter = new FindOrderListAdapter(FindOrderActivity.this, listItems);// 创建适配器
			ll_none.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			list.setAdapter(myAdapter);
		} else {
			// With no stored user id nothing is fetched; the refresh indicator is closed and the
			// login screen opened.
			userid = shared.getString(USER_ID_KEY, "");
			if (TextUtils.isEmpty(userid)) {
				// 判断登录
				mPullRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
					}
				}, 0);
				Intent it = new Intent(FindOrderActivity.this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				// GetKey.getkey() supplies the final query fragment appended after the page
				// number.
				String url = BASE_URL + ORDER_LIST_PATH + USER_ID_PARAM + userid + CITY_ID_PARAM  + cityid + PAGE_PARAM
						+ count + GetKey.getkey();// 完整网址
				LogUtils.e("url", "==>" + url);
				// This local progress toast shadows the toastUtils field, which is never assigned;
				// both callbacks close this local one.
				final ToastUtils toastUtils = new ToastUtils(FindOrderActivity.this);// 加载动画（进度）
				toastUtils.showToastAlong();

				// Cleared before the response so a fresh full load lets pull-up work again.
				isover = false;// 是否结束

				StringRequest stringRequest = new StringRequest(url,
						new Response.Listener<String>() {
							// 正确返回
							@Override
							public void onResponse(String result) {
								LogUtils.e("all result", "==>" + result);
								
								// Closed before parsing so the indicator stops even if parsing
								// throws.
								mPullRefreshListView.onRefreshComplete();
								
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									// "000" is the only code treated as success; any other code
									// shows the server message.
									if (code.equals("000")) {
										// 解析返回值
										String dd = json.getString("data");
										// An empty string, the literal "null" or an empty JSON
										// array all count as no orders, and the list is hidden.
										if (TextUtils.isEmpty(dd)
												|| dd.equals("null")
												|| dd.equals("[]")) {
											// 如果返回值为空
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView
													.setVisibility(View.GONE);
										} else {
											// 返回值不为空
											// 构造JSON解析返回类
											JSONResolve jr = new JSONResolve(dd,
													itemNames1, itemNames2);
											// 获取数据
											listItems = jr.getlistItems();
											// 创建适配器
											myAdapter = new FindOrderListAdapter(
													FindOrderActivity.this,
													listItems);
											// 显示ListView界面
											ll_none.setVisibility(View.GONE);
											mPullRefreshListView
													.setVisibility(View.VISIBLE);
											// 设置适配器
											list.setAdapter(myAdapter);
											// 数据可能不足一页，更改标志，
											// pull down仍可以刷新
											if (jr.numberofadd() < pagesize) {
												// A page shorter than pagesize means nothing
												// follows; e.g. 7 rows with pagesize 10 sets isover,
												// so pull-up only closes its indicator.
												isover = true;
											}
											// 如果获取到的返回值不够pagesize，没有一条数据
											if (jr.numberofadd() == 0) {
												// A non-empty data string that still yields zero
												// rows is treated like an empty response.
												ll_none.setVisibility(View.INVISIBLE);
												mPullRefreshListView
														.setVisibility(View.GONE);
											}
										}
									} else {
										// A non-empty code carries a server message to show; an
										// empty code falls back to a fixed error text.
										if (!TextUtils.isEmpty(code)) {
											showToast(json.getString("message"));
											// 返回状态不对
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView
													.setVisibility(View.GONE);
										} else {
											// 没有返回code
											showToast("返回状态值错误");
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView
													.setVisibility(View.GONE);
										}
									}
								} catch (JSONException e) {
									// Malformed JSON or a missing "code", "data" or "message" key
									// lands here.
									LogUtils.e("json", "==>" + e.getMessage());
									showToast("返回值解析错误");
									ll_none.setVisibility(View.INVISIBLE);
									mPullRefreshListView.setVisibility(View.GONE);
								}
								// Runs after every branch above, including the catch, so the
								// progress toast is always closed on a response.
								toastUtils.cancel();// 关闭加载动画
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError e) {
								// Only a network failure makes ll_none VISIBLE, exposing the retry
								// button that calls getdata again.
								Log.d("error", "==>" + e.toString());
								toastUtils.cancel();// 关闭加载动画
								ll_none.setVisibility(View.VISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);// 隐藏ListView
								mPullRefreshListView.onRefreshComplete();
							}
						});
				// 请求加入消息队列
				stringRequest.setTag(this);
				// The activity tag lets onDestroy cancel every pending request from this screen at
				// once.
				mQueue.add(stringRequest);
			}
		}
	}

	// 上拉加载更多
	private void loadmore() {
		if (TextUtils.isEmpty(BASE_URL) || TextUtils.isEmpty(ORDER_LIST_PATH)) {
			finish_load = true; // 加载完成
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		} else {
			// Uses the userid read by the pull-up callback just before this call.
			String url = BASE_URL + ORDER_LIST_PATH + USER_ID_PARAM + userid + CITY_ID_PARAM + cityid + PAGE_PARAM
					+ nextpage + GetKey.getkey();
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
									if (TextUtils.isEmpty(dd)
											|| dd.equals("null")
											|| dd.equals("[]")) {
										// An empty page ends paging without touching the rows
										// already shown.
										showToast("没有更多了");
										isover = true;// 没有更多数据
									} else {
										// 构造JSON解析返回类
										JSONResolve jr = new JSONResolve(dd, itemNames1, itemNames2, listItems);
										listItems = jr.getlistItems();// 获取数据
										myAdapter.notifyDataSetChanged();
										// Same short-page rule as getdata: fewer than pagesize new
										// rows means no further page.
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}
									}
								} else {
									// optString falls back to a fixed text when "message" is
									// missing, so this path cannot throw.
									showToast(json.optString("message", "返回状态值错误"));
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("返回值解析错误");
							}
							// Reset after every outcome, including parse errors, or later pull-ups
							// would stay blocked.
							finish_load = true; // 加载完成
							mPullRefreshListView.onRefreshComplete();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>" + e.toString());
							showToast(getResources().getString(R.string.http_client_false));
							// The error path also resets the flag and the indicator but leaves the
							// current rows on screen.
							finish_load = true; // 加载完成
							mPullRefreshListView.onRefreshComplete();
						}
					});
			// 请求加入消息队列
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	// 抢接
	private void toGetOrder(String id,String uid) {
		if (TextUtils.isEmpty(BASE_URL) || TextUtils.isEmpty(RUSH_ORDER_PATH)) {
			showToast("抢单成功");
		} else {
			// Read fresh so the claim uses whoever is logged in now; an empty id opens the login
			// screen instead.
			userid = shared.getString(USER_ID_KEY, "");// 获取用户id
			if (TextUtils.isEmpty(userid)) {
				// 判断登录
				Intent it = new Intent(FindOrderActivity.this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				// Compared as strings; a user never sends a claim for an order they published.
				if(uid.equals(userid)){	// 不可以抢接自己的单子
					showToast("你不能抢接自己的订单");
				}else{
					// The order id goes right after the claim path, before the user and city
					// fragments.
					String url = BASE_URL + RUSH_ORDER_PATH +  id + USER_ID_PARAM + userid + CITY_ID_PARAM + cityid+ GetKey.getkey();// 完整网址
					LogUtils.e("get", "==>" + url);
					final ToastUtils toastUtils = new ToastUtils(FindOrderActivity.this);// 加载动画（进度）
					toastUtils.showToastAlong();

					StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
						// 正确返回
						@Override
						public void onResponse(String result) {
							LogUtils.e("get result", "==>" + result);
							toastUtils.cancel();// 关闭加载动画
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// On success the whole list is reloaded so the row's status
								// reflects the claim.
								if (code.equals("000")) {
									showToast("抢单成功");
									getdata();
								} else if (code.equals("001")) {	// 已抢到
									showToast(json.getString("message"));
									getdata();
								} else {
									if (!TextUtils.isEmpty(code)) {
										showToast(json.getString("message"));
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
							toastUtils.cancel();// 关闭加载动画
							showToast(getResources().getString(R.string.http_client_false));
						}
					});
					// 请求加入消息队列
					stringRequest.setTag(this);
					mQueue.add(stringRequest);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:// 返回按钮
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_none:// 点击刷新数据
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		default:
			break;
		}
	}

	// 返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == ORDER_REQUEST_CODE && resultCode == ORDER_REQUEST_CODE){//更新订单列表
			getdata();
		}
	}

	// 停止请求队列
	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}
	
	// 显示提示信息
		private void showToast(String msg) {
			if (mToast == null) {
				mToast = Toast.makeText(FindOrderActivity.this, msg, Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
			} else {
				mToast.setText(msg);
			}
			mToast.show();
		}

	// 返回键处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ret = false;
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	// 订单列表适配器
	public class FindOrderListAdapter extends BaseAdapter {
		private Context context;// 运行上下文
		/**
		 * Holds the list reference it was constructed with; getdata builds a new adapter whenever
		 * listItems is replaced.
		 */
		private List<Map<String, Object>> listItems;// 数据集合
		private LayoutInflater sInflater;
		/**
		 * Shared by every row: placeholder avatar while loading, for empty URIs and on failure,
		 * memory and disk caching, and rounded corners of 6 dp.
		 */
		private DisplayImageOptions options;// 用于对图像进行缓存（封装自定义属性）

		public FindOrderListAdapter(Context context,
				List<Map<String, Object>> listItems) {
			this.context = context;
			this.listItems = listItems;
			sInflater = LayoutInflater.from(this.context);
			// 头像显示设置
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.bg_null_avatar)// 在imageView等待加载时显示
					.showImageForEmptyUri(R.drawable.bg_null_avatar)// 当uri为空或者不存在时显示
					.showImageOnFail(R.drawable.bg_null_avatar)// 当图片加载失败时显示
					.cacheInMemory(true)// 设置下载图像时是否缓存内存
					.cacheOnDisk(true)// 设置下载图像时是否缓存磁盘
					.considerExifParams(true)// 设置图像Exif信息
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, 6.0f)))// 设置为圆角图片
					.build();
		}

		/**
		 * The row count follows the held list, so rows added to that same list appear after
		 * notifyDataSetChanged.
		 */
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

		/**
		 * ListView Item设置
		 */
		@Override
		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 自定义视图
			final int pos = position;
			// Holder pattern: views are looked up once per inflated row and kept in its tag for
			// reuse.
			ListItemView listItemView = null;
			if (convertView == null) {
				listItemView = new ListItemView();
				// 获取list_item布局文件的视图
				convertView = sInflater.inflate(
						R.layout.item_list_findorder, null);
				// 可以理解为从vlist获取viewHolder
				listItemView.tv_project = (TextView) convertView
						.findViewById(R.id.tv_project);
				listItemView.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				listItemView.tv_money = (TextView) convertView
						.findViewById(R.id.tv_money);
				listItemView.tv_status = (TextView) convertView
						.findViewById(R.id.tv_status);
				listItemView.view = convertView.findViewById(R.id.view);
				listItemView.btn_get = (Button) convertView
						.findViewById(R.id.btn_get);
				listItemView.iv_avatar = (ImageView) convertView
						.findViewById(R.id.iv_avatar);

				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				// A recycled row reuses its stored holder and skips the view lookups.
				listItemView = (ListItemView) convertView.getTag();
			}

			// 项目
			String project = listItems.get(position).get("project").toString();
			// The literal text "null" from the response is shown as blank.
			if (project.equals("null")) {
				project = "";
			}
			listItemView.tv_project.setText(project);
			// 时间
			String time = listItems.get(position).get("time").toString();
			if (time.equals("null")) {
				time = "";
			}
			listItemView.tv_time.setText(time);
			// 金额
			String total = listItems.get(position).get("total").toString();
			// A missing or empty amount shows as 0 before the currency suffix is added.
			if (total.equals("null") || TextUtils.isEmpty(total)) {
				total = "0";
			}
			listItemView.tv_money.setText(total+"元");
			// 头像
			String url = listItems.get(position).get("url").toString();
			// Recycled rows always get either a loaded image or the default avatar, so no stale
			// avatar is left behind.
			if (!TextUtils.isEmpty(url) && !url.equals("null")) {
				// url不为空
				// 显示图片
				ImageLoader.getInstance().displayImage(url,
						listItemView.iv_avatar, options);
			} else {
				// 显示默认头像
				listItemView.iv_avatar.setImageResource(R.drawable.bg_null_avatar);
			}
			
			//status 0是 未被抢 1是已被抢 2是抢到了
			String status = listItems.get(position).get("status").toString();
			// Status "0" shows the claim button; "1" shows a grey taken label; "2" shows a red
			// claimed label with the button hidden.
			if (status.equals("0")) {
				listItemView.btn_get.setVisibility(View.VISIBLE);
				listItemView.tv_status.setVisibility(View.GONE);
			} else if(status.equals("1")) {
				listItemView.btn_get.setVisibility(View.GONE);
				listItemView.tv_status.setText("已被抢");
				listItemView.tv_status.setTextColor(0xFF999999);
				listItemView.tv_status.setVisibility(View.VISIBLE);
			}else if(status.equals("2")){
				listItemView.btn_get.setVisibility(View.GONE);
				listItemView.tv_status.setText("抢单成功");
				listItemView.tv_status.setTextColor(context.getResources().getColor(R.color.color_red));
				listItemView.tv_status.setVisibility(View.VISIBLE);
			}

			// Listeners are set again on every bind so that pos, the captured row index, matches
			// the row now displayed.
			listItemView.btn_get.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String id = listItems.get(pos).get("id").toString();
					String uid = listItems.get(pos).get("fromid").toString();
					// Empty or "null" ids are ignored, so the tap sends no request.
					if (!TextUtils.isEmpty(id) && !id.equals("null")) {
						toGetOrder(id,uid);// 点击抢接
					}
				}
			});
			
			// Tapping the avatar opens the publisher's profile when the row has a usable fromid.
			listItemView.iv_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String fid = listItems.get(pos).get("fromid").toString();
					if (!TextUtils.isEmpty(fid) && !fid.equals("null")) {
						Intent intent = new Intent();
						// The chat target id is the fromid prefixed with a fixed string, as
						// FriendInfoActivity receives it.
						intent.putExtra("targetId", "kakayue2016" + fid);
						// The app key comes from the logged-in messaging user's info.
						intent.putExtra("targetAppKey", JMessageClient.getMyInfo().getAppKey());
						intent.putExtra("groupId", 0);
						intent.setClass(FindOrderActivity.this, FriendInfoActivity.class);  //通过FriendInfoActivity来获取用户信息
						FindOrderActivity.this.startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			});
			return convertView;
		}

		/**
		 * Holder for one row's child views, stored in the row view's tag.
		 */
		public final class ListItemView { // 自定义控件集合
			public TextView tv_project;// 行程
			public TextView tv_time;// 时间
			public TextView tv_money;// 金额
			public TextView tv_status;// 状态
			public Button btn_get;// 抢接
			public ImageView iv_avatar;// 头像
			public View view;// 底部横线
		}
	}
}
