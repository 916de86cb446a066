/*
 * Shows and edits the signed-in user's profile: the avatar, a grid of photos that each carry a
 * viewing level, and text rows such as name, age, height, interests and city. On creation it binds
 * the views, then loads the profile with Volley and fills each row through fillText and the
 * interest summary through toFillInterest. Tapping a row checks the stored userid, then either
 * sends the user to MainActivity or opens an editor with startActivityForResult; onActivityResult
 * writes the returned value back, and for name, sign and city it also updates the chat account
 * through JMessageClient. Avatar and photo changes go from picker or camera, to a crop, to toUp,
 * which posts the file and updates iv_avatar or listItems. Photo tiles open level and delete
 * dialogs that call toSetLevel and toDelete, and all of these paths share listItems, levelList,
 * AVA, isAva and the result buffer.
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
import android.graphics.Bitmap.Config;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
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
import com.calritia.chat.tools.SharePreferenceManager;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.AvatarLevelAdapter;
import com.calritia.wanshen.adapters.LevelDelAdapter;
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
import com.yeyclude.views.MyGridView;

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
 * The activity is its own click listener, and onClick dispatches on the view id for every row
 * registered in initviews.
 */
public class MineActivity extends Activity implements OnClickListener{
	// 浮动框相关
	private LinearLayout parentView;
	// 相关控件
	private ImageButton ibtn_back;
	private ScrollView sv;
	private ImageView iv_avatar;
	private MyGridView grid_photo;
	private LinearLayout ll_name;
	private TextView tv_name;
	private ImageView iv_name;
	private LinearLayout ll_age;
	private TextView tv_age;
	private ImageView iv_age;
	private LinearLayout ll_height;
	private TextView tv_height;
	private ImageView iv_height;
	private LinearLayout ll_weight;
	private TextView tv_weight;
	private ImageView iv_weight;
	private LinearLayout ll_constellation;
	private TextView tv_constellation;
	private ImageView iv_constellation;
	private LinearLayout ll_sign;
	private TextView tv_sign;
	private ImageView iv_sign;
	private LinearLayout ll_job;
	private TextView tv_job;
	private ImageView iv_job;
	private LinearLayout ll_company;
	private TextView tv_company;
	private ImageView iv_company;
	private LinearLayout ll_school;
	private TextView tv_school;
	private ImageView iv_school;
	private LinearLayout ll_city;
	private TextView tv_city;
	private ImageView iv_city;
	private LinearLayout ll_interest;
	private TextView tv_interest;
	private ImageView iv_interest;
	
	// 相关数据类
	private ToastUtils tu;
	/**
	 * Built once in initviews and reused for the avatar, so loading, empty and failed loads all
	 * show the same placeholder.
	 */
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	// 存储类
	private SharedPreferences shared;
	/**
	 * Created in initviews. Every request added to it is tagged with this activity, so onDestroy
	 * can cancel them all with one call.
	 */
	private RequestQueue mQueue;
	/**
	 * Read only once, at startup, to get the city id.
	 */
	private MyApp app;
	// 图片适配器
	public static List<Map<String, Object>> gridItems; // 兴趣
	/**
	 * Full interest catalogue. toFillInterest writes an ischeck value of 1 or 0 into each map,
	 * depending on whether its id appears in gridItems.
	 */
	public static List<Map<String, Object>> interItems; // 全部兴趣
	/**
	 * Viewing levels loaded by getLevels, always with a delete entry appended last. levelDialog
	 * relies on that last index meaning delete. While it is null or empty, tile taps fetch it
	 * before any dialog opens.
	 */
	private List<Map<String, Object>> levelList;
	/**
	 * Photo entries, indexed one to one with grid positions. Entries added locally carry id, url
	 * and level keys, and a grid position equal to the size is the add cell.
	 */
	private List<Map<String, Object>> listItems; // 列表数据
	/**
	 * Rebuilt whenever listItems is replaced or appended to; only notified when entries are
	 * removed or relabelled.
	 */
	private AvatarLevelAdapter myAdapter;
	
