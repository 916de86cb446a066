/*
 * Shows a paged list of replies for the item whose id comes in the launching Intent. The data is
 * fetched over HTTP with Volley and shown in a pull-to-refresh list. onCreate sets up the views
 * and calls getdata, which loads page 1 and replaces both the list and its adapter. Pulling down
 * runs getdata again. Pulling up works out the next page from the item count and calls loadmore,
 * which merges the new page into listItems and notifies the same adapter. The isover and
 * finish_load flags are shared by these paths, and both loads need a stored user id or open the
 * login screen instead.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.ReviewListAdapter;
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
 * 我的回复
 * */
public class PersonReviewActivity extends Activity implements OnClickListener {

	// 登录请求码
			private final int LOGIN = 1;
			// 接口地址
			private final String APP = "http://manager.appservice.example/";
			// 用户id
			private final String USERID = "&userid=";
			// 地址id
			private final String CITYID = "&cityid=";
			// 页码
			private final String PAGE = "&page=";
			// 附加URL
			private final String urls = "?action=app&do=dynamicqa&did=";
			// 列表解析字段
			private final String[] itemname1 = JSONDATA.ReviewList1;
			/**
			 * Both field-name arrays are passed to JSONResolve along with the raw data string on
			 * every parse, for the first page and for appended pages alike.
			 */
			private final String[] itemname2 = JSONDATA.ReviewList2;
			
			/**
			 * Preferences file and key that hold the logged-in user id. The id is read again
			 * before each request instead of once, so a login made in another screen is seen on
			 * the next pull.
			 */
			private final String SP_NAME="wanshen";
			private final String USERid="userid";
			private SharedPreferences shared;
			
			private String userid = "";
			private String cityid = "";
			/**
			 * Page number sent by getdata. It stays 1, so a pull-down always reloads the first
			 * page and drops any appended pages.
			 */
			private int count = 1;// 当前页码
			/**
			 * Number of items expected per page. A response that adds fewer than this marks the
			 * list as finished.
			 */
			private int pagesize = 10;
			/**
			 * Both values are worked out in onPullUpToRefresh from the number of rows already
			 * shown. nextpage is the page that loadmore requests.
			 */
			private int nextpage;
			private int currentpage;
			/**
			 * Set once a short or empty page arrives, and it blocks further pull-up loads. getdata
			 * clears it before each reload.
			 */
			private boolean isover = false;// 是否完结
			/**
			 * False only while a loadmore request is running. Every loadmore outcome sets it back
			 * to true, and pull-down will not reload while it is false.
			 */
			private boolean finish_load = true;// 加载是否完成
			// 全局应用对象
			private MyApp app;

			/**
			 * A single Toast is kept and reused by showToast, so a new message replaces the
			 * visible text.
			 */
			private Toast mToast;
			private ToastUtils tu;
			/**
			 * Every request is tagged with this activity, so onDestroy can cancel all of them at
			 * once.
			 */
			private RequestQueue mQueue;

			/**
			 * INVISIBLE keeps this panel's space in the layout and GONE removes it. The response
			 * handlers switch between these states and the list's visibility.
			 */
			private LinearLayout ll_none;
			private Button btn_none;
			private ImageButton ibtn_back;

			/**
			 * Null until the first successful load. onPullUpToRefresh counts null as zero items.
			 */
			private List<Map<String, Object>> listItems;
			private ReviewListAdapter myAdapter;
			private PullToRefreshListView mPullRefreshListView;
			private ListView list;

			/**
			 * Never null after initviews. An empty id makes both getdata and loadmore skip the
			 * request and just close the pull indicator.
			 */
			private String id = "";
	
	
	
