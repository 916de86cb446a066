/*
 * Shows one posted dynamic with its comments, lets a logged-in user comment or reply, and reports
 * how many comments were added when the screen closes. onCreate runs initviews, which wires the
 * views, pull-to-refresh callbacks, preferences, request queue and date parser. It then runs
 * getDynamic, which fills the header from intent extras when a "url" extra is present or else
 * fetches the detail, and finally getdata, which loads the first comment page. Pull-down reruns
 * getdata and pull-up runs loadmore for the next page; both share listItems, isover and
 * finish_load, so only one load-more runs at a time and none runs after a short page until getdata
 * resets paging. Tapping a comment arms a reply prefix in et_review, btn_ok strips it, and
 * toReview posts the text, counts the success in num and reloads the list.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.ReviewListAdapter;
import com.calritia.wanshen.adapters.ShowGridAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.ImageLoaderOptions;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.modes.EventType;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.DensityUtil;
import com.calritia.wanshen.tools.JSONResolve;
import com.yeyclude.views.MyGridView;
import com.yeyclude.views.MyListView;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderReviewActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Query pieces appended to APP to build every request URL; url1 and url2 end in "&did=" so the
	 * dynamic id is appended straight after them.
	 */
	private final String APP = "http://manager.example/", USERID = "&userid=",
			Coding = "utf-8", CITYID = "&cityid=", PAGE = "&page=",
			urls = "?action=app&do=dynamicqa",
			url1 = "?action=app&do=adddynamicqa&did=",
			url2 = "?action=app&do=dynamicdetail&did=";
	/**
	 * Field-name arrays handed to JSONResolve so it knows which keys to pull from each comment
	 * object into the row maps.
	 */
	private final String[] itemname1 = JSONDATA.ReviewList1,
			itemname2 = JSONDATA.ReviewList2;
	/**
	 * Preferences file and key holding the logged-in user id; an empty value there is treated as
	 * not logged in everywhere below.
	 */
	private final String SP_NAME = "wanshen", USERid = "userid";
	/**
	 * userid is re-read from preferences before each request or guarded action, so a login made on
	 * another screen takes effect without recreating this one.
	 */
	private String userid = "", cityid = "";
	/**
	 * count is the page sent by getdata and getDynamic and is never changed in this class;
	 * currentpage and nextpage are worked out on each pull-up from listItems.size(), and pagesize
	 * is both the page length and the size below which paging stops.
	 */
	private int count = 1, currentpage, nextpage, pagesize = 10;

	/**
	 * finish_load is false only while a loadmore request is in flight; pull-down refresh and a
	 * second pull-up both wait on it.
	 */
	private boolean isover = false, finish_load = true; // 是否已经加载到尽头

	/**
	 * Replaced by a new instance on each getdata or toReview call; onDestroy cancels whichever
	 * instance was created last.
	 */
	private ToastUtils tu; // 加载中动画

	private PullToRefreshScrollView mPullRefreshScrollView;

	/**
	 * Row maps shown by myAdapter; getdata replaces this reference with a new list and loadmore
	 * reassigns it from the parser.
	 */
	private List<Map<String, Object>> listItems;
	private MyListView list;
	private ReviewListAdapter myAdapter;

	private LinearLayout ll_sex, ll_none, ll_review, ll_caozuo;

	private TextView tv_name, tv_age, tv_distance, tv_time, tv_content;
	private ImageView iv_avatar, iv_sex, iv_level, image;
	/**
	 * Parser for the "yyyy-MM-dd HH:mm:ss" post time, created in initviews and used by both
	 * branches of getDynamic.
	 */
	private SimpleDateFormat matter;
	private final String mode = "yyyy-MM-dd HH:mm:ss";

	private View view_bottom;
	private ImageButton ibtn_back;
	private Button btn_none, btn_ok;
	private EditText et_review;
	private MyGridView grid;

	/**
	 * Owned by this activity; every request is tagged with the activity so onDestroy can drop
	 * pending ones.
	 */
	private RequestQueue mQueue; // 请求序列
	private Toast mToast;

	private SharedPreferences shared;
	/**
	 * Dynamic id from the "id" extra, appended to every request; getDynamic finishes the screen
	 * when it is missing.
	 */
	private String id = "";
	/**
	 * review holds the text to post after the reply prefix is cut off; result holds the decoded
	 * body of the post response and is cleared in onStart and onFinish.
	 */
	private String review = "", result = "";
	/**
	 * Set to true only after a successful post, so onFinish reloads the comment list just then.
	 */
	private boolean isChange = false;
	/**
	 * User id of the comment author being replied to, sent as the "reply" parameter; empty means a
	 * plain comment.
	 */
	private String replyId = "";
	/**
	 * Length of the reply prefix at the start of et_review; btn_ok cuts this many characters off
	 * before posting, and 0 means no prefix is armed.
	 */
	private int replyNum = 0;
	/**
	 * Reply prefix set into et_review. It is only checked while replyNum is above 0.
	 */
	private String replyPrefix = "";
	/**
	 * Guards the TextWatcher so the setText("") it issues itself does not re-enter the clearing
	 * block.
	 */
	private boolean isEdit = true;
	/**
	 * Number of comments posted successfully while this screen was open; the back button and back
	 * key publish it only when it is above 0.
	 */
	private int num = 0;
	/**
	 * Query piece used by getdata and loadmore to attach the dynamic id.
	 */
	private String did = "&did=";
	private MyApp app;

	/**
	 * options1 rounds corners by 3dp and shows the empty-avatar drawable while loading, for empty
	 * URIs and on failure; options2 rounds by 6dp with no fallback image and is used for the level
	 * badge.
	 */
	private DisplayImageOptions options1, options2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_review);

		// The bar is hidden because the layout supplies its own back control, ibtn_back.
		ActionBar actionBar = getActionBar();
		actionBar.hide();

		// Order matters: initviews creates shared, mQueue and matter, which getDynamic and getdata
		// both read.
		initviews();
		getDynamic();
		// getDynamic leaves id null and finishes the activity when the extra is missing, so the
		// comment load is skipped in that case.
		if (id != null)
			getdata();
	}

	/** 初始化变量和控件 **/
	private void initviews() {

		ibtn_back = (ImageButton) this.findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ll_none = (LinearLayout) this.findViewById(R.id.ll_none);
		// Kept invisible until a network error in getdata makes it visible with its retry button,
		// btn_none.
		ll_none.setVisibility(View.INVISIBLE);
		ll_review = (LinearLayout) this.findViewById(R.id.ll_review);
		btn_none = (Button) this.findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);

		et_review = (EditText) this.findViewById(R.id.et_review);

		btn_ok = (Button) this.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		list = (MyListView) this.findViewById(R.id.list);
		list.setFocusable(false);

		image = (ImageView) this.findViewById(R.id.image);
		iv_avatar = (ImageView) this.findViewById(R.id.iv_avatar);
		iv_sex = (ImageView) this.findViewById(R.id.iv_sex);
		iv_level = (ImageView) this.findViewById(R.id.iv_level);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_age = (TextView) this.findViewById(R.id.tv_age);
		tv_distance = (TextView) this.findViewById(R.id.tv_distance);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_content = (TextView) this.findViewById(R.id.tv_content);
		ll_sex = (LinearLayout) this.findViewById(R.id.ll_sex);

		ll_caozuo = (LinearLayout) this.findViewById(R.id.ll_caozuo);
		ll_caozuo.setVisibility(View.GONE);
		view_bottom = (View) this.findViewById(R.id.view_bottom);
		view_bottom.setVisibility(View.GONE);

		grid = (MyGridView) this.findViewById(R.id.grid);
		grid.setFocusable(false); // 注意这个，防止第一个获得焦点

		ll_review = (LinearLayout) this.findViewById(R.id.ll_review);

		// Sizes the single image to the screen width minus 60dp with a 4:3 ratio; for example, if
		// 60dp converts to 180px on a 1080px-wide screen, the image becomes 900 by 675.
		int width = this.getResources().getDisplayMetrics().widthPixels
				- DensityUtil.dip2px(OrderReviewActivity.this, 60);
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.width = width;
		params.height = width * 3 / 4;
		image.setLayoutParams(params);

		// 获得刷新容器
		mPullRefreshScrollView = (PullToRefreshScrollView) this
				.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setMode(Mode.BOTH); // 上下共同刷新

		// 设置下拉刷新的文本内容
		mPullRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
		mPullRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开刷新...");
		mPullRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");

		// 设置上拉刷新的文本内容
		mPullRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多...");
		mPullRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开加载...");
		mPullRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");

		mPullRefreshScrollView
				.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 下拉刷新操作
						if (finish_load)
							getdata();
						else
							mPullRefreshScrollView.postDelayed(
									new Runnable() {

										@Override
										public void run() {
											mPullRefreshScrollView
													.onRefreshComplete();
										}
									}, 500);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// Loading more needs a logged-in user; without one, the refresh indicator
						// is closed and the user is sent to MainActivity with "to" set to 11.
						userid = shared.getString(USERid, "");
						if (TextUtils.isEmpty(userid)) {
							// Posted with no delay, so onRefreshComplete runs after this refresh
							// callback has returned rather than inside it.
							mPullRefreshScrollView.postDelayed(new Runnable() {

								@Override
								public void run() {
									mPullRefreshScrollView.onRefreshComplete();
								}
							}, 0);

							Intent it = new Intent(OrderReviewActivity.this,
									MainActivity.class);
							it.putExtra("to", 11);
							startActivity(it);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);

						} else {

							// 上拉加载更多，评论条数不少于一页才可以加载
							int num = 0;
							if (listItems != null) {
								num = listItems.size();
							}
							if (!isover && finish_load
									&& (num > pagesize || num == pagesize)) { // 最后一页页数
								currentpage = num % pagesize == 0 ? num
										/ pagesize : num / pagesize + 1;
								nextpage = currentpage + 1; // 下一页页数
								finish_load = false; // 防止多次加载重复
								loadmore();
							} else {
								// Either everything is loaded, a load-more is pending or there are
								// fewer than pagesize rows, so the pull-up only closes its
								// indicator.
								mPullRefreshScrollView.postDelayed(
										new Runnable() {

											@Override
											public void run() {
												mPullRefreshScrollView
														.onRefreshComplete();
											}
										}, 500);
							}
						}
					}
				});

		// Must exist before getDynamic, getdata and any refresh callback, all of which read the
		// user id from it.
		shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

		mQueue = Volley.newRequestQueue(this);

		app = (MyApp) this.getApplication();
		cityid = app.getCityid();
		// Built with the default locale; strings that do not match the pattern make parse throw,
		// and the callers then leave tv_time unchanged.
		matter = new SimpleDateFormat(mode);
		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_null_avatar) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.bg_null_avatar) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.bg_null_avatar) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(
						new RoundedBitmapDisplayer(DensityUtil.dip2px(
								OrderReviewActivity.this, 3)))
				.build(); // 构建完成

		options2 = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(
						new RoundedBitmapDisplayer(DensityUtil.dip2px(
								OrderReviewActivity.this, 6))).build(); // 构建完成

		/** 回复前缀被删改时清空输入 ******/
		et_review.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing or deleting into the "回复name：" prefix changes it or makes the text
				// shorter than replyNum, so the whole input is cleared and the reply target dropped. isEdit is
				// false during setText("") so the nested callback it fires skips this block.
				if (isEdit && replyNum > 0 && (s.length() < replyNum
						|| !s.toString().startsWith(replyPrefix))) {
					isEdit = false;
					et_review.setText("");
					isEdit = true;
					replyNum = 0;
					replyId = "";
				}
			}
		});

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Arms a reply to the tapped comment; for a name "ab" the prefix is "回复ab：",
				// replyNum is 5 and the cursor lands just after it, so typing starts after the
				// prefix.
				String rid = listItems.get(position).get("userid").toString();
				String name = listItems.get(position).get("name").toString();
				// Rows whose userid is empty or the literal string "null" cannot be replied to and
				// leave the input untouched.
				if (rid != null && !TextUtils.isEmpty(rid)
						&& !rid.equals("null")) {
					replyNum = name.length() + 3; // "回复" + 名字 + "：" 的长度
					replyId = rid;
					replyPrefix = "回复" + name + "：";
					et_review.setText("回复" + name + "：");
					et_review.setSelection(replyNum);
				}
			}
		});
	}

	/** 获取当前动态信息 **/
	private void getDynamic() {

		/** 如果没找到数据就去请求数据 ***/
		Intent it = getIntent();
		// Without an id neither the header nor the comments can be loaded, so the screen closes at
		// once with the reverse slide animation.
		id = it.getStringExtra("id");
		if (id == null) { // 数据丢失
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return;
		}

		// 先判断参数数据是否存在，如果存在就直接用了，如果不存在则请求接口
		String urll = it.getStringExtra("url");
		if (urll != null) {
			if (!TextUtils.isEmpty(urll) && !urll.equals("null")
					&& !urll.equals("[]")) {
				// The url extra is a JSON array of objects, each with an "image" field; this loop
				// collects those fields in order.
				final ArrayList<String> gridItems = new ArrayList<String>();
				try {
					JSONArray array = new JSONArray(urll);
					int size = array.length();
					for (int i = 0; i < size; i++) {
						String u = array.getJSONObject(i).getString("image");
						gridItems.add(u);
					}
				} catch (JSONException e1) {
					LogUtils.e("dynamic json", "==>" + e1.toString());
					image.setVisibility(View.GONE);
					grid.setVisibility(View.GONE);
				}
				if (gridItems.size() > 1) { // 大于1张就加载网格视图
					image.setVisibility(View.GONE);
					grid.setVisibility(View.VISIBLE);
					// Exactly two pictures use two columns; three or more keep the grid's layout
					// column count.
					if (gridItems.size() == 2)
						grid.setNumColumns(2);
					ShowGridAdapter adapter = new ShowGridAdapter(
							OrderReviewActivity.this, gridItems);
					grid.setAdapter(adapter);

					grid.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int pp, long id) {

							Intent it = new Intent(OrderReviewActivity.this,
									ShowImageActivity.class);
							it.putStringArrayListExtra("images", gridItems);
							it.putExtra("current", pp);
							startActivity(it);
						}
					});

				} else {
					image.setVisibility(View.VISIBLE);
					grid.setVisibility(View.GONE);
					// Zero or one picture uses the large image view; the image is skipped when it
					// is empty, the literal "null" or the bare APP prefix with nothing appended.
					String img = gridItems.isEmpty() ? "" : gridItems.get(0);
					if (!TextUtils.isEmpty(img) && !img.equals("null")
							&& !img.equals(APP)) {
						MyApp.imageLoader.displayImage(img, image,
								ImageLoaderOptions.NORMAL);
						// Opens the viewer on the only picture, index 0, with the same list the
						// grid would use.
						image.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent it = new Intent(
										OrderReviewActivity.this,
										ShowImageActivity.class);
								it.putStringArrayListExtra("images", gridItems);
								it.putExtra("current", 0);
								startActivity(it);
							}
						});
					} else {
						image.setImageResource(R.drawable.bg_null_pic);
					}
				}
			} else {
				image.setImageResource(R.drawable.bg_null_pic);
				image.setVisibility(View.VISIBLE);
				grid.setVisibility(View.GONE);
			}

			final String ava = it.getStringExtra("avatar");
			// The avatar opens the poster's profile only for a logged-in user and only when the
			// caller passed a usable "pid" extra; otherwise it routes to MainActivity with "to"
			// set to 11.
			if (!TextUtils.isEmpty(ava) && !ava.equals("null")) {
				MyApp.imageLoader.displayImage(ava, iv_avatar,
						ImageLoaderOptions.CIRCLE);
				iv_avatar.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						userid = shared.getString(USERid, "");
						if (TextUtils.isEmpty(userid)) {

							Intent it = new Intent(OrderReviewActivity.this,
									MainActivity.class);
							it.putExtra("to", 11);
							startActivity(it);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);

						} else {
							String pid = OrderReviewActivity.this.getIntent()
									.getStringExtra("pid");
							if (!TextUtils.isEmpty(pid)
									&& !pid.equals("null")) {
								Intent intent = new Intent(
										OrderReviewActivity.this,
										PersonActivity.class);
								intent.putExtra("id", pid);
								intent.putExtra("name", "大咖介绍");
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
							}

						}
					}
				});
			} else {
				iv_avatar.setImageResource(R.drawable.bg_null_avatar);
			}

			String name = it.getStringExtra("name");
			// Extras arrive as strings, so a missing server value appears as the literal "null"
			// and is blanked here.
			if (name.equals("null")) {
				name = "";
			}
			tv_name.setText(name);

			String content = it.getStringExtra("content").trim();
			// On this path a "null" content hides the text view entirely.
			if (content.equals("null")) {
				tv_content.setVisibility(View.GONE);
			} else {
				tv_content.setText(content);
			}

			String age = it.getStringExtra("age");
			if (age.equals("null") || TextUtils.isEmpty(age)) {
				age = "0";
			}
			tv_age.setText(age);

			String sex = it.getStringExtra("sex");
			// Gender "1" and "2" pick the male or female badge; any other value leaves the
			// layout's default badge.
			if (sex.equals("1")) {
				iv_sex.setImageResource(R.drawable.icon_male_age);
				ll_sex.setBackgroundResource(R.drawable.bg_btn_male);
			} else if (sex.equals("2")) {
				iv_sex.setImageResource(R.drawable.icon_female_age);
				ll_sex.setBackgroundResource(R.drawable.bg_btn_female);
			}

			String d = it.getStringExtra("distance");
			if (TextUtils.isEmpty(d) || d.equals("null")) {
				d = "0";
			}
			// The distance is in meters; "2560" gives 2.56 km and is cut to one decimal as
			// "2.5km", while "850" gives 0.85, falls to the meter branch and shows "850m" from
			// "850.0"; "1000" gives exactly 1.0 and shows "1000m" because the test is strictly
			// above 1.
			if (d.equals("0")) {
				tv_distance.setText("0m");
			} else {
				Double db = Double.parseDouble(d);
				Double dis = db / 1000;
				if (dis > 1) { // 以km为单位
					String s = Double.toString(dis);
					String ss = s.substring(0, s.indexOf(".") + 2);
					tv_distance.setText(ss + "km");
				} else { // 以m为单位
					String s = Double.toString(db);
					int i = s.indexOf(".");
					String ss = s.substring(0, i);
					tv_distance.setText(ss + "m");
				}
			}

			String time = it.getStringExtra("time");
			if (time.equals("null")) {
				time = "";
			}
			// Shows the age of the post as whole units, largest first; 200 minutes gives days 0,
			// hours 3, mm 20 and shows "3小时前", and under one minute or a future time shows "刚刚".
			if (!TextUtils.isEmpty(time)) {
				try {
					Date dt = matter.parse(time);
					Date nd = new Date();
					Calendar ct = Calendar.getInstance(Locale.CHINA);
					Calendar nc = Calendar.getInstance(Locale.CHINA);
					ct.setTime(dt);
					nc.setTime(nd);
					if (nc.getTimeInMillis() - ct.getTimeInMillis() > 0) { // 时间为正
						// The millisecond difference is divided as a long, so the minutes are
						// already truncated before being stored in the double.
						double miu = (nc.getTimeInMillis() - ct
								.getTimeInMillis()) / 60000;
						int minute = (int) miu;
						int days = minute / (24 * 60);
						int hours = (minute - days * 24 * 60) / 60;
						int mm = (minute - days * 24 * 60 - hours * 60);
						if (days > 0) {
							tv_time.setText(days + "天前");
						} else {
							if (hours > 0) {
								tv_time.setText(hours + "小时前");
							} else {
								if (mm > 0) {
									tv_time.setText(mm + "分钟前");
								} else {
									tv_time.setText("刚刚");
								}
							}
						}

					} else {
						tv_time.setText("刚刚");
					}

				} catch (ParseException e) {
					LogUtils.e("date", "==>" + e.getMessage());
				}
			} else {
				tv_time.setText("未知");
			}

			// The level badge is set only when a URL is given; otherwise the layout's default
			// image stays.
			String levelurl = it.getStringExtra("level");
			if (!TextUtils.isEmpty(levelurl) && levelurl != null
					&& !levelurl.equals("null")) {
				ImageLoader.getInstance().displayImage(levelurl, iv_level,
						options2);
			}

		} else { // 没有传入动态数据，则请求动态详情接口
			// No "url" extra was passed, so the header is filled from the detail request using the
			// same rules as the extras path.
			if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url2))
				return;
			userid = shared.getString(USERid, "");
			// Built from the dynamic id, user id, city id, page count and the value from GetKey,
			// in that order.
			String url = APP + url2 + id + USERID + userid + CITYID + cityid
					+ PAGE + count + GetKey.getkey();
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String result) {

							LogUtils.e("dynamic result", "==>" + result);
							try {

								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// "000" is the success code; any other non-empty code shows the
								// server's "message" text, and an empty code shows a generic error
								// toast.
								if (code.equals("000")) { // 查询成功

									JSONObject js = json.getJSONObject("data");

									/*** 动态 image ***/
									String urll = js.getString("image");
									if (!TextUtils.isEmpty(urll)
											&& !urll.equals("null")
											&& !urll.equals("[]")) {
										final ArrayList<String> gridItems = new ArrayList<String>();
										try {
											JSONArray array = new JSONArray(
													urll);
											int size = array.length();
											for (int i = 0; i < size; i++) {
												String u = array
														.getJSONObject(i)
														.getString("image");
												gridItems.add(u);
											}
										} catch (JSONException e1) {
											LogUtils.e("dynamic json",
													"==>" + e1.toString());
											image.setVisibility(View.GONE);
											grid.setVisibility(View.GONE);
										}
										if (gridItems.size() > 1) { // 大于1张就加载网格视图
											image.setVisibility(View.GONE);
											grid.setVisibility(View.VISIBLE);
											ShowGridAdapter adapter = new ShowGridAdapter(
													OrderReviewActivity.this,
													gridItems);
											grid.setAdapter(adapter);

											grid.setOnItemClickListener(new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view, int pp,
														long id) {

													Intent it = new Intent(
															OrderReviewActivity.this,
															ShowImageActivity.class);
													it.putStringArrayListExtra(
															"images", gridItems);
													it.putExtra("current", pp);
													startActivity(it);
												}
											});

										} else {
											image.setVisibility(View.VISIBLE);
											grid.setVisibility(View.GONE);
											String img = gridItems.isEmpty() ? ""
													: gridItems.get(0);
											if (!TextUtils.isEmpty(img)
													&& !img.equals("null")
													&& !img.equals(APP)) {
												// On this path the single picture is drawn with the
												// CIRCLE options, while the extras path uses NORMAL.
												MyApp.imageLoader
														.displayImage(
																img,
																image,
																ImageLoaderOptions.CIRCLE);
												image.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														Intent it = new Intent(
																OrderReviewActivity.this,
																ShowImageActivity.class);
														it.putStringArrayListExtra(
																"images",
																gridItems);
														it.putExtra("current",
																0);
														startActivity(it);
													}
												});
											} else {
												image.setImageResource(R.drawable.bg_null_pic);
											}
										}
									} else {
										image.setImageResource(R.drawable.bg_null_pic);
										image.setVisibility(View.VISIBLE);
										grid.setVisibility(View.GONE);
									}

									/*** 头像 avatar ****/
									String ava = js.getString("avatar");
									if (!TextUtils.isEmpty(ava)
											&& !ava.equals("null")) {
										MyApp.imageLoader.displayImage(ava,
												iv_avatar,
												ImageLoaderOptions.CIRCLE);
										iv_avatar
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {

														userid = shared
																.getString(
																		USERid,
																		"");
														if (TextUtils
																.isEmpty(userid)) {

															Intent it = new Intent(
																	OrderReviewActivity.this,
																	MainActivity.class);
															it.putExtra("to", 11);
															startActivity(it);
															overridePendingTransition(
																	R.anim.push_left_in,
																	R.anim.push_left_out);

														} else {
															// The profile id still comes from the launching
															// intent's "pid" extra, not from the detail
															// response.
															String pid = OrderReviewActivity.this
																	.getIntent()
																	.getStringExtra(
																			"pid");
															if (!TextUtils
																	.isEmpty(pid)
																	&& !pid.equals("null")) {
																Intent intent = new Intent(
																		OrderReviewActivity.this,
																		PersonActivity.class);
																intent.putExtra(
																		"id",
																		pid);
																intent.putExtra(
																		"name",
																		"大咖介绍");
																startActivity(intent);
																overridePendingTransition(
																		R.anim.push_left_in,
																		R.anim.push_left_out);
															}

														}
													}
												});
									} else {
										iv_avatar
												.setImageResource(R.drawable.bg_null_avatar);
									}

									/*** 昵称 real_name ****/
									String name = js.getString("real_name");
									if (name.equals("null")) {
										name = "";
									}
									tv_name.setText(name);

									/*** 动态内容 content ****/
									String content = js.getString("content");
									// Unlike the extras path, a "null" content leaves the view
									// visible with empty text.
									if (content.equals("null")) {
										content = "";
									}
									tv_content.setText(content);

									/*** 年龄 age ****/
									String age = js.getString("age");
									if (age.equals("null")
											|| TextUtils.isEmpty(age)) {
										age = "0";
									}
									tv_age.setText(age);

									/*** 性别 gender ****/
									String sex = js.getString("gender");
									if (sex.equals("1")) {
										iv_sex.setImageResource(R.drawable.icon_male_age);
										ll_sex.setBackgroundResource(R.drawable.bg_btn_male);
									} else if (sex.equals("2")) {
										iv_sex.setImageResource(R.drawable.icon_female_age);
										ll_sex.setBackgroundResource(R.drawable.bg_btn_female);
									}

									/*** 距离 distance ****/
									String d = js.getString("distance");
									if (TextUtils.isEmpty(d)
											|| d.equals("null")) {
										d = "0";
									}
									if (d.equals("0")) {
										tv_distance.setText("0m");
									} else {
										Double db = Double.parseDouble(d);
										Double dis = db / 1000;
										if (dis > 1) { // 以km为单位
											String s = Double.toString(dis);
											String ss = s.substring(0,
													s.indexOf(".") + 2);
											tv_distance.setText(ss + "km");
										} else { // 以m为单位
											String s = Double.toString(db);
											int i = s.indexOf(".");
											String ss = s.substring(0, i);
											tv_distance.setText(ss + "m");
										}
									}

									/*** 时间 add_time ****/
									String time = js.getString("add_time");
									if (time.equals("null")) {
										time = "";
									}
									if (!TextUtils.isEmpty(time)) {
										try {
											Date dt = matter.parse(time);
											Date nd = new Date();
											Calendar ct = Calendar
													.getInstance(Locale.CHINA);
											Calendar nc = Calendar
													.getInstance(Locale.CHINA);
											ct.setTime(dt);
											nc.setTime(nd);
											if (nc.getTimeInMillis()
													- ct.getTimeInMillis() > 0) { // 时间为正
												double miu = (nc
														.getTimeInMillis() - ct
														.getTimeInMillis()) / 60000;
												int minute = (int) miu;
												int days = minute / (24 * 60);
												int hours = (minute - days * 24
														* 60) / 60;
												int mm = (minute - days * 24
														* 60 - hours * 60);
												if (days > 0) {
													tv_time.setText(days
															+ "天前");
												} else {
													if (hours > 0) {
														tv_time.setText(hours
																+ "小时前");
													} else {
														if (mm > 0) {
															tv_time.setText(mm
																	+ "分钟前");
														} else {
															tv_time.setText("刚刚");
														}
													}
												}

											} else {
												tv_time.setText("刚刚");
											}

										} catch (ParseException e) {
											LogUtils.e("date",
													"==>" + e.getMessage());
										}
									} else {
										tv_time.setText("未知");
									}

									String levelurl = js.getString("levelurl");
									if (!TextUtils.isEmpty(levelurl)
											&& levelurl != null
											&& !levelurl.equals("null")) {
										ImageLoader.getInstance()
												.displayImage(levelurl,
														iv_level, options2);
									}

								} else {
									if (!TextUtils.isEmpty(code)) {
										showToast(json.getString("message"));
									} else {
										showToast("返回状态值错误");
									}
								}

							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("返回值解析错误");
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError e) {
							// Network or server failures only log and show the generic failure
							// string; the header keeps its layout defaults.
							Log.d("dynamic error", "==>" + e.toString());
							showToast(getResources().getString(
									R.string.http_client_false));
						}
					});

			// The tag lets onDestroy cancel this request if the screen closes first.
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}

	}

	/** 获取动态评论列表 **/
	private void getdata() {

		// Loads the first comment page, replacing listItems and the adapter; pull-down refresh,
		// btn_none and a successful post all call it again.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {

			mPullRefreshScrollView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullRefreshScrollView.onRefreshComplete();
				}
			}, 0);
			// When either URL piece is empty, four fixed rows are built locally and bound without
			// any request.
			listItems = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = null;

			map = new HashMap<String, Object>();
			map.put("url",
					"http://img4q.duitang.com/uploads/item/201503/04/20150304124255_euUXQ.jpeg");
			map.put("id", "1");
			map.put("name", "胡歌");
			map.put("time", "2016-02-18");
			map.put("content", "今天唱歌唱得真嗨，好开心啊");
			listItems.add(map);

			map = new HashMap<String, Object>();
			map.put("url",
					"http://img1.3lian.com/gif/more/11/201207/c85458f07c3c34ed41dc2964947a9cf4.jpg");
			map.put("id", "2");
			map.put("name", "球球妈");
			map.put("time", "2015-12-10");
			map.put("content", "今天唱歌唱得真嗨，好开心啦！！还想唱，唱到天亮");
			listItems.add(map);

			map = new HashMap<String, Object>();
			map.put("url",
					"http://pic.qqtn.com/file/2013/2013-2/2013020910150192928.jpg");
			map.put("id", "3");
			map.put("name", "lucy");
			map.put("time", "2015-12-08");
			map.put("content", "今天唱歌唱得真嗨，好开心啦！！还想唱，唱到天亮,哈哈");
			listItems.add(map);

			map = new HashMap<String, Object>();
			map.put("url",
					"http://tupian.qqjay.com/tou3/2015/1029/c37b5bdaea9f28a907a9ccd4f9d9494a.jpg");
			map.put("id", "4");
			map.put("name", "火狐");
			map.put("time", "2015-11-23");
			map.put("content", "歌唱的不错啊，下次还要约");
			listItems.add(map);

			/** 数据列表控制操作 ******/
			myAdapter = new ReviewListAdapter(OrderReviewActivity.this,
					listItems);

			ll_none.setVisibility(View.GONE);
			mPullRefreshScrollView.setVisibility(View.VISIBLE);

			list.setAdapter(myAdapter);

		} else {

			userid = shared.getString(USERid, "");
			// Reading comments requires login; the refresh indicator is closed and the user is
			// sent to MainActivity, so no request or loading toast is started.
			if (TextUtils.isEmpty(userid)) { // 未登录则跳转登录
				mPullRefreshScrollView.postDelayed(new Runnable() {

					@Override
					public void run() {
						mPullRefreshScrollView.onRefreshComplete();
					}
				}, 0);

				Intent it = new Intent(OrderReviewActivity.this,
						MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				return;
			}

			// Always requests page count, so a refresh returns to the first page.
			String url = APP + urls + GetKey.getkey() + PAGE + count + did + id;

			LogUtils.e("url", "==>" + url);

			tu = new ToastUtils(OrderReviewActivity.this);
			tu.showToastAlong();
			// Reset so paging can resume after a refresh, even if an earlier short page had
			// stopped it.
			isover = false;

			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String result) {

							LogUtils.e("review result", "==>" + result);
							// Closed before parsing, so the spinner stops even when the body fails
							// to parse.
							mPullRefreshScrollView.onRefreshComplete();
							try {

								JSONObject json = new JSONObject(result);

								String code = json.getString("code");
								if (code.equals("000")) { // 查询成功

									JSONObject json1 = json.getJSONObject("data");
									// Comments sit under data.qa here, while loadmore reads them
									// straight from "data".
									String dd = json1.getString("qa");
									if (!TextUtils.isEmpty(dd)
											&& !dd.equals("null")
											&& !dd.equals("[]")) {

										// A new adapter is built on the fresh list each time, so
										// myAdapter always refers to the list from the latest
										// getdata.
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2);
										listItems = jr.getlistItems();

										/** 评论列表控制操作 ******/
										myAdapter = new ReviewListAdapter(
												OrderReviewActivity.this,
												listItems);

										ll_none.setVisibility(View.GONE);
										mPullRefreshScrollView
												.setVisibility(View.VISIBLE);

										list.setAdapter(myAdapter);

										// A first page shorter than pagesize means there is
										// nothing more to load, so pull-up stops here.
										if (jr.numberofadd() < pagesize) {
											isover = true;
										}

										if (jr.numberofadd() == 0) {
											ll_none.setVisibility(View.GONE);
											mPullRefreshScrollView
													.setVisibility(View.VISIBLE);
										}
									} else {

										// 无数据
										ll_none.setVisibility(View.GONE);
										mPullRefreshScrollView
												.setVisibility(View.VISIBLE);
									}

								} else {

									// A server-reported error keeps the empty view gone and hides
									// the list; an empty code or a parse failure also hides the
									// list but keeps the retry view invisible.
									if (!TextUtils.isEmpty(code)) {
										showToast(json.getString("message"));
										ll_none.setVisibility(View.GONE);
										mPullRefreshScrollView
												.setVisibility(View.INVISIBLE);
									} else {
										showToast("返回状态值错误");
										ll_none.setVisibility(View.INVISIBLE);
										mPullRefreshScrollView
												.setVisibility(View.GONE);
									}
								}

							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("返回值解析错误");
								ll_none.setVisibility(View.INVISIBLE);
								mPullRefreshScrollView.setVisibility(View.GONE);
							}

							// The loading toast is closed on every response path, including parse
							// failures.
							tu.cancel();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("review error", "==>" + e.toString());
							tu.cancel();
							// Only a network error shows the retry view; btn_none hides it again
							// and calls getdata.
							ll_none.setVisibility(View.VISIBLE);
							mPullRefreshScrollView.setVisibility(View.GONE);
							mPullRefreshScrollView.onRefreshComplete();
						}
					});

			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	/** 加载更多评论 **/
	private void loadmore() {

		// Appends page nextpage after the rows already shown; the pull-up handler sets finish_load
		// to false before calling, and every outcome here sets it back to true.
		if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP)
				|| TextUtils.isEmpty(id)) {
			finish_load = true;
			mPullRefreshScrollView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullRefreshScrollView.onRefreshComplete();
				}
			}, 500);
		} else {

			// Unlike getdata, this URL also carries the user id and city id and puts the key last.
			String url = APP + urls + did + id + USERID + userid + CITYID + cityid
					+ PAGE + nextpage + GetKey.getkey();

			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String result) {
							try {

								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								if (code.equals("000")) {

									String dd = json.getString("data");
									if (!TextUtils.isEmpty(dd)
											&& !dd.equals("null")
											&& !dd.equals("[]")) {

										// The current list is passed to the parser; myAdapter
										// still holds the list it was built with, so
										// notifyDataSetChanged shows the new rows only if
										// getlistItems returns that same list with the page added.
										JSONResolve jr = new JSONResolve(dd,
												itemname1, itemname2, listItems);
										listItems = jr.getlistItems();

										/** 数据列表控制操作 ******/
										myAdapter.notifyDataSetChanged();

										// A page shorter than pagesize, or an empty one, sets
										// isover so further pull-ups only close the indicator.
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

							// Reached after any parse result, including a non-"000" code, which
							// shows nothing, so a failed page never leaves paging blocked.
							finish_load = true;
							mPullRefreshScrollView.onRefreshComplete();

						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>" + e.toString());
							showToast(getResources().getString(
									R.string.http_client_false));

							finish_load = true;
							mPullRefreshScrollView.onRefreshComplete();
						}
					});

			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	/*** 发表评价 ******/
	private void toReview() {

		// With either URL piece empty, no request is sent: success is reported and the input row
		// is hidden.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			showToast("发表成功");
			ll_review.setVisibility(View.GONE);
		} else {

			RequestParams params = new RequestParams();
			// review is already stripped of the reply prefix by btn_ok; replyId is empty for a
			// plain comment.
			params.put("content", review);
			params.put("reply", replyId);

			String url = APP + url1 + id + USERID + userid + CITYID + cityid
					+ GetKey.getkey();
			tu = new ToastUtils(OrderReviewActivity.this);
			// The callbacks run as onStart, then onSuccess or onFailure, then onFinish; onFinish
			// reloads the list only if onSuccess set isChange.
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {

					// Only a 200 body is parsed; if decoding fails, result stays empty from
					// onStart and the JSON parse reports a parse error.
					if (statusCode == 200) {

						try {
							result = new String(responseBody, Coding);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}

						try {
							JSONObject json = new JSONObject(result);
							String scode = json.getString("code");
							if (scode.equals("000")) {
								showToast("发表成功");
								isChange = true;
								// replyNum is cleared before setText(""), so the TextWatcher sees
								// no armed prefix and leaves the new empty text alone.
								replyNum = 0;
								replyId = "";
								et_review.setText("");
								// Counted so the back button or back key can report the number of
								// added comments.
								num++; // 评论数+1
							} else {
								if (!TextUtils.isEmpty(scode)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态值为空");
								}
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}
					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("review", "==>" + e.toString());
					showToast(getResources().getString(
							R.string.http_client_false));
				}

				@Override
				public void onFinish() {
					super.onFinish();
					tu.cancel();
					result = "";
					// The reload makes the new comment appear and resets paging through getdata.
					if (isChange) { // 刷新记录
						getdata();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					result = "";
					tu.showToastAlong();
					// Cleared at the start, so a failed post after an earlier success does not
					// trigger another reload.
					isChange = false;
				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		// ibtn_back and the back key share the same exit: publish the count when above 0, then
		// finish with the right slide.
		switch (v.getId()) {
		case R.id.ibtn_back:
			if (num > 0) {
				// Carries the number of comments added and the dynamic id on the default EventBus
				// for any subscriber to update its count.
				EventType.DynamicReviewEvent d = new EventType.DynamicReviewEvent();
				d.setNum(num);
				d.setId(id);
				EventBus.getDefault().post(d);
			}
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_none:
			// Retry after a network error: hide the retry view and reload the first page.
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		case R.id.btn_ok:
			userid = shared.getString(USERid, "");
			// Posting needs a logged-in user; otherwise it routes to MainActivity with "to" set to
			// 11, as the other guarded actions do.
			if (TextUtils.isEmpty(userid)) {

				Intent it = new Intent(OrderReviewActivity.this,
						MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			} else {
				review = et_review.getText().toString();
				// The text must extend past any reply prefix; with prefix length 5, "回复ab：hi" (7
				// characters) posts "hi", while the bare prefix is rejected, and with no prefix
				// any non-empty text passes.
				if (TextUtils.isEmpty(review) || review.length() <= replyNum) {
					showToast("请输入评价内容");
				} else {
					review = review.substring(replyNum);
					toReview();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels every request tagged with this activity before stopping the queue, so no Volley
		// callback touches views after destruction.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (tu != null) {
			tu.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Reuses one Toast, so a new message replaces the text of the one on screen instead of queuing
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same exit as ibtn_back: the added-comment count is published only when at least one
			// post succeeded.
			if (num > 0) {
				EventType.DynamicReviewEvent d = new EventType.DynamicReviewEvent();
				d.setNum(num);
				d.setId(id);
				EventBus.getDefault().post(d);
			}
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			// Back finishes the screen. Every other key goes to the default handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