	// 局部变量
	private final int EDITAGE = 25; // 设置年龄
	/**
	 * Editor request codes. onActivityResult acts only when the result code equals the request
	 * code, so each editor must return the same value. EDITNAME also serves sign, company and
	 * school, EDITHEIGHT serves weight, and EDITAGE serves the constellation row; the from extra
	 * tells them apart.
	 */
	private final int EDITNAME = 24; // 设置昵称
	private final int EDITHEIGHT = 26; // 设置身高
	private final int EDITJOB = 29; // 设置职业
	private final int EDITINCOME = 41; // 设置收入
	private final int EDITINTEREST = 23; // 设置兴趣
	private final int EDITCITY = 31; // 设置城市
	// 请求码
	private final int PHOTOHRAPH = 8;// 拍照
	/**
	 * AvaPop starts the picker and the camera with the literal values 9 and 8. These must stay
	 * equal to PHOTOZOOM and PHOTOHRAPH, or onActivityResult will not route the results.
	 */
	private final int PHOTOZOOM = 9; // 缩放
	/**
	 * Request code of the crop step. Its result decodes the cropped file and starts the upload.
	 */
	private final int PHOTORESOULT = 10;// 结果
	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * File name under UIDATA.SDPATH shared by capture, crop, upload and display. AvaPop replaces
	 * it with a millisecond timestamp plus .jpg before each pick or capture.
	 */
	private String AVA = "goodsreturn.jpg"; // 图片名称
	/**
	 * Decoded crop result. toUp only checks it for null, and onDestroy recycles it.
	 */
	private Bitmap photo = null;
	// 相关链接
	private final String[] itemname1 = JSONDATA.AvatarLevelGrid1;
	private final String[] itemname2 = JSONDATA.AvatarLevelGrid2;
	private final String[] itemname3 = JSONDATA.SavorGrid1;
	private final String[] itemname4 = JSONDATA.SavorGrid2;
	/**
	 * Every request URL is this base, then one of the action query strings below, then the user
	 * id, city id and GetKey.getkey() suffix.
	 */
	private final String APP = "http://app-server.example/";
	/**
	 * Charset used to turn the response bytes from the async-http handlers into text.
	 */
	private final String Coding = "utf-8";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=openmember";
	private final String url1= "?action=app&do=addmemberimage";
	/**
	 * Ends with imageid=, so toDelete appends the photo id directly after it and before the user
	 * parameter.
	 */
	private final String url2= "?action=app&do=delmimg&imageid=";
	private final String url3= "?action=app&do=updateavatar";
	private final String url4= "?action=app&do=openmemberlevel";
	private final String url5= "?action=app&do=tosetimagelev";
	// 数据类
	private final String SP_NAME ="wanshen";
	/**
	 * Preference key for the logged-in id. An empty value means not logged in, and the guarded
	 * actions re-read it each time, so a login made elsewhere counts at once.
	 */
	private final String USERid = "userid";
	/**
	 * One toast is reused by showToast, so a new message replaces the one on screen instead of
	 * queuing behind it.
	 */
	private Toast mToast;
	/**
	 * Refreshed from preferences at each guarded action and used when building request URLs.
	 */
	private String userid = "";
	/**
	 * Taken from MyApp once in initviews and appended to every request.
	 */
	private String cityid = "";
	/**
	 * Holds whichever dialog confirmDialog or levelDialog built last, so their click handlers can
	 * dismiss it.
	 */
	private Dialog dialog = null;
	/**
	 * Response text buffer shared by every async-http handler. Each handler clears it in onStart
	 * and again in onFinish.
	 */
	private String result = "";
	/**
	 * Birthday text in the mode pattern. It is passed to AgeActivity and read by GetAge for both
	 * the age and the constellation rows.
	 */
	private String birth = "";
	private final String mode = "yyyy-MM-dd";
	/**
	 * Set true by the avatar tap and false by the grid add cell. toUp reads it to choose between
	 * the avatar endpoint and the photo endpoint.
	 */
	private boolean isAva = false; // 标记是否马上更换头像
	private final String[] itemname5 =JSONDATA.AllLevelList1;
	private final String[] itemname6 = JSONDATA.AllLevelList2;
	/**
	 * Hides the action bar, binds views, then starts the profile load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		
		// Order matters: initviews creates the preferences, queue, city id and image options that
		// getdata and its callbacks use.
		initviews();
		getdata();
	}

	/**
	 * Binds every view and registers this activity as the click listener for each editable row.
	 * Also sets up preferences, the Volley queue, the city id, the image options and the photo
	 * grid listener.
	 */
	private void initviews() {
		parentView = (LinearLayout) findViewById(R.id.parentView);
		
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		
		sv = (ScrollView) findViewById(R.id.sv);
		sv.setVisibility(View.VISIBLE);
		
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_avatar.setOnClickListener(this);
		
		grid_photo = (MyGridView) findViewById(R.id.grid_photo);
		grid_photo.setFocusable(false);
		
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		ll_name.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_name = (ImageView) findViewById(R.id.iv_name);
		
		ll_age = (LinearLayout) findViewById(R.id.ll_age);
		ll_age.setOnClickListener(this);
		tv_age = (TextView) findViewById(R.id.tv_age);
		iv_age = (ImageView) findViewById(R.id.iv_age);
		
		ll_height = (LinearLayout) findViewById(R.id.ll_height);
		ll_height.setOnClickListener(this);
		tv_height = (TextView) findViewById(R.id.tv_height);
		iv_height = (ImageView) findViewById(R.id.iv_height);
		
		ll_weight = (LinearLayout) findViewById(R.id.ll_weight);
		ll_weight.setOnClickListener(this);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		iv_weight = (ImageView) findViewById(R.id.iv_weight);
		
		ll_constellation = (LinearLayout) findViewById(R.id.ll_constellation);
		ll_constellation.setOnClickListener(this);
		tv_constellation = (TextView) findViewById(R.id.tv_constellation);
		iv_constellation = (ImageView) findViewById(R.id.iv_constellation);
		
		ll_sign = (LinearLayout) findViewById(R.id.ll_sign);
		ll_sign.setOnClickListener(this);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		iv_sign = (ImageView) findViewById(R.id.iv_sign);

		ll_job = (LinearLayout) findViewById(R.id.ll_job);
		ll_job.setOnClickListener(this);
		tv_job = (TextView) findViewById(R.id.tv_job);
		iv_job = (ImageView) findViewById(R.id.iv_job);

		ll_company = (LinearLayout) findViewById(R.id.ll_company);
		ll_company.setOnClickListener(this);
		tv_company = (TextView) findViewById(R.id.tv_company);
		iv_company = (ImageView) findViewById(R.id.iv_company);

		ll_school = (LinearLayout) findViewById(R.id.ll_school);
		ll_school.setOnClickListener(this);
		tv_school = (TextView) findViewById(R.id.tv_school);
		iv_school = (ImageView) findViewById(R.id.iv_school);

		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		ll_city.setOnClickListener(this);
		tv_city = (TextView) findViewById(R.id.tv_city);
		iv_city = (ImageView) findViewById(R.id.iv_city);

		ll_interest = (LinearLayout) findViewById(R.id.ll_interest);
		ll_interest.setOnClickListener(this);
		tv_interest = (TextView) findViewById(R.id.tv_interest);
		iv_interest = (ImageView) findViewById(R.id.iv_interest);
		// The income row has no fields; its text and icon views are looked up by id wherever they
		// are filled.
		findViewById(R.id.ll_income).setOnClickListener(this);

		// Mode 0 is private mode; the same file name is read for the user id throughout.
		shared = getSharedPreferences(SP_NAME, 0);
		
		mQueue = Volley.newRequestQueue(this);
		
		app = (MyApp)getApplication();
		cityid = app.getCityid();
		
		// Cached in memory and on disk. RGB_565 stores 2 bytes per pixel, and the corner radius is
		// 48dp converted to pixels for the screen density.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_null_avatar)
		.showImageForEmptyUri(R.drawable.bg_null_avatar)
		.showImageOnFail(R.drawable.bg_null_avatar).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(this, 48)))
		.build();
		
		/**
		 * 监听GridView中图片的点击事件
		 */
		grid_photo.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int cp,
					long id) {
				Intent it;
				// A position equal to the list size is one past the last photo and acts as the add
				// cell. It needs a login, then opens AvaPop with isAva false, so the upload goes
				// to the photo grid.
				if (cp == listItems.size()) { // 取最后一条信息
					userid = shared.getString(USERid, "");
					// Same login guard as in onClick: with no stored id the user goes to
					// MainActivity with the extra to set to 11, and nothing else happens.
					if (TextUtils.isEmpty(userid)) {
						it = new Intent(MineActivity.this, MainActivity.class);
						it.putExtra("to", 11);
						startActivity(it);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} else {
						isAva = false;
						AvaPop apop = new AvaPop(MineActivity.this);
						apop.showAsLocation(parentView);
					}
				}else {
					userid = shared.getString(USERid, "");
					if (TextUtils.isEmpty(userid)) {
						it = new Intent(MineActivity.this, MainActivity.class);
						it.putExtra("to", 11);
						startActivity(it);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}else{
						// The first photo only offers deletion. Other photos open the level
						// dialog, fetching the levels first when none are cached.
						if (cp == 0) {
							confirmDialog(cp);
						}else {
							// Cached levels skip the network call; otherwise getLevels opens the
							// right dialog itself once the data arrives.
							if (levelList!=null && levelList.size()>=1) {
								levelDialog(cp);
							}else {
								getLevels(cp);
							}
						}
					}
				}
			}
		});
	}
	/**
	 * 初始化数据
	 */
	private void getdata() {
		if (APP.isEmpty() || urls.isEmpty()) {
			listItems = new ArrayList<Map<String,Object>>();
			myAdapter = new AvatarLevelAdapter(this, listItems);
			grid_photo.setAdapter(myAdapter);
			
			gridItems = new ArrayList<Map<String,Object>>();
			interItems = new ArrayList<Map<String,Object>>();
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("name", "唱歌");
			map1.put("id", "1");
			interItems.add(map1);
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("name", "旅游");
			map2.put("id", "2");
			interItems.add(map2);
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("name", "运动");
			map3.put("id", "3");
			interItems.add(map3);
			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("name", "逛街");
			map4.put("id", "4");
			interItems.add(map4);
			Map<String, Object> map5 = new HashMap<String, Object>();
			map5.put("name", "看书");
			map5.put("id", "5");
			interItems.add(map5);
			
			gridItems.add(map2);
			gridItems.add(map5);
			toFillInterest();
			
			fillText("天煞", tv_name, iv_name);
			birth = "1990-08-03";
			String age = GetAge.getAge(birth, mode);
			fillText(age+"岁", tv_age, iv_age);
			String star = GetAge.getStar(birth, mode);
			fillText(star, tv_constellation, iv_constellation);
			
			fillText("164cm", tv_height, iv_height);
			fillText("48kg", tv_weight, iv_weight);
			
			fillText("天下风云出我辈，一入江湖岁月催", tv_sign, iv_sign);
			fillText("光明左使", tv_job, iv_job);
			fillText("日月神教", tv_company, iv_company);
			fillText("光明顶学院", tv_school, iv_school);
			fillText("黑木崖", tv_city, iv_city);
		}else {
			// Loads the profile only for a logged-in user. With no stored id the rows keep their
			// layout defaults and listItems stays unset.
			userid = shared.getString(USERid, "");
			if (!TextUtils.isEmpty(userid)) {
				// Example: base + openmember action + &userid=U + &cityid=C + key suffix.
				String url = APP+urls+USERID+userid+CITYID+cityid+GetKey.getkey();
				LogUtils.e("url", "==>"+url);
				// 启动提示
				tu = new ToastUtils(this);
				tu.showToastAlong();
				// volley实现
				StringRequest stringRequest = new StringRequest(url,
						new Listener<String>() {
							@Override
							public void onResponse(String result) {
								LogUtils.e("result", "==>" + result);
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									// 000 is the success code. Any other non-empty code shows the
									// server's message, and an empty code shows a generic error.
									if (code.equals("000")) {
										JSONObject js = json.getJSONObject("data");
										String ava = js.getString("avatar");
										// org.json returns the text null for JSON null fields, so
										// both empty and null fall back to the placeholder avatar.
										if (!TextUtils.isEmpty(ava)&& !ava.equals("null")) {
											ImageLoader.getInstance().displayImage(
													ava, iv_avatar, options);
										}else {
											iv_avatar.setImageResource(R.drawable.bg_null_avatar);
										}
										String avas = js.getString("image");
										// An empty, null or [] image field still yields an empty
										// list and adapter, so later appends and size checks work
										// on a non-null list.
										if (TextUtils.isEmpty(avas)|| avas.equals("null")|| avas.equals("[]")) {
											listItems = new ArrayList<Map<String,Object>>();
											myAdapter = new AvatarLevelAdapter(MineActivity.this, listItems);
											grid_photo.setAdapter(myAdapter);
										}else {
											JSONResolve jr = new JSONResolve(avas,itemname1, itemname2);
											listItems = jr.getlistItems();
											// 创建适配器
											myAdapter = new AvatarLevelAdapter(MineActivity.this, listItems);
											grid_photo.setAdapter(myAdapter);
										}
										String name = js.getString("user_name");
										fillText(name, tv_name, iv_name);
										
										// A null from GetAge leaves the age or constellation row
										// empty, with its hint icon shown.
										birth = js.getString("birthday");
										String age = GetAge.getAge(birth, mode);
										fillText(age == null ? "" : age+"岁", tv_age, iv_age);
										String star = GetAge.getStar(birth, mode);
										fillText(star == null ? "" : star, tv_constellation, iv_constellation);
										String height = js.getString("height");
										// Units are appended only to real values. The height and
										// weight editors later strip the last two characters back
										// off.
										if (!TextUtils.isEmpty(height)&&!height.equals("null")) {
											fillText(height+"cm", tv_height, iv_height);
										}else {
											fillText("", tv_height, iv_height);
										}
										String weight = js.getString("weight");
										if (!TextUtils.isEmpty(weight)&&!weight.equals("null")) {
											fillText(weight+"kg", tv_weight, iv_weight);
										}else {
											fillText("", tv_weight, iv_weight);
										}
										String sign = js.getString("signature");
										fillText(sign, tv_sign, iv_sign);
										String job = js.getString("job");
										fillText(job, tv_job, iv_job);
										String company = js.getString("company");
										fillText(company, tv_company, iv_company);
										String school = js.getString("school");
										fillText(school, tv_school, iv_school);
										String city = js.getString("region_name");
										fillText(city, tv_city, iv_city);
										fillText(js.getString("income"), (TextView) findViewById(R.id.tv_income), (ImageView) findViewById(R.id.iv_income));
										
										// interestlist is the full catalogue and interest is the
										// user's choice. Both are parsed with the same key pair,
										// then toFillInterest marks the chosen entries.
										String interest = js.getString("interestlist");
										if (!TextUtils.isEmpty(interest)&& !interest.equals("null")
												&& !interest.equals("[]")){
											// 解析所有兴趣
											JSONResolve jr = new JSONResolve(interest,itemname3, itemname4);
											interItems = jr.getlistItems();
										}else {
											interItems = new ArrayList<Map<String,Object>>();
										}
										String myInterest = js.getString("interest");
										if (!TextUtils.isEmpty(myInterest)&& !myInterest.equals("null")
												&& !myInterest.equals("[]")){
											// 解析已选兴趣
											JSONResolve jr = new JSONResolve(myInterest,itemname3, itemname4);
											gridItems = jr.getlistItems();
										}else {
											gridItems = new ArrayList<Map<String,Object>>();
										}
										toFillInterest();
									}else if (!TextUtils.isEmpty(code)) {
										showToast(json.getString("message"));
									}else {
										showToast("返回状态值错误");
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>"+e.getMessage());
									showToast("返回值解析错误");
								}
								// Reached after both success and parse failure. The error listener
								// cancels the hint separately.
								tu.cancel();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.d("error", "==>"+error.toString());
								tu.cancel();
								showToast(getResources().getString(R.string.http_client_false));
							}
						});
				// volley运行
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
		}
	}
	/**
	 * 上传图片信息
	 */
	private void toUp() {
		// Uploads the crop file at SDPATH+AVA, to the avatar endpoint when isAva is true and to
		// the photo endpoint otherwise. Does nothing without a stored user id.
		userid = shared.getString(USERid, "");
		if (!TextUtils.isEmpty(userid)) {
			if (isAva) {
				// A null photo means the crop file could not be decoded, and in that case this
				// call sends nothing.
				if (APP.isEmpty() || url3.isEmpty() || photo == null) {
					if (photo != null) {
						final String imageUrl = ImageDownloader.Scheme.FILE
								.wrap(UIDATA.SDPATH+AVA);
						if (!TextUtils.isEmpty(imageUrl)&&!imageUrl.equals("null")) {
							ImageLoader.getInstance().displayImage(imageUrl, iv_avatar, options);
						}else {
							iv_avatar.setImageResource(R.drawable.bg_null_avatar);
						}
					}
				} else {
					// 传图片
					RequestParams params = new RequestParams(); 
					// The file goes in the avatar part. A missing file is logged and aborts before
					// any request.
					File picture = new File(UIDATA.SDPATH+AVA);
					try {
						params.put("avatar", picture);
					} catch (FileNotFoundException e1) {
						LogUtils.e("pic", "==>"+e1.toString());
						return;
					}
					// 地址
					String url = APP + url3+ USERID+ userid	+ CITYID + cityid+ GetKey.getkey();
					LogUtils.e("avatar", "==>"+url);
					// 显示提醒
					tu = new ToastUtils(this,"正在上传");
					HttpUtil.post(url, params,new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								// Only status 200 is parsed; other success statuses leave the
								// screen unchanged.
								if (statusCode==200) {//如果终端可以正常连接网络
									try {
										result = new String(responseBody, Coding);
										LogUtils.e("avatar result", "==>"+result);
									} catch (UnsupportedEncodingException e) {
										Log.i("avatar error", "-->" + e.toString());
									}
									if (!TextUtils.isEmpty(result) && !result.equals("null") && !result.equals("{}")){
										JSONObject json;
										try {
											json = new JSONObject(result);
											String rcode = json.getString("code");
											if (rcode.equals("000")) {
												// 显示图片
												showToast("上传成功");
												// On success the local crop file, wrapped as a file
												// URI for ImageLoader, is shown rather than any
												// address from the server.
												String imageUrl = ImageDownloader.Scheme.FILE
														.wrap(UIDATA.SDPATH+AVA);
												if (!TextUtils.isEmpty(imageUrl)&&!imageUrl.equals("null")) {
													ImageLoader.getInstance().displayImage(imageUrl, iv_avatar, options);
													// Broadcasts the profile refresh, then pushes the
													// same file to the chat account avatar.
													toRefresh();
													// 指定个人信息头像，通知UI刷新
													uploadUserAvatar(UIDATA.SDPATH+AVA);
												}else {
													iv_avatar.setImageResource(R.drawable.bg_null_avatar);
												}
											}else if (!TextUtils.isEmpty(rcode)) {
												showToast(json.getString("message"));
											}else {
												showToast("返回状态错误");
											}
										} catch (JSONException e) {
											LogUtils.e("json", "==>"+e.getMessage());
											showToast("数据解析错误");
										}
									}else {
										showToast("返回值为空");
									}
								}
							}
							@Override
							public void onFailure(Throwable error) {
								LogUtils.e("avatar", "==>"+error.toString());
								showToast(getResources().getString(R.string.http_client_false));
							}
							@Override
							public void onFinish() {
								super.onFinish();
								// onFinish runs after success and after failure, so the hint
								// closes and the buffer clears either way.
								tu.cancel();
								result = "";
							}
							@Override
							public void onStart() {
								// Clears leftovers from an earlier request before this response
								// arrives.
								super.onStart();
								result = "";
								tu.showToastAlong();
							}
						});
				}
			}else {
				// Photo path: the same null-photo rule as the avatar path.
				if (APP.isEmpty() || url1.isEmpty() || photo == null) {
					if (photo != null) {
						final String imageUrl = ImageDownloader.Scheme.FILE
								.wrap(UIDATA.SDPATH+AVA);
						// 加载图片
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", Integer.toString(listItems.size()));
						map.put("url",imageUrl);
						map.put("level", "平民");
						listItems.add(map);
						myAdapter = new AvatarLevelAdapter(MineActivity.this,listItems);
						grid_photo.setAdapter(myAdapter);
					}
				} else {
					// 传图片
					RequestParams params = new RequestParams(); 
					File picture = new File(UIDATA.SDPATH+AVA);
					try {
						// Photos are sent in the img part, unlike avatars.
						params.put("img", picture);
					} catch (FileNotFoundException e1) {
						LogUtils.e("pic", "==>"+e1.toString());
						return;
					}
					// 地址
					String url = APP + url1+ USERID	+ userid	+ CITYID	+ cityid+ GetKey.getkey();
					LogUtils.e("up url", "==>"+url);
					// 显示提醒
					tu = new ToastUtils(this,"正在上传");
					HttpUtil.post(url, params,new AsyncHttpResponseHandler() {
							// Set only when the server returned a usable image id, so onFinish
							// knows whether to ask for a level.
							private boolean added = false;
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								if (statusCode==200) {//如果终端可以正常连接网络
									try {
										result = new String(responseBody, Coding);
										LogUtils.e("upload result", "==>"+result);
									} catch (UnsupportedEncodingException e) {
										Log.i("upload error", "-->" + e.toString());
									}
									if (!TextUtils.isEmpty(result) && !result.equals("null") && !result.equals("{}")){
										JSONObject json;
										try {
											json = new JSONObject(result);
											String rcode = json.getString("code");
											if (rcode.equals("000")) {
												// data holds the new image id. It becomes the entry
												// id that toDelete and toSetLevel later send.
												String mid = json.getString("data");
												if (!TextUtils.isEmpty(mid)&&!mid.equals("null")) {
													// 显示图片
													showToast("上传成功");
													Map<String, Object> map = new HashMap<String, Object>();
													String imageUrl = ImageDownloader.Scheme.FILE
															.wrap(UIDATA.SDPATH+AVA);
													map.put("id", mid);
													map.put("url",imageUrl);
													// New photos start at the default level name.
													map.put("level", "平民");
													listItems.add(map);
													myAdapter = new AvatarLevelAdapter(MineActivity.this,listItems);
													grid_photo.setAdapter(myAdapter);
													added = true;
												}
											}else if (!TextUtils.isEmpty(rcode)) {
												showToast(json.getString("message"));
											}else {
												showToast("返回状态错误");
											}
										} catch (JSONException e) {
											LogUtils.e("json", "==>"+e.getMessage());
											showToast("数据解析错误");
										}
									}else {
										showToast("返回值为空");
									}
								}
							}
							@Override
							public void onFailure(Throwable error) {
								LogUtils.e("image", "==>"+error.toString());
								showToast(getResources().getString(R.string.http_client_false));
							}
							@Override
							public void onFinish() {
								super.onFinish();
								tu.cancel();
								result = "";
								// Example: with one photo already present, the new photo is at
								// index 1 and size is 2, so the level dialog opens for index 1. A
								// first photo at index 0 gets no dialog, matching the delete-only
								// rule for position 0.
								int size = listItems.size();
								if (added && size>1) {
									if (levelList!=null && levelList.size()>=1) {
										levelDialog(size-1);
									}else {
										getLevels(size-1);
									}
								}
							}
							@Override
							public void onStart() {
								super.onStart();
								result = "";
								tu.showToastAlong();
							}
						});
				}
			}
		}
	}
	/**
	 * 删除条目
	 * 
	 * @param position
	 */
	private void toDelete(int position) {
		if (APP.isEmpty() || url2.isEmpty() ) {
			listItems.remove(position);
			myAdapter.notifyDataSetChanged();
		} else {
			// The entry's server id names the photo to delete. An empty or null id sends no
			// request.
			String id = listItems.get(position).get("id").toString();
			if (!TextUtils.isEmpty(id)&&!id.equals("null")) {
				// Captured so the success callback removes the same index the user picked.
				final int cp = position;
				// Example: base + delete action + 17 + &userid=U + &cityid=C + key, where 17 is
				// the photo id.
				String url = APP + url2+ id	+ USERID	+ userid	+ CITYID	+ cityid+ GetKey.getkey();
				LogUtils.e("delete", "==>"+url);
				// 显示提醒
				tu = new ToastUtils(this,"正在删除");
				HttpUtil.get(url, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {
						if (statusCode==200) {//如果终端可以正常连接网络
							try {
								result = new String(responseBody, Coding);
								LogUtils.e("delete result", "==>"+result);
							} catch (UnsupportedEncodingException e) {
								Log.i("delete error", "-->" + e.toString());
							}
							if (!TextUtils.isEmpty(result) && !result.equals("null") && !result.equals("{}")){
								JSONObject json;
								try {
									json = new JSONObject(result);
									String rcode = json.getString("code");
									if (rcode.equals("000")) {
										// 移除
										showToast("删除成功");
										// Removal happens only after the server confirms it, so a
										// failed call leaves the grid unchanged.
										listItems.remove(cp);
										myAdapter.notifyDataSetChanged();
									}else if (!TextUtils.isEmpty(rcode)) {
										showToast(json.getString("message"));
									}else {
										showToast("返回状态错误");
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>"+e.getMessage());
									showToast("数据解析错误");
								}
							}else {
								showToast("返回值为空");
							}
						}
					}
					@Override
					public void onFailure(Throwable error) {
						LogUtils.e("delete", "==>"+error.toString());
						showToast(getResources().getString(R.string.http_client_false));
					}
					@Override
					public void onFinish() {
						super.onFinish();
						tu.cancel();
						result = "";
					}
					@Override
					public void onStart() {
						super.onStart();
						result = "";
						tu.showToastAlong();
					}
				});
			}
		}
	}
	
	/**
	 * 设置等级
	 * @param position
	 * @param level_id
	 * @param level_name
	 */
	private void toSetLevel(int position, String level_id, final String level_name) {
		if (APP.isEmpty() || url5.isEmpty() ) {
			showToast("设置成功");
			listItems.get(position).put("level", level_name);
			myAdapter.notifyDataSetChanged();
		} else {
			// Posts the chosen level id with the photo id. On success only the level name in the
			// local entry changes, and the adapter is notified.
			String id = listItems.get(position).get("id").toString();
			if (!TextUtils.isEmpty(id)&&!id.equals("null")) {
				// Captured so the callback relabels the entry that was tapped.
				final int cp = position;
				RequestParams params = new RequestParams(); 
				params.put("level", level_id);
				params.put("id", id);
				String url = APP + url5+ USERID	+ userid	+ CITYID	+ cityid+ GetKey.getkey();
				LogUtils.e("setlevel", "==>"+url);
				// 显示提醒
				tu = new ToastUtils(this,"设置查看等级");
				HttpUtil.post(url, params,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {
						if (statusCode==200) {//如果终端可以正常连接网络
							try {
								result = new String(responseBody, Coding);
								LogUtils.e("set result", "==>"+result);
							} catch (UnsupportedEncodingException e) {
								Log.i("set error", "-->" + e.toString());
							}
							if (!TextUtils.isEmpty(result) && !result.equals("null") && !result.equals("{}")){
								JSONObject json;
								try {
									json = new JSONObject(result);
									String rcode = json.getString("code");
									if (rcode.equals("000")) {
										showToast("设置成功");
										// Stores the display name, not the id, because the grid
										// shows the name.
										listItems.get(cp).put("level", level_name);
										myAdapter.notifyDataSetChanged();
									}else if (!TextUtils.isEmpty(rcode)) {
										showToast(json.getString("message"));
									}else {
										showToast("返回状态错误");
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>"+e.getMessage());
									showToast("数据解析错误");
								}
							}else {
								showToast("返回值为空");
							}
						}
					}
					@Override
					public void onFailure(Throwable error) {
						LogUtils.e("delete", "==>"+error.toString());
						showToast(getResources().getString(R.string.http_client_false));
					}
					@Override
					public void onFinish() {
						super.onFinish();
						tu.cancel();
						result = "";
					}
					@Override
					public void onStart() {
						super.onStart();
						result = "";
						tu.showToastAlong();
					}
				});
			}
		}
	}
	
	/**
	 * 得到查看等级
	 */
	private void getLevels(final int position) {
		if (APP.isEmpty() || url4.isEmpty()) {
			levelList = new ArrayList<Map<String,Object>>();
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("name", "平民");
			map1.put("id", "0");
			map1.put("url","http://img.example/level_default.jpg");
			levelList.add(map1);
			
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("name", "骑士");
			map2.put("id", "1");
			map2.put("url","http://img.zcool.cn/community/0160b45694556a6ac725af23c700e5.png");
			levelList.add(map2);
			
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("name", "公爵");
			map3.put("id", "2");
			map3.put("url","http://img3.imgtn.bdimg.com/it/u=2051703829,1705110968&fm=21&gp=0.jpg");
			levelList.add(map1);
			
			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("name", "王子");
			map4.put("id", "3");
			map4.put("url","http://img4.imgtn.bdimg.com/it/u=2258093741,496372601&fm=21&gp=0.jpg");
			levelList.add(map4);
			
			Map<String, Object> map5 = new HashMap<String, Object>();
			map5.put("name", "国王");
			map5.put("id", "4");
			map5.put("url","http://pic4.nipic.com/20090830/2628672_085212671699_2.jpg");
			levelList.add(map5);
			
			Map<String, Object> map6 = new HashMap<String, Object>();
			map6.put("name", "删除照片");
			map6.put("id", "0");
			map6.put("url","http://img.example/level_default.jpg");
			levelList.add(map6);
		} else {
			// Fetches the levels for this user and city. Success with data opens levelDialog for
			// the position; empty data falls back to the delete-only confirmDialog.
			String url = APP + url4+ USERID	+ userid+ CITYID + cityid+ GetKey.getkey();
			LogUtils.e("url", "==>"+url);
			// 启动提示
			tu = new ToastUtils(this);
			tu.showToastAlong();
			// volley实现
			StringRequest stringRequest = new StringRequest(url,
					new Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("result", "==>" + result);
							// Cancelled before parsing, so every branch below leaves the hint
							// closed.
							tu.cancel();
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								if (code.equals("000")) {
									String rl = json.getString("data");
									if (!TextUtils.isEmpty(rl)&& !rl.equals("null")
											&& !rl.equals("[]")){
										// 解析等级
										JSONResolve jr = new JSONResolve(rl,itemname5, itemname6);
										levelList = jr.getlistItems();
										// 添加删除相关数据
										Map<String, Object> map6 = new HashMap<String, Object>();
										map6.put("name", "删除照片");
										map6.put("id", "0");
										map6.put("url","http://img.example/level_default.jpg");
										levelList.add(map6);
										// 显示弹框
										levelDialog(position);
									}else {
										confirmDialog(position);
									}
								}else if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
								}else {
									showToast("返回状态值错误");
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>"+e.getMessage());
								showToast("返回值解析错误");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("error", "==>"+error.toString());
							tu.cancel();
							showToast(getResources().getString(R.string.http_client_false));
						}
					});
			// volley运行
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}
	
	/**
	 * Rows share one pattern: re-read the stored id, send a user who is not logged in to
	 * MainActivity, otherwise open the matching editor with the current text and a request code.
	 */
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.iv_avatar:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// isAva true routes the later upload to the avatar endpoint instead of the photo
				// grid.
				isAva = true;
				AvaPop apop = new AvaPop(this);
				apop.showAsLocation(parentView);
			}
			break;
		case R.id.ll_name:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				String nn = tv_name.getText().toString();
				it = new Intent(this, TextEditActivity.class);
				it.putExtra("from", "name");
				it.putExtra("content", nn);
				startActivityForResult(it, EDITNAME);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_age:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				it = new Intent(this, AgeActivity.class);
				it.putExtra("content", birth);
				startActivityForResult(it, EDITAGE);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_height:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				String hh = tv_height.getText().toString();
				// Strips the two-letter unit, so 164cm becomes 164. A value of two characters or
				// fewer is passed unchanged.
				if (!TextUtils.isEmpty(hh) && hh.length()>2 ) {
					hh = hh.substring(0, hh.length()-2);
				}
				it = new Intent(this, NumberEditActivity.class);
				it.putExtra("from", "height");
				it.putExtra("content", hh);
				startActivityForResult(it, EDITHEIGHT);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_weight:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				String hh = tv_weight.getText().toString();
				if (!TextUtils.isEmpty(hh) && hh.length()>2 ) {
					hh = hh.substring(0, hh.length()-2);
				}
				it = new Intent(this, NumberEditActivity.class);
				it.putExtra("from", "weight");
				it.putExtra("content", hh);
				// Weight shares EDITHEIGHT; the from extra weight separates it when the result
				// returns.
				startActivityForResult(it, EDITHEIGHT);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_sign:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				String nn = tv_sign.getText().toString();
				it = new Intent(this, TextEditActivity.class);
				it.putExtra("from", "sign");
				it.putExtra("content", nn);
				// Sign, company and school reuse EDITNAME with their own from values.
				startActivityForResult(it, EDITNAME);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_job:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				String nn = tv_job.getText().toString();
				it = new Intent(this, JobActivity.class);
				it.putExtra("content", nn);
				startActivityForResult(it, EDITJOB);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_company:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				String nn = tv_company.getText().toString();
				it = new Intent(this, TextEditActivity.class);
				it.putExtra("from", "company");
				it.putExtra("content", nn);
				startActivityForResult(it, EDITNAME);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_school:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				String nn = tv_school.getText().toString();
				it = new Intent(this, TextEditActivity.class);
				it.putExtra("from", "school");
				it.putExtra("content", nn);
				startActivityForResult(it, EDITNAME);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_city:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				String nn = tv_city.getText().toString();
				it = new Intent(this, EditCityActivity.class);
				it.putExtra("content", nn);
				startActivityForResult(it, EDITCITY);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_interest:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}else {
				// The interest editor opens only when the catalogue is non-empty and a selection
				// list exists. It gets no list extras, only from=mine.
				if (interItems!=null && gridItems!=null && interItems.size()>0) {
					it = new Intent(this, SavorGridActivity.class);
					it.putExtra("from", "mine");
					startActivityForResult(it, EDITINTEREST);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
			break;
		case R.id.ll_income:
			// Income opens directly, without the login check the other rows make.
			startActivityForResult(new Intent(this, IncomeActivity.class), EDITINCOME);
			break;
		case R.id.ll_constellation:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// The constellation is derived from the birthday, so this row opens the same age
				// editor under EDITAGE.
				it = new Intent(this, AgeActivity.class);
				it.putExtra("content", birth);
				startActivityForResult(it, EDITAGE);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		default:
			break;
		}
	}
	
	// 更新聊天账号的头像，失败时删除裁剪文件
	private void uploadUserAvatar(final String path) {
		JMessageClient.updateUserAvatar(new File(path), new BasicCallback() {
			@Override
			public void gotResult(int status, String desc) {
				// Status 0 is success for the chat SDK callback. Any other status deletes the
				// local file at path.
				if (status == 0) {
					Log.i("Register2Activity", "Update avatar succeed path "+ path);
				} else {
					File file = new File(path);
					if (file.delete()) {
						Log.d("Register2Activity",
								"Upload failed, delete cropped file succeed");
					}
				}
			}
		});
	}
	
	/**
	 * Changes only the chat account's nickname, and clears the cached profile flag whatever status
	 * comes back.
	 */
	private void setNickname(String nickname) {
		UserInfo myUserInfo = JMessageClient.getMyInfo();
		myUserInfo.setNickname(nickname);
		JMessageClient.updateMyInfo(UserInfo.Field.nickname,myUserInfo,new BasicCallback() {
					@Override
					public void gotResult(int status, String desc) {
						SharePreferenceManager.setCachedFixProfileFlag(false);
					}
				});
	}
	
	/**
	 * Changes only the chat account's signature, and clears the cached profile flag whatever the
	 * status.
	 */
	private void setSign(String sign) {
		UserInfo myUserInfo = JMessageClient.getMyInfo();
		myUserInfo.setSignature(sign);
		JMessageClient.updateMyInfo(UserInfo.Field.signature,myUserInfo,new BasicCallback() {
					@Override
					public void gotResult(int status, String desc) {
						SharePreferenceManager.setCachedFixProfileFlag(false);
					}
				});
	}
	/**
	 * Changes only the chat account's region, and clears the cached profile flag whatever the
	 * status.
	 */
	private void setRegion(String region) {
		UserInfo myUserInfo = JMessageClient.getMyInfo();
		myUserInfo.setRegion(region);
		JMessageClient.updateMyInfo(UserInfo.Field.region,myUserInfo,new BasicCallback() {
					@Override
					public void gotResult(int status, String desc) {
						SharePreferenceManager.setCachedFixProfileFlag(false);
					}
				});
	}
	/**
	 * 填写资料
	 */
	private void fillText(String str, TextView tv, ImageView iv) {
		// str must be non-null. The literal text null counts as empty; an empty value shows the
		// hint icon, and a filled one hides it with INVISIBLE, which keeps its space in the row.
		if (str.equals("null")) {
			str = "";
		}
		if (TextUtils.isEmpty(str)) {
			tv.setText(str);
			iv.setVisibility(View.VISIBLE);
		}else {
			tv.setText(str);
			iv.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 为兴趣填写
	 */
	private void toFillInterest() {
		// Builds the summary text from gridItems and flags each catalogue entry. If either list is
		// null, nothing changes.
		if (gridItems!=null && interItems!=null) {
			int gs = gridItems.size();
			int ins = interItems.size();
			if (gs>0) {
				// Names are joined with a full-width semicolon, so choices A and B give A；B. No
				// choices give an empty row with the hint icon.
				String str = "";
				for (int i = 0; i < gs; i++) {
					String s = gridItems.get(i).get("name").toString();
					if (!TextUtils.isEmpty(str)) {
						str += "；";
					}
					str += s;
				}
				fillText(str, tv_interest, iv_interest);
			}else {
				String str = "";
				fillText(str, tv_interest, iv_interest);
			}
			// Marks entries only when the selection is no larger than the catalogue; otherwise
			// every entry gets 0. Example: catalogue ids 1 to 5 and chosen ids 2 and 5 give
			// ischeck 0,1,0,0,1.
			if (gs>0 && gs<=ins) {
				for (int i = 0; i < ins; i++) {
					boolean ischeck = false;
					Map<String, Object> map = interItems.get(i);
					// Matching compares the ids as text, so both lists must store the same strings
					// for an id.
					String id_in = map.get("id").toString();
					for (int j = 0; j < gs; j++) {
						String id_g = gridItems.get(j).get("id").toString();
						if (id_in.equals(id_g)) {
							ischeck = true;
							break;
						}
					}
					if (ischeck) {
						map.put("ischeck","1");
					}else{
						map.put("ischeck","0");
					}
					interItems.remove(i);
					interItems.add(i, map);
				}
			}else if (ins>0) {
				for (int i = 0; i < ins; i++) {
					Map<String, Object> map = interItems.get(i);
					map.put("ischeck","0");
					interItems.remove(i);
					interItems.add(i, map);
				}
			}
		}
	}
	/**
	 * 收到消息后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked before the data null test because the camera writes straight to the EXTRA_OUTPUT
		// file and need not return an intent. The crop then reads that same file.
		if (requestCode == PHOTOHRAPH && resultCode == Activity.RESULT_OK) {
			startPhotoZoom(Uri.fromFile(new File(UIDATA.SDPATH + AVA)));
		}
		// Reads no extras; toFillInterest re-summarises whatever gridItems and interItems now
		// hold.
		if (requestCode==EDITINTEREST && resultCode==EDITINTEREST) {
			toFillInterest();
		}
		if (data!=null) {
			// Each matched editor branch returns, so only one editor result is applied per call.
			if (requestCode==EDITNAME && resultCode==EDITNAME) {
				String from = data.getStringExtra("from");
				// from is the extra set in onClick: name, sign, company or school.
				if (from.equals("name")) {
					String cc = data.getStringExtra("content");
					fillText(cc, tv_name, iv_name);
					// Name and job changes broadcast a refresh; name and sign also update the chat
					// profile.
					toRefresh();
					setNickname(cc);
				}else if (from.equals("sign")) {
					String cc = data.getStringExtra("content");
					fillText(cc, tv_sign, iv_sign);
					setSign(cc);
				}else if (from.equals("company")) {
					String cc = data.getStringExtra("content");
					fillText(cc, tv_company, iv_company);
				}else if (from.equals("school")) {
					String cc = data.getStringExtra("content");
					fillText(cc, tv_school, iv_school);
				}
				return;
			}
			if (requestCode==EDITHEIGHT && resultCode==EDITHEIGHT) {
				String from = data.getStringExtra("from");
				if (from.equals("height")) {
					String cc = data.getStringExtra("content");
					if (!TextUtils.isEmpty(cc)&&!cc.equals("null")) {
						fillText(cc+"cm", tv_height, iv_height);
					}else {
						fillText("", tv_height, iv_height);
					}
				}else if (from.equals("weight")) {
					String cc = data.getStringExtra("content");
					if (!TextUtils.isEmpty(cc)&&!cc.equals("null")) {
						fillText(cc+"kg", tv_weight, iv_weight);
					}else {
						fillText("", tv_weight, iv_weight);
					}
				}
				return;
			}
			if (requestCode==EDITAGE && resultCode==EDITAGE) {
				// The returned birthday replaces the stored one, so the next age or constellation
				// edit starts from it.
				birth = data.getStringExtra("content");
				String age = GetAge.getAge(birth, mode);
				fillText(age+"岁", tv_age, iv_age);
				String star = GetAge.getStar(birth, mode);
				fillText(star, tv_constellation, iv_constellation);
				return;
			}
			if (requestCode==EDITJOB && resultCode==EDITJOB) {
				String job = data.getStringExtra("content");
				fillText(job, tv_job, iv_job);
				toRefresh();
				return;
			}
			if (requestCode==EDITINCOME && resultCode==EDITINCOME) {
				fillText(data.getStringExtra("content"), (TextView) findViewById(R.id.tv_income), (ImageView) findViewById(R.id.iv_income));
				return;
			}
			if (requestCode==EDITCITY && resultCode==EDITCITY) {
				String city = data.getStringExtra("content");
				fillText(city, tv_city, iv_city);
				setRegion(city);
				return;
			}
			// The gallery returns the chosen image URI, which is cropped into the AVA file.
			if (requestCode == PHOTOZOOM) {
				startPhotoZoom(data.getData());
			}
			if (requestCode == PHOTORESOULT) {
				// Decodes the crop output. A failed decode leaves photo null, and toUp then sends
				// nothing.
				photo = BitmapFactory.decodeFile(UIDATA.SDPATH + AVA);
				toUp();
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a square 400 by 400 JPEG written to the AVA file. With
		// return-data false the bitmap stays out of the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Same file that the camera writes, so on the camera path the crop reads and overwrites one
	 * file.
	 */
	private Uri getTempUri() {
		Uri tempPhotoUri = Uri.fromFile(new File(UIDATA.SDPATH+AVA));
		return tempPhotoUri;
	}
	
	@Override
	protected void onDestroy() {
		// Cancels every request tagged with this activity and stops the queue, so no callback
		// touches views after destruction.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (tu != null) {
			tu.cancel();
		}
		// Frees the decoded bitmap's pixels and drops the reference.
		if (photo != null) {
			photo.recycle();
			photo = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 删除弹框确认
	 */
	@SuppressLint("InflateParams")
	protected void confirmDialog(int cposition) {
		// Captured for the OK handler. Only OK deletes; cancel, back or a tap outside just close
		// the dialog.
		final int cp = cposition;
		View avaView = LayoutInflater.from(this).inflate(R.layout.dialog_deletepic,null);
		TextView tv_name = (TextView) avaView.findViewById(R.id.tv_name);
		tv_name.setText("确定删除该照片？");
		Button btn_cancel = (Button) avaView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);
		dialog = new AlertDialog.Builder(this).setView(avaView)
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
				toDelete(cp);
			}
		});
		dialog.show();
	}
	
	/**
	 * 等级查看弹框
	 */
	@SuppressLint("InflateParams")
	protected void levelDialog(int cposition) {
		// Lists levelList. The last row is the delete entry that getLevels appended, and any other
		// row sets that level for the photo at cp.
		final int cp = cposition;
		View avaView = LayoutInflater.from(this).inflate(R.layout.dialog_dellevel,null);
		ListView list = (ListView) avaView.findViewById(R.id.list);
		LevelDelAdapter adapter = new LevelDelAdapter(MineActivity.this, levelList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				// Relies on the delete entry being last; level ids and names come from the tapped
				// row.
				if (position==levelList.size()-1) {
					// 删除照片
					toDelete(cp);
				}else {
					// 设置查看等级
					toSetLevel(cp, levelList.get(position).get("id").toString(), 
							levelList.get(position).get("name").toString());
				}
			}
		});
		// Assigned before it is shown, so the row handler dismisses this dialog and not an older
		// one.
		dialog = new AlertDialog.Builder(this).setView(avaView)
				.setCancelable(true).create();
		dialog.show();
	}
	
	/**
	 * 广播刷新状态（更换个人信息后）
	 */
	private void toRefresh() {
		// Broadcast with no extras; a receiver must register for this action string to reload the
		// profile.
		Intent msgIntent = new Intent("com.calritia.wanshen.MINEREFRESH_MESSAGE_RECEIVED_ACTION");
		sendBroadcast(msgIntent);
	}
	
	/**
	 * 显示提示框
	 */
	private void showToast(String msg) {
		// The first call creates a centred toast; later calls only swap its text.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			// 设置toast显示的位置
			mToast.setGravity(Gravity.CENTER, 0, 0);

		} else {
			mToast.setText(msg);
		}
		// 显示toast信息
		mToast.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the slide-out animation and returns false; other keys go to
		// the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Session tracking for the analytics library, paired with onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 选择框处理
	 */
	@SuppressLint("InflateParams")
	public class AvaPop {
		/**
		 * Bottom popup offering gallery or camera, built fresh on each tap. Its buttons start
		 * activities on the outer MineActivity, so results reach its onActivityResult.
		 */
		private PopupWindow popupWindow;
		private LinearLayout laymenu;
		private Context sContext;
		private Button btn_dismiss;
		private Button btn_gallery;
		private Button btn_photo;
		private ImageButton ibtn_close;

		/**
		 * 初始化弹框
		 * @param context
		 */
		public AvaPop(Context context) {
			sContext = context;
			View view = LayoutInflater.from(sContext).inflate(
					R.layout.view_avatar, null);
			laymenu = (LinearLayout) view.findViewById(R.id.laymenu);
			// 取消按钮
			btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
			// 设置按钮监听
			btn_dismiss.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
			// 相片
			btn_gallery = (Button) view.findViewById(R.id.btn_gallery);
			// 设置按钮监听
			btn_gallery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					try {
						// Creates the photo directory if it is missing. An IOException there is
						// logged and no picker opens.
						if (!UIDATA.isFileExist("")) {
							UIDATA.createSDDir("");
						}
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						// A new timestamp name for each pick, such as 1234567890123.jpg, so
						// earlier crops are not overwritten.
						AVA = String.valueOf(System.currentTimeMillis()) + ".jpg";
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						// Literal 9 equals PHOTOZOOM.
						startActivityForResult(intent, 9);
					} catch (IOException e) {
						LogUtils.e("isFileExist", "==>"+e.getMessage());
					}
				}
			});
			// 拍照
			btn_photo = (Button) view.findViewById(R.id.btn_photo);
			// 设置按钮监听
			btn_photo.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// 关闭pop
					popupWindow.dismiss();
					try {
						if (!UIDATA.isFileExist("")) {
							UIDATA.createSDDir("");
						}
						Intent openCameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						AVA = String.valueOf(System.currentTimeMillis())+ ".jpg";
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(UIDATA.SDPATH + AVA)));
						// Literal 8 equals PHOTOHRAPH. The camera writes to the new file named
						// just above.
						startActivityForResult(openCameraIntent, 8);
					} catch (IOException e) {
						LogUtils.e("isFileExist", "==>"+e.getMessage());
					}
				}
			});
			// 关闭按钮
			ibtn_close = (ImageButton) view.findViewById(R.id.ibtn_close);
			// 设置按钮监听
			ibtn_close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 关闭pop
					popupWindow.dismiss();
				}
			});
			// 设置PopupWindow
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// A background drawable is what lets touches outside the popup dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			/** 设置按键监听 */
			view.setOnKeyListener(new View.OnKeyListener() {
				// Back on the popup's view closes it and consumes the key; other keys pass
				// through.
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean result = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						result = true;
					}
					return result;
				}
			});
			popupWindow.setOnDismissListener(new OnDismissListener() {

				// Plays the slide-out animation on the menu as the popup closes.
				public void onDismiss() {
					laymenu.startAnimation(AnimationUtils.loadAnimation(
							sContext, R.anim.activity_translate_out));
				}
			});
		}
		/**
		 * 显示pop框
		 * @param parent
		 */
		public void showAsLocation(View parent) {
			// 在底部弹出
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// Focus and outside touch are set after showing, and update applies them to the
			// visible window.
			popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}
		/**
		 * 开启动画
		 */
		public void startAnimation() {
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
					R.anim.activity_translate_in));
		}
	}
	
}
