/*
 * Shows and edits the signed-in user's profile for a protection application. On creation it loads
 * the profile from the server into the rows, or fills built-in sample values, and keeps interest
 * and project selections in shared static lists. Tapping a row first re-reads the stored user id:
 * without one it opens MainActivity, otherwise it starts an editing screen for a result, and
 * onActivityResult writes the returned value into the matching text view. The avatar and photo
 * views open a bottom popup to take or pick a picture, which is cropped to a square file and
 * uploaded only for the avatar. Volley requests are tagged with the activity and cancelled in
 * onDestroy.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetAge;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.DensityUtil;
import com.calritia.wanshen.tools.JSONResolve;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请保护
 */
public class ApplyActivity extends Activity implements View.OnClickListener{
	
	/**
	 * 网络及视图
	 */
	private LinearLayout parentView;
	private ImageButton ibtn_back;
	private ImageView iv_avatar,iv_photo;
	private LinearLayout ll_name,ll_age,ll_height,ll_weight,ll_star,ll_sign,ll_job,ll_company,ll_school,ll_city,ll_interest,ll_project,ll_service;
	private TextView tv_name,tv_age,tv_height,tv_weight,tv_star,tv_sign,tv_job,tv_company,tv_school,tv_city,tv_interest,tv_project,tv_service;
	/**
	 * Request codes for the editing screens; onActivityResult matches them as decimal literals
	 * (0x18 is 24, 0x19 is 25, 0x1a is 26, 0x1d is 29), and each screen must return the same
	 * number as its result code.
	 */
	private final int EDITAGE=0x19;//修改资料
	private final int EDITNAME=0x18;
	private final int EDITHEIGHT=0x1a;
	private final int EDITJOB=0x1d;
	private final int EDITINTEREST=0X17;
	private final int EDITPROJECT=0X20;
	
	/**
	 * 上传照片
	 */
	private final int PHOTOHRAPH = 0x08;// 拍照
	private final int PHOTOZOOM = 0x09; // 缩放
	private final int PHOTORESOULT = 0x0a;// 结果
	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * File name under UIDATA.SDPATH shared by the camera, crop and upload steps; the popup
	 * replaces it with a millisecond timestamp plus ".jpg" before each capture or pick, so every
	 * step of one round uses the same file.
	 */
	private String AVA="goodsreturn.jpg";
	/**
	 * Bitmap decoded from the cropped file; toUp only uploads while it is non-null, and onDestroy
	 * recycles it.
	 */
	private Bitmap photo=null;
	