	/**
	 * initviews must run before getdata, because getdata reads shared, mQueue, id and cityid,
	 * which initviews sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personreview);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		initviews();
		getdata();
	}
	
	
	
	/** 初始化页面控件 */
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);

		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);

		// 上拉刷新部分
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// 设置上拉、下拉
		mPullRefreshListView.setMode(Mode.BOTH);
		// Both ends can be pulled. The labels below set the text separately for the top
		// (pull-down) indicator and the bottom (pull-up) indicator.
		mPullRefreshListView.setShowIndicator(false);
		// 设置刷新提示字
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");

		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		// 下拉或者上拉监听器
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A reload during a running append would replace listItems under it. In
						// that case the pull is simply closed after half a second.
						if (finish_load) {
							// 重新刷新数据
							getdata();
						} else {
							mPullRefreshListView
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											// 停止刷新
											mPullRefreshListView
													.onRefreshComplete();
										}
									}, 500);
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						userid = shared.getString(USERid, "");
						
						if (TextUtils.isEmpty(userid)) {// 未登录
							// Even with a zero delay the call is posted, so the indicator closes
							// after this callback has returned.
							mPullRefreshListView
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											// 停止刷新
											mPullRefreshListView
													.onRefreshComplete();
										}
									}, 0);
							// 调起登录
							Intent it = new Intent(
									PersonReviewActivity.this,
									LoginActivity.class);
							// No result is awaited here, so returning from this login does not
							// trigger the reload in onActivityResult.
							startActivity(it);// 开启activity跳转页面
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						} else {

							int size = 0;
							if (listItems != null) {
								size = listItems.size();
							}

							if (!isover && finish_load) {
								// More is loaded only when at least one full page is shown. Fewer
								// items mean the first page was already short.
								if (size > pagesize || size == pagesize) {
									// 当前数据item数量不小于单页数量且加载完成，则加载下一页
									if (size % pagesize == 0) {
										// 正好，下一页
										currentpage = size / pagesize;
									} else {
										// This rounds up. 20 items give currentpage 2 and nextpage
										// 3; 25 items give currentpage 3 and nextpage 4.
										currentpage = size / pagesize + 1;
									}
									nextpage = currentpage + 1;
									// Cleared before the request, so a second pull cannot start
									// another load until loadmore's callbacks set it again.
									finish_load = false;
									// 加载更多
									loadmore();
								} else {
									// 停止刷新
									mPullRefreshListView
											.postDelayed(
													new Runnable() {
														@Override
														public void run() {
															// 停止刷新
															mPullRefreshListView
																	.onRefreshComplete();
														}
													}, 500);
								}
							} else {
								// 停止刷新
								mPullRefreshListView.postDelayed(new Runnable() {
									@Override
									public void run() {
										// 停止刷新
										mPullRefreshListView.onRefreshComplete();
									}
								}, 500);
							}
						}

					}
				});
		// The adapter goes on this inner ListView. The wrapper only handles the pull gestures.
		list = mPullRefreshListView.getRefreshableView();

		// 获取SharedPreferences对象
		shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// 获取一个Volley网络通信客户端
		mQueue = Volley.newRequestQueue(this);

		// 获取城市id
		app = (MyApp) getApplication();
		cityid = app.getCityid();
		
		id=getIntent().getStringExtra("id");
		if(id==null){
			id="";
		}
	}

	/** 获取网络数据 */
	private void getdata() {
		// 查看参数是否为空
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)
				&& !TextUtils.isEmpty(id)) {

			// Without a stored user id, the indicator is closed and login is opened for a result.
			// onActivityResult reloads only when login returns result code 1.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {// 未登录
				mPullRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 停止刷新
						mPullRefreshListView.onRefreshComplete();
					}
				}, 0);

				// 调起登录
				Intent it = new Intent(PersonReviewActivity.this,
						LoginActivity.class);
				startActivityForResult(it, LOGIN);// 开启activity跳转页面
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// The request URL joins the fixed action string, item id, user id, city id, page
				// and the GetKey suffix by plain concatenation.
				String url = APP + urls + id + USERID + userid + CITYID + cityid
						+ PAGE + count + GetKey.getkey();
				LogUtils.e("url","==>" + url);
				// 显示loading框
				tu = new ToastUtils(PersonReviewActivity.this);
				tu.showToastAlong();
				// Cleared so a fresh reload can page again after an earlier list reached its end.
				isover = false;

				StringRequest stringRequest = new StringRequest(url,
						new Listener<String>() {

							@Override
							public void onResponse(String result) {
								LogUtils.e("review result", "==>" + result);
								// The indicator is closed before parsing, so it stops even when
								// the response is not valid JSON.
								mPullRefreshListView.onRefreshComplete();
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									// "000" means success. The data field counts as empty when it
									// is blank, the text "null" or "[]".
									if (code.equals("000")) {
										String dd = json.getString("data");
										// data不为空
										if (!TextUtils.isEmpty(dd)
												&& !dd.equals("null")
												&& !dd.equals("[]")) {
											// No existing list is passed here, so listItems and
											// the adapter are replaced rather than extended.
											JSONResolve jr = new JSONResolve(
													dd, itemname1, itemname2);
											// 列表数据
											listItems = jr.getlistItems();
											// 回复列表适配器
											myAdapter = new ReviewListAdapter(
													PersonReviewActivity.this,
													listItems);
											ll_none.setVisibility(View.GONE);
											mPullRefreshListView
													.setVisibility(View.VISIBLE);
											list.setAdapter(myAdapter);
											// 判断完成结束
											if (jr.numberofadd() < pagesize) {
												isover = true;
											}

											// Data was present but gave zero rows, so the empty
											// panel is shown just as for missing data.
											if (jr.numberofadd() == 0) {
												ll_none.setVisibility(View.VISIBLE);
												mPullRefreshListView
														.setVisibility(View.GONE);
											}

										} else {
											ll_none.setVisibility(View.VISIBLE);
											mPullRefreshListView
													.setVisibility(View.GONE);
										}

									} else {
										// 确认是否有code编码
										if (!TextUtils.isEmpty(code)) {
											// code不为空
											showToast(json.getString("message"));
											// On any other code the server's message is shown and
											// both the panel and the list are hidden.
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView
													.setVisibility(View.GONE);
										} else {
											// code 为空
											showToast("返回状态值错误");
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView
													.setVisibility(View.GONE);
										}
									}
								} catch (JSONException e) {
									// Invalid JSON or a missing code, data or message field ends
									// up here.
									LogUtils.e("json",
											"==>" + e.getMessage());
									// 返回的json解析错误
									showToast("返回值解析错误");
									ll_none.setVisibility(View.INVISIBLE);
									mPullRefreshListView
											.setVisibility(View.GONE);
								}
								// Placed after the try/catch, so the loading toast is dismissed
								// whether parsing worked or failed.
								tu.cancel();
							}

						}, new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError e) {
								// A network or HTTP failure cancels the loading toast, shows an
								// error message and hides both the panel and the list.
								Log.d("review error", "==>" + e.toString());
								tu.cancel();
								showToast(getResources().getString(
										R.string.http_client_false));
								ll_none.setVisibility(View.INVISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);
								mPullRefreshListView.onRefreshComplete();
							}
						});
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
		} else {
			// 参数为空，请求失败
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 停止刷新
					mPullRefreshListView.onRefreshComplete();
				}
			}, 0);
		}
	}

	/** 加载更多数据 */
	private void loadmore() {
		// 查看参数是否为空
		if (!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(APP)
				&& !TextUtils.isEmpty(id)) {

			// Uses the userid read in onPullUpToRefresh and the nextpage worked out there. Unlike
			// getdata, it shows no loading toast and does not check login again.
			String url = APP + urls + id + USERID + userid + CITYID + cityid
					+ PAGE + nextpage + GetKey.getkey();
			LogUtils.e("more url","==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Listener<String>() {

						@Override
						public void onResponse(String result) {
							LogUtils.e("more result", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								if (json.getString("code").equals("000")) {
									String dd = json.getString("data");
									// data不为空
									if (!TextUtils.isEmpty(dd)
											&& !dd.equals("null")
											&& !dd.equals("[]")) {
										// The current rows are passed in with the new data. The
										// adapter made by getdata is only notified, not recreated.
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2,
												listItems);
										// 列表数据
										listItems = jr.getlistItems();
										myAdapter.notifyDataSetChanged();

										// 判断完成结束
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}

									} else {
										// An empty data field on a "000" response is treated as no
										// further pages, so paging stops.
										showToast("没有更多了");
										isover = true;
									}
								}

							} catch (JSONException e) {
								LogUtils.e("json",
										"==>" + e.getMessage());
							}
							// Set back on every response path, including a non-"000" code and a
							// parse error, so pulling up works again afterwards.
							finish_load = true;
							mPullRefreshListView.onRefreshComplete();
						}

					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>" + e.toString());
							showToast(getResources().getString(
									R.string.http_client_false));
							// Released on network failure as well. Otherwise pulling up would stay
							// blocked for the rest of the screen's life.
							finish_load = true;
							mPullRefreshListView.onRefreshComplete();
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		} else {
			// 参数为空，请求失败
			finish_load = true;
			// Even when no request is sent, finish_load has already been released, and the
			// indicator closes after half a second.
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 停止刷新
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}
	}

	/**
	 * The retry button runs getdata again, which reloads page 1 or opens login. The back button
	 * finishes the screen with a slide-out animation.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_none:// 重新连接
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		case R.id.ibtn_back:// 点击返回
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads only when the LOGIN request started by getdata comes back with result code 1. Any
	 * other result leaves the screen as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN && resultCode == LOGIN) {
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
		}

	}

	/**
	 * Cancels every request tagged with this activity before stopping the queue, so pending
	 * responses are not delivered to the closed screen.
	 */
	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}

	/** toast提示信息方法 */
	private void showToast(String msg) {
		// The centered position is set only when the toast is first created. Later calls keep that
		// position and only change the text.
		if (mToast == null) {
			mToast = Toast.makeText(PersonReviewActivity.this, msg,
					Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	/**
	 * The back key finishes with the same animation as the back button. It then returns false
	 * without calling super, because the && short-circuits. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			flag = false;
		}
		return flag && super.onKeyDown(keyCode, event);
	}
}
