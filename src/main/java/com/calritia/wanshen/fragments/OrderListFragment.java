/*
 * Shows the signed-in user's order list in a pull-to-refresh list. Pages are fetched over Volley,
 * parsed with JSONResolve into maps and handed to OrderListAdapter. onActivityCreated must call
 * initViews, then initConfig, then loadData, because loadData needs both the views and the
 * preferences and request queue. Row buttons in the adapter post messages to mHandler, which shows
 * confirmation dialogs and then opens review, refund or bill screens, or calls BillConfirm or
 * toSelect to update a row from the server. The finish_load and isover flags are shared by the
 * pull listener, loadmore and mHandler, and they hold back paging and row actions while a
 * load-more request is running.
 */
package com.calritia.wanshen.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.im.android.eventbus.EventBus;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.BillActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.OrderDetailActivity;
import com.calritia.wanshen.activities.OrderReview2Activity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.activities.RefundActivity;
import com.calritia.wanshen.adapters.OrderListAdapter;
import com.calritia.wanshen.adapters.TuijianGridAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.modes.EventType;
import com.calritia.wanshen.tools.DialogCreator;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.JSONResolve;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.DensityUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends Fragment implements OnClickListener{

	/**
	 * Used for both the detail and the review screen; onActivityResult reloads the list only when
	 * the result code is also 36.
	 */
	private final int ORDER = 36;  //进入详情的请求码

	private final String APP = "http://api.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String PAGE = "&page=";
	/**
	 * Query strings appended to APP. url1 ends in "orderid=", so the order id must be concatenated
	 * directly after it.
	 */
	private final String urls = "?action=app&do=morderlist";
	private final String url2 = "?action=app&do=toonorderbyuser";
	private final String url1 = "?action=app&do=startorder&orderid=";
	/**
	 * Field-name arrays given to JSONResolve, which uses them to build each row map of the list.
	 */
	private final String itemname1[] = JSONDATA.MyOrderList1;      //解析字段
	private final String itemname2[] = JSONDATA.MyOrderList2;
	/**
	 * Page number sent by loadData; nothing in this class changes it, so a refresh always requests
	 * page 1.
	 */
	private int count = 1;
	/**
	 * currentpage and nextpage are derived in onPullUpToRefresh from the number of rows already
	 * loaded.
	 */
	private int currentpage;
	private int nextpage;
	private int pagesize = 10;
	/**
	 * Set once a page returns fewer than pagesize rows and cleared by loadData; while it is true,
	 * pull-up only closes the footer.
	 */
	private boolean isover = false;
	/**
	 * False only while a loadmore request is in flight. Pull-down reloads and all mHandler actions
	 * are skipped until it is true again.
	 */
	private boolean finish_load = true;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	/**
	 * Holds the user id under the key "userid". It is re-read before each load so that a login
	 * made elsewhere is picked up.
	 */
	private SharedPreferences shared;
	private String userid = "";
	private String cityid = "";
	private ArrayList<Map<String, Object>> listItems;
	private LinearLayout ll_none;
	private Button btn_none;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mlist;
	private OrderListAdapter myAdapter;
	private MyApp app;
	private RequestQueue mQueue;
	private Dialog dialog = null;
	/**
	 * Set from setUserVisibleHint; loadData shows its long loading toast only while this is true.
	 */
	private boolean isShow = false;    //标记是否可见
	private Toast mToast;
	/**
	 * Replaced by each request that shows a loading toast; callbacks cancel whichever instance the
	 * field holds when they run.
	 */
	private ToastUtils tu;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myrelease, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: loadData reads shared and mQueue from initConfig and touches views found
		// in initViews.
		initViews();
		initConfig();
		loadData();
	}
	
	/**
	 * 初始化
	 */
	private void initViews() {
		ll_none = (LinearLayout) getView().findViewById(R.id.ll_none);
		// The empty-state layout starts hidden and is made visible only by a network error in
		// loadData; its button retries.
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) getView().findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		/**
		 * 经典模式，下拉刷新
		 */
		mPullRefreshListView = (PullToRefreshListView) getView().findViewById(
				R.id.pull_refresh_list);
		// BOTH enables pull-down and pull-up; the proxy calls below label the start (top) and end
		// (bottom) loading layouts separately.
		mPullRefreshListView.setMode(Mode.BOTH);
		// 隐藏指示器
		mPullRefreshListView.setShowIndicator(false);
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");

		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Reloads page one only when no load-more is running; otherwise it just
						// closes the header after 500 ms so the spinner does not stay open.
						if (finish_load) {
							loadData();
						} else {
							mPullRefreshListView.postDelayed(
									new Runnable() {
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
						//判断是否登录
						userid = shared.getString(USERid, "");
						if(TextUtils.isEmpty(userid)) {
							mPullRefreshListView.postDelayed(
									new Runnable() {
										@Override
										public void run() {
											mPullRefreshListView.onRefreshComplete();
										}
									}, 0);
							Intent it = new Intent(getActivity(), MainActivity.class);
							it.putExtra("to", 11);
							startActivity(it);
							getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
						else {
							// Example with pagesize 10: 20 loaded rows give currentpage 2 and
							// nextpage 3; 25 rows round up to currentpage 3 and nextpage 4. Fewer
							// than 10 rows means the first page was already short, so no request
							// is made.
							int size = 0;
							if(null != myAdapter) 
								size = myAdapter.getArrayList().size();
							if (!isover && finish_load) {
									if (size > pagesize || size == pagesize) {
										currentpage = size % pagesize == 0 ? size / pagesize
												: size / pagesize + 1;
										nextpage = currentpage + 1;
										// Cleared before the request so that repeated pulls and
										// handler actions wait until a loadmore callback sets it
										// back.
										finish_load = false;
										loadmore();
									} else
										mPullRefreshListView.postDelayed(
												new Runnable() {
													@Override
													public void run() {
														mPullRefreshListView
																.onRefreshComplete();
													}
												}, 500);
							} else {
								mPullRefreshListView.postDelayed(new Runnable() {
									@Override
									public void run() {
										mPullRefreshListView
												.onRefreshComplete();
									}
								}, 500);
							}
						}
					}
				});

		mlist = mPullRefreshListView.getRefreshableView();
		mlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The clicked position is one ahead of the adapter's list, so position-1 is read.
				// A row whose id is empty or the text "null" opens nothing.
				String id = myAdapter.getArrayList().get(position-1).get("id").toString();
				if(!TextUtils.isEmpty(id) && !id.equals("null")) {
					Intent it = new Intent(getActivity(), OrderDetailActivity.class);
					it.putExtra("from", "mine");
					it.putExtra("id", id);
					startActivityForResult(it, ORDER);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		// The adapter receives mHandler so that its row buttons post the messages handled below.
		myAdapter = new OrderListAdapter(getActivity(), mHandler, true);
		mlist.setAdapter(myAdapter);
	}
	
	/**
	 * 初始化配置
	 */
	private void initConfig() {
		// The Volley queue belongs to this fragment and is stopped in onDestroyView.
		shared = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(getActivity());
		app = (MyApp) getActivity().getApplication();
		// The city id is read once here; a later change in MyApp is not seen by requests from this
		// instance.
		cityid = app.getCityid();
	}
	
	/**
	 * 加载数据，加载第一页
	 */
	private void loadData() {
		//如果链接为空，结束刷新
		if(TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			// Without both URL parts, no request is made and the refresh spinner is simply closed
			// after 500 ms.
			mPullRefreshListView.postDelayed(
					new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 500);
		}
		else {
			//从本地读取用户ID
			userid = shared.getString(USERid, "");
			if(TextUtils.isEmpty(userid)) {
				mPullRefreshListView.postDelayed(
						new Runnable() {
							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						}, 0);
				Intent it = new Intent(getActivity(), MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			else {
				// Builds the list URL: base, action, userid, cityid, page=count, then the suffix
				// returned by GetKey.getkey().
				String url = APP+urls+USERID+userid+CITYID+cityid+PAGE+count + GetKey.getkey();
				LogUtils.e("url", "==>"+url);
				tu = new ToastUtils(getActivity());
				if(isShow)
					tu.showToastAlong();
				// Cleared before requesting a fresh first page, so paging is allowed again after a
				// reload.
				isover = false;
				StringRequest stringRequest = new StringRequest(url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String result) {
								LogUtils.e("all result", "==>"+result);
								// The spinner is closed first, so it ends whichever branch the
								// parsing below takes.
								mPullRefreshListView.onRefreshComplete();
								try {
									final JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									// Only "000" counts as success. Data that is empty, "null" or
									// "[]" hides the list and also leaves the empty layout hidden.
									if(code.equals("000")) {
										String dd = json.getString("data");
										if(TextUtils.isEmpty(dd) || dd.equals("null") || dd.equals("[]")) {
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView.setVisibility(View.GONE);
										}
										else {
											JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
											listItems = jr.getlistItems();
											ll_none.setVisibility(View.GONE);
											mPullRefreshListView.setVisibility(View.VISIBLE);
											// Clearing first makes a reload replace the rows
											// instead of appending to them.
											myAdapter.clearAll();
											myAdapter.addItemArrayList(listItems);
											// A short page ends paging: 7 rows with pagesize 10
											// set isover, so later pull-ups only close the footer.
											if (jr.numberofadd() < pagesize)
												isover = true;
											if(jr.numberofadd()==0) {
												ll_none.setVisibility(View.INVISIBLE);
												mPullRefreshListView.setVisibility(View.GONE);
											}
										}
									}
									else if(!TextUtils.isEmpty(code)) {
										showToast(json.getString("message"));
										ll_none.setVisibility(View.INVISIBLE);
										mPullRefreshListView.setVisibility(View.GONE);
									}
									else
									{
										showToast("返回状态值错误");
										ll_none.setVisibility(View.INVISIBLE);
										mPullRefreshListView.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>"+e.getMessage());
									showToast("返回值解析错误");
									ll_none.setVisibility(View.INVISIBLE);
									mPullRefreshListView.setVisibility(View.GONE);
								}
								// The parse exception is caught above, so the loading toast is
								// dismissed after every parsed or failed response.
								tu.cancel();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError e) {
								Log.d("error", "==>"+e.toString());
								tu.cancel();
								// Only a network failure shows ll_none, whose button calls
								// loadData again through onClick.
								ll_none.setVisibility(View.VISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);
								mPullRefreshListView.onRefreshComplete();
							}
				});
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
		}
	}
	
	/**
	 * 加载更多,加载第n页
	 */
	private void loadmore() {
		//如果链接为空，结束刷新
		if(TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP)) {
			// finish_load must be restored here too, otherwise handler actions and later pulls
			// would stay blocked.
			finish_load = true;
			mPullRefreshListView.postDelayed(
					new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 500);
		}
		else {
			// Same shape as the first-page URL, but the page is nextpage computed by the pull-up
			// listener.
			final String url = APP+urls+USERID+userid+CITYID+cityid+PAGE+nextpage + GetKey.getkey();
			LogUtils.e("more url", "==>"+url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("more result", "==>"+result);
							try {
								JSONObject json = new JSONObject(result);
								// Any code other than "000" is ignored silently here; only
								// finish_load and the spinner are reset.
								if(json.getString("code").equals("000")) {
									String dd = json.getString("data");
									if(TextUtils.isEmpty(dd) || dd.equals("null") || dd.equals("[]")) {
										showToast("没有更多了");
										isover = true;
									}
									else {
										JSONResolve jj = new JSONResolve(dd, itemname1, itemname2);
										listItems = jj.getlistItems();
										// Appends to the existing rows, unlike loadData, which
										// clears the adapter first.
										myAdapter.addItemArrayList(listItems);
										if (jj.numberofadd() < pagesize)
											isover = true;
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>"+e.getMessage());
							}
							// Reached after success, any code and any parse failure; the error
							// listener resets the flag as well.
							finish_load = true;
							mPullRefreshListView.onRefreshComplete();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>"+e.toString());
							showToast(getResources().getString(R.string.http_client_false));
							finish_load = true;
							mPullRefreshListView.onRefreshComplete();
						}
			});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}
	
	/**
	 * 订单确认
	 * @param id 订单ID
	 * @param position 当前位置
	 */
	private void BillConfirm(final String id, final int position) {
		//如果链接为空，不请求
		if(TextUtils.isEmpty(url1) || TextUtils.isEmpty(APP)) {
		}
		else {
			// Confirm URL: the order id directly after "orderid=", then userid, cityid and the key
			// suffix.
			final String url = APP+url1+id+USERID+userid+CITYID+cityid + GetKey.getkey();
			LogUtils.e("confirm", "==>"+url);
			tu = new ToastUtils(getActivity());
			tu.showToastAlong();
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("confirm", "==>"+result);
							tu.cancel();
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								if(code.equals("000")) {
									// On success, data.list holds the recommended entries, parsed
									// with the TuijianList field arrays.
									String dd = json.getJSONObject("data").getString("list");
									if(TextUtils.isEmpty(dd) || dd.equals("null") || dd.equals("[]")) {
									}
									else {
										JSONResolve jr = new JSONResolve(dd, JSONDATA.TuijianList1, JSONDATA.TuijianList2);
										ArrayList<Map<String, Object>> lll = jr.getlistItems();
										// Keeps at most eight entries by dropping from the end;
										// for example, 11 parsed entries leave the first 8.
										while(lll.size()>8) {
											lll.remove(lll.size()-1);
										}
										// The grid adapter gets the same mHandler, so taps inside
										// the dialog arrive at this fragment's handler.
										TuijianGridAdapter adapter = new TuijianGridAdapter(getActivity(), mHandler);
										adapter.addItemArrayList(lll);
										// The dialog field is overwritten, and the close button
										// dismisses whichever dialog the field holds at that
										// moment.
										dialog = DialogCreator.createTuijianDialog(getActivity(), adapter, new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										// 304 by 248 dp is converted to pixels for the current
										// screen density.
										dialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 304), 
												DensityUtil.dip2px(getActivity(), 248));
										dialog.show();
									}
									// The row is marked confirmed on every "000" reply, whether or
									// not recommendations came back.
									myAdapter.setConfirm(position);
								}
								else if(!TextUtils.isEmpty(code))
									showToast(json.getString("message"));
								else
									showToast("返回状态值错误");
							} catch (JSONException e) {
								LogUtils.e("json", "==>"+e.getMessage());
								showToast("返回值解析错误");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("confirm", "==>"+e.toString());
							tu.cancel();
							showToast(getResources().getString(R.string.http_client_false));
						}
			});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_none:
			// Retry from the empty state: hide it and request the first page again.
			ll_none.setVisibility(View.INVISIBLE);
			loadData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Receives messages posted by the adapters; each case does nothing while finish_load is false,
	 * so actions wait for a running load-more.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 34:  //adapter响应
				if(finish_load) {
					// arg1 chooses the row action, and the message Bundle carries the ids and the
					// row position.
					int arg = msg.arg1;
					if(arg==1) {  //评价
						Bundle b = msg.getData();
						String id = b.getString("id");
						String kid = b.getString("kid");
						String pid = b.getString("pid");
						toReview(id, kid, pid);
					}
					else if(arg==2) {  //退款
						Bundle b = msg.getData();
						final String id = b.getString("id");
						final int position = b.getInt("position");
						// getHasRush picks the prompt. If true, BillActivity opens with position 1
						// under request 42, which reloads on return. If false, RefundActivity gets
						// the id and position under request 2, and its returned position cancels
						// that row.
						if(myAdapter.getHasRush(position)) {
							dialog = DialogCreator.createBaseDialog(getActivity(), 
									getResources().getString(R.string.order_refund_prompt), new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											Intent it = new Intent(getActivity(), BillActivity.class);
											it.putExtra("position", 1);
											startActivityForResult(it, 42);
											getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 308), DensityUtil.dip2px(getActivity(), 121));
							dialog.show();
						}
						else {
							dialog = DialogCreator.createBaseDialog(getActivity(), 
									getResources().getString(R.string.order_cancel_prompt), new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											Intent it = new Intent(getActivity(), RefundActivity.class);
											it.putExtra("id", id);
											it.putExtra("position", position);
											startActivityForResult(it, 2);
											getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 308), DensityUtil.dip2px(getActivity(), 121));
							dialog.show();
						}
					}
					else if(arg==3) {  //已退款
						// Confirming opens BillActivity with position 2 under request 42, so the
						// list reloads when it returns with 42.
						dialog = DialogCreator.createBaseDialog(getActivity(), 
								"是否取消退款？", new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										Intent it = new Intent(getActivity(), BillActivity.class);
										it.putExtra("position", 2);
										startActivityForResult(it, 42);
										getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 308), DensityUtil.dip2px(getActivity(), 121));
						dialog.show();
					}
					else if(arg==4) {  //确认订单
						Bundle b = msg.getData();
						final String id = b.getString("id");
						final int position = b.getInt("position");
						// BillConfirm is called only after the user confirms in this dialog.
						dialog = DialogCreator.createBaseDialog(getActivity(), 
								getResources().getString(R.string.get_receive_prompt2), new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								BillConfirm(id, position);
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 308), DensityUtil.dip2px(getActivity(), 121));
						dialog.show();
					}
				}
				break;
			case 43:  //进入大咖介绍
				if(finish_load) {
					Bundle b = msg.getData();
					String id = b.getString("id");
					// Opens the profile screen, then posts a BillOverEvent on the default EventBus
					// before finishing the host activity.
					Intent it = new Intent(getActivity(), PersonActivity.class);
					it.putExtra("id", id);
					it.putExtra("name", "大咖介绍");
					getActivity().startActivity(it);
					EventType.BillOverEvent billOverEvent = new EventType.BillOverEvent();
					EventBus.getDefault().post(billOverEvent);
					getActivity().finish();
				}
				break;
			case 17: {  //选择一个大咖后之后
				if(finish_load) {
					Bundle bb = msg.getData();
					// The mid, orderid and avatar values are kept for toSelect, which runs only
					// after the user confirms.
					final String kkid = bb.getString("mid");
					final String order = bb.getString("orderid");
					final String kkimg = bb.getString("avatar");
					dialog = DialogCreator.createBaseDialog(getActivity(), "您确定与该大咖约会？", new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							toSelect(kkid, order, kkimg);
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 308), DensityUtil.dip2px(getActivity(), 121));
					dialog.show();
				}
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * 跳转到评价界面
	 */
	private void toReview(String id, String kid, String pid) {
		Intent it = new Intent(getActivity(), OrderReview2Activity.class);
		it.putExtra("kid", kid);
		it.putExtra("pid", pid);
		it.putExtra("id", id);
		startActivityForResult(it, ORDER);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * 选择某个大咖
	 */
	private void toSelect(final String mid, final String oid, final String img) {
		//如果链接为空，不请求
		if(TextUtils.isEmpty(url2) || TextUtils.isEmpty(APP)) {
		}
		else {
			// Select URL with the chosen mid and the order id as separate parameters, plus userid,
			// cityid and the key suffix.
			String url = APP+url2+"&mid="+mid+"&orderid="+oid+USERID+userid+CITYID+cityid + GetKey.getkey();
			LogUtils.e("select", "==>"+url);			
			tu = new ToastUtils(getActivity());
			tu.showToastAlong();
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("select result", "==>"+result);
							tu.cancel();
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								if(code.equals("000")) {
									showToast(json.getString("message"));
									// On success only the adapter row for oid is updated with the
									// new mid and avatar; the list is not reloaded.
									myAdapter.setKK(oid, mid, img);
								}
								else if(!TextUtils.isEmpty(code))
									showToast(json.getString("message"));
								else
									showToast("返回状态值错误");
							} catch (JSONException e) {
								LogUtils.e("json", "==>"+e.getMessage());
								showToast("返回值解析错误");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>"+e.toString());
							tu.cancel();
							showToast(getResources().getString(R.string.http_client_false));
						}
			});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}
	
	@Override
	public void setUserVisibleHint (boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Keeps isShow in step with paging visibility so that background reloads do not show the
		// loading toast.
		isShow = isVisibleToUser;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail or review screen returning 36 reloads page one. A refund result with code 2
		// carries the row position to cancel.
		if(requestCode == ORDER && resultCode == ORDER) {
			loadData();
		}
		else if(requestCode == 2 && resultCode == 2 && data != null) {
			// -1 is the default for a missing extra; in that case no row is changed.
			int position = data.getIntExtra("position", -1);
			if(position!=-1) {
				myAdapter.setCancel(position);
			}
		}
		// This check is separate from the chain above, but its codes do not overlap with it, so at
		// most one branch runs.
		if(requestCode == 42 && resultCode == 42) {  //申请退款
			loadData();
		}
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps an open dialog from staying attached to the activity as it is
		// destroyed.
		if(dialog!=null&&dialog.isShowing())
			dialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if(mQueue!=null) {
			// Cancelling requests tagged with this fragment stops their callbacks from reaching
			// views that are gone; stop then halts the queue.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroyView();
	}


	private void showToast(String msg) {
		// One Toast is reused, so a new message replaces the text on screen instead of queuing
		// behind the last one.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {  //复用已有的Toast
			mToast.setText(msg);
		}
		mToast.show();
	}
	
}
