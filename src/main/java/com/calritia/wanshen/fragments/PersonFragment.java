/*
 * Shows a pull-to-refresh grid of people loaded from a paged HTTP API, with an ad carousel above
 * it and a draggable filter button that opens a full-screen popup. onCreateView wires the views,
 * reads the city and coordinates from MyApp, and then calls getAds and getdata. Pulling down
 * repeats both calls, and pulling up calls loadmore for the next page. The filter fields (sex,
 * range, project, cityid and the rest) are shared by the request builders and FilterPop, whose OK
 * button writes them back and calls getdata. toGetFilter loads the category list before the popup
 * can offer project choices, and every request is tagged with the fragment so onDestroyView can
 * cancel it.
 */
package com.calritia.wanshen.fragments;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.viewpagerindicator.CirclePageIndicator;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.LoginActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.adapters.CheckGridAdapter;
import com.calritia.wanshen.adapters.PersonGridAdapter;
import com.calritia.wanshen.adapters.RadioGridAdapter;
import com.calritia.wanshen.adapters.ViewPagerAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.CommaArray;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.tools.JSONResolve;
import com.yeyclude.views.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页附近的人
 */
public class PersonFragment extends Fragment implements OnClickListener {
	
	/**
	 * Base address; every request URL is built by joining this, one of the action strings below
	 * and the query fragments, with values appended as they are.
	 */
	private final String APP="http://api.example/";//接口地址
	/**
	 * Query-string fragments; each starts with '&' because it is appended after an action string
	 * that already contains '?'.
	 */
	private final String USERID="&userid=";
	private final String CITYID="&cityid=";
	private final String PAGE="&page=";
	private final String ATLON="&longitude=";
	private final String ATLAT="&latitude="; 
	
	private final String ATSEX="&gender=";
	private final String ATAGE="&age=";
	private final String ATPROJECT="&cateid=";
	private final String ATPRICE="&price=";
	private final String ATDISTANCE="&distance=";
	private final String ATpriority="&sortby=";
	
	/**
	 * urls takes the range value directly after "stype="; url1 feeds toGetFilter and url2 feeds
	 * getAds.
	 */
	private final String urls="?action=app&do=index&stype=";
	private final String url1="?action=app&do=filter"; 
	private final String url2="?action=app&do=ads";
	private final String LOGIN="?action=app&do=login"; 
	
	/**
	 * Key arrays handed to JSONResolve when parsing the people list in getdata and loadmore.
	 */
	private final String[] itemname1=JSONDATA.PersonGrid1;
	private final String[] itemname2=JSONDATA.PersonGrid2;
	
	/**
	 * Key arrays handed to JSONResolve when parsing ads in getAds.
	 */
	private final String[] itemname5= JSONDATA.AdsList1;
	private final String[] itemname6= JSONDATA.AdsList2;
	
	/**
	 * Key arrays handed to JSONResolve when parsing project categories in toGetFilter.
	 */
	private final String[] itemname3= JSONDATA.ProjectList1;
	private final String[] itemname4= JSONDATA.ProjectList2;
	
	/**
	 * Preferences file and key from which the logged-in user id is read; an empty value is treated
	 * as not logged in.
	 */
	private final String SP_NAME = "wanshen";
	private final String USERid="userid";
	
	private SharedPreferences shared;//全局数据
	private RequestQueue mQueue;//请求文件
	private Toast mToast;//提示信息
	private MyApp app;//全局
	/**
	 * Recreated on each getdata and toGetFilter call and cancelled in both their response and
	 * error listeners.
	 */
	private ToastUtils tu;//转圈提示并阻止所有点击事件

	/**
	 * Replaced by getdata on each refresh and extended by loadmore; its size drives the page
	 * number computed on pull-up.
	 */
	private List<Map<String,Object>> listItems;//附近的人的数据
	private PersonGridAdapter myAdapter;
	/**
	 * Cached category list; while it is null or empty, the filter button fetches it from the
	 * server before showing FilterPop.
	 */
	private List<Map<String,Object>> listProject;//项目数据
	private CheckGridAdapter adapterProject;
	/**
	 * An empty string means no logged-in user; it is reread from preferences before item clicks
	 * and filter requests.
	 */
	private String userid="";
	private String cityid="";
	
