/*
 * Shows a pull-to-refresh list of reward records for one record id that another screen leaves in
 * shared preferences. onCreate sets up the views, reads and clears the "reward_ids" preference,
 * and calls getdata, which fetches the first page with Volley and builds a new adapter from the
 * parsed rows. Pulling up calls loadmore for the next page, and pulling down calls getdata again.
 * The flags finish_load and isover are shared by the refresh listener and both response handlers:
 * they block overlapping loads and stop paging once a page comes back short. When no user id is
 * stored, either path opens MainActivity with extra "to" = 11 instead of sending a request.
 */
package com.calritia.wanshen.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.DetailListAdapter;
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

public class RewardResponseActivity extends Activity implements OnClickListener {
	private ListView list;
	private DetailListAdapter myAdapter;
	private PullToRefreshListView mPullRefreshListView;
	// 请求地址各部分
	private final String APP = "http://api.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String ATLON = "&longitude=";
	private final String ATLAT = "&latitude=";
	private final String PAGE = "&page=";
	/**
	 * The record id is appended right after this prefix, and the other parameters follow it as
	 * "&name=value" pieces.
	 */
	private final String urls = "?action=app&do=dynamic&did=";
	private List<Map<String, Object>> listItems;
	/**
	 * Both loads pass this same pair of key arrays to JSONResolve, so first-page rows and later
	 * rows are parsed alike.
	 */
	private final String[] itemname1 = JSONDATA.DetailList1;
	private final String[] itemname2 = JSONDATA.DetailList2;

	private SharedPreferences shared;
	private Editor editor;
	private final String SP_NAME = "wanshen";// 文件名
	private final String USERid = "userid";// 登录用户Id
	private String userid = "";
	private String cityid = "";// 当前城市
	private String lon = "";// 当前位置
	private String lat = "";

	private TextView tv_title;
	private ImageButton ibtn_back;
	private Button btn_new;

	private RequestQueue mQueue;
	private Toast mToast;
	private ToastUtils tu;

	// 无信息提示
	private LinearLayout ll_none;
	private Button btn_none;

	// 数据加载
	private int count = 1;
	/**
	 * This is the expected page length. A page with fewer rows marks the end, and pull-up only
	 * pages once at least this many rows are shown.
	 */
	private int pagesize = 10;
	/**
	 * Derived in onPullUpToRefresh from the number of rows already loaded, not from any page
	 * number sent by the server.
	 */
	private int currentpage;// 当前页数
	private int nextpage;// 下一页
	/**
	 * Set true when a page comes back short or empty, and reset only at the start of getdata.
	 */
	private boolean isover = false;// 默认未加载完
	/**
	 * False while a loadmore request is in flight. Pull-down refresh and further pull-ups are
	 * refused until its response or error sets it back to true.
	 */
	private boolean finish_load = true;// 默认加载结束

	// 打赏记录ID
	private String id = "";
	// application
	private MyApp app;