	/**
	 * 网络请求
	 */
	public static List<Map<String,Object>> getItems,allItems;//已选列表//全部列表
	/**
	 * Key arrays handed to JSONResolve: 1 and 2 for the project list, 5 and 6 for the user's own
	 * projects, 3 and 4 for both interest lists.
	 */
	private final String[] itemname1=JSONDATA.ApplyProtectList1;//关键字
	private final String[] itemname2=JSONDATA.ApplyProtectList2;
	private final String[] itemname5=JSONDATA.MyApplyProject1;//关键字
	private final String[] itemname6=JSONDATA.MyApplyProject2;
	private final String[] itemname3=JSONDATA.SavorGrid1;
	private final String[] itemname4=JSONDATA.SavorGrid2;
	/**
	 * gridItems holds the chosen interests and interItems every interest offered; toFillInterest
	 * marks each entry of interItems with "ischeck".
	 */
	public static List<Map<String,Object>> gridItems,interItems;//获取接口的所有有效数据
	/**
	 * Request addresses are built as APP + action query + "&userid=" + id + "&cityid=" + city +
	 * GetKey.getkey(), e.g. "?action=app&do=openapply&userid=42&cityid=3" before the key part.
	 */
	private final String APP="http://server.example/";
	private final String Coding="utf-8";
	private final String USERID="&userid=";
	private final String CITYID="&cityid=";
	private final String urls="?action=app&do=openapply";
	private final String url3="?action=app&do=updateavatar";
	private RequestQueue mQueue;
	private final String SP_NAME="wanshen";
	private final String USERid="userid";
	private String userid="",cityid="";
	private SharedPreferences shared;
	private Toast mToast;
	private DisplayImageOptions options;
	private Dialog dialog=null;
	private ToastUtils tu;
	/**
	 * result holds the upload response text between onStart and onFinish; birth holds the birthday
	 * in the "yyyy-MM-dd" pattern of mode and feeds age, star and the age editor.
	 */
	private String result="",birth="";
	private final String mode="yyyy-MM-dd";
	private MyApp app;
	/**
	 * Set by onClick: true for the avatar view, false for the photo view; toUp uploads only when
	 * it is true.
	 */
	private boolean isAva=false;
	
	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		// The action bar is hidden; the layout's own back button (ibtn_back) takes its place.
		ActionBar aBar=getActionBar();
		aBar.hide();
		// Views and helpers must exist before getdata runs, because it fills the text views and
		// uses shared and mQueue.
		initviews();
		getdata();
	}
	
	/***
	 * 初始化
	 */
	private void initviews() {
		parentView=(LinearLayout)findViewById(R.id.parentView);
		
		ibtn_back=(ImageButton)findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		
		iv_avatar=(ImageView)findViewById(R.id.iv_avatar);
		iv_avatar.setOnClickListener(this);
		iv_photo=(ImageView)findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(this);
		ll_name=(LinearLayout)findViewById(R.id.ll_name);
		ll_name.setOnClickListener(this);
		tv_name=(TextView)findViewById(R.id.tv_name);
		ll_age=(LinearLayout)findViewById(R.id.ll_age);
		ll_age.setOnClickListener(this);
		tv_age=(TextView)findViewById(R.id.tv_age);
		ll_height=(LinearLayout)findViewById(R.id.ll_height);
		ll_height.setOnClickListener(this);
		tv_height=(TextView)findViewById(R.id.tv_height);
		ll_weight=(LinearLayout)findViewById(R.id.ll_weight);
		ll_weight.setOnClickListener(this);
		tv_weight=(TextView)findViewById(R.id.tv_weight);
		ll_star=(LinearLayout)findViewById(R.id.ll_star);
		ll_star.setOnClickListener(this);
		tv_star=(TextView)findViewById(R.id.tv_star);
		ll_sign=(LinearLayout)findViewById(R.id.ll_sign);
		ll_sign.setOnClickListener(this);
		tv_sign=(TextView)findViewById(R.id.tv_sign);
		ll_job=(LinearLayout)findViewById(R.id.ll_job);
		ll_job.setOnClickListener(this);
		tv_job=(TextView)findViewById(R.id.tv_job);
		ll_company=(LinearLayout)findViewById(R.id.ll_company);
		ll_company.setOnClickListener(this);
		tv_company=(TextView)findViewById(R.id.tv_company);
		ll_school=(LinearLayout)findViewById(R.id.ll_school);
		ll_school.setOnClickListener(this);
		tv_school=(TextView)findViewById(R.id.tv_school);
		ll_city=(LinearLayout)findViewById(R.id.ll_city);
		ll_city.setOnClickListener(this);
		tv_city=(TextView)findViewById(R.id.tv_city);
		ll_interest=(LinearLayout)findViewById(R.id.ll_interest);
		ll_interest.setOnClickListener(this);
		tv_interest=(TextView)findViewById(R.id.tv_interest);
		ll_project=(LinearLayout)findViewById(R.id.ll_project);
		ll_project.setOnClickListener(this);
		tv_project=(TextView)findViewById(R.id.tv_project);
		ll_service=(LinearLayout)findViewById(R.id.ll_service);
		ll_service.setOnClickListener(this);
		tv_service=(TextView)findViewById(R.id.tv_service);
		
		// Store that holds the signed-in user id under the key "userid"; every click handler
		// re-reads it, so a sign-in made elsewhere is seen without restarting.
		shared =getSharedPreferences(SP_NAME, MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);
		app=(MyApp)getApplication();
		cityid=app.getCityid();
		// Shared display settings for network avatars: the null-avatar drawable while loading, for
		// an empty URI and on failure, memory and disk caching, RGB_565 (2 bytes per pixel instead
		// of 4) and 6dp rounded corners.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_null_avatar).showImageForEmptyUri(R.drawable.bg_null_avatar)
			.showImageOnFail(R.drawable.bg_null_avatar).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(this, 6)))
			.build();// 构建完成
	}

	/**
	 * 	请求接口数据
	 */
	private void getdata() {
		// With no stored user id nothing is loaded; MainActivity is opened with extra "to" = 11
		// instead.
		userid=shared.getString(USERid,"");
		if(TextUtils.isEmpty(userid)){
			Intent it=new Intent(this,MainActivity.class);
			it.putExtra("to", 11);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else{
			// When either address part is empty, the screen is filled from built-in sample lists
			// and values instead of a request.
			if(TextUtils.isEmpty(APP)||TextUtils.isEmpty(urls)){
				
	    		gridItems=new ArrayList<Map<String, Object>>();
	    		interItems=new ArrayList<Map<String, Object>>();
	    		Map<String,Object> maps1=new HashMap<String, Object>();
	    		maps1.put("name", "唱歌");maps1.put("id", "1");
	    		interItems.add(maps1);
	    		Map<String,Object> maps2=new HashMap<String, Object>();
	    		maps2.put("name", "旅游");maps2.put("id", "2");
	    		interItems.add(maps2);
	    		Map<String,Object> maps3=new HashMap<String, Object>();
	    		maps3.put("name", "运动");maps3.put("id", "3");
	    		interItems.add(maps3);
	    		Map<String,Object> maps4=new HashMap<String, Object>();
	    		maps4.put("name", "逛街");maps4.put("id", "4");
	    		interItems.add(maps4);
	    		Map<String,Object> maps5=new HashMap<String, Object>();
	    		maps5.put("name", "看书");maps5.put("id", "5");
	    		interItems.add(maps5);
	    		// maps2 and maps5 are the same objects held in interItems, so the "ischeck" marks
	    		// that toFillInterest puts on them also show in gridItems.
	    		gridItems.add(maps2);gridItems.add(maps5);
	    		toFillInterest();
	    		fillText("天煞", tv_name);
	    		birth="1990-08-03";
	    		String age=GetAge.getAge(birth, mode);
				fillText(age+"岁", tv_age);
				String star=GetAge.getStar(birth,mode);
				fillText(star, tv_star);
				fillText("164cm", tv_height);
				fillText("48kg",tv_weight);
				fillText("天下风云出我辈，一入江湖岁月催",tv_sign);
				fillText("光明左使", tv_job);
				fillText("日月神教", tv_company);
				fillText("光明顶学院", tv_school);
				fillText("黑木崖", tv_city);
				
	    		getItems=new ArrayList<Map<String, Object>>();
	    		allItems=new ArrayList<Map<String, Object>>();
				Map<String,Object> maps23=new HashMap<String, Object>();
				maps23.put("name", "游泳");maps23.put("id", "6");
				allItems.add(maps23);
				Map<String,Object> maps24=new HashMap<String, Object>();
				maps24.put("name", "运动、健身");maps24.put("id", "7");
				allItems.add(maps24);
				Map<String,Object> maps25=new HashMap<String, Object>();
				maps25.put("name", "商务");maps25.put("id", "8");
				allItems.add(maps25);
				Map<String,Object> maps26=new HashMap<String, Object>();
				maps26.put("name", "旅游");maps26.put("id", "9");
				allItems.add(maps26);
				// The price is put on the map objects already in allItems, so maps23 and maps25
				// carry it in both lists.
				maps23.put("price", "89");
				getItems.add(maps23);
				maps25.put("price", "39");
				getItems.add(maps25);
				toFillProject();
			}else{
				String url=APP+urls+USERID+userid+CITYID+cityid+GetKey.getkey();
				LogUtils.e("url", "==>"+url);
				// Loading toast stays up until the response or error listener cancels it.
				tu=new ToastUtils(this);
				tu.showToastAlong();
				StringRequest stringRequest=new StringRequest(url, 
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("result", "==>"+result);
							// getString throws when a key is missing, which jumps to the
							// parse-error toast and leaves the later fields as they were.
							try{
								JSONObject json=new JSONObject(result);
							  	String code=json.getString("code");
							  	// "000" is the success code; any other non-empty code shows the
							  	// server's message, an empty one a generic status error.
							  	if(code.equals("000")){
							  		JSONObject js=json.getJSONObject("data");
							  		String ava=js.getString("avatar");
							  		// An empty avatar or the text "null" shows the
							  		// icon_photoreview placeholder instead of loading a URL.
							  		if(!TextUtils.isEmpty(ava)&&!ava.equals("null")){
							  			ImageLoader.getInstance().displayImage(ava, iv_avatar, options);
	    							}else{
	    								iv_avatar.setImageResource(R.drawable.icon_photoreview);
	    							}
							  		String name=js.getString("name");
							  		fillText(name, tv_name);
							  		birth=js.getString("birthday");
							  		String age=GetAge.getAge(birth, mode);
									fillText(age+"岁", tv_age);
									String star=GetAge.getStar(birth,mode);
									fillText(star, tv_star);
							  		String height=js.getString("height");
							  		// A real value gets a unit suffix, e.g. "164" becomes "164cm";
							  		// empty or "null" clears the row, which the height editor
							  		// relies on when stripping the suffix.
							  		if(!TextUtils.isEmpty(height)&&!height.equals("null")){
							  			fillText(height+"cm", tv_height);
							  		}else{
							  			fillText("",tv_height);
							  		}
							  		String weight=js.getString("weight");
							  		if(!TextUtils.isEmpty(weight)&&!weight.equals("null")){
							  			fillText(weight+"kg",tv_weight);
							  		}else{
							  			fillText("",tv_weight);
							  		}
							  		String sign=js.getString("sign");
							  		fillText(sign,tv_sign);
							  		String job=js.getString("job");
							  		fillText(job, tv_job);
							  		String company=js.getString("company");
							  		fillText(company, tv_company);
							  		String school=js.getString("school");
							  		fillText(school, tv_school);
							  		String city=js.getString("city");
							  		fillText(city, tv_city);
							  		
							  		//兴趣选择
							  		String interest=js.getString("interestlist");
							  		// An empty, "null" or "[]" list is stored as a new empty list
							  		// rather than parsed, so later size checks never see null from
							  		// this path.
							  		if(!TextUtils.isEmpty(interest)&&!interest.equals("null")&&!interest.equals("[]")){
										JSONResolve jr=new JSONResolve(interest,itemname3,itemname4);
										interItems=jr.getlistItems();
									}else{
										interItems=new ArrayList<Map<String, Object>>();
									}
							  		String myInterest=js.getString("myList");
							  		if(!TextUtils.isEmpty(myInterest)&&!myInterest.equals("null")&&!myInterest.equals("[]")){
										JSONResolve jr=new JSONResolve(myInterest,itemname3,itemname4);
										gridItems=jr.getlistItems();
									}else{
										gridItems=new ArrayList<Map<String, Object>>();
									}
	    							// Run after both interest lists are replaced, since it
	    							// compares ids between them.
	    							toFillInterest();
	    							//项目选择
	    							String projects=js.getString("projectlist");
	    							if(!TextUtils.isEmpty(projects)&&!projects.equals("null")&&!projects.equals("[]")){
										JSONResolve jr=new JSONResolve(projects,itemname1,itemname2);
										allItems=jr.getlistItems();
									}else{
										allItems=new ArrayList<Map<String, Object>>();
									}
							  		String myProject=js.getString("myProject");
							  		if(!TextUtils.isEmpty(myProject)&&!myProject.equals("null")&&!myProject.equals("[]")){
										JSONResolve jr=new JSONResolve(myProject,itemname5,itemname6);
										getItems=jr.getlistItems();
									}else{
										getItems=new ArrayList<Map<String, Object>>();
									}
	    							// Called only after both project lists are set, because it
	    							// needs the chosen list for the joined text.
	    							toFillProject();
							  	}else{
							  		if(!TextUtils.isEmpty(code)){
							  			showToast(json.getString("message"));
							  		}else{
							  			showToast("返回状态值错误");
							  		}
							  	}
							}catch(JSONException e){
								LogUtils.e("json", "==>"+e.getMessage());
								showToast("返回值解析错误");
							}
							// Reached on both success and handled failure; the error listener
							// cancels the toast itself.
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
         		// The tag lets onDestroy cancel this request with cancelAll(this) if the screen
         		// closes first.
         		stringRequest.setTag(this);
         		mQueue.add(stringRequest);
			}
		}
	}
	
	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		// Every case except back re-reads the user id and, when it is empty, opens MainActivity
		// with "to" = 11 instead of its editor.
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.iv_avatar:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				// Marks the picture as the avatar so toUp uploads it after cropping.
				isAva=true;
					AvaPop apop=new AvaPop(this);
					apop.showAsLocation(parentView);
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.iv_photo:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				// A picture chosen from here is cropped but toUp does not upload or show it,
				// because isAva is false.
				isAva=false;
					AvaPop apop=new AvaPop(this);
					apop.showAsLocation(parentView);
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_name:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				// The current text is passed as "content" so the editor starts from it; the "from"
				// extra tells onActivityResult which row to update.
				String nn=tv_name.getText().toString();
				Intent it=new Intent(this,TextEditActivity.class);
				it.putExtra("from", "name");
				it.putExtra("content", nn);
				startActivityForResult(it, EDITNAME);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_age:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				Intent it=new Intent(this,AgeActivity.class);
				it.putExtra("content", birth);
				startActivityForResult(it, EDITAGE);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_height:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				String hh=tv_height.getText().toString();
				// Removes the two-character unit before editing, e.g. "164cm" becomes "164"; text
				// of two characters or fewer is passed unchanged.
				if(!TextUtils.isEmpty(hh)&&hh.length()>2){
					hh=hh.substring(0, hh.length()-2);
				}
				Intent it=new Intent(this,NumberEditActivity.class);
				it.putExtra("from", "height");
				it.putExtra("content", hh);
				startActivityForResult(it, EDITHEIGHT);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_weight:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				String hh=tv_weight.getText().toString();
				if(!TextUtils.isEmpty(hh)&&hh.length()>2){
					hh=hh.substring(0, hh.length()-2);
				}
				// Weight shares the height request code, so the result branch for 26 tells them
				// apart by the "from" extra.
				Intent it=new Intent(this,NumberEditActivity.class);
				it.putExtra("from", "weight");
				it.putExtra("content", hh);
				startActivityForResult(it, EDITHEIGHT);//为区分类型令返回值一致
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_star:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				// The star sign row opens the same birthday editor as the age row, since both
				// values come from birth.
				Intent it=new Intent(this,AgeActivity.class);
				it.putExtra("content", birth);
				startActivityForResult(it, EDITAGE);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_sign:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				String nn=tv_sign.getText().toString();
				Intent it=new Intent(this,TextEditActivity.class);
				it.putExtra("from", "sign");
				it.putExtra("content", nn);
				startActivityForResult(it, EDITNAME);//与修改名字的请求码一致
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_job:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				String nn=tv_job.getText().toString();
				Intent it=new Intent(this,JobActivity.class);
				it.putExtra("content", nn);
				startActivityForResult(it, EDITJOB);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_company:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				String nn=tv_company.getText().toString();
				Intent it=new Intent(this,TextEditActivity.class);
				it.putExtra("from", "company");
				it.putExtra("content", nn);
				startActivityForResult(it, EDITNAME);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_school:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				String nn=tv_school.getText().toString();
				Intent it=new Intent(this,TextEditActivity.class);
				it.putExtra("from", "school");
				it.putExtra("content", nn);
				startActivityForResult(it, EDITNAME);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		// The city row opens nothing for a signed-in user; only the sign-in redirect runs.
		case R.id.ll_city:
			userid=shared.getString(USERid,"");
			if(TextUtils.isEmpty(userid)){
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_interest:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				// The interest picker opens only when both lists exist and at least one interest
				// is offered; the "from" = "apply" extra goes with it.
				if(interItems!=null&&gridItems!=null){
					if(interItems.size()>0){
						Intent it=new Intent(this,SavorGridActivity.class);
						it.putExtra("from", "apply");
						startActivityForResult(it, EDITINTEREST);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_project:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				// Likewise the project picker needs both lists and a non-empty project list.
				if(allItems!=null&&getItems!=null){
					if(allItems.size()>0){
						Intent it=new Intent(this,ApplyProjectActivity.class);
						startActivityForResult(it, EDITPROJECT);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.ll_service:
			userid=shared.getString(USERid,"");
			if(!TextUtils.isEmpty(userid)){
				String nn=tv_service.getText().toString();
				Intent it=new Intent(this,TextEditActivity.class);
				it.putExtra("from", "service");
				it.putExtra("content", nn);
				startActivityForResult(it, EDITNAME);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Intent it=new Intent(this,MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		}
	}

	//文字填报
	private void fillText(String str,TextView tv){
		// Turns the literal text "null", as JSONObject.getString yields for a JSON null, into an
		// empty row; str itself must not be null.
		if(str.equals("null")){
			str="";
		}
		if(TextUtils.isEmpty(str)){
			tv.setText(str);
		}else{
			tv.setText(str);
		}
	}
	/**
	 * 填报兴趣
	 */
	private void toFillInterest() {
		// Nothing happens until both lists exist; when they do, the row text and the check marks
		// are rebuilt from the current lists.
		if(gridItems!=null&&interItems!=null){
			int gs=gridItems.size();
			int ins=interItems.size();
			if(gs>0){
				String str="";
				for(int i=0;i<gs;i++){
					// Names are joined with a full-width semicolon, e.g. "旅游" and "看书" give
					// "旅游；看书"; an empty chosen list clears the row.
					String s=gridItems.get(i).get("name").toString();
					if(!TextUtils.isEmpty(str)){
						str+="；";
					}
					str+=s;
				}
				fillText(str,tv_interest);
			}else{
				String str="";
				fillText(str,tv_interest);
			}
			// Marking by id runs only when at least one interest is chosen and no more are chosen
			// than offered, e.g. 2 chosen of 5 gives ids 2 and 5 "1" and the rest "0"; otherwise
			// every offered entry gets "0".
			if(gs>0&&gs<=ins){
				for(int i=0;i<ins;i++){
					boolean ischeck=false;
					Map<String,Object>map=interItems.get(i);
					String id_in=map.get("id").toString();
					for(int j=0;j<gs;j++){
						String id_g=gridItems.get(j).get("id").toString();
						if(id_in.equals(id_g)){
							ischeck=true;break;
						}
					}
					if(ischeck){
						map.put("ischeck", "1");
					}else{
						map.put("ischeck", "0");
					}
					// The same map goes back at the same index, so the order of interItems stays
					// the same.
					interItems.remove(i);
					interItems.add(i, map);
				}
			}else if(ins>0){
				for(int i=0;i<ins;i++){
					Map<String,Object>map=interItems.get(i);
					map.put("ischeck", "0");
					interItems.remove(i);
					interItems.add(i, map);
				}
			}
		}
	}
	
	/**
	 * 填充项目的值
	 */
	private void toFillProject() {
		// Shows the chosen project names joined by "；" and clears the row when either list is
		// missing or nothing is chosen.
		if(allItems!=null&&getItems!=null){
			int gs=getItems.size();
			if(gs>0){
				String str="";
				for(int i=0;i<gs;i++){
					String s=getItems.get(i).get("name").toString();
					if(!TextUtils.isEmpty(str)){
						str+="；";
					}
					str+=s;
				}
				tv_project.setText(str);
			}else{
				tv_project.setText("");
			}
		}else{
			tv_project.setText("");
		}
	}

	/* 数据回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked before the null test on data because the camera writes to the EXTRA_OUTPUT file
		// and may return no Intent; the saved file is then cropped.
		if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK)
			startPhotoZoom(Uri.fromFile(new File(UIDATA.SDPATH + AVA)));
		// The picker must return 23 as its result code; the lists are static, so only the
		// displayed text and marks are refreshed here.
		if(requestCode==EDITINTEREST && resultCode==EDITINTEREST){
			toFillInterest();
		}
		if(requestCode==EDITPROJECT && resultCode==EDITPROJECT){
			toFillProject();
		}
		if (data != null) {
			// 24 is EDITNAME, shared by name, sign, company, school and service; the "from" extra
			// picks the row and must be present.
			if (requestCode == 24&&resultCode==24){//文本回调
				String from=data.getStringExtra("from");
				if(from.equals("name")){
					String cc=data.getStringExtra("content");
					fillText(cc, tv_name);
				}else if(from.equals("sign")){
					String cc=data.getStringExtra("content");
					fillText(cc, tv_sign);
				}else if(from.equals("company")){
					String cc=data.getStringExtra("content");
					fillText(cc, tv_company);
				}else if(from.equals("school")){
					String cc=data.getStringExtra("content");
					fillText(cc, tv_school);
				}else if(from.equals("service")){
					String cc=data.getStringExtra("content");
					fillText(cc, tv_service);
				}
			}else if(requestCode == 26&&resultCode==26){
				String from=data.getStringExtra("from");
				if(from.equals("height")){
					String cc=data.getStringExtra("content");
					if(!TextUtils.isEmpty(cc)&&!cc.equals("null")){
						fillText(cc+"cm", tv_height);
					}else{
						fillText("",tv_height);
					}
				}else if(from.equals("weight")){
					String cc=data.getStringExtra("content");
					if(!TextUtils.isEmpty(cc)&&!cc.equals("null")){
						fillText(cc+"kg", tv_weight);
					}else{
						fillText("",tv_weight);
					}
				}
			}else if(requestCode == 25&&resultCode==25){
				birth=data.getStringExtra("content");
				String age=GetAge.getAge(birth, mode);
				fillText(age+"岁", tv_age);
				String star=GetAge.getStar(birth,mode);
				fillText(star, tv_star);
			}else if(requestCode==29&&resultCode==29){
				String job=data.getStringExtra("content");
				fillText(job, tv_job);
			}
			// 读取相册缩放图片
			if (requestCode == PHOTOZOOM)
				startPhotoZoom(data.getData());
			// 处理结果
			if (requestCode == PHOTORESOULT) {
				photo = BitmapFactory.decodeFile(UIDATA.SDPATH + AVA);
				toUp();
			}
		}
	}
	
	/**
	 * 上传图片
	 */
	private void toUp() {
		// Uploads only when a user is signed in and the picture is for the avatar; a photo-view
		// picture ends here unused.
		userid=shared.getString(USERid,"");
		if(!TextUtils.isEmpty(userid)&&isAva){
			if(!TextUtils.isEmpty(APP)&&!TextUtils.isEmpty(url3)&&photo!=null){
				RequestParams params=new RequestParams();
				File picture=new File(UIDATA.SDPATH + AVA);
				try {
					// The file is attached as the multipart field "avatar"; if it cannot be opened
					// the upload is skipped after logging.
					params.put("avatar", picture);
				} catch (FileNotFoundException e1) {
					LogUtils.e("pic", "==>"+e1.toString());
					return;
				}
				String url=APP+url3+USERID+userid+CITYID+cityid+GetKey.getkey();
				LogUtils.e("avatar", "==>"+url);
				tu=new ToastUtils(this,"正在上传");
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
						// Only HTTP 200 is parsed; other success statuses leave the avatar
						// unchanged and show no message.
						if(statusCode==200) {
					        try {
					          result = new String(responseBody,"utf-8");
					          LogUtils.e("avatar result","==>"+result);
					        } catch (UnsupportedEncodingException e) {
					          Log.i("avatar error","-->"+e.toString());
					        }
					        // An empty, "null" or "{}" body shows the empty-response toast without
					        // parsing.
					        if(!TextUtils.isEmpty(result)&&!result.equals("null")&&!result.equals("{}")){
		             			try {
		             				JSONObject json=new JSONObject(result);
		    						String rcode=json.getString("code");
		    						if(rcode.equals("000")){
		    							JSONObject js=json.getJSONObject("data");
		    							showToast("上传成功");
		    							String aa=js.getString("url");
		    							// The server's returned url is loaded into the avatar
		    							// view; an empty or "null" url shows the null-avatar
		    							// drawable.
		    							if(!TextUtils.isEmpty(aa)&&!aa.equals("null")){
											ImageLoader.getInstance().displayImage(aa, iv_avatar, options);
		    							}else{
		    								iv_avatar.setImageResource(R.drawable.bg_null_avatar);
		    							}
		    						}else{
		    							if(!TextUtils.isEmpty(rcode)){
		    					  			showToast(json.getString("message"));
		    					  		}else{
		    					  			showToast("返回状态错误");
		    					  		}
		    						}
		             			} catch (JSONException e) {
		             				LogUtils.e("json", "==>"+e.getMessage());
		             				showToast("数据解析错误");
		             			}
					        }else{
					        	showToast("返回值为空");
					        }
					    }
					}
					@Override
					public void onFailure(Throwable e) {
						LogUtils.e("avatar", "==>"+e.toString());
						showToast(getResources().getString(R.string.http_client_false));
					}
					// Runs after both success and failure, so the progress toast is always
					// cancelled and result cleared for the next upload.
					@Override
					public void onFinish() {
						super.onFinish();
						tu.cancel();
						result="";
					}
					@Override
					public void onStart() {
						// Clears any earlier response text before the request goes out, then shows
						// the progress toast.
						super.onStart();
						result="";
						tu.showToastAlong();
					}
				});
			}else{
				if(photo!=null){
					String imageUrl = ImageDownloader.Scheme.FILE.wrap(UIDATA.SDPATH + AVA);
	    			if(!TextUtils.isEmpty(imageUrl)&&!imageUrl.equals("null")){
						ImageLoader.getInstance().displayImage(imageUrl, iv_avatar, options);
	    			}else{
	    				iv_avatar.setImageResource(R.drawable.bg_null_avatar);
	    			}
    			}
			}
		}
	}
	
	/*** 执行修剪 */
	private void startPhotoZoom(Uri uri) {
		// Starts the system crop screen with a 1:1 aspect ratio and a 400 by 400 output.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// 设置修剪属性
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		// 设置输出
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// 启动
		startActivityForResult(intent, PHOTORESOULT);
	}

	/** 获取临时裁剪文件的Uri */
	private Uri getTempUri() {
		// Same path as the camera output and the decode in onActivityResult, so all three steps
		// share one file.
		Uri tempPhotoUri = Uri.fromFile(new File(UIDATA.SDPATH + AVA));
		return tempPhotoUri;
	}
	
	@Override
	protected void onDestroy() {
		// 在activity执行onDestroy时执行mQueue.cancelAll(this)，撤销所有的请求
		if (mQueue != null) {
			// Cancels every request tagged with this activity before stopping the queue, so no
			// listener touches views after destruction.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (tu != null) {
			tu.cancel();
		}
		// Frees the bitmap's pixel memory and drops the reference.
		if(photo!=null){
			photo.recycle();
			photo=null;
		}
		super.onDestroy();
	}
	
	/**
	 * 删除确认对话框
	 * @param cposition
	 */
	@SuppressLint("InflateParams")
	protected void confirmDialog(int cposition) {
		// Builds a cancelable dialog from dialog_deletepic; both buttons only dismiss it, and it
		// is kept in the dialog field so the click handlers can reach it.
		View avaView=LayoutInflater.from(this).inflate(R.layout.dialog_deletepic, null);
		TextView tv_name=(TextView)avaView.findViewById(R.id.tv_name);
		tv_name.setText("确定删除该图？");
		Button btn_cancel=(Button)avaView.findViewById(R.id.btn_cancel);
		Button btn_ok=(Button)avaView.findViewById(R.id.btn_ok);
		dialog=new AlertDialog.Builder(this).setView(avaView).setCancelable(true).create();
		btn_cancel.setOnClickListener(new View.OnClickListener() {//取消，立即关闭对话框
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {//确定
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private void showToast(String msg) {
		// One Toast is reused, so a new message replaces the shown text instead of queueing
		// another toast; it is centred on screen.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
	
	/**
	 * 头像设置pop
	 */
	@SuppressLint("InflateParams")
	public class AvaPop{
		private Context sContext;
		private PopupWindow popupWindow;
		private LinearLayout laymenu;
		private Button btn_gallery,btn_dismiss,btn_photo;
		private ImageButton ibtn_close;
		
		public AvaPop(Context context){
			this.sContext=context;
			View view=LayoutInflater.from(sContext).inflate(R.layout.view_avatar,null);
			laymenu=(LinearLayout)view.findViewById(R.id.laymenu);
			btn_dismiss=(Button)view.findViewById(R.id.btn_dismiss);
			btn_dismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
			btn_gallery=(Button)view.findViewById(R.id.btn_gallery);
			btn_gallery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					try{
						// Makes sure the picture directory exists before a file is named in it; an
						// IOException is logged and nothing is started.
						if(!UIDATA.isFileExist("")){
							UIDATA.createSDDir("");
						}
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						// A new timestamp name for each pick, so later crop and upload steps use
						// this file.
						AVA=String.valueOf(System.currentTimeMillis()) + ".jpg";// 照片命名
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED); 
						startActivityForResult(intent, PHOTOZOOM);
					}catch(IOException e){
						LogUtils.e("isFileExist", "==>"+e.getMessage());
					}
				}
			});
			btn_photo=(Button)view.findViewById(R.id.btn_photo);
			btn_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
					try{
						if(!UIDATA.isFileExist("")){
							UIDATA.createSDDir("");
						}
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						AVA=String.valueOf(System.currentTimeMillis()) + ".jpg";// 照片命名
						// The camera writes the full picture to this file, which the PHOTOHRAPH
						// result then crops.
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(UIDATA.SDPATH + AVA)));
						startActivityForResult(openCameraIntent, PHOTOHRAPH);
					}catch(IOException e){
						LogUtils.e("isFileExist", "==>"+e.getMessage());
					}
				}
			});
			ibtn_close=(ImageButton)view.findViewById(R.id.ibtn_close);
			ibtn_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			
			popupWindow = new PopupWindow(view,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// PopupWindow reacts to outside touches only with a background set, so an empty
			// drawable is supplied.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Back pressed while the popup's view has focus closes the popup and consumes the key
			// instead of leaving the activity.
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK){
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});
			
            // Every dismissal, by button, back key or outside touch, plays the slide-out animation
            // on the menu.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
     			@Override
     			public void onDismiss() {
     				laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,R.anim.activity_translate_out));
     			}
     		});
		}
		
		/**
		 * Focus and outside touch are set after showing, so update() is called to apply them to
		 * the open popup.
		 */
		public void showAsLocation(View parent) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);// 显示在底部
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}
		
		/** 开始出现动画 */
		public void startAnimation() {
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,R.anim.activity_translate_in));// 动画
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same slide-right animation as the back button.
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking needs onResume and onPause reported in pairs.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