	private PullToRefreshScrollView mPullRefreshScrollView;//下拉
	private MyGridView grid;//附近的人
	private LinearLayout ll_none;//无数据提示
	private Button btn_none;//计算重做
	
	private FrameLayout fl_ads;//广告栏
	private ViewPager viewPager_ads;//广告页
	private CirclePageIndicator indicator;//指示器
	private int screenWidth,screenHeight;//屏幕宽高
	/**
	 * Set true by any ACTION_MOVE on the filter button, so the touch listener consumes the gesture
	 * and a drag does not also count as a click.
	 */
	private boolean isclick;//是否拖动了筛选按钮
	private LinearLayout parentView;
	private ImageButton ibtn_search;//筛选按钮
	
	/**
	 * Page sent by getdata; nothing in this class changes it from 1, so a refresh always reloads
	 * the first page.
	 */
	private int count=1;
	private int pagesize=10;//一页显示多少
	/**
	 * Set when a response returns fewer than pagesize rows or no data; while it is true, pull-up
	 * requests nothing. getdata resets it at the start of each call.
	 */
	private boolean isover=false;//数据是否全部返回完了
	/**
	 * Prevents overlapping page loads: it is cleared just before loadmore and set again on every
	 * loadmore exit path, including failure.
	 */
	private boolean finish_load=true;//加载更多是否完成
	private int nextpage;//下一页
	private int currentpage;//当前面数
	
	/**
	 * Filter values concatenated into each list request and edited by FilterPop.
	 */
	private String sex="0";//性别
	private String project="0";//项目
	private String lon="";
	private String lat="";
	private String age="0";
	private String price="0";
	private String distance="0";
	private String priority="0";//排序方式
	private String range="1";//筛选方式：1-附近 2-热门 3-新手

