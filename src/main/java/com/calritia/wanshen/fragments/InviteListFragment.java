/*
 * Shows the signed-in user's orders in a pull-to-refresh list, fetching pages of orders from the
 * backend with Volley. Rows can be opened, reviewed, bill-confirmed or given a kk. loadData
 * fetches page 1 and replaces the adapter contents, while loadmore appends the next page. The
 * shared flags finish_load and isover allow only one load-more at a time and stop paging after a
 * short page. Row actions arrive as messages on mHandler, which both adapters are given; they lead
 * to follow-up requests (BillConfirm, toSelect) or to other screens whose matching results reload
 * the list in onActivityResult. initViews and initConfig must run before any request, since every
 * request reads the views, preferences, queue and city they set up.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.im.android.eventbus.EventBus;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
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

/**
 * Implements OnClickListener only for the retry button that initViews wires up.
 */
public class InviteListFragment extends Fragment implements OnClickListener {

	private PullToRefreshListView mPullRefreshListView;
	private ListView list;
	private Toast mToast;
	private ToastUtils tu;
	private LinearLayout ll_none;
	private Button btn_none;
	/**
	 * Holds only the rows parsed from the latest response; the adapter keeps the accumulated list.
	 */
	private ArrayList<Map<String, Object>> listItems;
	/**
	 * Used as both the request code and the expected result code for the order detail and review
	 * screens; a matching result reloads the list.
	 */
	private final int ORDER = 36;
	private final String APP = "http://backend.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String PAGE = "&page=";
	/**
	 * Each list request is APP plus this query, then the userid, cityid and page parameters, then
	 * GetKey.getkey().
	 */
	private final String urls = "?action=app&do=mytokorderlist";

	// confirm
	private final String url1 = "?action=app&do=startorder&orderid=";
	private final String url2 = "?action=app&do=toonorderbyuser";

	/**
	 * Field-name arrays handed to JSONResolve to turn each JSON item into a row map.
	 */
	private final String[] itemname1 = JSONDATA.MyOrderList1;
	private final String[] itemname2 = JSONDATA.MyOrderList2;

