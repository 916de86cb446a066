/*
 * Shows the user's profile tab. Each time the fragment starts, getdata reads the stored user id,
 * fetches the member record over Volley and fills the avatar, nickname, balance, points, coupons,
 * sign-in label, signature and which menu rows appear. A broadcast with MESSAGE_RECEIVED_ACTION
 * runs toRefresh, a quieter reload with no loading toast and no retry panel. All taps go through
 * one onClick switch: most rows open their screen when isLogin is set and the login screen
 * otherwise, and a login result of 38 reloads the page. Every request is tagged with the fragment
 * so onStop and onDestroyView can cancel it.
 */
package com.calritia.wanshen.fragments;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.AccountActivity;
import com.calritia.wanshen.activities.BalanceActivity;
import com.calritia.wanshen.activities.CouponListActivity;
import com.calritia.wanshen.activities.IdentityActivity;
import com.calritia.wanshen.activities.KKpactActivity;
import com.calritia.wanshen.activities.LevelActivity;
import com.calritia.wanshen.activities.LoginActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.MineActivity;
import com.calritia.wanshen.activities.MyDynamicActivity;
import com.calritia.wanshen.activities.MyReviewActivity;
import com.calritia.wanshen.activities.MyfocusActivity;
import com.calritia.wanshen.activities.OrderHistoryActivity;
import com.calritia.wanshen.activities.OrderListActivity;
import com.calritia.wanshen.activities.ProjectGridActivity;
import com.calritia.wanshen.activities.ReportActivity;
import com.calritia.wanshen.activities.SetListActivity;
import com.calritia.wanshen.activities.WaitActivity;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.wxapi.Util;
import com.yeyclude.tools.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so every view registered in onCreateView is handled by the single
 * onClick switch, which chooses by view id.
 */
