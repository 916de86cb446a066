/*
 * Turns a list of post maps into feed rows showing pictures, avatar, level badge, name, text, age,
 * sex, distance, elapsed time and like and comment counts, and connects each row's controls to
 * server requests for liking, rewarding, deleting and commenting. getView reads each row's map by
 * key, and click handlers pass the row's id fields to toAgree, toDel, rewardDialog and then
 * toReward, and to getReview and then ReviewPop and then toReview. Every request is built as APP
 * plus an action query plus the stored user id and city id, and is checked for a JSON "code" of
 * "000". The row maps are shared with the caller and changed in place by setNumberAdd, toAgree and
 * toDel, each followed by notifyDataSetChanged. The result field is shared by all requests, and
 * the reward field is written by the dialog buttons and read later by toReward.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.OrderReviewActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.activities.RechargeActivity;
import com.calritia.wanshen.activities.ShowImageActivity;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.ImageLoaderOptions;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.DensityUtil;
import com.calritia.wanshen.tools.JSONResolve;
import com.yeyclude.views.MyGridView;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list passed to the constructor is stored by reference, so rows removed or counts changed
 * here also change the caller's list, and the caller's changes show here after
 * notifyDataSetChanged.
 */
@SuppressLint("InflateParams")
public class DynamicListAdapter extends BaseAdapter {

	/**
	 * Sent as the "to" extra to MainActivity whenever an action needs a stored user id and none is
	 * found; every login-gated path in this adapter uses this same value.
	 */
	private final int EXIT = 11;
	/**
	 * 图片显示宽度（屏幕宽度减去边距）
	 */
	private int width = 0;

	/**
	 * Pattern used to parse each row's "time" string, so a value such as "yyyy-MM-dd HH:mm:ss"
	 * with a 24-hour hour is expected; any other shape throws ParseException in getView.
	 */
	private final String mode = "yyyy-MM-dd HH:mm:ss";
	/**
	 * One formatter instance is reused for every row that getView binds.
	 */
	private SimpleDateFormat Matter;

	private MyApp app;
	private SharedPreferences shared;

	/**
	 * The user id is read from this private preferences file under the key "userid"; an empty
	 * string there is treated as not logged in by every action below.
	 */
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	/**
	 * Re-read from preferences just before each use instead of being cached, so a login or logout
	 * after construction is seen at the next tap or bind.
	 */
	private String userid = "";
	/**
	 * Read once in the constructor, so a city change in MyApp after this adapter is built is not
	 * sent with later requests.
	 */
	private String cityid = "";

	/**
	 * Each request URL starts with this base, then one of url1 to url5, then "&userid=" and
	 * "&cityid=" with their values, and finally GetKey.getkey().
	 */
	private final String APP = "http://server.example/";
	private final String Coding = "utf-8";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";

	/**
	 * 赞
	 */
	private final String url1 = "?action=app&do=tozan&did=";
	/**
	 * 打赏
	 */
	private final String url2 = "?action=app&do=areward";
	/**
	 * 查看评论
	 */
	private final String url3 = "?action=app&do=dynamicqa&did=";
	/**
	 * 发表评论
	 */
	private final String url4 = "?action=app&do=adddynamicqa&did=";
	/**
	 * 删除
	 */
	private final String url5 = "?action=app&do=deldynamic&did=";
	/**
	 * Holds the decoded body of the current response; onStart and onFinish of every request clear
	 * it, so overlapping requests write to the same field.
	 */
	private String result = "";

	// Toast

	private Toast mToast;
	private ToastUtils tu;

	/**
	 * Adds n to "reviewnum" of every row whose "id" equals id, treating an empty or "null" count
	 * as 0; for example "4" with n = 1 becomes "5", and n = -1 on "0" gives "-1". Each match
	 * triggers its own notifyDataSetChanged, and an id that is not found changes nothing.
	 */
	public void setNumberAdd(int n, String id) {
		for (int i = 0; i < listItems.size(); i++) {
			String oid = listItems.get(i).get("id").toString();
			if (id.equals(oid)) {
				String reviewNum = listItems.get(i).get("reviewnum").toString();
				if (TextUtils.isEmpty(reviewNum) || reviewNum.equals("null")) {
					reviewNum = "0";
				}
				int num = Integer.parseInt(reviewNum);
				num = num + n;
				listItems.get(i).put("reviewnum", Integer.toString(num));
				notifyDataSetChanged();
			}
		}
	}

	private Context context;
	private List<Map<String, Object>> listItems;
	private LayoutInflater sInflater;
	private DisplayImageOptions options;
	private DisplayImageOptions options1;
	private DisplayImageOptions options2;

