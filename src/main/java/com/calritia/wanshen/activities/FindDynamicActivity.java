/*
 * Shows a paged list of dynamics loaded from the server, and starts the flows for picking or
 * shooting a photo and opening NewDynamicActivity. onCreate must run initviews before getdata,
 * because getdata reads the preferences, request queue and pull-to-refresh view that initviews
 * sets up. Pull-down reloads the first page and replaces listItems and the adapter; pull-up
 * appends the next page to listItems. The finish_load and isover flags keep the two from
 * overlapping and stop paging at the end. Every load first reads the saved userid; if it is empty,
 * the user is sent to MainActivity instead.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.calritia.chat.tools.FileHelper;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.DynamicListAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.modes.EventType;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.tools.JSONResolve;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindDynamicActivity extends Activity implements OnClickListener{
	//私有常量
	private final int DYNAMIC = 37;
	private final String APP = "http://server.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String ATLON = "&longitude=";
	private final String ATLAT = "&latitude=";
	private final String PAGE = "&page=";
	private final String urls = "?action=app&do=dynamic&mid=";
	/**
	 * Field-name arrays handed to JSONResolve so it can turn each returned JSON record into a map
	 * for DynamicListAdapter.
	 */
	private final String[] itemname1 = JSONDATA.PersonDynamiclist1;
	private final String[] itemname2 = JSONDATA.PersonDynamiclist2;
	private final int PHOTOHRAPH = 8;// 拍照
	private final int PHOTOZOOM = 9; // 缩放
	private final int PHOTORESOULT = 10;// 结果
	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * File name under UIDATA.SDPATH that is shared by camera output, crop input and crop output;
	 * the AvaPop buttons replace it with a timestamp name before each pick.
	 */
	private String AVA = "goodsreturn.jpg";
	private Bitmap photo = null;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	//私有变量
	private String userid = "",cityid = "",lon = "",lat = "";
	/**
	 * pagesize is the number of items the server is expected to send per page; a shorter page
	 * marks the end of the list.
	 */
	private int count = 1,pagesize = 10,currentpage,nextpage;
	/**
	 * finish_load is false only while a load-more request is in flight; isover becomes true once a
	 * page comes back shorter than pagesize.
	 */
	private boolean isover = false, finish_load = true;
	private LinearLayout parentView,ll_none;
	private ImageButton ibtn_back,ibtn_new;
	private Button btn_none,btn_new;
	private PullToRefreshListView mPullRefreshListView;
	private DynamicListAdapter myAdapter;
	private ToastUtils tu;
	private RequestQueue mQueue;
	private List<Map<String, Object>> listItems;
	private ListView list;
	private Toast mToast;
	private SharedPreferences shared;
	private MyApp app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		initviews();
		getdata();
	}

	private void initviews() {
		parentView = (LinearLayout) findViewById(R.id.parentView);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ibtn_new = (ImageButton) findViewById(R.id.ibtn_new);
		ibtn_new.setOnClickListener(this);
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		btn_new = (Button) findViewById(R.id.btn_new);
		btn_new.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables the pull-down header, which refreshes, and the pull-up footer, which loads
		// more.
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setShowIndicator(false);
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down is ignored while a load-more is running, so a fresh first page cannot
				// replace listItems under the pending append.
				if(finish_load){
					getdata();
				}else{
					// The header has to be closed even when no request is made; posting the call
					// lets it run after this callback returns.
					mPullRefreshListView.postDelayed(new Runnable(){
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}}, 500);
				}
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The preference is read again on each pull, so a login made in another screen is
				// picked up without recreating this activity.
				userid = shared.getString(USERid, "");
    			if(TextUtils.isEmpty(userid)){
    				mPullRefreshListView.postDelayed(new Runnable(){
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}}, 0);
    				Intent it = new Intent(FindDynamicActivity.this,MainActivity.class);
    				it.putExtra("to", 11);
    				startActivity(it);
    				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    				return;
    			}
				int size = 0;
				if(listItems != null){
				    size = listItems.size();
				}
				// Loads more only when the list holds at least one full page, the end has not been
				// reached and no load-more is pending.
				if(!isover && finish_load && (size > pagesize || size == pagesize)){
                    // The page count is rounded up: 20 items give currentpage 2 and nextpage 3,
                    // and 25 items give currentpage 3 and nextpage 4.
                    currentpage = size % pagesize == 0 ? size/pagesize : size/pagesize + 1;
                    nextpage = currentpage + 1;
                    // Cleared before the request and set back in every loadmore callback, so
                    // repeated pulls cannot queue duplicate pages.
                    finish_load = false;
                    loadmore();
                }else{//到底了、正在加载或不够一页
                    mPullRefreshListView.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }}, 500);
                }
			}
		});
		list = (ListView) mPullRefreshListView.getRefreshableView();
		shared = getSharedPreferences(SP_NAME, 0);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp)getApplication();
		cityid = app.getCityid();
		lon = app.getLon();
		lat = app.getLat();
		// Registers this activity for onEventMainThread; onDestroy removes the registration.
		JMessageClient.registerEventReceiver(this);
	}
	
	private void getdata() {
		// APP and urls are non-empty constants, so with the current values the request branch is
		// always taken.
		if(TextUtils.isEmpty(urls)|| TextUtils.isEmpty(APP)){
			mPullRefreshListView.postDelayed(new Runnable(){
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}}, 500);
		}else{
			userid = shared.getString(USERid, "");
			if(TextUtils.isEmpty(userid)){
				mPullRefreshListView.postDelayed(new Runnable(){
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
					}}, 0);
				Intent it = new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				return;
			}
			// Query values are appended in a fixed order with the key last; for example, userid
			// 42, cityid 1 and count 1 give
			// "...&userid=42&cityid=1&page=1&longitude=<lon>&latitude=<lat>" followed by
			// GetKey.getkey().
			String url = APP +urls+USERID+userid+CITYID+cityid+PAGE+count+ATLON+lon+ATLAT+lat+GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			// A new loading toast is created for each load; every callback path cancels it, and
			// onDestroy cancels the last one.
			tu = new ToastUtils(this);
			tu.showToastAlong();
			// A reload starts paging over, and the end flag is reset before the first page comes
			// back.
			isover = false;
			StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						LogUtils.e("all result", "==>" + result);
						// The header is closed before parsing, so a parse failure cannot leave it
						// spinning.
						mPullRefreshListView.onRefreshComplete();
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							// Only code "000" is read as list data. Any other non-empty code shows
							// the server's "message". A missing key makes getString throw, which
							// lands in the catch.
							if(code.equals("000")){
								String msg = json.getString("data");
								if(TextUtils.isEmpty(msg) || msg.equals("null") || msg.equals("[]")){
									ll_none.setVisibility(View.INVISIBLE);
									mPullRefreshListView.setVisibility(View.GONE);
								}else{
									// The resolver gets no existing list, so a refresh always
									// builds a new list and a new adapter, dropping any earlier
									// pages.
									JSONResolve jr=new JSONResolve(msg,itemname1,itemname2);
									listItems = jr.getlistItems();
									myAdapter = new DynamicListAdapter(FindDynamicActivity.this, listItems);
									ll_none.setVisibility(View.GONE);
									mPullRefreshListView.setVisibility(View.VISIBLE);
									list.setAdapter(myAdapter);
									// A short first page marks the end; for example, 7 items with
									// pagesize 10 set isover, so the next pull-up only closes the
									// footer.
									if(jr.numberofadd() < pagesize){
										isover = true;
									}
									if(jr.numberofadd() == 0){
										ll_none.setVisibility(View.INVISIBLE);
										mPullRefreshListView.setVisibility(View.GONE);
									}
								}
							}else{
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
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("返回值解析错误");
							ll_none.setVisibility(View.INVISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
						}
						tu.cancel();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						Log.d("error", "==>" + e.toString());
						tu.cancel();
						// Unlike the empty and error cases, a network failure shows ll_none, which
						// holds the btn_none retry button.
						ll_none.setVisibility(View.VISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
						mPullRefreshListView.onRefreshComplete();
					}
				});
			// The tag lets onDestroy cancel this request through cancelAll(this) before its
			// callbacks can touch views that are gone.
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}
	
	private void loadmore() {
		if(TextUtils.isEmpty(APP)|| TextUtils.isEmpty(urls)){
			finish_load = true;
			mPullRefreshListView.postDelayed(new Runnable(){
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
				}}, 500);
		}else{
			// Same query as getdata, but with the page computed in onPullUpToRefresh instead of
			// count.
			String url = APP +urls+USERID+userid+CITYID+cityid+PAGE+nextpage+ATLON+lon+ATLAT+lat+GetKey.getkey();
			LogUtils.e("more url", "==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("more result", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								if(code.equals("000")){
									String msg = json.getString("data");
									// An empty page means the list has ended, and isover stops
									// further pull-ups.
									if(TextUtils.isEmpty(msg) || msg.equals("null") || msg.equals("[]")){
										showToast("没有更多了");
										isover = true;
									}else{
										// The existing list is passed to the resolver, and only
										// notifyDataSetChanged is called, so the adapter built by
										// getdata is kept and not replaced.
										JSONResolve jr=new JSONResolve(msg,itemname1,itemname2,listItems);
										listItems = jr.getlistItems();
										myAdapter.notifyDataSetChanged();
										if(jr.numberofadd() < pagesize){
											isover = true;
										}
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
							}
							// Runs after a success or a parse failure, so a bad reply cannot block
							// later pulls; the error listener resets it too.
							finish_load = true;
							mPullRefreshListView.onRefreshComplete();
						}
					},
					new Response.ErrorListener() {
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
	}
	
	/* 点击监听 */
	@Override
	public void onClick(View v) {// 加入点击监听器
		// Views are told apart by id, since this activity is the one listener for all four
		// buttons.
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.btn_none:
			// Retry hides the failure panel first; getdata shows it again if the request fails.
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		case R.id.btn_new:
			// Creating a dynamic requires a saved userid; otherwise the user is sent to
			// MainActivity, as with the loads.
			userid = shared.getString(USERid, "");
			if(TextUtils.isEmpty(userid)){
				Intent it = new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}else{
				Intent it = new Intent(this,NewDynamicActivity.class);
				startActivityForResult(it, DYNAMIC);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			break;
		case R.id.ibtn_new:
			// The photo menu popup is shown first, and then the picture picker is started if
			// external storage exists.
			AvaPop apop = new AvaPop(this);
			apop.showAsLocation(parentView);
			boolean isSdCardExist = FileHelper.isSdCardExist();
			if(!isSdCardExist){//如果sd卡不存在
			    Toast.makeText(this, getString(R.string.sdcard_not_exist_toast),Toast.LENGTH_SHORT).show();
			    return;
			}
			Intent intent = new Intent();
			intent.setClass(this, NewPickPictureTotalActivity.class);
			startActivityForResult(intent, 6);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The paths picked by NewPickPictureTotalActivity are only logged here.
		if(requestCode == 6 && resultCode == 8){
			if(data != null){
				ArrayList<String> mPickedList = data.getStringArrayListExtra("msgIDs");
				if(mPickedList != null && mPickedList.size() > 0){
        			for(int n = 0 ; n < mPickedList.size() ; n++){
        				LogUtils.e("pic"+(n+1), mPickedList.get(n));
        			}
        		}
			}
		}else if(requestCode == PHOTOHRAPH && resultCode == RESULT_OK){//拍摄头像
			// The camera wrote to UIDATA.SDPATH + AVA, so crop reads from that file and returns no
			// data Intent.
			Uri uri = Uri.fromFile(new File(UIDATA.SDPATH + AVA));
			startPhotoZoom(uri);
		}else if(requestCode == DYNAMIC && resultCode == DYNAMIC){
			// A new dynamic was posted, so the first page is reloaded to show it.
			getdata();
		}
		// The crop result is read from the output file, so only the other branches below need
		// a non-null data Intent.
		if(data == null && !(requestCode == PHOTORESOULT && resultCode == RESULT_OK)){
			return;
		}
		// The gallery returns the picked image URI in data, and that URI is passed to crop.
		if(requestCode == PHOTOZOOM && resultCode == RESULT_OK){//缩放
			startPhotoZoom(data.getData());
		}else if(requestCode == PHOTORESOULT){//缩放完毕
			// The crop wrote its JPEG to the same AVA file, which is decoded into photo before
			// moving on.
			photo = BitmapFactory.decodeFile(UIDATA.SDPATH + AVA);
			toDynamic();
		}
	}

	private void  toDynamic()
    {
		Intent it = new Intent(this,NewDynamicActivity.class);
		// Only the file name is passed, and NewDynamicActivity gets DYNAMIC as its request code so
		// a post triggers a reload.
		it.putExtra("url", AVA);
		startActivityForResult(it, DYNAMIC);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }
	
	//跳转到图片裁剪
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// A 1:1 crop box scaled to 400 by 400 pixels.
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);// 输出图片大小
		intent.putExtra("outputY", 400);
		// With no data returned, the crop result is read back only from the EXTRA_OUTPUT file set
		// on the next line.
		intent.putExtra("return-data", false);// 设置为不返回数据
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}

	private Uri getTempUri() {
		// The crop writes over the same file it was given, because AVA stays the same between the
		// pick and the crop.
		Uri tempPhotoUri = Uri.fromFile(new File(UIDATA.SDPATH + AVA));
		return tempPhotoUri;
	}
	
	@Override
	protected void onDestroy() {
	    // The decoded bitmap is owned by this activity and is released here.
	    if(null != photo){
            photo.recycle();
            photo = null;
        }
	    JMessageClient.unRegisterEventReceiver(this);
		if (mQueue != null) {
			// Drops any pending request tagged with this activity, so no callback runs on the
			// destroyed views, and then stops the queue's threads.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (tu != null) {
			tu.cancel();
		}
		super.onDestroy();
	}
    /**
     * Toast
     * @param msg
     */
    private void showToast(String msg){
        // A single Toast is reused, so quick messages replace the current text rather than queuing
        // one after another.
        if(mToast == null){
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }else{
            mToast.setText(msg);
        }
        mToast.show();
    }
    
    /*返回键*/
    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        boolean res = true;
        switch (key) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            // Back returns false after finishing, while every other key goes to the default
            // handling.
            res = !res;
            break;
        default:
            // Any key other than back gets the default Activity handling.
            res = super.onKeyDown(key, event);
            break;
        }
        return res;
    }
    
    /**
     * 评论数量更改事件接收
     * @param civEvent
     */
    public void onEventMainThread(EventType.DynamicReviewEvent civEvent) {
        // Events that arrive before the first list load are ignored, because there is no adapter
        // yet to update.
        if(null != myAdapter){
            // Changes the count shown for the item with the event's id, without reloading the
            // list.
            myAdapter.setNumberAdd(civEvent.getNum(), civEvent.getId());
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can track time spent on this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
    
    /*选择照片*/
    @SuppressLint("InflateParams")
    public class AvaPop {
        /**
         * Bottom popup menu that offers the camera, the gallery or closing; its pick handlers
         * start activities on the outer activity.
         */
        private Button  btn_photo, btn_gallery, btn_dismiss;
        private ImageButton ibtn_close;
        private PopupWindow popupWindow;
        private Context sContext;
        private LinearLayout laymenu;
        public AvaPop(Context context) {
            sContext = context;
            View view = LayoutInflater.from(sContext).inflate(R.layout.view_avatar, null);
            laymenu = (LinearLayout) view.findViewById(R.id.laymenu);
            btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
            btn_dismiss.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            btn_gallery = (Button) view.findViewById(R.id.btn_gallery);
            btn_gallery.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开相册选择照片
                    popupWindow.dismiss();
                    try {
                        // Makes sure the UIDATA storage folder exists before a file is written
                        // into it; an IOException stops the pick without starting it.
                        if(!UIDATA.isFileExist("")){
                            UIDATA.createSDDir("");
                        }
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        // A new timestamp name for each pick keeps one photo from overwriting
                        // another.
                        AVA = String.valueOf(System.currentTimeMillis()) + ".jpg";
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                IMAGE_UNSPECIFIED);
                        startActivityForResult(intent, PHOTOZOOM);
                    } catch (IOException e) {
                        LogUtils.e("isFileExist", "==>"+e.getMessage());
                        return;
                    }
                }
            });
            btn_photo = (Button) view.findViewById(R.id.btn_photo);
            btn_photo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开相机拍照
                    popupWindow.dismiss();
                    try {
                        if(!UIDATA.isFileExist("")){
                            UIDATA.createSDDir("");
                        }
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        AVA = String.valueOf(System.currentTimeMillis()) + ".jpg";
                        // 指定调用相机拍照后照片的储存路径
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(UIDATA.SDPATH + AVA)));
                        startActivityForResult(openCameraIntent, PHOTOHRAPH);
                    } catch (IOException e) {
                        LogUtils.e("isFileExist", "==>"+e.getMessage());
                        return;
                    }
                }
            });
            ibtn_close = (ImageButton) view.findViewById(R.id.ibtn_close);
            ibtn_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            // PopupWindow needs a background for outside touches and the back key to dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // The back key closes the popup, and the key is consumed so the activity's onKeyDown
            // does not also finish the screen.
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean res = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        res = true;
                    }
                    return res;
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Each dismissal, from any button, back or an outside touch, plays the
                    // slide-out animation on the menu.
                    laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,R.anim.activity_translate_out));
                }
            });
        }

        public void showAsLocation(View parent) {
            popupWindow.showAtLocation(parent,Gravity.BOTTOM, 0, 0);
            // Focus and outside-touch are set after showing, and update() applies them to the
            // window that is already shown.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }

        public void startAnimation() {
            // Slide-in animation for the menu, the counterpart of the one played on dismiss.
            laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,R.anim.activity_translate_in));
        }
    }
}