public class MineFragment extends Fragment implements OnClickListener{
	private static final String TAG = "MineFragment";
	/**
	 * A broadcast with this action, received through MessageReceiver, makes the fragment call
	 * toRefresh.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.calritia.wanshen.MINEREFRESH_MESSAGE_RECEIVED_ACTION";
	private MyApp app;
	private SharedPreferences shared;
	private ImageView iv_avatar,ivGrade,ll_set;
	private TextView tv_nickname,tv_balance,tv_point,tv_coupon,text_sign;
	private LinearLayout ll_none,ll_balance,ll_points,ll_coupon,ll_order,ll_share,ll_apply,ll_dynamic,ll_member,ll_history,ll_price;
	private LinearLayout ll_myfocus,ll_complaints;
	private View view_price;
	private ScrollView sv;
	private Button btn_none,btn_sign;
	private MessageReceiver mMessageReceiver;
	private RequestQueue mQueue;
	private Toast mToast;
	/**
	 * Request URLs are built as APP + urls (or url1) + "&userid=" + id + "&cityid=" + city +
	 * GetKey.getkey(). For example, userid 42 and cityid 3 give APP +
	 * "?action=app&do=member&userid=42&cityid=3" followed by the key text. SP_NAME and USERid
	 * locate the stored user id.
	 */
	private final String APP="http://manager.app-host.example/",USERID="&userid=",CITYID="&cityid=",
		urls="?action=app&do=member",url1 = "?action=app&do=tosign",SP_NAME="wanshen",USERid="userid",LEVEL="memberlevel";
	/**
	 * options draws the avatar with a 42 dp rounded corner and the bg_null_avatar2 placeholder.
	 * options1 uses icon_vip with an 8 dp corner.
	 */
	private DisplayImageOptions options,options1;
	/**
	 * userid is re-read from preferences before each request, and cityid is read once in
	 * onCreateView. ava holds the avatar URL from the last successful getdata and is null until
	 * then; it is passed to LevelActivity.
	 */
	private String userid="",cityid="",ava;
	private ToastUtils tu;
	private IWXAPI api;
	private Dialog dialog = null;
	/**
	 * The default link is replaced by the member record's "url" after a successful getdata and is
	 * read by both WeChat share methods.
	 */
	private String shareUrl="www.app-host.example",shareText="示例应用";
	/**
	 * isLogin turns true as soon as a stored user id exists and a request is sent, before the
	 * server answers. isAttest and isApply mirror the is_cert and is_large values of the last
	 * response.
	 */
	private boolean isLogin=false,isAttest=false,isApply=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_mine, container, false);
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.hide();
		ll_none=(LinearLayout) mainView.findViewById(R.id.ll_none);
		// The retry panel and the content both start invisible, so nothing shows until getdata
		// decides which one to reveal.
		ll_none.setVisibility(View.INVISIBLE);
		btn_none=(Button) mainView.findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		btn_sign=(Button) mainView.findViewById(R.id.btn_sign);
		btn_sign.setOnClickListener(this);
		iv_avatar=(ImageView) mainView.findViewById(R.id.iv_avatar);
		iv_avatar.setOnClickListener(this);
		sv=(ScrollView) mainView.findViewById(R.id.sv);
		sv.setVisibility(View.INVISIBLE);
		tv_nickname=(TextView) mainView.findViewById(R.id.tv_nickname);
		ivGrade=(ImageView) mainView.findViewById(R.id.iv_grade);
		ll_balance=(LinearLayout) mainView.findViewById(R.id.ll_balance);
		ll_balance.setOnClickListener(this);
		tv_balance=(TextView) mainView.findViewById(R.id.tv_balance);
		// Placeholder values shown until a member record arrives, and kept for a user who is not
		// logged in.
		tv_balance.setText("0.00");
		ll_points=(LinearLayout) mainView.findViewById(R.id.ll_points);
		ll_points.setOnClickListener(this);
		tv_point=(TextView) mainView.findViewById(R.id.tv_point);
		tv_point.setText("0");
		ll_coupon=(LinearLayout) mainView.findViewById(R.id.ll_coupon);
		ll_coupon.setOnClickListener(this);
		tv_coupon=(TextView) mainView.findViewById(R.id.tv_coupon);
		tv_coupon.setText("0");
		ll_order = (LinearLayout)mainView.findViewById(R.id.ll_order);
		ll_order.setOnClickListener(this);
		ll_price = (LinearLayout)mainView.findViewById(R.id.ll_price);
		ll_price.setOnClickListener(this);
		view_price = mainView.findViewById(R.id.view_price);
		ll_share=(LinearLayout) mainView.findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
		ll_apply=(LinearLayout) mainView.findViewById(R.id.ll_apply);
		ll_apply.setOnClickListener(this);
		ll_myfocus = (LinearLayout)mainView.findViewById(R.id.ll_myfocus);
		ll_myfocus.setOnClickListener(this);
		ll_history=(LinearLayout) mainView.findViewById(R.id.ll_history);
		ll_history.setOnClickListener(this);
		ll_dynamic=(LinearLayout) mainView.findViewById(R.id.ll_dynamic);
		ll_dynamic.setOnClickListener(this);
		mainView.findViewById(R.id.ll_myreview).setOnClickListener(this);
		ll_member = (LinearLayout) mainView.findViewById(R.id.ll_member);
		ll_member.setOnClickListener(this);
		ll_set=(ImageView) mainView.findViewById(R.id.ll_set);
		ll_set.setOnClickListener(this);
		ll_complaints=(LinearLayout) mainView.findViewById(R.id.ll_complaints);
		ll_complaints.setOnClickListener(this);
		text_sign = (TextView) mainView.findViewById(R.id.text_sign);
		// Private preferences that this fragment only reads. An empty "userid" entry means no one
		// is logged in.
		shared = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(getActivity());
		app = (MyApp) getActivity().getApplication();
		cityid = app.getCityid();
		app.isMine = false;
		// The app id must be registered with the WeChat API before the share methods call sendReq.
		api = WXAPIFactory.createWXAPI(getActivity(), UIDATA.APP_ID,true);
		api.registerApp(UIDATA.APP_ID);
		// The corner radius is converted from dp to pixels so the rounding looks the same at every
		// screen density.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_null_avatar2)
			.showImageForEmptyUri(R.drawable.bg_null_avatar2)
			.showImageOnFail(R.drawable.bg_null_avatar2)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(getActivity(), 42)))
			.build();
		options1 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_vip)
			.showImageForEmptyUri(R.drawable.icon_vip)
			.showImageOnFail(R.drawable.icon_vip)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(getActivity(), 8)))
			.build();
		return mainView;
	}
	
	@Override
	public void onStart() {
		// Runs on every start, so coming back from an edit screen shows fresh values. The receiver
		// is registered only the first time, because mMessageReceiver stays non-null until the
		// fragment is destroyed.
		getdata();
		if (mMessageReceiver == null) {
			registerMessageReceiver();
		}
		super.onStart();
	}
	
	/**
	 * Full load: it shows a loading toast, and on failure it reveals the ll_none retry panel,
	 * whose button calls this method again.
	 */
	private void getdata(){
		//获取当前用户id
		userid = shared.getString(USERid, "");
		// APP and urls are non-empty constants, so only a missing user id leads here. The
		// logged-out view shows the content with default numbers, clears the login flags and
		// passes the current isApply to setApply without changing it.
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			ll_none.setVisibility(View.GONE);
			sv.setVisibility(View.VISIBLE);
			isLogin = false;
			isAttest = false;
			text_sign.setText("");
			setApply(isApply);
			return;
		}
		String url = APP+urls+USERID+userid+CITYID+cityid+GetKey.getkey();
		LogUtils.i(TAG, "==>"+url);
		// Set before the response arrives, so menu taps count as logged in even if this request
		// later fails.
		isLogin = true;
		// The long toast acts as a progress indicator until tu.cancel runs in either listener.
		tu = new ToastUtils(getActivity());
    	tu.showToastAlong();
		StringRequest stringRequest = new StringRequest(url,new Response.Listener<String>() {  
	            @Override  
	            public void onResponse(String result) {
	            	LogUtils.i(TAG, "==>"+result);
	            	try {
						JSONObject json = new JSONObject(result);
						// "000" is the only success code. Any other non-empty code shows the
						// server's "message", an empty code shows a generic error, and both reveal
						// the retry panel. A missing key throws JSONException, which the catch
						// below handles.
						String code = json.getString("code");
						if(code.equals("000")){
							JSONObject js = json.getJSONObject("data");
							//头像
							ava = js.getString("avatar");
							// Without an avatar URL the fixed bg_null_avatar image is used. The
							// loader's own placeholder, bg_null_avatar2, applies only while a URL
							// is loading or when it fails.
							if (TextUtils.isEmpty(ava) || ava.equals("null")) {
								iv_avatar.setImageResource(R.drawable.bg_null_avatar);
							} else {
								ImageLoader.getInstance().displayImage(ava,iv_avatar, options);
							}
							//昵称
							String nickname = js.getString("user_name");
							// Only the text "null" is blanked. An empty nickname is shown as it
							// is.
							if (nickname.equals("null")) {
								nickname = "";
							}
							tv_nickname.setText(nickname);	
							//余额
							String balance = js.getString("user_money");
							if (balance.equals("null") || TextUtils.isEmpty(balance)) {
								balance = "0.00";
							}
							tv_balance.setText(balance);	
							//积分
							String point = js.getString("user_integral");
							if (point.equals("null") || TextUtils.isEmpty(point)) {
								point = "0";
							}
							tv_point.setText(point);	
							//优惠券
							String cnum = js.getString("user_coupon");
							if (cnum.equals("null") || TextUtils.isEmpty(cnum)) {
								cnum = "0";
							}
							tv_coupon.setText(cnum);	
							//是否认证
							String isgc = js.getString("is_cert");
							// Only "2" counts as certified, and any other value clears the flag.
							// onClick relies on this flag to choose between KKpactActivity and
							// IdentityActivity.
							if(isgc.equals("2")){
								isAttest = true;
							}else{
								isAttest = false;
							}
							//是否申请过成为水上明星
							String isapp = js.getString("is_large");
							if(isapp.equals("2")){
								isApply = true;
							}else{
								isApply = false;
							}
							// The menu rows must be updated from this response; otherwise they
							// would keep the layout of the previous user.
							setApply(isApply);
							//是否签到
							String isSign = js.getString("istsgin");
							// The label text is the sign-in state. onClick calls toSign only while
							// the button reads "签到".
							if (isSign.equals("1")) {
								btn_sign.setText("已签到");
							} else {
								btn_sign.setText("签到");
							}
							// The content is revealed only after all earlier fields parse. A
							// JSONException before this point leaves the retry panel showing
							// instead.
							ll_none.setVisibility(View.GONE);
							sv.setVisibility(View.VISIBLE);
							//关注
							String att_num = js.getString("attention");
							if (att_num.equals("null") || TextUtils.isEmpty(att_num)) {
								att_num = "0";
							}
							if (att_num.length()>8) {
								String s1 = att_num.substring(0, att_num.length()-8)+"万+";
							}else if (att_num.length()>4) {
								String s1 = att_num.substring(0, att_num.length()-4)+"亿+";
							}
							//粉丝
							String fans_num = js.getString("heat");
							if (fans_num.equals("null") || TextUtils.isEmpty(fans_num)) {
								fans_num = "0";
							}
							if (fans_num.length()>8) {
								String s1 = fans_num.substring(0, fans_num.length()-8)+"万+";
							}else if (fans_num.length()>4) {
								String s1 = fans_num.substring(0, fans_num.length()-4)+"亿+";
							}
							//签名
							String sign = js.getString("signature");
							// Unlike the counters, a missing signature becomes an empty line
							// rather than a number.
							if (sign.equals("null") || TextUtils.isEmpty(sign)) {
								sign = "";
							}
							text_sign.setText(sign);
							// The share link is read last. If the "url" key is missing, the catch
							// still shows the retry panel even though the fields above are already
							// filled.
							shareUrl = js.getString("url");
						} else {
							if (!TextUtils.isEmpty(code)) {
								showToast(json.getString("message"));
						    	ll_none.setVisibility(View.VISIBLE);
							} else {
								showToast("返回状态值错误");
						    	ll_none.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e) {
						// A malformed body or a missing key ends here: the retry panel and a
						// parse-error toast are shown.
						LogUtils.e("json", "==>"+e.getMessage());
				    	ll_none.setVisibility(View.VISIBLE);
						showToast("返回值解析错误");
					}
	            	// Reached after success, after an error code and after a parse failure, so the
	            	// loading toast is always dismissed once a response is delivered.
	            	tu.cancel();
	            	
	            }  
	        }, new Response.ErrorListener() {  
		        @Override  
		        public void onErrorResponse(VolleyError e){
		        	Log.d("error", "==>"+e.toString());
		        	// A network failure shows only the retry panel, with no toast.
		        	ll_none.setVisibility(View.VISIBLE);
		        	tu.cancel();
		        }     
	        });
	    // The fragment is used as the tag so cancelAll(this) in onStop and onDestroyView removes
	    // only this fragment's requests.
	    stringRequest.setTag(this);
	    mQueue.add(stringRequest);
	}
	/**
	 * 刷新信息
	 */
	private void toRefresh() {
		// Silent reload triggered by the broadcast. It updates the avatar, nickname, counters and
		// apply rows, but not the sign-in label, signature or share link. It shows no toast or
		// retry panel, and with no stored user id it does nothing.
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			return;
		}
		String url = APP+urls+USERID+userid+CITYID+cityid+GetKey.getkey();
		LogUtils.i("url", "==>"+url);
		isLogin = true;
		StringRequest stringRequest = new StringRequest(url,new Response.Listener<String>() {  
	            @Override  
	            public void onResponse(String result) { 
	            	LogUtils.i("result", "==>"+result);
	            	try {
						JSONObject json = new JSONObject(result);
						String code = json.getString("code");
						if(code.equals("000")){
							JSONObject js = json.getJSONObject("data");
							//头像
							String ava = js.getString("avatar");
							if (TextUtils.isEmpty(ava) || ava.equals("null")) {
								iv_avatar.setImageResource(R.drawable.bg_null_avatar);
							} else {
								ImageLoader.getInstance().displayImage(ava, iv_avatar, options);
							}
							//昵称
							String nickname = js.getString("user_name");
							if (nickname.equals("null")) {
								nickname = "";
							}
							tv_nickname.setText(nickname);	
							//余额
							String balance = js.getString("user_money");
							if (balance.equals("null") || TextUtils.isEmpty(balance)) {
								balance = "0.00";
							}
							tv_balance.setText(balance);	
							//积分
							String point = js.getString("user_integral");
							if (point.equals("null") || TextUtils.isEmpty(point)) {
								point = "0";
							}
							tv_point.setText(point);	
							//优惠券
							String cnum = js.getString("user_coupon");
							if (cnum.equals("null") || TextUtils.isEmpty(cnum)) {
								cnum = "0";
							}
							tv_coupon.setText(cnum);	
							//是否认证
							String isgc = js.getString("is_cert");
							if(isgc.equals("2")){
								isAttest = true;
							}else{
								isAttest = false;
							}
							//是否申请过成为水上明星
							String isapp = js.getString("is_large");
							if(isapp.equals("2")){
								isApply = true;
							}else{
								isApply = false;
							}
							// Error codes and parse failures are ignored here and only logged. The
							// page keeps its current values.
							setApply(isApply);
						}
	            	} catch (JSONException e) {
						LogUtils.e("json", "==>"+e.getMessage());
					}
	            } 
	        }, new Response.ErrorListener() {  
	        @Override  
	        public void onErrorResponse(VolleyError e){
	        	Log.d("error", "==>"+e.toString());
	        }    
	    });
	    stringRequest.setTag(this);
	    mQueue.add(stringRequest);
	}
	/**
	 * 签到
	 */
	private void toSign() {
		// Both are non-empty constants, so this guard never returns in practice.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			return;
		}
		userid = shared.getString(USERid, "");
		// With no stored user id, WaitActivity is opened instead of the login screen that the
		// other menu actions use.
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(getActivity(), WaitActivity.class);
			startActivity(it);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return;
		}
		String url = APP+url1+USERID+userid+CITYID+cityid+GetKey.getkey();
		LogUtils.i("url", "==>"+url);
		tu = new ToastUtils(getActivity());
    	tu.showToastAlong();
		StringRequest stringRequest = new StringRequest(url,new Response.Listener<String>() {  
	            @Override  
	            public void onResponse(String result) { 
	            	LogUtils.i("result", "==>"+result);
	            	// The loading toast is dismissed before parsing, so a parse failure still
	            	// clears it.
	            	tu.cancel();
	            	try {
						JSONObject json = new JSONObject(result);
						String code = json.getString("code");
						// On "000", the "data" field holds the new points total, which replaces
						// the displayed points.
						if(code.equals("000")){
							btn_sign.setText("已签到");
							String point = json.getString("data");
							if (point.equals("null") || TextUtils.isEmpty(point)) {
								point = "0";
							}
							tv_point.setText(point);	
						}  else if(code.equals("001")){
							btn_sign.setText("已签到");
						}else {
							if (!TextUtils.isEmpty(code)) {
								showToast(json.getString("message"));
							} else {
								showToast("返回状态值错误");
							}
						}
					} catch (JSONException e) {
						LogUtils.e("json", "==>"+e.getMessage());
						showToast("返回值解析错误");
					}
	            }  
	        }, new Response.ErrorListener() {  
	        @Override  
	        public void onErrorResponse(VolleyError e){
	        	Log.d("error", "==>"+e.toString());
	        	tu.cancel();
	        	// A network failure shows the app's generic HTTP error string, and the button
	        	// stays "签到" so the user can retry.
	        	showToast(getResources().getString(R.string.http_client_false));
	        }     
	    });
	    stringRequest.setTag(this);
	    mQueue.add(stringRequest);
	}
	//注册广播
	public void registerMessageReceiver() {
		// Registered on the host activity with the highest priority. It stays active while the
		// fragment is stopped and is removed only in onDestroy.
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		getActivity().registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * A non-static inner receiver, so it holds the fragment and can call toRefresh directly. The
	 * action is checked again before refreshing.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				toRefresh();
			}
		}
	}
	
	/**
	 * 取消注册广播
	 */
	@Override
	public void onDestroy() {
		// Pairs with the single registration made in onStart.
		getActivity().unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}	

	@Override
	public void onDestroyView() {
		// Cancels pending requests and stops the queue with the view. The next onCreateView builds
		// a new queue.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View v) {
		Intent it;
		// Except btn_none, btn_sign and ll_myfocus, each case opens its screen only when isLogin
		// is true and otherwise calls toLogin.
		switch (v.getId()) {
		case R.id.ll_account:	//账号设置
			if (isLogin) {
				it = new Intent(getActivity(), AccountActivity.class);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				toLogin();
				break;
			}
		case R.id.btn_none:	//点击刷新
			// Hides the retry panel before reloading; getdata shows it again if the request fails.
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		case R.id.iv_avatar:	//编辑个人资料
			if (isLogin) {
				it = new Intent(getActivity(), MineActivity.class);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				toLogin();
				break;
			}
		case R.id.ll_price:	//我的报价
			if (isLogin) {
				it = new Intent(getActivity(), ProjectGridActivity.class);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				toLogin();
				break;
			}
		case R.id.ll_points:	//我的等级
			if (isLogin) {
				String avator = tv_point.getText().toString();
				it = new Intent(getActivity(), LevelActivity.class);
				// Passes the avatar URL from the last full load, which is null if no member record
				// has loaded yet.
				it.putExtra("avator", ava);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				toLogin();
				break;
			}
		case R.id.ll_coupon:	//优惠券
			if (isLogin) {
				it = new Intent(getActivity(), CouponListActivity.class);
				// Tells CouponListActivity that it was opened from this page.
				it.putExtra("from", "mine");
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				toLogin();
				break;
			}
		case R.id.ll_share:	//分享
			if (isLogin) {
				shareDialog();
				break;
			} else {
				toLogin();
				break;
			}
		case R.id.ll_dynamic:	//我的动态
			if (isLogin) {
				it = new Intent(getActivity(), MyDynamicActivity.class);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				toLogin();
				break;
			}
		case R.id.ll_myreview:	//我的评论
			if (isLogin) {
				it = new Intent(getActivity(), MyReviewActivity.class);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				toLogin();
				break;
			}
		case R.id.ll_order:	//我的订单
			if (isLogin) {
				it = new Intent(getActivity(), OrderListActivity.class);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				toLogin();
				break;
			}
		case R.id.btn_sign:	//签到
			// A label of "已签到", whether set by getdata or toSign, makes further taps do nothing.
			// This check needs no login, because toSign handles a missing user itself.
			if (btn_sign.getText().equals("签到")) {
				toSign();
			}
			break;
		case R.id.ll_set:	//设置
			if (isLogin) {
				it = new Intent(getActivity(), SetListActivity.class);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				toLogin();
				break;
			}
		case R.id.ll_balance:	//余额
			if (isLogin) {
				it = new Intent(getActivity(), BalanceActivity.class);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				toLogin();
				break;
			}
		case R.id.ll_apply:	//申请成为水上明星
			if (isLogin) {
				// Applying requires certification first. Uncertified users go straight to
				// IdentityActivity.
				if (isAttest) {
					it = new Intent(getActivity(), KKpactActivity.class);
					startActivity(it);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				} else {
					toAttest();
					break;
				}
			} else {
				toLogin();
				break;
			}
		case R.id.ll_member:
			if (isLogin) {
				it = new Intent(getActivity(), LevelActivity.class);
				it.putExtra("avator", ava);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				toLogin();
				break;
			}
		case R.id.ll_history:
			if (isLogin) {
				it = new Intent(getActivity(), OrderHistoryActivity.class);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				toLogin();
				break;
			}
		case R.id.ll_myfocus:
			// Checks the stored id rather than isLogin. Without an id, MainActivity opens with
			// extra "to" = 11 instead of the focus list.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(getActivity(), MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				it = new Intent(getActivity(), MyfocusActivity.class);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_complaints:
			if (isLogin) {
				it = new Intent(getActivity(), ReportActivity.class);
				startActivity(it);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				toLogin();
				break;
			}
		default:
			break;
		}
	}
	/**
	 * 设置审请水上明星状态
	 */
	private void setApply(boolean b){
		// Applicants (true) hide the apply and order rows and show the history row, the price row
		// and its divider. Everyone else gets the reverse, so exactly one of the two sets is
		// visible.
		if(b){
			ll_apply.setVisibility(View.GONE);
			ll_order.setVisibility(View.GONE);
			ll_history.setVisibility(View.VISIBLE);
			ll_price.setVisibility(View.VISIBLE);
			view_price.setVisibility(View.VISIBLE);
		}else{
			ll_history.setVisibility(View.GONE);
			ll_price.setVisibility(View.GONE);
			view_price.setVisibility(View.GONE);
			ll_apply.setVisibility(View.VISIBLE);
			ll_order.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 二次确认提示框
	 */
	@SuppressLint("InflateParams")
	protected void confirmDialog() {
		// Builds a two-button prompt from the reservation dialog layout. OK dismisses it and opens
		// identity verification; Cancel only dismisses it.
		View avaView = LayoutInflater.from(getActivity())
				.inflate(R.layout.dialog_reserveta, null);
		TextView tv_name = (TextView) avaView.findViewById(R.id.tv_name);
		tv_name.setText("尚未通过身份认证,马上认证？");
		Button btn_cancel = (Button) avaView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);
		// Stored in the shared dialog field, which shareDialog also overwrites, so the button
		// listeners dismiss whichever dialog was built last.
		dialog = new AlertDialog.Builder(getActivity()).setView(avaView)
				.setCancelable(true).create();
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				toAttest();
			}
		});
		dialog.show();
	}
	/**
	 * 微信分享好友
	 */
	private void toWXSceneSession() {
		// Checks for the WeChat package first; without it, a "not installed" toast is shown.
		if (checkInstallation("com.tencent.mm")) {
			// With no usable share link, this returns without any message.
			if (TextUtils.isEmpty(shareUrl) || shareUrl.equals("null")) {
				return;
			}
			WXWebpageObject wxWebpageObject = new WXWebpageObject();
			wxWebpageObject.webpageUrl = shareUrl;

			WXMediaMessage wxMediaMessage = new WXMediaMessage(
					wxWebpageObject);
			wxMediaMessage.title = getResources().getString(R.string.app_name);
			wxMediaMessage.description = shareText;
			// The app logo is turned into the thumbnail bytes that the SDK sends with the link.
			Bitmap bmp = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.icon_logo);
			Bitmap thumbBmp = bmp;
			wxMediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = wxMediaMessage;
			// WXSceneSession sends the page to a single chat.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} else {
			showToast("您尚未安装微信");
		}
	}
	/**
	 * 微信分享朋友圈
	 */
	private void toWXSceneTimeline() {
		if (checkInstallation("com.tencent.mm")) {
			if (TextUtils.isEmpty(shareUrl) || shareUrl.equals("null")) {
				// A missing link shows the same "version not supported" message as an old WeChat
				// client.
				showToast("当前版本不支持朋友圈分享");
				return;
			}
			int wxSdkVersion = api.getWXAppSupportAPI();
			// Timeline sharing is sent only when the installed client reports a supported API
			// level at or above this fixed threshold.
			if (wxSdkVersion >= 553779201) {
				WXWebpageObject wxWebpageObject = new WXWebpageObject();
				wxWebpageObject.webpageUrl = shareUrl;

				WXMediaMessage wxMediaMessage = new WXMediaMessage(
						wxWebpageObject);
				wxMediaMessage.title = getResources().getString(R.string.app_name);
				wxMediaMessage.description = shareText;
				
				Bitmap bmp = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_logo);
				Bitmap thumbBmp = bmp;
				wxMediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = wxMediaMessage;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			} else
				showToast("当前版本不支持朋友圈分享");
		} else {
			showToast("您尚未安装微信");
		}
	}

	private String buildTransaction(final String type) {
		// Produces a request id from the type and the current milliseconds, e.g. "webpage" at
		// millisecond 123456 gives "webpage123456". A null type gives only the digits, and two
		// calls in the same millisecond get the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	/**
	 * 分享
	 */
	@SuppressLint("InflateParams") protected void shareDialog() {
		// Bottom share sheet: the chat and timeline rows dismiss the dialog before sharing, and
		// the cancel text only dismisses it.
		View avaView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_share, null);
		LinearLayout wx_firend = (LinearLayout) avaView
				.findViewById(R.id.ll_wx);
		LinearLayout wx_circle = (LinearLayout) avaView
				.findViewById(R.id.ll_friend_circle);
		TextView text_cancel = (TextView) avaView
				.findViewById(R.id.text_cancel);
		dialog = new AlertDialog.Builder(getActivity()).setView(avaView)
				.setCancelable(true).create();
		wx_firend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				toWXSceneSession();
			}
		});
		wx_circle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				toWXSceneTimeline();
			}
		});
		text_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 跳转身份认证
	 */
	private void toAttest() {
		// Opens identity verification with the same slide animation used by every navigation on
		// this page.
		Intent it = new Intent(getActivity(), IdentityActivity.class);
		startActivity(it);
		getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	/**
	 * 去登录界面
	 */
	private void toLogin() {
		Intent login = new Intent(getActivity(), LoginActivity.class);
		// Request code 38 is matched in onActivityResult to reload the profile after login.
		startActivityForResult(login, 38);
		getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	/**
	 * 登录返回刷新
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload happens only when LoginActivity returns result code 38 for request 38; any
		// other result leaves the page as it is.
		if (requestCode==38 && resultCode==38) {
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
		}
	}

	/**
	 * 判断应用是否已安装
	 */
	protected boolean checkInstallation(String packageName) {
		boolean result;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which is the
			// only way this returns false.
			getActivity().getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}
		return result;
	}
	/**
	 * 关闭所有网络请求
	 */
	@Override
	public void onStop() { 
		if (mQueue != null) {
			// Cancels this fragment's pending requests but keeps the queue running, so getdata in
			// the next onStart can reuse it.
			mQueue.cancelAll(this);
		}
		super.onStop();
	}
	
	private void showToast(String msg) {
		// One Toast instance is reused, so a rapid new message replaces the text of the visible
		// toast instead of queueing another. It is centered on screen.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
}