	public PersonFragment() {

	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {
		View mainView=inflater.inflate(R.layout.fragment_home2, container, false);
		
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.hide();
		
		parentView=(LinearLayout)mainView.findViewById(R.id.parentView);
		
		ll_none=(LinearLayout)mainView.findViewById(R.id.ll_none);
		// Hidden at start; getdata shows it only after a network error, where btn_none retries.
		ll_none.setVisibility(View.INVISIBLE);
		
		btn_none=(Button)mainView.findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);//没有数据
		
		//下拉
		mPullRefreshScrollView = (PullToRefreshScrollView)mainView.findViewById(R.id.pull_refresh_scrollview);
		// BOTH enables pull-down refresh and pull-up load-more; the proxy calls label the header
		// (true,false) and the footer (false,true) separately.
		mPullRefreshScrollView.setMode(Mode.BOTH);
		mPullRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		mPullRefreshScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
		mPullRefreshScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		mPullRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		mPullRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");
		mPullRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// While a load-more is still running, the refresh is skipped and the spinner is
				// closed after 500 ms, because nothing else would call onRefreshComplete.
				if(finish_load){
					//部分刷新，广告一起刷
					getAds();
					getdata();
				}else{
					mPullRefreshScrollView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshScrollView.onRefreshComplete();
						}
					}, 500);
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				int size=0;
				if(listItems!=null){
					size=listItems.size();
				}
				// More rows are requested only when the list holds at least one full page. For
				// example, size 20 with pagesize 10 gives currentpage 2 and nextpage 3, and size
				// 25 rounds up to currentpage 3 and nextpage 4. Otherwise the footer is closed
				// after 500 ms.
				if(!isover&&finish_load&&(size>pagesize||size==pagesize)){
					currentpage=size%pagesize==0?size/pagesize:size/pagesize+1;
					nextpage=currentpage+1;
                    // Cleared before the request so that neither another pull-up nor a pull-down
                    // can start a load until loadmore restores it.
                    finish_load=false;
					loadmore();
				}else{
					mPullRefreshScrollView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshScrollView.onRefreshComplete();
						}
					}, 500);
				}	
			}
		});
	    
		//信息列表
		grid=(MyGridView)mainView.findViewById(R.id.grid);
		grid.setFocusable(false);
		
		//筛选
		ibtn_search=(ImageButton)mainView.findViewById(R.id.ibtn_search);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		 screenWidth = dm.widthPixels; 
		 // Bottom limit used when dragging the filter button; 78 pixels are taken off the display
		 // height.
		 screenHeight = dm.heightPixels-78;
		ibtn_search.setOnClickListener(this);//显示筛选框
		// Moves the filter button with the finger; the same touch stream still reaches the click
		// listener unless a move happened.
		ibtn_search.setOnTouchListener(new OnTouchListener() {
			int lastX, lastY; 
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				int ea = event.getAction();
				switch (ea) {    
                case MotionEvent.ACTION_DOWN:    
                	isclick=false;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();   
                    break;    
               
                case MotionEvent.ACTION_MOVE:   
                	isclick=true;
                    // Moves by the raw-coordinate change since the last event, then clamps to the
                    // screen. For example, if l comes out as -5 it becomes 0 and r becomes the
                    // button width, so the size stays the same.
                    int dx = (int) event.getRawX() - lastX;   
                    int dy = (int) event.getRawY() - lastY;   
                    int l = v.getLeft() + dx;    
                    int b = v.getBottom() + dy;    
                    int r = v.getRight() + dx;    
                    int t = v.getTop() + dy;
                    //下面判断移动是否超过屏幕边界
                    if(l<0){    
                        l = 0;    
                        r = l + v.getWidth();   
                    }    
                    if(t<0){    
                        t = 0;    
                        b = t + v.getHeight();    
                    }    
                    if(r>screenWidth){    
                        r = screenWidth;    
                        l = r - v.getWidth();   
                    }    
                    if(b>screenHeight){    
                        b = screenHeight;    
                        t = b - v.getHeight();   
                    }   
                    // The position is set with layout() on the view itself; its layout params are
                    // left untouched.
                    v.layout(l, t, r, b);    
                    // Stores the new raw position so that the next MOVE applies only its own
                    // increment.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();   
                    v.postInvalidate(); 
                    break;
				default:
					break;
				}
				// Returning true after a move consumes the event, including the following
				// ACTION_UP, so the click that opens the filter does not fire. A plain tap returns
				// false and reaches onClick.
				return isclick;
			}
		});
		// Hands grid scrolling to ImageLoader's pause listener, with pausing turned off for both
		// scroll and fling.
		grid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,//首页查看人员详情 
					long arg3) {
				// Login state is reread on each tap; without a user id the login screen opens with
				// request code 1 instead of the detail page.
				userid=shared.getString(USERid, "");
				if(TextUtils.isEmpty(userid)){
					Intent it = new Intent(getActivity(),LoginActivity.class);
					PersonFragment.this.startActivityForResult(it, 1);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else{
					String id = listItems.get(position).get("id").toString();
					// Rows whose id is empty or the literal text "null" do not open a detail page.
					if(!(TextUtils.isEmpty(id)||id.equals("null"))){
						String name = listItems.get(position).get("name").toString();
						
						Intent it = new Intent(getActivity(), PersonActivity.class);
						it.putExtra("id", id);
						it.putExtra("name", name);
						startActivity(it);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}
		});
		
		//广告位
		fl_ads=(FrameLayout)mainView.findViewById(R.id.fl_ads);
		viewPager_ads=(ViewPager)mainView.findViewById(R.id.viewPager_ads);
	    // Makes the ad pager square, as tall as the screen is wide.
	    int width = getResources().getDisplayMetrics().widthPixels;
		int height = width;
		LayoutParams params = viewPager_ads.getLayoutParams();  
	    params.width = width;  
	    params.height = height;  
	    viewPager_ads.setLayoutParams(params);  
		indicator=(CirclePageIndicator)mainView.findViewById(R.id.indicator);
		// The ad frame stays gone until getAds receives at least one ad.
		fl_ads.setVisibility(View.GONE);
		
		// These must be set before getAds and getdata below, which use the queue, the app and the
		// location.
		shared = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(getActivity());
		app=(MyApp) getActivity().getApplication();
		
		// City and coordinates come from MyApp. lon and lat are read only here, so later refreshes
		// reuse these values.
		cityid=app.getCityid();
		lon=app.getLon();
		lat=app.getLat();
		userid=shared.getString(USERid, "");
		
		getAds();
		getdata();
	
		return mainView;
	}

	/**
	 * 获取广告栏数据
	 */
	private void getAds() {
		// Builds the request only when both address parts are non-empty; the ads query carries
		// only the city id.
		if(!(TextUtils.isEmpty(APP)||TextUtils.isEmpty(url2))){
			String url=APP+url2+CITYID+cityid;
			LogUtils.i("ads url", "==>"+url);
			
			StringRequest stringRequest = new StringRequest(url,
					new Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.i("ads result", "==>"+result);
							
							try {
								JSONObject json=new JSONObject(result);
								// Any code other than "000", or data that is empty, "null" or
								// "[]", leaves the ad frame as it was.
								if(json.getString("code").equals("000")){
									String dd=json.getString("data");
									if(!(TextUtils.isEmpty(dd)||dd.equals("null")||dd.equals("[]"))){
										JSONResolve jr=new JSONResolve(dd, itemname5, itemname6);
										// This local list shadows the people-list field, so the
										// ads never touch that field.
										List<Map<String,Object>> listItems=jr.getlistItems();
										
										// Creates one ImageView per ad, filling the pager page and
										// aligned to its top-left by FIT_START.
										ArrayList<View> mViewList=new ArrayList<View>();
										int ss=listItems.size();
										LogUtils.i("轮播图个数："+ss);
										if(ss>0){
											LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
											for (int i = 0; i < ss; i++) {
												ImageView iv = new ImageView(getActivity());
												iv.setLayoutParams(mParams);
												ImageLoader.getInstance().displayImage(listItems.get(i).get("image").toString(), iv,
														UIDATA.options);
												iv.setScaleType(ImageView.ScaleType.FIT_START);
												iv.setClickable(false);
												// Captured as final so each click handler opens the
												// person page for its own ad id, with no name extra.
												final String id = listItems.get(i).get("id").toString();
												iv.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														if(!(TextUtils.isEmpty(id)||id.equals("null"))){
															Intent it = new Intent(getActivity(), PersonActivity.class);
															it.putExtra("id", id);
															startActivity(it);
															getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
														}
													}
												});
												mViewList.add(iv);
											}
											
											ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter();
											mViewPagerAdapter.addViewList(mViewList);
											viewPager_ads.setAdapter(mViewPagerAdapter);
											indicator.setViewPager(viewPager_ads);
											fl_ads.setVisibility(View.VISIBLE);
											// The dot indicator is hidden when there is a single
											// ad, since there is nothing to page through.
											if(ss<2){
												indicator.setVisibility(View.GONE);
											}else{
												indicator.setVisibility(View.VISIBLE);
											}
										}
									}
								}
							} catch (JSONException e) {
								LogUtils.i("json", "==>"+e.getMessage());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("ads error","==>"+ e.toString());
						}
					});
			// Tagging with the fragment lets onDestroyView cancel the request.
			stringRequest.setTag(this);
			mQueue.add(stringRequest);// 发送请求
		}
	}
	
	/**
	 * 获取首页数据
	 */
	private void getdata() {
		if(!(TextUtils.isEmpty(urls)||TextUtils.isEmpty(APP))){
			// City is reread from MyApp, where FilterPop's OK button also stores the chosen city.
			cityid=app.getCityid();
			// Full list query: range, user, city, page count, every filter value and the
			// coordinates, followed by whatever GetKey.getkey() returns.
			String url=APP+urls+range+USERID+userid+CITYID+cityid+PAGE+count
					+ATSEX+sex+ATAGE+age+ATPRICE+price+ATPROJECT+project+ATDISTANCE+distance+ATpriority+priority
					+ATLON+lon+ATLAT+lat+GetKey.getkey();
			LogUtils.i("url", "==>"+url);
				
			tu=new ToastUtils(getActivity());
			// Blocking progress indicator; it is cancelled in both the response and the error
			// listener.
			tu.showToastAlong();
			// Reset so that a new filter or refresh can page again.
			isover=false;
			StringRequest stringRequest = new StringRequest(url,
					new Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.i("near result", "==>"+result);

							// Closes the pull spinner first, so it ends even when parsing fails
							// below.
							mPullRefreshScrollView.onRefreshComplete();
							try {
								JSONObject json=new JSONObject(result);
								String code=json.getString("code");
								if(code.equals("000")){
									String dd=json.getString("data");
									if(!(TextUtils.isEmpty(dd)||dd.equals("null")||dd.equals("[]"))){
										JSONResolve jr=new JSONResolve(dd, itemname1,itemname2);
										// Replaces the list and builds a new adapter, so any pages
										// loaded earlier are dropped.
										listItems=jr.getlistItems();
										myAdapter=new PersonGridAdapter(getActivity(), listItems);
										
										ll_none.setVisibility(View.GONE);
										mPullRefreshScrollView.setVisibility(View.VISIBLE);
										grid.setAdapter(myAdapter);
												
										// For example, 7 rows with pagesize 10 marks the end, so
										// pull-up stops asking.
										if(jr.numberofadd()<pagesize){//如果返回的数据小于一页显示的内容
											isover=true;
										}
										
										if(jr.numberofadd()==0){//如果返回的有效数据是空
											showToast(getResources().getString(R.string.search_empty_hint));//提示内容是空的
										}
									}else{//这个处理和上面一样，都是没有返回有效数据
										ll_none.setVisibility(View.GONE);
										mPullRefreshScrollView.setVisibility(View.VISIBLE);
										showToast(getResources().getString(R.string.search_empty_hint));
									}
								}else if(!TextUtils.isEmpty(code)){
									showToast(json.getString("message"));
								    ll_none.setVisibility(View.INVISIBLE);
								    mPullRefreshScrollView.setVisibility(View.GONE);
								}else{
									showToast("返回状态值错误");
									ll_none.setVisibility(View.INVISIBLE);
									mPullRefreshScrollView.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								LogUtils.i("json", "==>"+e.getMessage());
								showToast("返回值解析错误");
								ll_none.setVisibility(View.INVISIBLE);
								mPullRefreshScrollView.setVisibility(View.GONE);
							}
							tu.cancel();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>"+e.toString());
							tu.cancel();
							// Only a network error shows ll_none, whose button retries both ads
							// and list.
							ll_none.setVisibility(View.VISIBLE);
							mPullRefreshScrollView.setVisibility(View.GONE);
							mPullRefreshScrollView.onRefreshComplete();
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);// 发送请求	
		}
	}

	/**
	 * 加载更多数据
	 */
	private void loadmore() {
		// Same query as getdata, but with nextpage in place of count, and with neither the
		// progress overlay nor the city reread.
		if(!(TextUtils.isEmpty(urls)||TextUtils.isEmpty(APP))){ 
			String url=APP+urls+range+USERID+userid+CITYID+cityid+PAGE+nextpage
					+ATSEX+sex+ATAGE+age+ATPRICE+price+ATPROJECT+project+ATDISTANCE+distance+ATpriority+priority
					+ATLON+lon+ATLAT+lat+GetKey.getkey();
			LogUtils.i("more url", "==>"+url);
			
			StringRequest stringRequest = new StringRequest(url,
					new Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.i("more result", "==>"+result);
							
							try {
								JSONObject json=new JSONObject(result);
								if(json.getString("code").equals("000")){
									String dd=json.getString("data");
									if(!(TextUtils.isEmpty(dd)||dd.equals("null")||dd.equals("[]"))){
										// The current list is passed in together with the new
										// page; the existing adapter is notified rather than
										// replaced.
										JSONResolve jr=new JSONResolve(dd, itemname1,itemname2,listItems);
										listItems=jr.getlistItems();
										myAdapter.notifyDataSetChanged();
										if(jr.numberofadd()<pagesize){//如果返回的数据小于一页显示的内容
											isover=true;
										}
									}else{
										// An empty page ends paging.
										showToast("没有更多了");
										isover=true;
									}
								}
							} catch (JSONException e) {
								LogUtils.i("json", "==>"+e.getMessage());
							}
							// Must run on every path, or later pull-ups and pull-downs would be
							// refused indefinitely.
							finish_load=true;
							mPullRefreshScrollView.onRefreshComplete();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>"+e.toString());
							showToast(getResources().getString(R.string.http_client_false));
							finish_load=true;
							mPullRefreshScrollView.onRefreshComplete();
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);// 发送请求
		}else{
			// With no URL, the flag is restored and the footer is closed after 500 ms so the
			// spinner does not hang.
			finish_load=true;
			mPullRefreshScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshScrollView.onRefreshComplete();
				}
			}, 500);
		}
	}
	
	/**
	 * 获取项目分类
	 */
	private void toGetFilter() {
		if(!(TextUtils.isEmpty(APP)||TextUtils.isEmpty(url1))){
			// User id is reread so that a login since the last request is included.
			userid=shared.getString(USERid, "");
			String url=APP+url1+USERID+userid+CITYID+cityid+GetKey.getkey();
			LogUtils.i("url", "==>"+url);
				
			tu=new ToastUtils(getActivity());
			tu.showToastAlong();
			StringRequest stringRequest = new StringRequest(url,
					new Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.i("filter result", "==>"+result);

							try {
								JSONObject json=new JSONObject(result);
								String code=json.getString("code");
								if(code.equals("000")){
									// Here data is an object whose "cate" field holds the category
									// array.
									JSONObject dd=json.getJSONObject("data");
									String pro=dd.getString("cate");
									if(!(TextUtils.isEmpty(pro)||pro.equals("null")||pro.equals("[]"))){
										JSONResolve jr=new JSONResolve(pro, itemname3, itemname4);
										listProject=jr.getlistItems();
									}else{
										listProject=new ArrayList<Map<String,Object>>();
										Map<String, Object> map=new HashMap<String,Object>();
										map.put("name", "全部");
										map.put("id", "0");
										listProject.add(map);
									}
									
									// The popup is shown only after a successful category load;
									// errors only show a toast.
									FilterPop filterPop=new FilterPop(getActivity());
									filterPop.showAsLocation(parentView);
								}else if(!TextUtils.isEmpty(code)){
									showToast(json.getString("message"));
								}else{
									showToast("返回状态值错误");
								}
							} catch (JSONException e) {
								LogUtils.i("json", "==>"+e.getMessage());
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
			mQueue.add(stringRequest);// 发送请求
		}
	}
	
	/**
	 * Full-screen popup for choosing gender, range, city and project categories; it edits the
	 * fragment's filter fields directly and, on OK, reloads the list. A new instance is built each
	 * time it is opened, so it always starts from the current field values.
	 */
	@SuppressLint("InflateParams") 
	public class FilterPop{
		
		private Context sContext; 
		private PopupWindow popupWindow;
		private LinearLayout laymenu;
		private Button btn_dismiss;
		private Button btn_ok;//确定
		private Button btn_cancel;//取消
		private TextView tv_all,tv_male,tv_female;//性别
		private TextView tv_nearby,tv_heat,tv_new;//分类
		private MyGridView grid_city;//城市
		private List<Map<String,Object>> listCity;
		private RadioGridAdapter adapterCity;
		private MyGridView grid_project;//项目
		
		public FilterPop(Context context) { 
			sContext=context;
			// Inflated with a null parent, hence the InflateParams suppression.
			View view = LayoutInflater.from(sContext).inflate(R.layout.pop_filter, null); 
			
			laymenu=(LinearLayout)view.findViewById(R.id.laymenu);
			
			btn_dismiss=(Button)view.findViewById(R.id.btn_dismiss);
			btn_dismiss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			
			btn_ok=(Button)view.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first, then copies the checked categories into project as a comma
					// list. For example, checked ids 3 and 7 give "3,7", and no checked item
					// yields an empty string.
					popupWindow.dismiss();
					
					if(adapterProject!=null){
						listProject=adapterProject.getList();
						int s=listProject.size();
						String ppp="";
						for (int i = 0; i < s; i++) {
							if(listProject.get(i).get("ischeck").toString().equals("1")){
								String id=listProject.get(i).get("id").toString();
								// Adds a comma only when something is already collected, so the
								// list never starts with a comma.
								ppp=TextUtils.isEmpty(ppp)?"":(ppp+",");
								ppp+=id;
							}
						}
						project=ppp;
					}
					
					if(adapterCity!=null){
						// The chosen city goes into both the field and MyApp, since getdata
						// rereads it from MyApp.
						cityid=adapterCity.getSelect();
						app.setCityid(cityid);
					}
						
					// Reloads page one with the new filters; gender and range were already written
					// when they were tapped.
					getdata();
				}
			});
			
			btn_cancel=(Button)view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			
			tv_all=(TextView)view.findViewById(R.id.tv_all);
			tv_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a gender writes the fragment field at once; Cancel only dismisses
					// and does not undo it.
					sex="0";
					showGender();
				}
			});
			
			tv_male=(TextView)view.findViewById(R.id.tv_male);
			tv_male.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sex="1";
					showGender();
				}
			});
			
			tv_female=(TextView)view.findViewById(R.id.tv_female);
			tv_female.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sex="2";
					showGender();
				}
			});
			
			tv_nearby=(TextView)view.findViewById(R.id.tv_nearby);
			tv_nearby.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					range="1";
					setRange();
				}
			});
			
			tv_heat=(TextView)view.findViewById(R.id.tv_heat);
			tv_heat.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					range="2";
					setRange();
				}
			});
			
			tv_new=(TextView)view.findViewById(R.id.tv_new);
			tv_new.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					range="3";
					setRange();
				}
			});
			
			grid_city=(MyGridView)view.findViewById(R.id.grid_city);
			grid_city.setFocusable(false);
			// When MyApp has no city list, a single fallback entry is used so the grid is never
			// empty; each row is read as name then id.
			String[][] cities=app.getCities();
			if(cities==null){
				cities=new String[1][2];
				cities[0][0]="南京";
				cities[0][1]="1";
			}
			
			int length=cities.length;
			listCity=new ArrayList<Map<String,Object>>();
			for (int i = 0; i < length; i++) {
				Map<String,Object> map=new HashMap<String,Object>();
				map.put("name", cities[i][0]);
				map.put("id", cities[i][1]);
				listCity.add(map);
			}
			
			adapterCity=new RadioGridAdapter(sContext, listCity);
			// Preselects the current city in the grid.
			adapterCity.setSelect(cityid);
			grid_city.setAdapter(adapterCity);
			
			grid_project=(MyGridView)view.findViewById(R.id.grid_project);
			grid_project.setFocusable(false);
			
			// Colours the gender and range choices to match the current fields before the popup
			// appears.
			showGender();
			setRange();
			// Checks are set only when categories are loaded. An empty project checks the first
			// entry. Otherwise each id in the comma list is checked, so project "3,7" over ids
			// 0,3,5,7 checks 3 and 7, and an empty split falls back to the first entry.
			if(listProject!=null){
				if(TextUtils.isEmpty(project)){
					int s=listProject.size();
					for (int i = 0; i < s; i++) {
						Map<String, Object> map;
						if(i==0){
							map=listProject.get(i);
							map.put("ischeck", "1");
							// Remove and reinsert at the same index keep the order; the map is the
							// same object, already updated.
							listProject.remove(i);
							listProject.add(i, map);
						}else{
							map=listProject.get(i);
							map.put("ischeck", "0");
							listProject.remove(i);
							listProject.add(i, map);
						}
					}
				}else{
					List<String> list1=CommaArray.getArray(project, ",");
					int s=list1.size();
					int l=listProject.size();
					if(s>0){
						for (int i = 0; i < l; i++) {
							Map<String, Object> map=listProject.get(i);
							String id=map.get("id").toString();
							boolean isin=false;
							
							for (int j = 0; j < s; j++) {
								if(id.equals(list1.get(j))){
									isin=true;
								}
							}
							if(isin){
								map.put("ischeck", "1");
							}else{
								map.put("ischeck", "0");
							}
							listProject.remove(i);
							listProject.add(i, map);
						}
					}else{
						for (int i = 0; i < l; i++) {
							Map<String, Object> map;
							if(i==0){
								map=listProject.get(i);
								map.put("ischeck", "1");
								listProject.remove(i);
								listProject.add(i, map);
							}else{
								map=listProject.get(i);
								map.put("ischeck", "0");
								listProject.remove(i);
								listProject.add(i, map);
							}
						}
					}
				}
				// Kept in the fragment field so the OK button can read the checked state back.
				adapterProject=new CheckGridAdapter(context, listProject);
				grid_project.setAdapter(adapterProject);
				
			}
			
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The Back key dismisses the popup and consumes the event.
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) { 
						popupWindow.dismiss();
						return true;
					}	
					return false;
				}
			});
		}
 
		/** 
		 * 设置性别及状态
		 */ 
		private void showGender() {
			// Highlights exactly one of the three gender buttons: "2" female, "1" male, any other
			// value all.
			if(sex.equals("2")){
				tv_all.setBackgroundColor(0xffffffff);
				tv_all.setTextColor(getActivity().getResources().getColor(R.color.word_black_dark));	
				
				tv_male.setBackgroundColor(0xffffffff);
				tv_male.setTextColor(getActivity().getResources().getColor(R.color.word_black_dark));
						
				tv_female.setBackgroundColor(getResources().getColor(R.color.color_yellow));
				tv_female.setTextColor(0xffffffff);
			}else if(sex.equals("1")){
				tv_all.setBackgroundColor(0xffffffff);
				tv_all.setTextColor(getActivity().getResources().getColor(R.color.word_black_dark));	
				
				tv_male.setBackgroundColor(getResources().getColor(R.color.color_yellow));
				tv_male.setTextColor(0xffffffff);
						
				tv_female.setBackgroundColor(0xffffffff);
				tv_female.setTextColor(getActivity().getResources().getColor(R.color.word_black_dark));
			}else{
				tv_all.setBackgroundColor(getResources().getColor(R.color.color_yellow));
				tv_all.setTextColor(0xffffffff);	
				
				tv_male.setBackgroundColor(0xffffffff);
				tv_male.setTextColor(getActivity().getResources().getColor(R.color.word_black_dark));
						
				tv_female.setBackgroundColor(0xffffffff);
				tv_female.setTextColor(getActivity().getResources().getColor(R.color.word_black_dark));
			}
		}
		
		/** 
		 * 设置搜索范围及状态
		 */ 
		private void setRange() {
			// Highlights exactly one of the three range buttons: "3" new, "2" heat, any other
			// value nearby.
			if(range.equals("3")){
				tv_nearby.setBackgroundColor(0xffffffff);
				tv_nearby.setTextColor(getActivity().getResources().getColor(R.color.word_black_dark));	
				
				tv_heat.setBackgroundColor(0xffffffff);
				tv_heat.setTextColor(getActivity().getResources().getColor(R.color.word_black_dark));
						
				tv_new.setBackgroundColor(getResources().getColor(R.color.color_yellow));
				tv_new.setTextColor(0xffffffff);
			}else if(range.equals("2")){
				tv_nearby.setBackgroundColor(0xffffffff);
				tv_nearby.setTextColor(getActivity().getResources().getColor(R.color.word_black_dark));	
				
				tv_heat.setBackgroundColor(getResources().getColor(R.color.color_yellow));
				tv_heat.setTextColor(0xffffffff);
						
				tv_new.setBackgroundColor(0xffffffff);
				tv_new.setTextColor(getActivity().getResources().getColor(R.color.word_black_dark));
			}else{
				tv_nearby.setBackgroundColor(getResources().getColor(R.color.color_yellow));
				tv_nearby.setTextColor(0xffffffff);	
				
				tv_heat.setBackgroundColor(0xffffffff);
				tv_heat.setTextColor(getActivity().getResources().getColor(R.color.word_black_dark));
						
				tv_new.setBackgroundColor(0xffffffff);
				tv_new.setTextColor(getActivity().getResources().getColor(R.color.word_black_dark));
			}
		}
		
		/** 
		 * 显示菜单 
		 */ 
		public void showAsLocation(View parent) { 
			// Shown at the bottom of parent and filling the screen; focus and outside touch are
			// enabled after showing, and update() applies them.
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0); 
			popupWindow.setFocusable(true); 
			popupWindow.setOutsideTouchable(true); 
			popupWindow.update(); 
		} 
		
		/** 
		 * 显示动画 
		 */ 
		public void startAnimation() { 
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext, R.anim.activity_translate_in)); 
		} 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_none://重新加载
			// Retry hides the prompt and reloads both ads and list.
			ll_none.setVisibility(View.INVISIBLE);
			getAds();
			getdata();
			break;
		case R.id.ibtn_search://筛选
            // Categories are fetched once and cached; later taps build the popup directly from
            // listProject.
            if(listProject==null||listProject.size()==0){
            	toGetFilter();
            }else{
            	FilterPop filterPop=new FilterPop(getActivity());
                filterPop.showAsLocation(parentView);
            }
			break;

		default:
			break;
		}
	}
	
	/**
	 * Toast显示消息
	 */
	private void showToast(String msg) {
		// One Toast is reused, so a new message replaces the one on screen instead of queuing
		// behind it.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
	
	@Override
	public void onDestroyView() {
		if (mQueue != null) {
			// Cancels every request tagged with this fragment and stops the queue; onCreateView
			// makes a new queue each time.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request and result code 38 together trigger a list reload.
		if (requestCode == 38 && resultCode == 38) {// 返回刷新列表
			getdata();
		}
	}
	
}