	/**
	 * Prepares the three image option sets, the date formatter, the preferences handle and the
	 * city id before any row is bound; the context must have a MyApp application object or the
	 * cast below fails.
	 */
	public DynamicListAdapter(Context c, List<Map<String, Object>> listItems) {
		this.context = c;
		this.listItems = listItems;
		this.sInflater = LayoutInflater.from(context);
		// Picture width is the screen width less 60dp; for example a 1080px screen at 3x density
		// gives 1080 - 180 = 900px.
		width = context.getResources().getDisplayMetrics().widthPixels
				- DensityUtil.dip2px(context, 60);

		// Placeholder picture for loading, empty URI and failure; RGB_565 stores 2 bytes per pixel
		// instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_null_pic) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.bg_null_pic)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.bg_null_pic) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
				.build();// 构建完成

		// Same caching as above, but with the avatar placeholder and corners rounded by 3dp.
		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_null_avatar) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.bg_null_avatar)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.bg_null_avatar) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
				.displayer(
						new RoundedBitmapDisplayer(DensityUtil.dip2px(context,
								3))).build();

		// No placeholders are set here, unlike the two sets above; used in getView for the level
		// badge, with corners rounded by 6dp.
		options2 = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
				.displayer(
						new RoundedBitmapDisplayer(DensityUtil.dip2px(context,
								6))).build();

		Matter = new SimpleDateFormat(mode);
		shared = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		app = (MyApp) context.getApplicationContext();
		// Taken once here; see the cityid field.
		cityid = app.getCityid();
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, not the server id held in the row's "id" entry.
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final copy of the position for the click handlers below, which look up listItems.get(p)
		// at tap time, so they act on whatever map is at that index then.
		final int p = position;
		ListItemView listItemView = null;
		// A new row inflates the layout once and caches its child views in a ListItemView tag;
		// recycled rows reuse that holder, so every branch below must reset any state a previous
		// row may have left.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = sInflater.inflate(R.layout.item_list_dynamic, null);
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.image);
			listItemView.iv_avatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			listItemView.iv_sex = (ImageView) convertView
					.findViewById(R.id.iv_sex);
			listItemView.iv_level = (ImageView) convertView
					.findViewById(R.id.iv_level);
			listItemView.iv_agree = (ImageView) convertView
					.findViewById(R.id.iv_agree);
			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.tv_age = (TextView) convertView
					.findViewById(R.id.tv_age);
			listItemView.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			listItemView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			listItemView.text_zan = (TextView) convertView
					.findViewById(R.id.text_zan);
			listItemView.text_review = (TextView) convertView
					.findViewById(R.id.text_review);
			listItemView.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			listItemView.ll_sex = (LinearLayout) convertView
					.findViewById(R.id.ll_sex);
			listItemView.ll_reward = (LinearLayout) convertView
					.findViewById(R.id.ll_reward);
			listItemView.ll_agree = (LinearLayout) convertView
					.findViewById(R.id.ll_agree);
			listItemView.view_bottom = (View) convertView
					.findViewById(R.id.view_bottom);
			listItemView.ll_review = (LinearLayout) convertView
					.findViewById(R.id.ll_review);
			listItemView.ll_share = (LinearLayout) convertView
					.findViewById(R.id.ll_share);
			listItemView.btn_del = (Button) convertView
					.findViewById(R.id.btn_del);
			listItemView.grid = (MyGridView) convertView
					.findViewById(R.id.grid);
			// Keeps the inner grid from taking focus so the list row itself can still receive
			// focus and clicks.
			listItemView.grid.setFocusable(false);
			// Fixes the single picture at a 4:3 box from the computed width; for example width 900
			// gives height 900 * 3 / 4 = 675.
			LayoutParams params = listItemView.image.getLayoutParams();
			params.width = width;
			params.height = width * 3 / 4;
			listItemView.image.setLayoutParams(params);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// "url" is a JSON array string of objects each holding an "image" field; empty, "null" and
		// "[]" all go to the placeholder branch at the end.
		String url = listItems.get(position).get("url").toString();
		if (!TextUtils.isEmpty(url) && !url.equals("null")
				&& !url.equals("[]")) {
			final ArrayList<String> gridItems = new ArrayList<String>();

			try {
				JSONArray array = new JSONArray(url);
				int size = array.length();
				for (int i = 0; i < size; i++) {
					gridItems.add(array.getJSONObject(i).getString("image"));
				}
			} catch (JSONException e) {
				// The loop stops at the first bad element, but images already added stay in
				// gridItems and still go through the size checks below, which can make a view
				// visible again.
				LogUtils.e("dynamic json", "==>" + e.toString());
				listItemView.image.setVisibility(View.GONE);
				listItemView.grid.setVisibility(View.GONE);
			}

			// Two or more images use the grid and hide the single picture, one image uses the
			// single picture, and zero images after a parse error leaves the views as the catch
			// block set them.
			if (gridItems.size() > 1) {
				listItemView.image.setVisibility(View.GONE);
				listItemView.grid.setVisibility(View.VISIBLE);
				// Two images give two columns and three or more give three, so 4 images show as a
				// row of 3 and a row of 1.
				if (gridItems.size() == 2) {
					listItemView.grid.setNumColumns(2);
				} else if (gridItems.size() >= 3) {
					listItemView.grid.setNumColumns(3);
				}
				ShowGridAdapter adapter = new ShowGridAdapter(context,
						gridItems);
				listItemView.grid.setAdapter(adapter);
				listItemView.grid
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int pp, long arg3) {
								// The viewer receives the whole image list and the tapped index,
								// so it can open on the chosen picture.
								Intent it = new Intent(context,
										ShowImageActivity.class);
								it.putStringArrayListExtra("images", gridItems);
								it.putExtra("current", pp);
								context.startActivity(it);
							}
						});

			} else if (!gridItems.isEmpty()) {
				// Exactly one image; the grid is hidden so a recycled multi-image row does not
				// keep showing its old grid.
				listItemView.image.setVisibility(View.VISIBLE);
				listItemView.grid.setVisibility(View.GONE);
				String img = gridItems.get(0);
				// An image string equal to the bare APP base is treated like an empty one and gets
				// the placeholder.
				if (!TextUtils.isEmpty(img) && !img.equals("null")
						&& !img.equals(APP)) {
					MyApp.imageLoader.displayImage(img, listItemView.image,
							ImageLoaderOptions.NORMAL);
					listItemView.image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(context,
									ShowImageActivity.class);
							it.putStringArrayListExtra("images", gridItems);
							it.putExtra("current", 0);
							context.startActivity(it);
						}
					});
				} else {
					// The placeholder branch also removes the click handler so a recycled row does
					// not open an earlier post's picture.
					listItemView.image.setImageResource(R.drawable.bg_null_pic);
					listItemView.image.setOnClickListener(null);
				}
			}

		} else {
			// No images at all: shows the placeholder at full size, hides the grid and clears any
			// earlier click handler.
			listItemView.image.setImageResource(R.drawable.bg_null_pic);
			listItemView.image.setOnClickListener(null);
			listItemView.image.setVisibility(View.VISIBLE);
			listItemView.grid.setVisibility(View.GONE);
		}

		// The avatar is clickable only when it has a URL; the else branch sets a gray default and
		// clears the handler.
		String ava = listItems.get(position).get("avatar").toString();
		if (!TextUtils.isEmpty(ava) && !ava.equals("null")) {
			MyApp.imageLoader.displayImage(ava, listItemView.iv_avatar,
					ImageLoaderOptions.CIRCLE);
			listItemView.iv_avatar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login is checked at tap time, not bind time; without a stored id the tap
					// opens MainActivity with EXIT instead of the profile.
					userid = shared.getString(USERid, "");
					if (TextUtils.isEmpty(userid)) {
						Intent it = new Intent(context, MainActivity.class);
						it.putExtra("to", EXIT);
						context.startActivity(it);
					} else {
						// The profile opens only for a non-empty, non-"null" "pid".
						String pid = listItems.get(p).get("pid").toString();
						if (!TextUtils.isEmpty(pid) && !pid.equals("null")) {
							Intent intent = new Intent(context,
									PersonActivity.class);
							intent.putExtra("id", pid);
							intent.putExtra("name", "大咖介绍");
							context.startActivity(intent);
						}
					}
				}
			});
		} else {
			listItemView.iv_avatar.setImageResource(R.drawable.bg_avatar_gray);
			listItemView.iv_avatar.setOnClickListener(null);
		}

		// Badge URLs that are empty, "null" or equal to APP fall back to the local icon.
		String lurl = listItems.get(position).get("levelurl").toString();
		if (!TextUtils.isEmpty(lurl) && !lurl.equals("null")
				&& !lurl.equals(APP)) {
			ImageLoader.getInstance().displayImage(lurl, listItemView.iv_level,
					options2);
		} else {
			// Cancels any load still pending for this recycled view so a late result cannot
			// replace the fallback icon set next.
			ImageLoader.getInstance().cancelDisplayTask(listItemView.iv_level);
			listItemView.iv_level.setImageResource(R.drawable.icon_qishi);
		}
		String name = listItems.get(position).get("name").toString();
		// The literal text "null" from the server shows as an empty name.
		if (name.equals("null")) {
			name = "";
		}
		listItemView.tv_name.setText(name);

		String content = listItems.get(position).get("content").toString();
		// Empty content hides the text view so it takes no space; non-empty content is shown as
		// is.
		if (TextUtils.isEmpty(content)) {
			listItemView.tv_content.setVisibility(View.GONE);
		} else {
			listItemView.tv_content.setVisibility(View.VISIBLE);
			listItemView.tv_content.setText(content);
		}

		String age = listItems.get(position).get("age").toString();
		// Missing or "null" ages show as "0".
		if (age.equals("null") || TextUtils.isEmpty(age)) {
			age = "0";
		}
		listItemView.tv_age.setText(age);

		// Only the exact string "1" shows the filled like icon; any other value shows the empty
		// one.
		String isagree = listItems.get(position).get("isagree").toString();
		if (isagree.equals("1")) {
			listItemView.iv_agree.setImageResource(R.drawable.icon_agree2);
		} else {
			listItemView.iv_agree.setImageResource(R.drawable.icon_agree);
		}

		// "1" and "2" pick the two icon and background pairs; other values change neither.
		String sex = listItems.get(position).get("sex").toString();
		if (sex.equals("1")) {
			listItemView.iv_sex.setImageResource(R.drawable.icon_male_age);
			listItemView.ll_sex.setBackgroundResource(R.drawable.bg_btn_male);
		} else if (sex.equals("2")) {
			listItemView.iv_sex.setImageResource(R.drawable.icon_female_age);
			listItemView.ll_sex.setBackgroundResource(R.drawable.bg_btn_female);
		}

		// The delete button shows only when the stored user id equals the row's "pid"; INVISIBLE
		// keeps its space in the layout so the row does not shift.
		userid = shared.getString(USERid, "");
		if (userid.equals(listItems.get(position).get("pid").toString())) {
			listItemView.btn_del.setVisibility(View.VISIBLE);
		} else {
			listItemView.btn_del.setVisibility(View.INVISIBLE);
		}

		// "distance" is in meters; empty or "null" becomes "0" and shows "0m".
		String d = listItems.get(position).get("distance").toString();
		if (TextUtils.isEmpty(d) || d.equals("null")) {
			d = "0";
		}
		if (d.equals("0")) {
			listItemView.tv_distance.setText("0m");
		} else {
			// Over 1000m the value is cut, not rounded, to one decimal: "2345" gives 2.345, then
			// "2.3km". Up to 1000m the decimal part is dropped: "800" gives "800.0", then "800m",
			// and "1000" gives 1.0, which is not above 1, so "1000m".
			Double db = Double.parseDouble(d);
			Double dis = db / 1000;
			if (dis > 1) {
				String s = Double.toString(dis);
				String ss = s.substring(0, s.indexOf(".") + 2);
				listItemView.tv_distance.setText(ss + "km");
			} else {
				String s = Double.toString(db);
				int i = s.indexOf(".");
				String ss = s.substring(0, i);
				listItemView.tv_distance.setText(ss + "m");
			}
		}

		// A "null" time is treated as missing and shows "未知"; other values are shown as elapsed
		// time from now.
		String time = listItems.get(position).get("time").toString();
		if (time.equals("null")) {
			time = "";
		}
		if (!TextUtils.isEmpty(time)) {
			try {
				Date dt = Matter.parse(time);
				Date nd = new Date();

				Calendar ct = Calendar.getInstance(Locale.CHINA);
				Calendar nc = Calendar.getInstance(Locale.CHINA);
				ct.setTime(dt);
				nc.setTime(nd);

				// Only a time strictly in the past is split into units; equal or future times show
				// "刚刚".
				if (nc.getTimeInMillis() - ct.getTimeInMillis() > 0) {
					// The division is done on longs before the double conversion, so seconds are
					// dropped: 119 seconds becomes 1 minute.
					double miu = (nc.getTimeInMillis() - ct.getTimeInMillis())
							/ (1000l * 60l);
					int minute = (int) miu;

					// The minutes are split into days, remaining hours and remaining minutes, and
					// only the largest non-zero unit is shown; for example 1500 minutes is 1 day,
					// 1 hour and 0 minutes, so the text is "1天前", and 90 minutes gives "1小时前".
					int days = minute / (60 * 24);
					int hours = (minute - days * 24 * 60) / 60;
					int mm = minute - days * 24 * 60 - hours * 60;

					if (days > 0) {
						listItemView.tv_time.setText(days + "天前");
					} else if (hours > 0) {
						listItemView.tv_time.setText(hours + "小时前");
					} else if (mm > 0) {
						listItemView.tv_time.setText(mm + "分钟前");
					} else {
						listItemView.tv_time.setText("刚刚");
					}
				} else {
					listItemView.tv_time.setText("刚刚");
				}
			} catch (ParseException e) {
				LogUtils.e("date", "==>" + e.getMessage());
			}
		} else {
			listItemView.tv_time.setText("未知");
		}

		// Counts of four or more characters, such as "1000", are capped as "999+"; an empty count
		// shows 0 and "null" shows only the label.
		String zan = listItems.get(position).get("zannum").toString();
		if (!zan.equals("null")) {
			if (zan.length() > 3) {
				listItemView.text_zan.setText("赞(999+)");
			} else if (TextUtils.isEmpty(zan)) {
				listItemView.text_zan.setText("赞(0)");
			} else {
				listItemView.text_zan.setText("赞(" + zan + ")");
			}
		} else {
			listItemView.text_zan.setText("赞");
		}

		// Same capping rule as the like count, applied to "reviewnum".
		String reviewNum = listItems.get(position).get("reviewnum").toString();
		if (!reviewNum.equals("null")) {
			if (reviewNum.length() > 3) {
				listItemView.text_review.setText("评(999+)");
			} else if (TextUtils.isEmpty(reviewNum)) {
				listItemView.text_review.setText("评(0)");
			} else {
				listItemView.text_review.setText("评(" + reviewNum + ")");
			}
		} else {
			listItemView.text_review.setText("评论");
		}

		// Handlers are set again on every bind so a recycled row's controls act on its current
		// position; a reward needs a valid "pid" and sends both it and the row's "id".
		listItemView.ll_reward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = listItems.get(p).get("pid").toString();
				if (!TextUtils.isEmpty(id) && !id.equals("null")) {
					String did = listItems.get(p).get("id").toString();
					rewardDialog(id, did);
				}
			}
		});

		// Final handle to this row's holder so the like response can change the icon directly.
		final ListItemView view1 = listItemView;
		listItemView.ll_agree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = listItems.get(p).get("id").toString();
				if (!TextUtils.isEmpty(id) && !id.equals("null")) {
					// toAgree also calls notifyDataSetChanged after a success, so the row is
					// rebound from the updated map as well.
					toAgree(id, p, view1.iv_agree);
				}
			}
		});

		// Opens the detail screen with every display field of the row as string extras, so it can
		// draw the post without fetching it again; the cast requires that the context is an
		// Activity.
		listItemView.ll_review.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = listItems.get(p).get("id").toString();
				if (!TextUtils.isEmpty(id) && !id.equals("null")) {
					Intent it = new Intent(context, OrderReviewActivity.class);
					it.putExtra("id", id);
					it.putExtra("url", listItems.get(p).get("url").toString());
					it.putExtra("avatar", listItems.get(p).get("avatar")
							.toString());
					it.putExtra("name", listItems.get(p).get("name").toString());
					it.putExtra("sex", listItems.get(p).get("sex").toString());
					it.putExtra("distance", listItems.get(p).get("distance")
							.toString());
					it.putExtra("age", listItems.get(p).get("age").toString());
					it.putExtra("time", listItems.get(p).get("time").toString());
					it.putExtra("content", listItems.get(p).get("content")
							.toString());
					it.putExtra("pid", listItems.get(p).get("pid").toString());
					it.putExtra("level", listItems.get(p).get("levelurl")
							.toString());
					context.startActivity(it);
					((Activity) context).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});

		listItemView.ll_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = listItems.get(p).get("id").toString();
				if (!TextUtils.isEmpty(id) && !id.equals("null")) {

				}
			}
		});

		listItemView.btn_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = listItems.get(p).get("id").toString();
				if (!TextUtils.isEmpty(id) && !id.equals("null")) {
					// Only the owner sees this button, because of the visibility check above.
					toDel(id, p);
				}
			}
		});

		return convertView;
	}

	/**
	 * Deletes the post on the server. On code "000" it removes the row that was at the given
	 * position when the request was sent. Without a stored user id the tap goes to MainActivity instead.
	 */
	private void toDel(String id, final int position) {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url5)) {
			return;
		}
		// Checked at tap time; without a stored id nothing is sent and the user is sent to
		// MainActivity.
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(context, MainActivity.class);
			it.putExtra("to", EXIT);
			context.startActivity(it);
		} else {
			String url = APP + url5 + id + USERID + userid + CITYID + cityid;
			LogUtils.e("del url", "==>" + url);
			// The key is appended after logging, so the logged URL does not include it.
			url += GetKey.getkey();
			// The map object is captured now and removed later by identity, so rows inserted or
			// removed while the request runs do not change which post is removed.
			final Map<String, Object> item = listItems.get(position);
			final ToastUtils tu = new ToastUtils(context);
			HttpUtil.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Only status 200 is parsed; any other success status leaves the list and the
					// screen unchanged.
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("del", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}

						try {
							JSONObject json = new JSONObject(result);
							String scode = json.getString("code");
							// Any non-empty code other than "000" shows the server's "message"; a
							// missing "code" key throws and shows the parse-error toast.
							if (scode.equals("000")) {
								listItems.remove(item);
								notifyDataSetChanged();
							} else if (!TextUtils.isEmpty(scode)) {
								showToast(json.getString("message"));
							} else {
								showToast("返回状态值为空");
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}
					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("del", "==>" + e.toString());
					showToast(context.getResources().getString(
							R.string.http_client_false));
				}

				@Override
				public void onFinish() {
					// Cancels the progress toast shown in onStart and clears result. result is a
					// field shared by every request this adapter sends.
					super.onFinish();
					tu.cancel();
					result = "";
				}

				@Override
				public void onStart() {
					super.onStart();
					result = "";
					// Runs before the request is sent, and the matching cancel runs in onFinish
					// after either success or failure.
					tu.showToastAlong();
				}
			});
		}
	}

	/**
	 * Toggles the like state on the server for post id; the server's "data" decides the new state,
	 * not the icon currently shown, and iv is the icon of the row that was tapped.
	 */
	private void toAgree(String id, final int p, final ImageView iv) {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			return;
		}
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(context, MainActivity.class);
			it.putExtra("to", EXIT);
			context.startActivity(it);
		} else {
			String url = APP + url1 + id + USERID + userid + CITYID + cityid;
			LogUtils.e("url", "==>" + url);
			url += GetKey.getkey();
			// Captured at send time so the response updates the post that was tapped even if rows
			// move before the reply arrives.
			final Map<String, Object> item = listItems.get(p);
			final ToastUtils tu = new ToastUtils(context);
			HttpUtil.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("agree", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}

						try {
							JSONObject json = new JSONObject(result);
							String scode = json.getString("code");
							if (scode.equals("000")) {
								// data "1" means the post is now liked: the icon is filled and the
								// count rises by one, so "12" becomes "13". Any other value means
								// unliked: the count falls by one but never below 0. The same map
								// is changed in place, so row order is unchanged.
								if (json.getString("data").equals("1")) {
									iv.setImageResource(R.drawable.icon_agree2);
									Map<String, Object> map = item;
									map.put("isagree", "1");

									String num = map.get("zannum").toString();
									if (TextUtils.isEmpty(num)
											|| num.equals("null")) {
										num = "0";
									}
									int nn = Integer.parseInt(num);

									map.put("zannum", Integer.toString(++nn));
								} else {
									iv.setImageResource(R.drawable.icon_agree);
									Map<String, Object> map = item;
									map.put("isagree", "0");

									String num = map.get("zannum").toString();
									if (TextUtils.isEmpty(num)
											|| num.equals("null")) {
										num = "0";
									}
									int nn = Integer.parseInt(num);
									if (--nn < 0) {
										nn = 0;
									}
									map.put("zannum", Integer.toString(nn));
								}
								// Rebinds all rows so the like count text is redrawn from the
								// updated "zannum".
								notifyDataSetChanged();
							} else if (!TextUtils.isEmpty(scode)) {
								showToast(json.getString("message"));
							} else {
								showToast("返回状态值为空");
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}
					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("agree", "==>" + e.toString());
					showToast(context.getResources().getString(
							R.string.http_client_false));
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

	/**
	 * Sends a reward of the amount last chosen in the dialog to member id for post did; an empty
	 * id returns without any request.
	 */
	private void toReward(String id, String did) {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url2)
				|| TextUtils.isEmpty(id)) {
			return;
		}
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(context, MainActivity.class);
			it.putExtra("to", EXIT);
			context.startActivity(it);
		} else {
			RequestParams params = new RequestParams();
			// The reward field is set by rewardDialog, with "1" as its default, so this method
			// relies on that dialog having run first.
			params.put("amount", reward);
			params.put("mid", id);
			params.put("did", did);
			// Unlike the other actions, the ids travel in the POST body and only the user id, city
			// id and key go in the URL.
			String url = APP + url2 + USERID + userid + CITYID + cityid;
			LogUtils.e("reward url", "==>" + url);
			url += GetKey.getkey();
			final ToastUtils tu = new ToastUtils(context);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("reward", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}

						try {
							JSONObject json = new JSONObject(result);
							String scode = json.getString("code");
							if (scode.equals("000")) {
								showToast("打赏成功");
								// Sets the isMine flag on the shared MyApp object after a
								// successful reward.
								app.isMine = true;
							} else if (scode.equals("002")) {
								// 余额不足，跳转充值页面
								showToast(json.getString("message"));
								// Code "002" carries "money" and "paymoney" in "data"; the
								// recharge screen opens only when "paymoney" is present, and a
								// missing "data" object throws and shows the parse-error toast.
								JSONObject js = json.getJSONObject("data");
								String balance = js.getString("money");
								String price = js.getString("paymoney");
								if (!price.equals("null")
										&& !TextUtils.isEmpty(price)) {
									Intent it = new Intent(context,
											RechargeActivity.class);
									it.putExtra("balance", balance);
									it.putExtra("need", price);
									context.startActivity(it);
								}
							} else if (!TextUtils.isEmpty(scode)) {
								showToast(json.getString("message"));
							} else {
								showToast("返回状态值为空");
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}
					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("reward", "==>" + e.toString());
					showToast(context.getResources().getString(
							R.string.http_client_false));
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

	/**
	 * Holds only the dialog shown most recently; each rewardDialog call replaces it, and the
	 * cancel and confirm handlers dismiss whatever it holds when they are tapped.
	 */
	private Dialog dialog = null;
	/**
	 * Amount chosen in the dialog, kept as a string and sent as-is in toReward.
	 */
	private String reward = "";

	// Dialog
	protected void rewardDialog(final String dd, final String didd) {
		// Builds and shows the amount picker; dd is the member id and didd the post id, both
		// passed on to toReward only when confirm is tapped.
		LayoutInflater factory = LayoutInflater.from(context);
		View avaView = factory.inflate(R.layout.dialog_reward, null);

		// init
		final Button btn_1 = (Button) avaView.findViewById(R.id.btn_1);
		final Button btn_2 = (Button) avaView.findViewById(R.id.btn_2);
		final Button btn_3 = (Button) avaView.findViewById(R.id.btn_3);
		final Button btn_4 = (Button) avaView.findViewById(R.id.btn_4);
		Button btn_cancel = (Button) avaView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);

		// Reset to "1" each time the dialog opens, so an amount picked earlier does not carry
		// over.
		reward = "1";
		// Dialog
		dialog = new AlertDialog.Builder(context).setView(avaView)
				.setCancelable(true).create();

		final String id = dd;
		final String did = didd;

		// The four buttons set the amount to 1, 3, 5 or 10; each highlights itself and restores
		// the plain style on the other three, so exactly one looks selected.
		btn_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reward = "1";
				btn_1.setBackgroundResource(R.drawable.bg_btn_yellow4);
				btn_1.setTextColor(0xFFFFFFFF);
				btn_2.setBackgroundResource(R.drawable.bg_empty_black3);
				btn_2.setTextColor(0xFF333333);
				btn_3.setBackgroundResource(R.drawable.bg_empty_black3);
				btn_3.setTextColor(0xFF333333);
				btn_4.setBackgroundResource(R.drawable.bg_empty_black3);
				btn_4.setTextColor(0xFF333333);
			}
		});
		btn_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reward = "3";
				btn_2.setBackgroundResource(R.drawable.bg_btn_yellow4);
				btn_2.setTextColor(0xFFFFFFFF);
				btn_1.setBackgroundResource(R.drawable.bg_empty_black3);
				btn_1.setTextColor(0xFF333333);
				btn_3.setBackgroundResource(R.drawable.bg_empty_black3);
				btn_3.setTextColor(0xFF333333);
				btn_4.setBackgroundResource(R.drawable.bg_empty_black3);
				btn_4.setTextColor(0xFF333333);
			}
		});
		btn_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reward = "5";
				btn_3.setBackgroundResource(R.drawable.bg_btn_yellow4);
				btn_3.setTextColor(0xFFFFFFFF);
				btn_2.setBackgroundResource(R.drawable.bg_empty_black3);
				btn_2.setTextColor(0xFF333333);
				btn_1.setBackgroundResource(R.drawable.bg_empty_black3);
				btn_1.setTextColor(0xFF333333);
				btn_4.setBackgroundResource(R.drawable.bg_empty_black3);
				btn_4.setTextColor(0xFF333333);
			}
		});
		btn_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reward = "10";
				btn_4.setBackgroundResource(R.drawable.bg_btn_yellow4);
				btn_4.setTextColor(0xFFFFFFFF);
				btn_2.setBackgroundResource(R.drawable.bg_empty_black3);
				btn_2.setTextColor(0xFF333333);
				btn_3.setBackgroundResource(R.drawable.bg_empty_black3);
				btn_3.setTextColor(0xFF333333);
				btn_1.setBackgroundResource(R.drawable.bg_empty_black3);
				btn_1.setTextColor(0xFF333333);
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismisses first, then sends; the request runs on its own after the dialog is
				// gone.
				dialog.dismiss();
				toReward(id, did);
			}
		});

		// show
		dialog.show();
	}

	/**
	 * Public entry for showing a post's comments below the given anchor view; it loads the
	 * comments, builds a ReviewPop from them and shows it only after a "000" reply.
	 */
	public void getReview(final String id, final View view) {
		if (TextUtils.isEmpty(url3) || TextUtils.isEmpty(APP)) {
			return;
		}
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(context, MainActivity.class);
			it.putExtra("to", EXIT);
			context.startActivity(it);
		} else {
			// Same URL form as the other actions, using url3 with the post id.
			String url = APP + url3 + id + USERID + userid + CITYID + cityid;
			LogUtils.e("url", "==>" + url);
			url += GetKey.getkey();
			final ToastUtils tu = new ToastUtils(context);
			HttpUtil.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("getreview", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}

						try {
							JSONObject json = new JSONObject(result);
							String scode = json.getString("code");
							if (scode.equals("000")) {
								// A "data" that is "null" or empty still opens the popup, using an
								// empty list, so the user can write the first comment.
								String rr = json.getString("data");
								if (!rr.equals("null") && !TextUtils.isEmpty(rr)) {
									JSONResolve jr = new JSONResolve(rr,
											JSONDATA.ReviewList1,
											JSONDATA.ReviewList2);
									List<Map<String, Object>> litems = jr
											.getlistItems();
									// JSONResolve turns the data string into row maps using the
									// ReviewList1 and ReviewList2 key sets.
									ReviewPop reviewPop = new ReviewPop(
											context, litems, id);
									reviewPop.showAsDropDown(view);
								} else {
									List<Map<String, Object>> litems = new ArrayList<Map<String, Object>>();
									ReviewPop reviewPop = new ReviewPop(
											context, litems, id);
									reviewPop.showAsDropDown(view);
								}
							} else if (!TextUtils.isEmpty(scode)) {
								showToast(json.getString("message"));
							} else {
								showToast("返回状态值为空");
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}
					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("getreview", "==>" + e.toString());
					showToast(context.getResources().getString(
							R.string.http_client_false));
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

	/**
	 * 发表评论
	 */
	private void toReview(String review, String id) {
		if (TextUtils.isEmpty(url4) || TextUtils.isEmpty(APP)) {
			return;
		}
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(context, MainActivity.class);
			it.putExtra("to", EXIT);
			context.startActivity(it);
		} else {
			// The comment text goes in the POST body with an empty "reply", so it is posted as a
			// top-level comment.
			RequestParams params = new RequestParams();
			params.put("content", review);
			params.put("reply", "");

			// The key is added in the same expression here, and this URL is not logged.
			String url = APP + url4 + id + USERID + userid + CITYID + cityid
					+ GetKey.getkey();
			final ToastUtils tu = new ToastUtils(context);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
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
								// Success only shows a toast; no row count is changed, so the
								// caller must call setNumberAdd if the feed count should change.
								showToast("发表成功");
							} else if (!TextUtils.isEmpty(scode)) {
								String msg = json.getString("message");
								showToast(msg);
							} else {
								showToast("返回状态值为空");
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
					showToast(context.getResources().getString(
							R.string.http_client_false));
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

	/**
	 * One Toast is created and then reused, so a new message replaces the text of the one on
	 * screen instead of queuing behind it.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	/**
	 * 查看评论弹框
	 */
	@SuppressLint("InflateParams")
	public class ReviewPop {
		/**
		 * sContext is used for inflating and for starting the detail screen, while the outer
		 * context field is the one cast to Activity for the transition.
		 */
		private Context sContext;
		private TextView text_more;
		private PopupWindow popupWindow;
		private ListView list;
		private ReviewListAdapter myAdapter;

		private EditText et_review;
		private Button btn_ok;

		/**
		 * Builds the popup for post sid with up to three comments, an input field and a link to
		 * the full comment screen; listItems is trimmed in place, so the caller's list loses
		 * entries past the third.
		 */
		public ReviewPop(Context c, List<Map<String, Object>> listItems,
				final String sid) {
			this.sContext = c;
			View view = LayoutInflater.from(sContext).inflate(
					R.layout.pop_seereview, null);

			btn_ok = (Button) view.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// An empty input only shows a warning and keeps the popup open.
					String review = et_review.getText().toString();
					if (TextUtils.isEmpty(review)) {
						showToast("请输入评论内容");
					} else {
						// The popup is closed before the request is sent, so a failed post is
						// reported only by toast.
						popupWindow.dismiss();
						toReview(review, sid);
					}
				}
			});

			et_review = (EditText) view.findViewById(R.id.et_review);

			text_more = (TextView) view.findViewById(R.id.text_more);
			text_more.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes the popup before opening the full comment screen for the same post
					// id.
					popupWindow.dismiss();
					Intent it = new Intent(sContext, OrderReviewActivity.class);
					it.putExtra("id", sid);
					sContext.startActivity(it);
					((Activity) context).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
			});

			list = (ListView) view.findViewById(R.id.list);
			list.setFocusable(false);

			// No comments sets the link text and makes it not clickable; exactly three shows the
			// link; fewer than three hides it; more than three leaves its visibility from the
			// layout.
			if (listItems != null) {
				if (listItems.size() == 0) {
					text_more.setText("尚未有人评论");
					text_more.setClickable(false);
				} else if (listItems.size() > 3) {
					// Removes from the end down to index 3, so 5 comments lose indexes 4 and 3 and
					// keep the first three.
					for (int i = listItems.size() - 1; i >= 3; i--) {
						listItems.remove(i);
					}
				} else if (listItems.size() == 3) {
					text_more.setVisibility(View.VISIBLE);
				} else {
					text_more.setVisibility(View.GONE);
				}
				myAdapter = new ReviewListAdapter(sContext, listItems);
				list.setAdapter(myAdapter);
			} else {
				text_more.setText("尚未有人评论");
				text_more.setClickable(false);
			}

			// Uses the adapter's picture width, the screen width less 60dp, and the height of its
			// content.
			popupWindow = new PopupWindow(view, width,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			// Closes the popup on the back key and consumes it, so the key does not also go to the
			// activity.
			view.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});

			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {

				}
			});
		}

		/**
		 * Shows the popup at the bottom of the parent's window, then makes it focusable and
		 * outside-touchable and applies those flags with update().
		 */
		public void showAsLocation(View parent) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		/**
		 * Shows the popup 12dp right of and 1dp above the anchor's lower left corner, then turns
		 * on focus so the input field can take text.
		 */
		public void showAsDropDown(View v) {
			popupWindow.showAsDropDown(v, DensityUtil.dip2px(sContext, 12),
					-DensityUtil.dip2px(sContext, 1));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}
	}

	/**
	 * listItemView - ViewHolder
	 */
	public final class ListItemView {
		/**
		 * Child views looked up once per inflated row and kept as the row's tag, so getView does
		 * not search the layout again when a row is recycled.
		 */
		public ImageView image;
		public ImageView iv_avatar;
		public ImageView iv_sex;
		public ImageView iv_level;
		public ImageView iv_agree;
		public TextView tv_name;
		public TextView tv_age;
		public TextView tv_distance;
		public TextView tv_time;
		public TextView text_zan;
		public TextView text_review;
		public TextView tv_content;
		public LinearLayout ll_sex;
		public LinearLayout ll_reward;
		public LinearLayout ll_agree;
		public LinearLayout ll_review;
		public LinearLayout ll_share;
		public View view_bottom;
		public Button btn_del;
		public MyGridView grid;
	}
}