	private RequestQueue mQueue;
	/**
	 * count is never changed here, so loadData always requests page 1; pagesize 10 is both the
	 * expected page length and the paging threshold.
	 */
	private int count = 1, pagesize = 10;
	private int nextpage, currentpage;
	/**
	 * Set once an empty page or a page shorter than pagesize arrives, which blocks load-more until
	 * loadData resets it.
	 */
	private boolean isover = false;
	/**
	 * False only while a load-more request is in flight; pull-down refresh and all handler actions
	 * are skipped meanwhile.
	 */
	private boolean finish_load = true;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	/**
	 * Re-read from preferences before loading; empty means nobody is signed in.
	 */
	private String userid = "";
	private SharedPreferences shared;
	private String cityid = "";
	/**
	 * Holds whichever dialog was created last; its button listeners dismiss through this field,
	 * and so does onDestroy.
	 */
	private Dialog dialog = null;
	private MyApp app;
	/**
	 * Follows the visibility hint so the loading toast appears only while the fragment is on
	 * screen.
	 */
	private boolean isShow = false;
	private OrderListAdapter myAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myrelease, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initViews creates the list and adapter, and initConfig sets shared,
		// mQueue and cityid; loadData needs all of these.
		initViews();
		initConfig();
		loadData();
	}

	/**
	 * init views
	 */
	private void initViews() {
		ll_none = (LinearLayout) getView().findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) getView().findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);

		mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);
		// BOTH turns on pull-down refresh and pull-up load-more, handled by the listener below.
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setShowIndicator(false); // no show indicator
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");

		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// While a load-more is running, no refresh starts; the header is just closed after
				// 500 ms.
				if (finish_load) {
					loadData();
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
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When nobody is signed in, the footer is closed and MainActivity is opened with
				// "to" = 11 instead of loading.
				userid = shared.getString(USERid, "");
				if (TextUtils.isEmpty(userid)) {
					// Posting, even with zero delay, runs onRefreshComplete after this callback
					// has returned rather than from inside it.
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 0);
					Intent it = new Intent(getActivity(), MainActivity.class);
					it.putExtra("to", 11);
					startActivity(it);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					int size = 0;
					if (myAdapter != null) {
						size = myAdapter.getArrayList().size();
					}

					// Paging starts only when the list holds at least one full page; with 7 rows
					// the footer just closes.
					if (!isover && finish_load && (size > pagesize || size == pagesize)) {
						// Rounds up so a partial page counts as loaded: 20 rows give currentpage 2
						// and nextpage 3; 25 rows give 3 and 4.
						currentpage = (size % pagesize) == 0 ? (size / pagesize) : (size / pagesize + 1);
						nextpage = currentpage + 1;
						// Cleared again by loadmore's callbacks or by onDestroyView.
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

		// set listview
		list = mPullRefreshListView.getRefreshableView();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				@SuppressWarnings("unchecked")
				String id = myAdapter.getArrayList().get((int) (position - 1)).get("id").toString();
				// Rows whose id is empty or the text "null" are not opened.
				if (!TextUtils.isEmpty(id) && !id.equals("null")) {
					Intent it = new Intent(getActivity(), OrderDetailActivity.class);
					it.putExtra("from", "mine");
					it.putExtra("id", id);
					startActivityForResult(it, ORDER);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

			}
		});

		// The adapter gets mHandler, so actions on its rows come back as messages to the handler
		// below.
		myAdapter = new OrderListAdapter(getActivity(), mHandler, false);
		list.setAdapter(myAdapter);
	}

	/**
	 * init Configure data
	 */
	private void initConfig() {
		shared = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(getActivity());
		app = (MyApp) getActivity().getApplication();
		cityid = app.getCityid();
	}

	/**
	 * load order data
	 */
	private void loadData() {
		// Returns early when the endpoint strings are empty, still closing the refresh header
		// after 500 ms so it does not keep spinning.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
			return;
		}
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 0);
			Intent it = new Intent(getActivity(), MainActivity.class);
			it.putExtra("to", 11);
			startActivity(it);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return;
		}
		// With userid 5 and cityid 3, this gives APP + urls + "&userid=5&cityid=3&page=1" followed
		// by the getkey output.
		String url = APP + urls + USERID + userid + CITYID + cityid + PAGE + count + GetKey.getkey();
		LogUtils.e("url", "==>" + url);
		// A new ToastUtils is made for each call; both callbacks cancel it.
		tu = new ToastUtils(getActivity());
		if (isShow) {
			tu.showToastAlong();
		}
		// Clears the end-of-list mark so that, after a refresh, pulling up can load more again.
		isover = false;
		StringRequest stringRequest = new StringRequest(url, new Listener<String>() {

			@Override
			public void onResponse(String result) {
				// Completes the refresh before parsing, so the header closes even when parsing
				// fails.
				mPullRefreshListView.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(result);
					String code = json.getString("code");
					if (code.equals("000")) {
						String dd = json.getString("data");
						if (!TextUtils.isEmpty(dd) && !dd.equals("null") && !dd.equals("[]")) {
							JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
							listItems = jr.getlistItems();
							ll_none.setVisibility(View.GONE);
							mPullRefreshListView.setVisibility(View.VISIBLE);
							// A page-1 response replaces the rows rather than appending, so
							// refreshing does not duplicate them.
							myAdapter.clearAll();
							myAdapter.addItemArrayList(listItems);
							// A short page, such as 6 rows when pagesize is 10, marks the end, so
							// a later pull-up only closes the footer.
							if (jr.numberofadd() < pagesize) {
								isover = true;
							}
							if (jr.numberofadd() == 0) {
								ll_none.setVisibility(View.INVISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);
							}
						} else {
							// Empty data hides the list; the empty view stays invisible rather
							// than gone.
							ll_none.setVisibility(View.INVISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
						}
					} else if (!TextUtils.isEmpty(code)) {
						showToast(json.getString("message"));
						ll_none.setVisibility(View.INVISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
					} else {
						showToast("返回状态值错误");
						ll_none.setVisibility(View.INVISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					LogUtils.e("json", "==>" + e.getMessage());
					showToast("返回值解析错误");
					ll_none.setVisibility(View.INVISIBLE);
					mPullRefreshListView.setVisibility(View.GONE);
				}
				// Reached after success and after every handled failure, since JSONException is
				// caught above.
				tu.cancel();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				Log.d("error", "==>" + e.toString());
				tu.cancel();
				// Only a network error makes ll_none visible; every other failure keeps it
				// invisible.
				ll_none.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.GONE);
				mPullRefreshListView.onRefreshComplete();
			}
		});
		stringRequest.setTag(this);
		mQueue.add(stringRequest);

	}

	/**
	 * Requests nextpage, which onPullUpToRefresh computed, and appends the rows; the caller has
	 * already set finish_load to false.
	 */
	private void loadmore() {
		if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(APP)) {
			finish_load = true;
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
			return;
		}
		// Same URL as loadData, but with nextpage in place of count.
		String url = APP + urls + USERID + userid + CITYID + cityid + PAGE + nextpage + GetKey.getkey();
		LogUtils.e("more url", "==>" + url);
		StringRequest stringRequest = new StringRequest(url, new Listener<String>() {

			@Override
			public void onResponse(String result) {
				LogUtils.e("more result", "==>" + result);
				try {
					JSONObject json = new JSONObject(result);
					// Any code other than "000" changes nothing here, though the flag is still
					// cleared below.
					if (json.getString("code").equals("000")) {
						String dd = json.getString("data");
						if (!TextUtils.isEmpty(dd) && !dd.equals("null") && !dd.equals("[]")) {
							JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
							listItems = jr.getlistItems();
							myAdapter.addItemArrayList(listItems);
							if (jr.numberofadd() < pagesize) {
								isover = true;
							}
						} else {
							// Empty data means the previous page was the last one, so paging
							// stops.
							showToast("没有更多了");
							isover = true;
						}
					}
				} catch (JSONException e) {
					LogUtils.e("json", "==>" + e.getMessage());
				}
				// Cleared after every parse attempt, including a JSONException, so pulling up
				// works again.
				finish_load = true;
				mPullRefreshListView.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				Log.d("error", "==>" + e.toString());
				showToast(getResources().getString(R.string.http_client_false));
				finish_load = true;
				mPullRefreshListView.onRefreshComplete();
			}
		});
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}

	// confirm the bill
	private void BillConfirm(String id, final int position) {
		// Returns silently, with no toast or progress, when the endpoint strings are empty.
		if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(APP)) {
			return;
		}
		// Starts the order with this id; on success the adapter row at position is marked
		// confirmed, and any recommendations under data.list are shown in a dialog.
		String url = APP + url1 + id + USERID + userid + CITYID + cityid + GetKey.getkey();
		LogUtils.e("confirm", "==>" + url);
		tu = new ToastUtils(getActivity());
		tu.showToastAlong();
		StringRequest stringRequest = new StringRequest(url, new Listener<String>() {

			@Override
			public void onResponse(String result) {
				LogUtils.e("confirm", "==>" + result);
				tu.cancel();
				try {
					JSONObject json = new JSONObject(result);
					String code = json.getString("code");
					if (code.equals("000")) {
						// getJSONObject throws when data is not an object; that reaches the
						// parse-error toast, and the row is not marked.
						String dd = json.getJSONObject("data").getString("list");
						if (!TextUtils.isEmpty(dd) && !dd.equals("null") && !dd.equals("[]")) {
							JSONResolve jr = new JSONResolve(dd, JSONDATA.TuijianList1, JSONDATA.TuijianList2);
							ArrayList<Map<String, Object>> lll = jr.getlistItems();
							// Removes items from the end so the first eight are kept; 11 items
							// become 8.
							while (lll.size() > 8) {
								lll.remove(lll.size() - 1);
							}
							TuijianGridAdapter adapter = new TuijianGridAdapter(getActivity(), mHandler);
							adapter.addItemArrayList(lll);
							dialog = DialogCreator.createTuijianDialog(getActivity(), adapter, new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							// dip2px converts dp to pixels so the dialog has the same physical
							// size at any screen density.
							dialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 304),
									DensityUtil.dip2px(getActivity(), 248));
							dialog.show();
						}
						// The row is marked confirmed whether or not a recommendation dialog was
						// shown.
						myAdapter.setConfirm(position);
					} else if (!TextUtils.isEmpty(code)) {
						showToast(json.getString("message"));
					} else {
						showToast("返回状态值错误");
					}
				} catch (JSONException e) {
					LogUtils.e("json", "==>" + e.getMessage());
					showToast("返回值解析错误");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				Log.d("confirm", "==>" + e.toString());
				tu.cancel();
				showToast(getResources().getString(R.string.http_client_false));
			}
		});
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry hides the empty view and reloads page 1.
		case R.id.btn_none:
			ll_none.setVisibility(View.INVISIBLE);
			loadData();
			break;
		}
	}

	private Handler mHandler = new Handler() {
		// Dispatches on msg.what; every branch does nothing while a load-more is in flight.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 17 carries mid, orderid and avatar in its bundle and leads to toSelect.
			case 17:
				if (finish_load) {
					Bundle bundle = msg.getData();
					String mid = bundle.getString("mid");
					String oid = bundle.getString("orderid");
					String img = bundle.getString("avatar");
					toSelect(mid, oid, img);
				}
				break;
			// Code 34 uses arg1 to choose: 1 opens the review screen; 2 and 3 confirm, then open
			// BillActivity at position 1 or 2; 4 confirms, then calls BillConfirm.
			case 34:
				if (finish_load) {
					int arg = msg.arg1;
					if (arg == 1) {
						Bundle bundle = msg.getData();
						String id = bundle.getString("id");
						String kid = bundle.getString("kid");
						String pid = bundle.getString("pid");
						toReview(id, kid, pid);
					} else if (arg == 2) {
						dialog = DialogCreator.createBaseDialog(getActivity(),
								getResources().getString(R.string.kk_cancel_prompt), new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										Intent it = new Intent(getActivity(), BillActivity.class);
										it.putExtra("position", 1);
										// Request code 42 is matched in onActivityResult, which
										// reloads the list when BillActivity also returns 42.
										startActivityForResult(it, 42);
										getActivity().overridePendingTransition(R.anim.push_left_in,
												R.anim.push_left_out);
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 308),
								DensityUtil.dip2px(getActivity(), 121));
						dialog.show();
					} else if (arg == 3) {
						dialog = DialogCreator.createBaseDialog(getActivity(), "是否取消退款？", new OnClickListener() {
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
						dialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 308),
								DensityUtil.dip2px(getActivity(), 121));
						dialog.show();
					} else if (arg == 4) { // confirm bill
						Bundle bundle = msg.getData();
						final String id = bundle.getString("id");
						// The id and position are captured as finals so the dialog's button can
						// pass them to BillConfirm later.
						final int position = bundle.getInt("position");
						dialog = DialogCreator.createBaseDialog(getActivity(),
								getResources().getString(R.string.get_receive_prompt2), new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										BillConfirm(id, position); // confirm the
																	// bill
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 308),
								DensityUtil.dip2px(getActivity(), 121));
						dialog.show();
					}
				}
				break;
			// Code 43 opens PersonActivity with the given id, posts a BillOverEvent on EventBus
			// and finishes the host activity.
			case 43:
				if (finish_load) {
					String id = msg.getData().getString("id");
					Intent it = new Intent(getActivity(), PersonActivity.class);
					it.putExtra("id", id);
					it.putExtra("name", "大咖介绍");
					getActivity().startActivity(it);
					EventType.BillOverEvent event = new EventType.BillOverEvent();
					EventBus.getDefault().post(event);
					getActivity().finish();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	// to quote or review order
	private void toReview(String id, String kid, String pid) {
		Intent it = new Intent(getActivity(), OrderReview2Activity.class);
		it.putExtra("kid", kid);
		it.putExtra("pid", pid);
		it.putExtra("id", id);
		startActivityForResult(it, ORDER);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	// to select kk
	private void toSelect(String mid, String oid, final String img) {
		// Returns silently when the endpoint strings are empty.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url2)) {
			return;
		}
		// Sends mid and orderid with the user and city parameters to assign the kk to the order.
		String url = APP + url2 + "&mid=" + mid + "&orderid=" + oid + USERID + userid + CITYID + cityid + GetKey.getkey();
		LogUtils.e("select", "==>" + url);
		tu = new ToastUtils(getActivity());
		tu.showToastAlong();

		StringRequest stringRequest = new StringRequest(url, new Listener<String>() {

			@Override
			public void onResponse(String result) {
				LogUtils.e("select result", "==>" + result);
				tu.cancel();
				try {
					JSONObject json = new JSONObject(result);
					String code = json.getString("code");
					if (code.equals("000")) {
						showToast(json.getString("message"));
						// On success the adapter row is updated in place with the order id, mid
						// and avatar instead of reloading the list.
						myAdapter.setKK(oid, mid, img);
					} else if (!TextUtils.isEmpty(code)) {
						showToast(json.getString("message"));
					} else {
						showToast("返回状态值错误");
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
				tu.cancel();
				showToast(getResources().getString(R.string.http_client_false));
			}
		});
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}

	// judge if is on the screen
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Read by loadData to decide whether to show the loading toast.
		isShow = isVisibleToUser;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must equal ORDER before the list reloads.
		if (requestCode == ORDER && resultCode == ORDER) {
			loadData();
		} else if (requestCode == 2 && resultCode == 2) {
			if (data != null) {
				int position = data.getIntExtra("position", -1);
				if (position != -1) {
					myAdapter.setCancel(position);
				}
			}
		}
		// Checked separately from the chain above; a 42/42 result from BillActivity reloads page
		// 1.
		if (requestCode == 42 && resultCode == 42) {
			loadData();
		}
	}

	@Override
	public void onDestroy() {
		// Dismisses whichever dialog the field last held, if it is still showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (mQueue != null) {
			// Cancels every request tagged with this fragment, so no callback runs against the
			// destroyed views, then stops the queue.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		// Reset so that, if the view is rebuilt, pull-down and handler actions are not left
		// blocked.
		finish_load = true;
		super.onDestroyView();
	}

	// toast info
	private void showToast(String msg) {
		// A single Toast is reused, so a new message replaces the current text instead of stacking
		// another toast.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
}
