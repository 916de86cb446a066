/*
 * Shows a paged list of entries for one id taken from shared preferences, with pull-down to reload
 * and pull-up to append the next page. onCreate calls initviews, which wires the views and reads
 * the stored user, city and location. It also picks the title and preference key from the "type"
 * extra and clears that key, after which getdata requests page count and rebuilds the adapter.
 * loadmore requests nextpage and replaces listItems with the merged result, while the finish_load
 * and isover flags keep pull-up to one request at a time and stop it after a short page. An empty
 * stored user id sends the user to MainActivity instead of requesting, and deletion goes through
 * confirmDialog and then toDelete, which removes the row only on code "000".
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.DynamicListAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.modes.EventType;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.tools.JSONResolve;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own back button and empty-state retry button through onClick, and receives messaging
 * events through onEventMainThread.
 */
public class DynamicResponseActivity extends Activity implements
		OnClickListener {
	private ImageButton ibtn_back;
	private Button btn_new;
	private LinearLayout ll_none;
	private Button btn_none;
	private PullToRefreshListView mPullRefreshListView;
	private ListView list;
	private DynamicListAdapter myAdapter;
	/**
	 * Rows backing the adapter: replaced by getdata, replaced by the merged result in loadmore,
	 * shrunk by toDelete; null until the first successful load.
	 */
	private List<Map<String, Object>> listItems;
	private RequestQueue mQueue;
	private MyApp app;
	/**
	 * URL pieces are concatenated in this order: base, action query, id, then userid, cityid,
	 * page, longitude, latitude and the GetKey suffix.
	 */
	private final String APP = "http://server.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String ATLON = "&longitude=";
	private final String ATLAT = "&latitude=";
	private final String PAGE = "&page=";
	private final String urls = "?action=app&do=dynamic&did=";
	/**
	 * The delete query takes the row's own "id" value, not the id field of this activity.
	 */
	private final String url1 = "?action=app&do=deldynamic&did=";
	/**
	 * Field-name arrays handed to JSONResolve along with each response's data.
	 */
	private final String itemname1[] = JSONDATA.PersonDynamiclist1;
	private final String itemname2[] = JSONDATA.PersonDynamiclist2;
	private final String SP_NAME = "wanshen";
	private SharedPreferences shared;
	private Editor editor;
	/**
	 * Preference key for the user id; an empty value makes getdata and pull-up open MainActivity
	 * with extra "to" = 11 instead of sending a request.
	 */
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";
	private String lon = "";
	private String lat = "";
	/**
	 * Page sent by getdata; it is not changed in this class, so every reload asks for page 1.
	 */
	private int count = 1;// 当前页码
	/**
	 * Expected rows per page; a response that adds fewer than this sets isover.
	 */
	private int pagesize = 10;
	private boolean isover = false;
	private int currentpage;// 目前页码
	private int nextpage;
	/**
	 * False while a loadmore request is outstanding; every exit path of loadmore sets it back to
	 * true, and pull-down skips getdata while it is false.
	 */
	private boolean finish_load = true;// 判断是否完成加载
	private Dialog dialog = null;
	/**
	 * 2 selects the like title and the "dynamic_zans" key; any other value selects the review
	 * title and "dynamic_reviews".
	 */
	private int mType = 1;
	/**
	 * Read once in initviews and then cleared in preferences, so each stored value drives only one
	 * opening of this screen.
	 */
	private String id = "";
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		ActionBar actionBar = getActionBar();
		// The layout supplies its own title text and back button.
		actionBar.hide();
		// initviews must run first because getdata uses shared, mQueue, id and the list view that
		// it sets up.
		initviews();
		getdata();

	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		btn_new = (Button) findViewById(R.id.btn_new);
		btn_new.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);

		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);// 默认隐藏
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables both pull directions: down reloads through getdata, up appends through
		// loadmore.
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setShowIndicator(false);
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");// 刷新时显示的提示
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 加载时显示的提示
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						if (finish_load) {
							getdata();
						}
						else {
							mPullRefreshListView.postDelayed(new Runnable() {

								@Override
								public void run() {
									// Call onRefreshComplete when the list has
									// been
									// refreshed.
									mPullRefreshListView.onRefreshComplete();
								}
							}, 500);
						}
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载
						userid = shared.getString(USERid, "");
						if (TextUtils.isEmpty(userid)) {
							mPullRefreshListView.postDelayed(new Runnable() {

								@Override
								public void run() {
									// Call onRefreshComplete when the list has
									// been
									// refreshed.
									mPullRefreshListView.onRefreshComplete();
								}
							}, 0);
							Intent it = new Intent(DynamicResponseActivity.this,
									MainActivity.class);
							it.putExtra("to", 11);
							startActivity(it);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						} else {
							// listItems is null before the first successful load, which counts as
							// zero rows here.
							int dataNum = 0;
							if (listItems != null) {
								dataNum = listItems.size();
							}

							if (!isover && finish_load) {
								// Only appends once at least one full page is loaded; fewer rows
								// means the first page was already short.
								if (dataNum > pagesize
										|| dataNum == pagesize) {
									// Ceiling of dataNum / pagesize: 20 rows give currentpage 2
									// and nextpage 3; 23 rows give 2 + 1 = 3 and nextpage 4.
									currentpage = dataNum % pagesize == 0 ? dataNum
											/ pagesize
											: (dataNum / pagesize) + 1;
									nextpage = currentpage + 1;

									// Set before the request so another pull-up cannot start a
									// second append until a response or error arrives.
									finish_load = false;
									loadmore();
								} else {
									// 数据不足一页
									mPullRefreshListView
											.postDelayed(new Runnable() {

												@Override
												public void run() {
													// Call onRefreshComplete
													// when the list has been
													// refreshed.
													mPullRefreshListView
															.onRefreshComplete();
												}
											}, 500);
								}
							} else {
								// Either the end was reached or an append is running, so only the
								// spinner is closed.
								mPullRefreshListView.postDelayed(new Runnable() {

									@Override
									public void run() {
										// Call onRefreshComplete when the list
										// has been
										// refreshed.
										mPullRefreshListView
												.onRefreshComplete();
									}
								}, 500);// 毫秒数后刷新完成
							}
						}
					}

				});
		list = mPullRefreshListView.getRefreshableView();

		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		editor = shared.edit();
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		// City and location come from the application object once here and are reused by every
		// request.
		cityid = app.getCityid();
		lon = app.getLon();
		lat = app.getLat();

		mType = getIntent().getIntExtra("type", 1);
		if (mType == 2) {
			tv_title.setText("动态点赞");
			id = shared.getString("dynamic_zans", "");
			// Clearing the key right after reading it consumes the stored id.
			editor.putString("dynamic_zans", "");
			editor.commit();
		} else {
			tv_title.setText("动态评价");
			id = shared.getString("dynamic_reviews", "");
			editor.putString("dynamic_reviews", "");
			editor.commit();
		}
		// finish() does not return from onCreate, so getdata is still called afterwards.
		if (TextUtils.isEmpty(id)) {
			finish();
		}

		// Registration is paired with unRegisterEventReceiver in onDestroy; events arrive in
		// onEventMainThread.
		JMessageClient.registerEventReceiver(this);
	}

	private void getdata() {
		if (!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(APP)) {
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				mPullRefreshListView.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Call onRefreshComplete when the list has been
						// refreshed.
						mPullRefreshListView.onRefreshComplete();
					}
				}, 0);
				Intent it = new Intent(DynamicResponseActivity.this,
						MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// With id "5", userid "9" and count 1 this gives base +
				// "?action=app&do=dynamic&did=5&userid=9&cityid=…&page=1&longitude=…&latitude=…"
				// followed by the key suffix.
				String url = APP + urls + id + USERID + userid + CITYID + cityid
						+ PAGE + count + ATLON + lon + ATLAT + lat
						+ GetKey.getkey();
				LogUtils.e("url", "==>" + url);
				// The progress toast stays up until the response or error listener cancels it.
				tu = new ToastUtils(this);
				tu.showToastAlong();
				// Reset so that a reload enables pull-up again after an earlier short page.
				isover = false;
				StringRequest stringRequest = new StringRequest(url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String result) {
								LogUtils.e("all result", "==>" + result);
								// The spinner is closed before parsing, so it stops even when the
								// JSON is malformed.
								mPullRefreshListView.onRefreshComplete();
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									if (code.equals("000")) {
										String dd = json.getString("data");
										if (!TextUtils.isEmpty(dd)
												&& !dd.equals("null")) {
											JSONResolve jr = new JSONResolve(
													dd, itemname1, itemname2);
											listItems = jr.getlistItems();
											// A new adapter is built on each reload because
											// listItems is replaced rather than edited.
											myAdapter = new DynamicListAdapter(
													DynamicResponseActivity.this,
													listItems);
											ll_none.setVisibility(View.GONE);
											mPullRefreshListView
													.setVisibility(View.VISIBLE);
											list.setAdapter(myAdapter);
											// With pagesize 10, a first page of 7 rows sets
											// isover, so later pull-ups only close the spinner.
											if (jr.numberofadd() < pagesize) {
												isover = true;
											}
											if (jr.numberofadd() == 0) {
												showToast("您还没有发布过动态");
												// On this and the other server or parse failures the
												// retry area stays invisible; only the network error
												// listener makes it visible.
												ll_none.setVisibility(View.INVISIBLE);
												mPullRefreshListView
														.setVisibility(View.GONE);
											}
										} else {
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView
													.setVisibility(View.GONE);

										}
									} else if (!TextUtils.isEmpty(code)) {
										showToast(json.getString("message"));
										ll_none.setVisibility(View.INVISIBLE);
										mPullRefreshListView
												.setVisibility(View.GONE);
									} else {
										showToast("返回状态值错误");
										ll_none.setVisibility(View.INVISIBLE);
										mPullRefreshListView
												.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>" + e.getMessage());
									showToast("返回值解析错误");
									ll_none.setVisibility(View.INVISIBLE);
									mPullRefreshListView
											.setVisibility(View.GONE);
								}
								tu.cancel();
							}

						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError e) {
								Log.d("error", "==>" + e.toString());
								tu.cancel();
								// The only path that shows ll_none, giving the user btn_none to
								// retry.
								ll_none.setVisibility(View.VISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);
								mPullRefreshListView.onRefreshComplete();
							}
						});
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
		} else {
			mPullRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Call onRefreshComplete when the list has been refreshed.
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}
	}

	/**
	 * 上拉时加载更多
	 */
	private void loadmore() {
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)) {
			String url = APP + urls + id + USERID + userid + CITYID + cityid
					+ PAGE + nextpage + ATLON + lon + ATLAT + lat
					+ GetKey.getkey();
			LogUtils.e("more url", "==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("more result", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// Codes other than "000" are ignored here, but finish_load is
								// still reset below.
								if (code.equals("000")) {
									String dd = json.getString("data");
									// Besides empty and "null", an empty JSON array also counts as
									// no more rows.
									if (!TextUtils.isEmpty(dd)
											&& !dd.equals("null")
											&& !dd.equals("[]")) {
										// The current rows are handed to JSONResolve with the new
										// data, and its getlistItems result replaces listItems.
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2, listItems);
										listItems = jr.getlistItems();
										myAdapter.notifyDataSetChanged();
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}
									} else {
										showToast("没有更多了");
										isover = true;
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
							}
							// Reached on success, on a non-"000" code and on a parse failure
							// alike, so pull-up is not left blocked.
							finish_load = true;
							mPullRefreshListView.onRefreshComplete();
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>" + e.toString());
							showToast(getResources().getString(
									R.string.http_client_false));
							finish_load = true;
							mPullRefreshListView.onRefreshComplete();
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		} else {
			// The guard failed and no request was sent, so the flag set by the pull-up handler is
			// cleared here.
			finish_load = true;
			mPullRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Call onRefreshComplete when the list has been refreshed.
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}

	}

	/**
	 * position indexes listItems as it stood when the dialog was opened; that index is removed on
	 * success.
	 */
	private void toDelete(final int position) {
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url1)) {
			final String did = listItems.get(position).get("id").toString();
			// An id whose text is empty or the literal "null" sends no request.
			if (!TextUtils.isEmpty(did) && !did.equals("null")) {
				// Uses the userid last read by getdata or by pull-up.
				String url = APP + url1 + did + USERID + this.userid + CITYID
						+ this.cityid + GetKey.getkey();
				LogUtils.e("del url", "==>" + url);
				tu = new ToastUtils(this);
				tu.showToastAlong();
				StringRequest stringRequest = new StringRequest(url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String result) {
								LogUtils.e("del result", "==>" + result);
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									if (code.equals("000")) {
										listItems.remove(position);
										if (myAdapter != null) {
											myAdapter.notifyDataSetChanged();
										} else {
											// A deletion before any adapter exists creates one for
											// the remaining rows.
											myAdapter = new DynamicListAdapter(
													DynamicResponseActivity.this,
													listItems);
											list.setAdapter(myAdapter);
										}
									} else {
										showToast(json.getString("message"));
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>" + e.getMessage());
								}
								// Reached after both a handled code and a parse failure, so the
								// progress toast is always cancelled.
								tu.cancel();
							}

						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError e) {
								Log.d("error", "==>" + e.toString());
								tu.cancel();
								showToast(getResources().getString(
										R.string.http_client_false));
							}
						});
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
		}
	}

	private ToastUtils tu;
	private Toast mToast;

	/**
	 * Back closes with the slide-out animation; btn_none retries the first-page load.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_none:
			// getdata sets the visibility again once a result or error comes back.
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the delete confirmation from a layout and keeps it in dialog so onDestroy can close
	 * it if still showing.
	 */
	@SuppressLint("InflateParams")
	protected void confirmDialog(final int cposition) {

		View avaView = LayoutInflater.from(this).inflate(
				R.layout.dialog_deletepic, null);
		((TextView) avaView.findViewById(R.id.tv_name)).setText("确定删除该动态？");
		Button btn_cancel = (Button) avaView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);

		dialog = new AlertDialog.Builder(this).setView(avaView)
				.setCancelable(true).create();

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the request starts; toDelete shows its own
				// progress toast.
				dialog.dismiss();
				toDelete(cposition);
			}
		});
		dialog.show();

	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// cancelled first.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		JMessageClient.unRegisterEventReceiver(this);
		if (mQueue != null) {
			// cancelAll(this) matches the setTag(this) on every request, so pending responses do
			// not reach views of a destroyed activity; stop() ends the queue made in initviews.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Passes the event's count and id to the adapter; events before the first successful load have
	 * no adapter and are dropped.
	 */
	public void onEventMainThread(EventType.DynamicReviewEvent event) {

		if (myAdapter != null) {
			myAdapter.setNumberAdd(event.getNum(), event.getId());
		}
	}

	private void showToast(String msg) {
		// A single Toast is reused, so a new message replaces the shown text instead of queueing
		// behind it.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like ibtn_back, including the slide-out animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
