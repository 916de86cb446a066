/*
 * Shows the signed-in user's own posts in a pull-to-refresh list, pages through them, and deletes
 * single posts over HTTP with Volley. onCreate builds the views and calls getdata, which loads the
 * first page and replaces the list and adapter. Pulling up calls loadmore for the next page, and a
 * confirmed dialog calls toDelete. The fields listItems, myAdapter, isover and finish_load are
 * shared by these paths: isover stops paging once a page comes back short, and finish_load blocks
 * a second page load while one is in flight. Each request is tagged with the activity so onDestroy
 * can cancel it, and loading needs a stored user id, otherwise MainActivity is opened instead.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.calritia.wanshen.modes.EventType.DynamicReviewEvent;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.tools.JSONResolve;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDynamicActivity extends Activity implements OnClickListener{

	// 按钮：返回，发布新动态，重新加载
	private ImageButton ibtn_back;
	private Button btn_new;
	private TextView tv_title;
	private LinearLayout ll_none;
	private Button btn_none;
	private PullToRefreshListView mPullRefreshListView;
	private ListView list;
	
	private RequestQueue mQueue;
	private DynamicListAdapter myAdapter;
	private Toast mToast;
	private ToastUtils tu;
	/**
	 * Recomputed on each pull-up from the number of rows held; nextpage is the page number that
	 * loadmore sends.
	 */
	private int currentpage;
	private int nextpage;
	
	private List<Map<String, Object>> listItems;
	private MyApp app;
	private SharedPreferences shared;
	/**
	 * Used both as the request code and as the expected result code for NewDynamicActivity; a
	 * reload happens only when both equal 37.
	 */
	private final int DYNAMIC=37;
	private final String APP="http://api.host.example/";
	private final String USERID="&userid=";
	private final String CITYID="&cityid=";
	private final String ATLON="&longitude=";
	private final String ATLAT="&latitude=";
	private final String PAGE="&page=";
	
	/**
	 * Ends with "mid=", so the user id appended right after it becomes that parameter's value;
	 * city, page and location parameters follow.
	 */
	private final String urls="?action=app&do=dynamic&mid=";
	/**
	 * Delete endpoint; the post id is appended directly after "did=".
	 */
	private final String url1="?action=app&do=deldynamic&did=";
	/**
	 * These two key arrays are passed to JSONResolve, which turns the data payload into the row
	 * maps held in listItems.
	 */
	private final String[] itemname1=JSONDATA.PersonDynamiclist1;
	private final String[] itemname2=JSONDATA.PersonDynamiclist2;
	private final String SP_NAME="wanshen";
	private final String USERid="userid";
	private String userid="";
	private String cityid="";
	private String lon="";
	private String lat="";

	/**
	 * Page number for the first load; getdata asks for this page, so a pull-down refresh restarts
	 * from the top.
	 */
	private int count=1;
	/**
	 * Rows in a full page; a shorter page marks the end, and paging only starts once at least this
	 * many rows are held.
	 */
	private int pagesize=10;
	/**
	 * Set after a page returns fewer than pagesize rows or an empty payload; getdata clears it
	 * again.
	 */
	private boolean isover=false;
	/**
	 * False only while a loadmore request is pending; both of its callbacks set it back, so a
	 * failed request does not block later pulls.
	 */
	private boolean finish_load=true;
	/**
	 * Kept as a field so the listeners can dismiss it and onDestroy can cancel it if it is still
	 * showing.
	 */
	private Dialog dialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		ActionBar actionBar=getActionBar();
		actionBar.hide();
		
		// initviews must run before getdata, because getdata reads shared, mQueue and the list
		// view set up there.
		initviews();
		getdata();
	}

	private void initviews(){
		
		ibtn_back=(ImageButton)findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		
		btn_new=(Button)findViewById(R.id.btn_new);
		btn_new.setOnClickListener(this);
		
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("我的动态");
		
		ll_none=(LinearLayout)findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);
		
		btn_none=(Button)findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		
		mPullRefreshListView=(PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		// BOTH enables the pull-down gesture (reload) and the pull-up gesture (next page), which
		// the listener below handles.
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setShowIndicator(false);
		
		// 设置下拉刷新的默认文本
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");
		// 设置上拉刷新的默认文本
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					// 下拉刷新
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull-down while a page request is pending does not start a reload; the
						// header is closed after half a second instead.
						if(finish_load){
							getdata();
						}else{
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 500);
						}
					}

					// 上拉加载
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Re-read on each pull so a value changed since onCreate is used. With no
						// id the indicator is closed at once and MainActivity is opened with the
						// extra "to"=11.
						userid=shared.getString(USERid, "");
						if(TextUtils.isEmpty(userid)){
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullRefreshListView.onRefreshComplete();
								}
							}, 0);
							
							Intent it=new Intent(MyDynamicActivity.this,MainActivity.class);
							it.putExtra("to", 11);
							startActivity(it);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}else{
							int size=0;
							if(listItems!=null){
								size=listItems.size();
							}
							if(!isover&&finish_load){
								// Example: 20 rows give currentpage 2 and nextpage 3, and 25 rows
								// round up to currentpage 3 and nextpage 4. Fewer than 10 rows
								// means only a short first page exists, so the indicator is just
								// closed.
								if(size>pagesize||size==pagesize){
									currentpage=size%pagesize==0?(size/pagesize):(size/pagesize+1);
									nextpage=currentpage+1;
									// Cleared before loadmore so a second pull cannot start an
									// overlapping request.
									finish_load=false;
									loadmore();
								}else{
									mPullRefreshListView.postDelayed(new Runnable() {
										@Override
										public void run() {
											mPullRefreshListView.onRefreshComplete();
										}
									}, 500);
								}
							}else{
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
		list=mPullRefreshListView.getRefreshableView();
		
		// Mode 0 is MODE_PRIVATE; the "userid" key read from this store decides whether loads go
		// ahead.
		shared=getSharedPreferences(SP_NAME, 0);
		mQueue=Volley.newRequestQueue(this);
		app=(MyApp)this.getApplication();
		// City and coordinates are read once here and reused in each URL built later.
		cityid=app.getCityid();
		lon=app.getLon();
		lat=app.getLat();
		
        // Registers the activity for JMessage events such as DynamicReviewEvent; onDestroy
        // unregisters it.
        JMessageClient.registerEventReceiver(this);
	}
	
	/**
	 * Reloads the first page and replaces the whole list. Called on create, on pull-down, from the
	 * retry button and after a new post is published.
	 */
	private void getdata(){
		if(TextUtils.isEmpty(urls)||TextUtils.isEmpty(APP)){
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}else{
			userid=shared.getString(USERid, "");
			if(TextUtils.isEmpty(userid)){
				mPullRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
					}
				}, 0);
				
				Intent it=new Intent(MyDynamicActivity.this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				// Resulting shape: base, action query with the user id, city, page=count,
				// longitude, latitude, then the GetKey suffix.
				StringBuilder sb=new StringBuilder();
				sb.append(APP);
				sb.append(urls);
				sb.append(userid);
				sb.append(CITYID);
				sb.append(cityid);
				sb.append(PAGE);
				sb.append(count);
				sb.append(ATLON);
				sb.append(lon);
				sb.append(ATLAT);
				sb.append(lat);
				sb.append(GetKey.getkey());
				
				String url=sb.toString();
				LogUtils.e("url", "==>"+url);
				
				// A new ToastUtils is made for each request, and both callbacks cancel it when the
				// response arrives.
				tu=new ToastUtils(this);
				tu.showToastAlong();
				
				// Cleared so paging can resume after a refresh, even if the previous list had
				// reached its end.
				isover=false;
				
				StringRequest stringRequest = new StringRequest(url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String result) {
								LogUtils.e("all result", "==>"+result);
								
								// Called first so the pull indicator closes whatever the outcome
								// below.
								mPullRefreshListView.onRefreshComplete();
								try {
									JSONObject json=new JSONObject(result);
									String code=json.getString("code");
									if(code.equals("000")){
										
										String dd=json.getString("data");
										// An empty or literal "null" payload hides both the list
										// and the retry area.
										if(TextUtils.isEmpty(dd)||dd.equals("null")){
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView.setVisibility(View.GONE);
											
										}else{
											// A new adapter over a new list replaces any earlier
											// pages, so rows added by previous loadmore calls are
											// dropped.
											JSONResolve jr=new JSONResolve(dd,itemname1,itemname2);
											listItems=jr.getlistItems();
											myAdapter=new DynamicListAdapter(MyDynamicActivity.this, listItems);
											ll_none.setVisibility(View.GONE);
											mPullRefreshListView.setVisibility(View.VISIBLE);
											list.setAdapter(myAdapter);
											
											// Example: 7 rows with pagesize 10 set isover, so
											// later pull-ups only close the indicator.
											if(jr.numberofadd()<pagesize){
												isover=true;
											}
											
											// Zero rows are treated like no data: the list is
											// hidden and a message tells the user they have no
											// posts yet.
											if(jr.numberofadd()==0){
												showToast("您还没有发布过动态");
												ll_none.setVisibility(View.INVISIBLE);
												mPullRefreshListView.setVisibility(View.GONE);
												
											}
										}
									}else{
										// A code other than "000" shows the server's message
										// field; an empty code gets a generic status error.
										if(!TextUtils.isEmpty(code)){
											showToast(json.getString("message"));
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView.setVisibility(View.GONE);
											
										}else{
											showToast("返回状态值错误");
											ll_none.setVisibility(View.INVISIBLE);
											mPullRefreshListView.setVisibility(View.GONE);
											
										}
									}
								} catch (JSONException e) {
									// Reached for a malformed body, or when the code, data or
									// message key is missing, since getString throws for absent
									// keys.
									LogUtils.e("json", "==>"+e.getMessage());
									showToast("返回值解析错误");
									ll_none.setVisibility(View.INVISIBLE);
									mPullRefreshListView.setVisibility(View.GONE);
									
								}
								tu.cancel();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError e) {
								Log.d("error", "==>"+e.toString());
								
								// A network failure is the only case that shows ll_none, whose
								// button retries through getdata.
								tu.cancel();
								ll_none.setVisibility(View.VISIBLE);
								mPullRefreshListView.setVisibility(View.GONE);
								
								mPullRefreshListView.onRefreshComplete();
							}
						});
				// The activity tag lets onDestroy drop this request with cancelAll(this).
				stringRequest.setTag(this);

				mQueue.add(stringRequest);
			}
		}
	}
	
	/**
	 * Fetches page nextpage and merges it through JSONResolve, then notifies the existing adapter.
	 * myAdapter must already exist; the pull-up size check only passes after getdata has set
	 * listItems and myAdapter together.
	 */
	private void loadmore(){
		if(TextUtils.isEmpty(APP)||TextUtils.isEmpty(urls)){
			finish_load=true;
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}
			}, 500);
		}else{
			StringBuilder sb=new StringBuilder();
			sb.append(APP);
			sb.append(urls);
			// This is the value the pull-up handler read just before calling loadmore.
			sb.append(userid);
			sb.append(CITYID);
			sb.append(cityid);
			sb.append(PAGE);
			sb.append(nextpage);
			sb.append(ATLON);
			sb.append(lon);
			sb.append(ATLAT);
			sb.append(lat);
			sb.append(GetKey.getkey());
			
			String url=sb.toString();
			LogUtils.e("more url", "==>"+url);
			
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("more result", "==>"+result);
							
							try {
								JSONObject json=new JSONObject(result);
								String code=json.getString("code");
								// Codes other than "000" are ignored silently here; only the flag
								// and the indicator are reset below.
								if(code.equals("000")){
									String dd=json.getString("data");
									// Unlike getdata, an empty JSON array also counts as the end
									// of the list.
									if(TextUtils.isEmpty(dd)||dd.equals("null")||dd.equals("[]")){
										showToast("没有更多了");
										isover=true;
									}else{
										// The current list is passed in, and the returned list
										// replaces listItems before the adapter is notified.
										JSONResolve jr=new JSONResolve(dd,itemname1,itemname2,listItems);
										listItems=jr.getlistItems();
										myAdapter.notifyDataSetChanged();
										if(jr.numberofadd()<pagesize){
											isover=true;
										}
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>"+e.getMessage());
							}
							// Reset after a parsed or unparsable response alike, so the next pull
							// can load again.
							finish_load=true;
							mPullRefreshListView.onRefreshComplete();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>"+e.toString());
							showToast(getResources().getString(R.string.http_client_false));
							finish_load=true;
							mPullRefreshListView.onRefreshComplete();
						}
					});
			stringRequest.setTag(this);

			mQueue.add(stringRequest);	
		}
	}
	
	/**
	 * Deletes the post at position in listItems; the row is removed locally only after the server
	 * answers with code "000".
	 */
	private void toDelete(int position){
		if(!TextUtils.isEmpty(APP)&&!TextUtils.isEmpty(url1)){
			
			// position indexes listItems as it is now; the same index is removed when the success
			// response arrives.
			String did=listItems.get(position).get("id").toString();
			// An empty or "null" id sends no request and shows no message.
			if(!TextUtils.isEmpty(did)&&!did.equals("null")){
				
				StringBuilder sbu=new StringBuilder();
				sbu.append(APP);
				sbu.append(url1);
				sbu.append(did);
				// Unlike the list URLs, the user id goes under the userid parameter rather than
				// mid, and no page or location is sent.
				sbu.append(USERID);
				sbu.append(userid);
				sbu.append(CITYID);
				sbu.append(cityid);
				sbu.append(GetKey.getkey());
				String urlu=sbu.toString();
				
				LogUtils.e("del url", "==>"+urlu);
				tu=new ToastUtils(this);
				tu.showToastAlong();
				
				StringRequest stringRequest = new StringRequest(urlu,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String result) {
								LogUtils.e("del result", "==>"+result);
								
								try {
									JSONObject json=new JSONObject(result);
									String code=json.getString("code");
									if(code.equals("000")){
										listItems.remove(position);
										// If no adapter exists yet, one is built over the updated
										// list and attached.
										if(myAdapter!=null){
											myAdapter.notifyDataSetChanged();
										}else{
											myAdapter=new DynamicListAdapter(MyDynamicActivity.this, listItems);
											list.setAdapter(myAdapter);
										}
									}else{
										showToast(json.getString("message"));
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>"+e.getMessage());
									showToast("返回值解析错误");
									
								}
								tu.cancel();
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
	}
	
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.ibtn_back:
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_none:
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		case R.id.btn_new:
			// Read again on click; without a stored id the user goes to MainActivity instead of
			// the editor.
			userid=shared.getString(USERid, "");
			if(TextUtils.isEmpty(userid)){
				it=new Intent(MyDynamicActivity.this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				it=new Intent(MyDynamicActivity.this,NewDynamicActivity.class);
				// The result comes back in onActivityResult with this same request code.
				startActivityForResult(it, DYNAMIC);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks for confirmation before deleting the row at cposition. OK dismisses the dialog and then
	 * calls toDelete; Cancel only dismisses it.
	 */
	@SuppressLint("InflateParams")
	protected void confirmDialog(int cposition) {
		// Copied into a final local so the anonymous listener can capture it.
		final int cp = cposition;

		// Inflated without a parent because the dialog provides the container through setView.
		final View avaView = LayoutInflater.from(MyDynamicActivity.this).inflate(
				R.layout.dialog_deletepic, null);
		
		TextView tv=(TextView)avaView.findViewById(R.id.tv_name);
		tv.setText("确定删除该动态？");
		
		Button btn_cancel=(Button)avaView.findViewById(R.id.btn_cancel);
		Button btn_ok=(Button)avaView.findViewById(R.id.btn_ok);
		
		
		dialog= new AlertDialog.Builder(MyDynamicActivity.this)
				.setView(avaView)
				.setCancelable(true).create();
		
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				toDelete(cp);
			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Cancelled here so its window is not left attached to a destroyed activity.
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
		if (mQueue != null) {
			// Drops pending list, page and delete requests so no callback touches the views after
			// destroy; stop then halts the queue's dispatchers.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		JMessageClient.unRegisterEventReceiver(this);
		super.onDestroy();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 37 from NewDynamicActivity triggers a reload; any other result,
		// including cancel, leaves the list unchanged.
		if(requestCode==DYNAMIC&&resultCode==DYNAMIC){
			getdata();
		}
	}
	
	
	/**
	 * Receives DynamicReviewEvent while the activity is registered and passes its count and id to
	 * the adapter; before the first successful load there is no adapter and the event is ignored.
	 */
	public void onEventMainThread(DynamicReviewEvent event){
		if(myAdapter!=null){
			myAdapter.setNumberAdd(event.getNum(), event.getId());
		}
	}
	
	/**
	 * One Toast is reused, so a new message replaces the text on screen instead of queuing behind
	 * the previous one.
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean re = true;
		// Back finishes with the same right-slide animation as the back button and returns false;
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			re = false;
		} else {
			re = super.onKeyDown(keyCode, event);
		}
		return re;

	}
	
	protected void onResume() {
		super.onResume();
		// The MobclickAgent calls are paired with onResume and onPause so the analytics library
		// sees when this page is shown and left.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