	/**
	 * Views, preferences and the record id must be set up before the first fetch, because getdata
	 * reads shared, id and the location fields that initviews assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		getActionBar().hide();

		initviews();// 初始化

		getdata();// 获取列表
	}

	// 初始化控件
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);

		btn_new = (Button) findViewById(R.id.btn_new);
		btn_new.setVisibility(View.GONE);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("打赏");

		// 无信息
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		// INVISIBLE keeps the placeholder's space in the layout, whereas GONE, used elsewhere,
		// removes it.
		ll_none.setVisibility(View.INVISIBLE);// 默认隐藏

		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// 设置上下拉刷新
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setShowIndicator(false);

		// 设置 刷新Label 下拉刷新
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
		// The (true, false) proxy addresses only the top pull-down layout, and (false, true) below
		// addresses only the bottom pull-up layout, so each direction gets its own labels.
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");
		// 设置 加载更多Label 上拉加载更多
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		// Pull-down reloads the first page only when no loadmore is pending; otherwise the spinner
		// is closed after 500 ms.
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 网络请求数据
						if (finish_load) {
							// 是否完成加载更多，
							getdata();// 刷新数据
						} else {
							// 停止刷新
							mPullRefreshListView.postDelayed(new Runnable() {
								// Posted rather than called directly, so it runs after the refresh
								// callback has returned.
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 500);
						}
					}

					// 上拉添加更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 再次新建请求 page加1
						userid = shared.getString(USERid, "");
						// The stored user id is re-read on every pull-up. With none, the spinner
						// is closed on the next message pass and the login route in MainActivity
						// is opened.
						if (TextUtils.isEmpty(userid)) {
							// 处理刷新结束的UI显示
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 0);
							// 登录
							Intent it = new Intent(RewardResponseActivity.this, MainActivity.class);
							it.putExtra("to", 11);
							startActivity(it);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						//判断数据是否加载完毕，没有则不进行加载操作
						} else {
						 // Paging needs all three conditions: the end has not been reached, no
						 // load is pending, and at least one full page (size >= pagesize) is
						 // shown. Otherwise the spinner closes after 500 ms.
						 int size = 0;
						 if(listItems != null){
						 size = listItems.size();
						 }
						// 定义防止重复加载数据
						 if (!isover&&finish_load&&(size > pagesize || size == pagesize)) {
						 // Rounds the loaded rows up to whole pages. For example, 20 rows gives 2
						 // pages, so nextpage is 3; 25 rows gives 2 + 1 = 3 pages, so nextpage is
						 // 4.
						 currentpage = (size % pagesize == 0) ? (size / pagesize)
						 : (size / pagesize + 1);
						 nextpage = currentpage + 1; // 加载页
						 // Cleared before the request starts, so repeated pulls during it fall
						 // into the else branch.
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
		// 添加点击事件
		list = mPullRefreshListView.getRefreshableView();
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Adapter positions here run one ahead of the data, hence position - 1 when
				// indexing listItems.
				String id = listItems.get(position - 1).get("id").toString();// 详情ID
				String type = listItems.get(position - 1).get("type").toString();// 类型
				// A row whose id is empty or the literal text "null" opens nothing.
				if (TextUtils.isEmpty(id) || id.equals("null")) {

				} else {
					Intent it = new Intent(RewardResponseActivity.this,
							InOutDetailActivity.class);
					it.putExtra("id", id);
					it.putExtra("type", type);
					startActivity(it);// 详情
					overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
				}

			}
		});
		// 初始化shared等
		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		// The editor is kept so the record id can be cleared right after it is read.
		editor = shared.edit();
		mQueue = Volley.newRequestQueue(this);

		app = (MyApp) getApplication();
		cityid = app.getCityid();
		lon = app.getLon();
		lat = app.getLat();
		// The id is read once and then the key is cleared with commit. Reopening the screen
		// without a freshly stored id therefore finds it empty and finishes.
		id = shared.getString("reward_ids", "");
		// 清空管理此信息
		editor.putString("reward_ids", "");
		editor.commit();
		if(TextUtils.isEmpty(id)){
			//退出
			RewardResponseActivity.this.finish();
		}
		
	}

	// 获取数据
	private void getdata() {
		// Always requests page count, which nothing in this class changes from 1. Every response
		// path closes the refresh spinner.
		if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP)) {
			// 停止刷新
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		} else {
			// 如果userid为空则跳到登录页面登录
			userid = shared.getString(USERid, "");
			// No request is sent without a logged-in user; the login screen opens instead.
			if (TextUtils.isEmpty(userid)) {
				// 处理刷新结束的UI显示
				mPullRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
					}
				}, 0);
				// 登录
				Intent it = new Intent(RewardResponseActivity.this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				// Values are joined as plain strings in the order id, userid, cityid, page,
				// longitude, latitude, followed by GetKey.getkey().
				String url = APP + urls + id + USERID + userid
						+ CITYID + cityid + PAGE + count + ATLON + lon + ATLAT + lat
						+ GetKey.getkey();//打赏
				LogUtils.e("url", "==>" + url);
				// The loading toast is created per request and cancelled in both the success and
				// error handlers.
				tu = new ToastUtils(this);// 提示数据加载中
				tu.showToastAlong();
				// A fresh first page restarts paging, so a previous end-of-list mark is dropped.
				isover = false;
				StringRequest stringRequest = new StringRequest(url,
						new Listener<String>() {
							@Override
							public void onResponse(String result) {
								LogUtils.e("all result", "==>" + result);
								// 处理刷新结束的UI显示
								mPullRefreshListView.onRefreshComplete();
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									// Only code "000" counts as success; any other code shows a
									// message and hides the list.
									if (code.equals("000")) {
										// 成功
										String dd = json.getString("data");
										// A missing or "null" data field hides the list without a
										// toast.
										if (TextUtils.isEmpty(dd)
												|| dd.equals("null")) {
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView
													.setVisibility(View.GONE);
										} else {
											// 解析数组
											JSONResolve jr = new JSONResolve(dd,
													itemname1, itemname2);
											// listItems is replaced by a freshly parsed list and a
											// new adapter, so rows from earlier pages are
											// discarded.
											listItems = jr.getlistItems();
											myAdapter = new DetailListAdapter(RewardResponseActivity.this,
													listItems);
											ll_none.setVisibility(View.GONE);
											mPullRefreshListView
													.setVisibility(View.VISIBLE);
											list.setAdapter(myAdapter);// 显示列表
											// 判断是否加载结束
											if (jr.numberofadd() < pagesize) {
												// Fewer than 10 rows, for example 7, means there is
												// no further page, so pull-up stops requesting.
												isover = true;
											}
											// Zero parsed rows shows a toast and hides the list,
											// even though the adapter was already set.
											if (jr.numberofadd() == 0) {
												//没有当前分类的信息
												showToast("没有你的打赏信息");
												ll_none.setVisibility(View.INVISIBLE);
												mPullRefreshListView.setVisibility(View.GONE);
											}
										}
									} else {
										// A non-empty failure code shows the server's "message"
										// text; an empty code shows a generic status error.
										if (!TextUtils.isEmpty(code)) {
											// 错误信息提示
											showToast(json.getString("message"));
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView.setVisibility(View.GONE);
										} else {
											// 返回的状态值错误
											showToast("返回状态值错误");
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView.setVisibility(View.GONE);
										}
									}
								} catch (JSONException e) {
									// A malformed body is logged and reported as a parse error,
									// and the list is hidden.
									LogUtils.e("json", "==>" + e.getMessage());
									// 异常处理
									showToast("返回值解析错误");
									ll_none.setVisibility(View.INVISIBLE);
									mPullRefreshListView.setVisibility(View.GONE);
								}
								// 关闭提示框
								tu.cancel();
							}
						}, new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError e) {
								// Only network failures make the placeholder visible, and its
								// button retries getdata.
								Log.d("error", "==>" + e.toString());
								tu.cancel();
								ll_none.setVisibility(View.VISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);
								// 处理刷新结束的UI显示
								mPullRefreshListView.onRefreshComplete();
							}
						});
				// Tagging with the activity lets onDestroy cancel every request this screen
				// queued.
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
		}
	}

	// 加载更多
	private void loadmore() {
		// 加载更多
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			finish_load = true;
			// 停止刷新
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		} else {
			// Same URL as getdata, but with nextpage (set in onPullUpToRefresh) as the page
			// number.
			String url = APP + urls+id+USERID
					+ userid + CITYID +cityid + PAGE + nextpage + ATLON + lon + ATLAT + lat
					+ GetKey.getkey();
			LogUtils.e("more url", "==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("more result", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// A failure code is ignored silently; only the flags and the
								// spinner are reset below.
								if (code.equals("000")) {
									// 成功
									String dd = json.getString("data");
									// Besides empty and "null", an empty JSON array "[]" also
									// marks the end here.
									if (TextUtils.isEmpty(dd)
											|| dd.equals("null")|| dd.equals("[]")) {
										showToast("没有更多了");
										isover = true;
									} else {
										// 解析数组
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2, listItems);
										// The current listItems goes into JSONResolve and its
										// result replaces the field. The adapter is only notified,
										// not rebuilt, so new rows show only if that result is the
										// list the adapter already holds.
										listItems = jr.getlistItems();
										// 通知更改
										myAdapter.notifyDataSetChanged();// 显示列表
										// 判断是否加载结束
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
							}
							// Restored after both a successful response and a parse failure, so
							// later pulls are not blocked.
							finish_load = true;
							// 处理刷新结束的UI显示
							mPullRefreshListView.onRefreshComplete();
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>" + e.toString());
							showToast(getResources().getString(
									R.string.http_client_false));
							// Restored on network failure as well, so the user can pull up again
							// to retry.
							finish_load = true;
							// 处理刷新结束的UI显示
							mPullRefreshListView.onRefreshComplete();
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
			RewardResponseActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		// The placeholder is hidden before retrying, and getdata shows it again only if the retry
		// also fails.
		case R.id.btn_none:
			// 刷新
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// cancelAll(this) drops the requests tagged in getdata and loadmore, so no response
		// handler touches the views after destroy; stop then halts the queue.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 友盟统计回调事件
	@Override
	protected void onResume() {
		super.onResume();
		// The resume and pause calls are paired so the analytics session matches the time this
		// screen is visible.
		MobclickAgent.onResume(this);
	}

	// 友盟统计回调
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * A single Toast is reused, so a new message replaces the one on screen instead of queueing
	 * behind it.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	// 按键回调
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the reverse slide and returns false. Every other key goes to
		// the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
