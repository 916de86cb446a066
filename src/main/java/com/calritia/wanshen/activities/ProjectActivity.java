/*
 * Shows one project's editable details (price, level, text description and up to four images),
 * loads them from the server and posts the edits back. initviews reads the project id, title and
 * "diy" flag from the launching Intent and wires the views, then getdata fetches the project and
 * fills the two grids. Picking an image runs a chain through onActivityResult: camera or gallery,
 * then crop, then decode into photo and upload in toUp. toSubmit gathers the checked level and the
 * image ids, posts them, and returns the price to the caller with result code EDIT; toDel deletes
 * the project and returns an empty price. Every server action first reloads the user id from
 * SharedPreferences and sends a logged-out user to MainActivity with extra "to" set to 11 instead.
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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.AvatarGridAdapter;
import com.calritia.wanshen.adapters.LevelGridAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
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
 * 项目
 */
public class ProjectActivity extends Activity implements OnClickListener {
	private ImageButton ibtn_back;
	private TextView tv_title;
	private Button btn_ok;

	private LinearLayout ll_none;
	private Button btn_none;

	private LinearLayout ll_price;
	private TextView tv_price;
	private LinearLayout ll_level;
	private MyGridView grid;
	private LinearLayout ll_explain;
	private TextView tv_explain;
	private LinearLayout ll_pic;
	private MyGridView grid2;
	private Button btn_del;

	private SharedPreferences shared;
	private LinearLayout parentView;
	private MyApp app;
	private RequestQueue mQueue;
	private ToastUtils tu;

	/**
	 * Used both as the request code for ExplainActivity and as the result code onActivityResult
	 * expects back from it.
	 */
	private final int Explain = 0x21;
	/**
	 * Result code this activity hands to its caller after a save or a delete, with the Intent
	 * carrying a "price" extra.
	 */
	private final int EDIT = 0x20;// 跳转到编辑界面返回值
	private final String APP = "http://server.example/";
	private final String Coding = "utf-8";

	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";

	/**
	 * Query strings appended to APP; the three that end in cateid= are followed directly by the
	 * project id, then the user id, city id and GetKey.getkey().
	 */
	private final String urls = "?action=app&do=goodsdetail&cateid=";
	private final String url1 = "?action=app&do=addgoodsimage";
	private final String url2 = "?action=app&do=addgoods&cateid=";
	private final String url3 = "?action=app&do=delgoods&cateid=";

	/**
	 * Request codes for the image chain: camera capture, gallery pick (which goes on to cropping),
	 * and the crop result.
	 */
	private final int PHOTOHRAPH = 8;// 拍照
	private final int PHOTOZOOM = 9; // 缩放
	private final int PHOTORESOULT = 10;// 结果
	private final String IMAGE_UNSPECIFIED = "image/*";// 未指定明确的文件类型
	/**
	 * File name under UIDATA.SDPATH shared by the camera output, the crop output, the bitmap
	 * decode and the upload; AvaPop replaces it with a timestamp name before each capture or pick,
	 * so each image gets its own file.
	 */
	private String AVA = "project.jpg";
	/**
	 * Decoded crop result; toUp only acts on it when it is non-null, and onDestroy recycles it.
	 */
	private Bitmap photo = null;

	/**
	 * Key arrays handed to JSONResolve, the first pair for the level list and the second pair for
	 * the image list.
	 */
	private final String[] itemname1 = JSONDATA.LevelGrid1;
	private final String[] itemname2 = JSONDATA.LevelGrid2;
	private final String[] itemname3 = JSONDATA.AvatarGrid1;
	private final String[] itemname4 = JSONDATA.AvatarGrid2;

	/**
	 * listItems1 holds the level entries, each map having "id", "name" and an "ischeck" of "1" or
	 * "0"; listItems2 holds the image entries with "id" and "url".
	 */
	private List<Map<String, Object>> listItems1;
	private List<Map<String, Object>> listItems2;

	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";

	private LevelGridAdapter adapter1 = null;
	private AvatarGridAdapter myAdapter = null;
	private Toast mToast;

	private Dialog dialog = null;

	/**
	 * Response text shared by the upload and submit handlers; both clear it in onStart and
	 * onFinish so a stale body from an earlier request is not parsed.
	 */
	private String result = ""; // 响应值

	// 传递过来的值
	private String id;
	/**
	 * Set from the "diy" extra; when true the level and picture sections are hidden and toSubmit
	 * skips the level and image checks.
	 */
	private boolean isDiy = false; // 区分个人作品或参与界面，true为个人作品
	/**
	 * Last values read from the price and description views; toSubmit posts these and returns
	 * price to the caller.
	 */
	private String price = "";
	private String explain = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project);

		// 隐藏标题栏
		ActionBar actionBar = getActionBar();
		actionBar.hide();

		// initviews must run first, because getdata builds its URL from id, and reads isDiy,
		// cityid and shared, all of which initviews sets.
		initviews();
		getdata();
	}

	// 初始化
	private void initviews() {
		parentView = (LinearLayout) findViewById(R.id.parentView);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);

		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		ll_price.setOnClickListener(this);
		tv_price = (TextView) findViewById(R.id.tv_price);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);

		ll_level = (LinearLayout) findViewById(R.id.ll_level);
		grid = (MyGridView) findViewById(R.id.grid);
		grid.setFocusable(false);

		ll_explain = (LinearLayout) findViewById(R.id.ll_explain);
		ll_explain.setOnClickListener(this);
		tv_explain = (TextView) findViewById(R.id.tv_explain);

		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		grid2 = (MyGridView) findViewById(R.id.grid2);
		grid2.setFocusable(false);

		btn_del = (Button) findViewById(R.id.btn_del);
		btn_del.setOnClickListener(this);

		shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		// City id comes from the application object once, at setup, and is reused in every request
		// URL.
		cityid = app.getCityid();

		grid2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int cp,
					long arg3) {
				// The login check is repeated on each tap, so a user who signs in elsewhere is
				// picked up without recreating the activity.
				userid = shared.getString(USERid, "");
				if (TextUtils.isEmpty(userid)) {
					Intent it = new Intent(ProjectActivity.this,
							MainActivity.class);
					it.putExtra("to", 11);
					startActivity(it);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else {
					// A position equal to the list size is one past the last image entry; tapping
					// there opens the photo source popup, while tapping an existing image asks
					// whether to remove it.
					if (cp == listItems2.size()) {
						AvaPop apop = new AvaPop(ProjectActivity.this);
						apop.showAsLocation(parentView);
					} else {
						confirmDialog(cp);
					}
				}
			}
		});

		// The project id is required in every request URL; without it the activity shows a message
		// and closes.
		Intent it = this.getIntent();
		id = it.getStringExtra("id");
		if (id == null) {
			showToast("项目缺失");
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}

		String tt = it.getStringExtra("name");
		if (tt == null) {
			tt = "";
		}
		tv_title.setText(tt);

		// Only the exact string "1" turns on isDiy; a missing or any other value leaves it false.
		String dd = it.getStringExtra("diy");
		if (dd == null) {
			dd = "";
		}
		if (dd.equals("1")) {
			isDiy = true;
		} else {
			isDiy = false;
		}
	}

	private void getdata() {
		// 默认展示数据
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			listItems1 = new ArrayList<Map<String, Object>>(); // 等级数据
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("id", "1");
			map1.put("name", "黄铜");
			map1.put("ischeck", "0");
			listItems1.add(map1);
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("id", "2");
			map2.put("name", "白银");
			map2.put("ischeck", "0");
			listItems1.add(map2);
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("id", "3");
			map3.put("name", "黄金");
			map3.put("ischeck", "0");
			listItems1.add(map3);
			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("id", "4");
			map4.put("name", "白金");
			map4.put("ischeck", "1");
			listItems1.add(map4);
			Map<String, Object> map5 = new HashMap<String, Object>();
			map5.put("id", "5");
			map5.put("name", "钻石");
			map5.put("ischeck", "0");
			listItems1.add(map5);
			Map<String, Object> map6 = new HashMap<String, Object>();
			map6.put("id", "6");
			map6.put("name", "大师");
			map6.put("ischeck", "0");
			listItems1.add(map6);
			Map<String, Object> map7 = new HashMap<String, Object>();
			map7.put("id", "7");
			map7.put("name", "王者");
			map7.put("ischeck", "0");
			listItems1.add(map7);
			adapter1 = new LevelGridAdapter(ProjectActivity.this, listItems1);
			grid.setAdapter(adapter1);
			ll_level.setVisibility(View.VISIBLE);

			listItems2 = new ArrayList<Map<String, Object>>(); // 展示数据
			myAdapter = new AvatarGridAdapter(ProjectActivity.this, listItems2);
			grid2.setAdapter(myAdapter);

			// Personal projects have no level or pictures, so both sections are hidden after the
			// adapters are set.
			if (isDiy) {
				ll_level.setVisibility(View.GONE);
				ll_pic.setVisibility(View.GONE);
			}

			ll_none.setVisibility(View.GONE);
		} else {
			// Loading needs a user id; without one the user is sent to MainActivity and no request
			// is queued.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(ProjectActivity.this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// For example an id of 5, user 12 and city 3 gives APP + urls +
				// "5&userid=12&cityid=3" followed by the key from GetKey.
				String url = APP + urls + id + USERID + userid + CITYID
						+ cityid + GetKey.getkey();
				LogUtils.e("pinfor", "==>" + url);
				// Loading toast stays up until one of the two listeners cancels it.
				tu = new ToastUtils(this);
				tu.showToastAlong();

				StringRequest stringRequest = new StringRequest(url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String result) {
								LogUtils.e("result", "==>" + result);
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									// Only code "000" counts as success; any other non-empty code
									// shows the server "message", and an empty code shows a
									// generic status error.
									if (code.equals("000")) {
										JSONObject js = json
												.getJSONObject("data");
										price = js.getString("price");
										// Empty, "null", "0" and "0.00" all mean no price: the
										// view is cleared and the delete button is hidden.
										// Otherwise, for example, "25" is shown as "25元" and
										// deleting becomes possible.
										if (TextUtils.isEmpty(price)
												|| price.equals("null")
												|| price.equals("0")
												|| price.equals("0.00")) {
											price = "";
											tv_price.setText(price);
											btn_del.setVisibility(View.GONE);
										} else {
											tv_price.setText(price + "元");
											btn_del.setVisibility(View.VISIBLE);
										}

										// An empty, "null" or "[]" level list gives an empty grid
										// and a hidden level section.
										String levels = js.getString("lvlist");
										if (TextUtils.isEmpty(levels)
												|| levels.equals("null")
												|| levels.equals("[]")) {
											listItems1 = new ArrayList<Map<String, Object>>();
											adapter1 = new LevelGridAdapter(
													ProjectActivity.this,
													listItems1);
											grid.setAdapter(adapter1);

											ll_level.setVisibility(View.GONE);
										} else {
											JSONResolve jr = new JSONResolve(
													levels, itemname1, itemname2);
											listItems1 = jr.getlistItems();
											int s1 = listItems1.size();
											if (s1 > 0) {
												String rate = js
														.getString("rate");
												// Marks exactly the entries whose id equals the
												// server's "rate" as checked; for example, with rate
												// "3" only the level with id "3" gets ischeck "1"
												// and all others get "0".
												for (int i = 0; i < s1; i++) {
													Map<String, Object> map = listItems1
															.get(i);
													String ii = map.get("id")
															.toString();
													if (rate.equals(ii)) {
														map.put("ischeck", "1");
													} else {
														map.put("ischeck", "0");
													}
													// Removing and re-adding at the same index keeps the
													// list order unchanged while storing the updated
													// map.
													listItems1.remove(i);
													listItems1.add(i, map);
												}
											}
											adapter1 = new LevelGridAdapter(
													ProjectActivity.this,
													listItems1);
											grid.setAdapter(adapter1);

											ll_level.setVisibility(View.VISIBLE);
										}

										explain = js.getString("description");
										if (TextUtils.isEmpty(explain)
												|| explain.equals("null")
												|| explain.equals("0")) {
											explain = "";
											tv_explain.setText(explain);
										} else {
											tv_explain.setText(explain);
										}

										// Image list is parsed the same way as the level list; an
										// empty result leaves the grid empty, so only the add slot
										// is tappable.
										String pics = js.getString("imglist");
										if (TextUtils.isEmpty(pics)
												|| pics.equals("null")
												|| pics.equals("[]")) {
											listItems2 = new ArrayList<Map<String, Object>>();
											myAdapter = new AvatarGridAdapter(
													ProjectActivity.this,
													listItems2);
											grid2.setAdapter(myAdapter);
										} else {
											JSONResolve jr = new JSONResolve(
													pics, itemname3, itemname4);
											listItems2 = jr.getlistItems();
											int size = listItems2.size();
											// Keeps only the first four images by removing from
											// the end; for example, with 6 entries the loop
											// removes index 5, then index 4, leaving indices 0 to
											// 3.
											if (size > 4) {
												for (int i = size; i > 4; i--) {
													listItems2.remove((i - 1));
												}
											}
											myAdapter = new AvatarGridAdapter(
													ProjectActivity.this,
													listItems2);
											grid2.setAdapter(myAdapter);
										}

										ll_none.setVisibility(View.GONE);

										// Applied after the adapters are set, so a personal
										// project still hides both sections even though they were
										// filled.
										if (isDiy) {
											ll_level.setVisibility(View.GONE);
											ll_pic.setVisibility(View.GONE);
										}
									} else if (!TextUtils.isEmpty(code)) {
										ll_none.setVisibility(View.INVISIBLE);
										showToast(json.getString("message"));
									} else {
										ll_none.setVisibility(View.INVISIBLE);
										showToast("返回状态值错误");
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>" + e.getMessage());

									ll_none.setVisibility(View.INVISIBLE);
									showToast("返回值解析错误");
								}
								tu.cancel();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								// Network failure reveals ll_none so the user can retry through
								// btn_none.
								Log.d("error", "==>" + arg0.toString());

								tu.cancel();
								ll_none.setVisibility(View.VISIBLE);
							}
						});
				// Tagging with the activity lets onDestroy cancel this request through
				// cancelAll(this).
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
		}
	}

	// 上传
	private void toUp() {
		// Uploading needs a logged-in user; with no server address but a photo, the image is only
		// added to the grid locally.
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(ProjectActivity.this, MainActivity.class);
			it.putExtra("to", 11);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url1)
				&& photo != null) {
			RequestParams params = new RequestParams();
			// Uploads the cropped file on disk rather than the photo bitmap; if that file is
			// missing the upload is abandoned without a message.
			final File picture = new File(UIDATA.SDPATH + AVA);
			try {
				params.put("image", picture);
			} catch (FileNotFoundException e1) {
				LogUtils.e("pic", "==>" + e1.toString());
				return;
			}
			String url = APP + url1 + USERID + userid + CITYID + cityid
					+ GetKey.getkey();
			LogUtils.e("up url", "==>" + url);

			// This toast is shown in onStart and cancelled in onFinish, so it covers both the
			// success and the failure paths.
			tu = new ToastUtils(this, "正在上传");

			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Responses other than 200 reach onSuccess without any message; only status
					// 200 is parsed.
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("upload result", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("upload error", "-->" + e.toString());
						}
						// Empty, "null" and "{}" bodies are reported as an empty response without
						// attempting to parse JSON.
						if (!TextUtils.isEmpty(result)
								&& !result.equals("null")
								&& !result.equals("{}")) {
							try {
								JSONObject json = new JSONObject(result);
								String rcode = json.getString("code");
								if (rcode.equals("000")) {
									// Server returns the new image's id in "data"; that id is what
									// toSubmit later sends in the "img" list.
									String mid = json.getString("data");
									if (!TextUtils.isEmpty(mid)
											&& !mid.equals("null")) {
										showToast("上传成功");
										// 本地图片显示
										Map<String, Object> map = new HashMap<String, Object>();
										// The grid shows the local file through a file-scheme URI
										// instead of downloading the uploaded copy back.
										String imageUrl = Scheme.FILE
												.wrap(UIDATA.SDPATH + AVA);
										map.put("id", mid);
										map.put("url", imageUrl);
										listItems2.add(map);
										myAdapter = new AvatarGridAdapter(
												ProjectActivity.this, listItems2);
										grid2.setAdapter(myAdapter);
									}
								} else if (!TextUtils.isEmpty(rcode)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态错误");
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());

								showToast("数据解析错误");
							}
						} else {
							showToast("返回值为空");
						}
					}
				}

				@Override
				public void onFailure(Throwable arg0) {
					LogUtils.e("image", "==>" + arg0.toString());

					showToast(getResources()
							.getString(R.string.http_client_false));
				}

				// Runs after either success or failure, clearing the loading toast and the shared
				// response buffer.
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
		} else if (photo != null) {
			// Offline case: the entry gets its list position as an id; for example, with two
			// images already present the new entry has id "2".
			String imageUrl = Scheme.FILE.wrap(UIDATA.SDPATH + AVA);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", Integer.toString(listItems2.size()));
			map.put("url", imageUrl);
			listItems2.add(map);
			myAdapter = new AvatarGridAdapter(ProjectActivity.this, listItems2);
			grid2.setAdapter(myAdapter);
		}
	}

	// 删除作品
	private void toDel() {
		// No login check here; the btn_del click path checks the user id before calling this.
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url3)) {
			String url = APP + url3 + id + USERID + userid + CITYID + cityid
					+ GetKey.getkey();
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
									showToast("删除成功");

									// Deleting returns EDIT with an empty price so the caller can
									// treat the project as having no price.
									Intent it = getIntent();
									it.putExtra("price", "");
									ProjectActivity.this.setResult(EDIT, it);
									ProjectActivity.this.finish();
									ProjectActivity.this.overridePendingTransition(
											R.anim.push_right_in,
											R.anim.push_right_out);
								} else if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态值错误");
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());

								showToast("返回值解析错误");
							}
							tu.cancel();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							Log.d("error", "==>" + arg0.toString());

							tu.cancel();
							showToast(getResources().getString(
									R.string.http_client_false));
						}
					});
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}

	// 提交
	private void toSubmit() {
		// 选中等级
		String lid = "";
		// Reads the current check states back from the adapter, since taps on the level grid
		// update the adapter's list.
		if (listItems1 != null && adapter1 != null) {
			listItems1 = (List<Map<String, Object>>) adapter1.getList();
			int ss = listItems1.size();
			if (ss > 0) {
				for (int i = 0; i < ss; i++) {
					// Every entry is scanned and each checked one overwrites lid, so if several
					// are checked the last one wins.
					if (listItems1.get(i).get("ischeck").toString().equals("1")) {
						lid = listItems1.get(i).get("id").toString();
					}
				}
			}
		}

		// 上传图片
		String pid = "";
		// Image ids are joined with commas; for example, ids "7" and "9" give "7,9". For a
		// personal project pid stays empty.
		if (!isDiy && myAdapter != null) {
			listItems2 = (List<Map<String, Object>>) myAdapter.getList();
			int ss = listItems2.size();
			if (ss > 0) {
				for (int i = 0; i < ss; i++) {
					if (!TextUtils.isEmpty(pid)) {
						pid += ",";
					}
					String iii = listItems2.get(i).get("id").toString();
					pid += iii;
				}
			}
		}

		// Non-personal projects must have a level; personal ones may submit with an empty rate.
		if (TextUtils.isEmpty(lid) && !isDiy) {
			showToast("请选择等级");
		} else if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url2)) {
			// Without a server address the price is returned to the caller directly and nothing is
			// posted.
			Intent it = getIntent();
			it.putExtra("price", price);
			setResult(EDIT, it);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			// The project id, user and city travel in the URL, while the edited fields are sent as
			// post parameters.
			RequestParams params = new RequestParams();
			params.put("price", price);
			params.put("description", explain);
			params.put("rate", lid); // 等级id
			params.put("img", pid); // 上传图片

			String url = APP + url2 + id + USERID + userid + CITYID + cityid
					+ GetKey.getkey();
			LogUtils.e("submit", "==>" + url);

			tu = new ToastUtils(this, "正在保存");

			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("submit result", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("submit error", "-->" + e.toString());
						}
						if (!TextUtils.isEmpty(result)
								&& !result.equals("null")
								&& !result.equals("{}")) {
							try {
								JSONObject json = new JSONObject(result);
								String rcode = json.getString("code");
								if (rcode.equals("000")) {
									// On success the same Intent that started this activity is
									// returned, carrying the saved price under "price".
									Intent it = getIntent();
									it.putExtra("price", price);
									ProjectActivity.this.setResult(EDIT, it);
									ProjectActivity.this.finish();
									ProjectActivity.this
											.overridePendingTransition(
													R.anim.push_right_in,
													R.anim.push_right_out);
								} else if (!TextUtils.isEmpty(rcode)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态错误");
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());

								showToast("数据解析错误");
							}
						} else {
							showToast("返回值为空");
						}
					}
				}

				@Override
				public void onFailure(Throwable arg0) {
					LogUtils.e("submit", "==>" + arg0.toString());

					showToast(getResources()
							.getString(R.string.http_client_false));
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

	@Override
	public void onClick(View v) {
		// Dispatches every click listener registered in initviews by view id.
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		// Retry: hides the error panel and repeats the full load.
		case R.id.btn_none:
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		case R.id.btn_ok:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(ProjectActivity.this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// The values are read from the views rather than the fields, so choices made in
				// PricePop or ExplainActivity are included.
				price = tv_price.getText().toString();
				explain = tv_explain.getText().toString();
				// Checks run in order: price, then description, then at least one image unless
				// this is a personal project.
				if (TextUtils.isEmpty(price)) {
					showToast("请选择价格");
				} else if (TextUtils.isEmpty(explain)) {
					showToast("请输入文字说明");
				} else if ((listItems2 == null || listItems2.size() < 1)
						&& !isDiy) {
					showToast("请上传相关图片");
				} else {
					toSubmit();
				}
			}
			break;
		case R.id.ll_price:
			// Drops the last character, which is the "元" suffix added on display, so that "25元"
			// becomes "25" and can be matched by PricePop.
			String pp = tv_price.getText().toString();
			if (!TextUtils.isEmpty(pp)) {
				pp = pp.substring(0, (pp.length() - 1));
			}
			PricePop ppp = new PricePop(this, pp);
			ppp.showAsLocation(parentView);
			break;
		case R.id.ll_explain:
			// The current text goes to ExplainActivity, which returns the edited text under
			// "content".
			String cc = tv_explain.getText().toString();
			Intent ite = new Intent(ProjectActivity.this, ExplainActivity.class);
			ite.putExtra("content", cc);
			startActivityForResult(ite, Explain);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.btn_del:
			// Deleting needs a logged-in user; toDel reuses the userid loaded here.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(ProjectActivity.this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				toDel();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera wrote its image to the AVA file, so cropping starts from that file; this
		// branch does not depend on data being non-null.
		if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {// 拍照
			startPhotoZoom(Uri.fromFile(new File(UIDATA.SDPATH + AVA)));
		}
		if (data != null) {
			// The description is accepted only when ExplainActivity finishes with result code
			// Explain.
			if (requestCode == Explain && resultCode == Explain) {
				String cc = data.getStringExtra("content");
				tv_explain.setText(cc);
			} else if (requestCode == PHOTOZOOM) { // 选图
				startPhotoZoom(data.getData());
				return;
			} else if (requestCode == PHOTORESOULT) { // 返回值
				photo = BitmapFactory.decodeFile(UIDATA.SDPATH + AVA);
				toUp();
				return;
			}
		}
	}

	/**
	 * 剪裁图片
	 */
	private void startPhotoZoom(Uri uri) {
		// Requests a square crop of 400 by 400 pixels, saved as JPEG into the AVA file rather than
		// returned in the Intent, with its result under PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());// 指定图片输出地址
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Builds the URI from the current AVA name, so it must be called after AvaPop has set that
	 * name.
	 */
	private Uri getTempUri() {// 临时的图片名称
		Uri tempPhotoUri = Uri.fromFile(new File(UIDATA.SDPATH + AVA));
		return tempPhotoUri;
	}

	/**
	 * Removes the image from listItems2 and asks the adapter to redraw; nothing is sent to the
	 * server here.
	 */
	private void toDelete(int position) {
		listItems2.remove(position);
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a confirmation dialog for the image at cposition; the position is captured when the
	 * dialog is built and used only if the user confirms.
	 */
	@SuppressLint("InflateParams")
	protected void confirmDialog(final int cposition) {
		View avaView = ((LayoutInflater) LayoutInflater.from(this))
				.inflate(R.layout.dialog_deletepic, null);
		TextView tv_name = (TextView) avaView.findViewById(R.id.tv_name);
		tv_name.setText("确定删除该图？");
		Button btn_cancel = (Button) avaView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);
		// Kept in a field so both button handlers can dismiss it.
		dialog = new AlertDialog.Builder(this).setView(avaView).setCancelable(
				true).create();

		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before deleting, so the dialog closes even if the removal throws.
				dialog.dismiss();
				toDelete(cposition);
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired here and in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels this activity's tagged requests before stopping the queue, so no listener runs
		// against a destroyed activity.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		// Removes a loading toast that might still be showing from an unfinished request.
		if (tu != null) {
			tu.cancel();
		}
		// Frees the bitmap's memory now instead of waiting for garbage collection.
		if (photo != null) {
			photo.recycle();
			photo = null;
		}
		super.onDestroy();
	}

	/**
	 * One Toast is reused, so a new message replaces the one on screen instead of queuing behind
	 * it.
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
	public void onBackPressed() {
		// Applies the same slide-out animation used by the back button.
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 价格选择
	 */
	@SuppressLint("InflateParams")
	public class PricePop {
		/**
		 * PricePop is a bottom popup with a NumberPicker over UIDATA.ReserveFee; its OK button
		 * writes the chosen entry plus "元" into tv_price.
		 */
		private Context sContext;
		private PopupWindow popupWindow;
		private Button btn_dismiss;
		private LinearLayout laymenu;
		private NumberPicker np_number;
		private Button btn_cancel;
		private Button btn_ok;

		/**
		 * Index into array of the selected fee, kept in step with the picker by its change
		 * listener.
		 */
		private int sp = 0; // 选中的值
		/**
		 * The displayed strings are the fee values; the picker's numeric value is only an index
		 * into this array.
		 */
		private String[] array = UIDATA.ReserveFee;

		/**
		 * 设置选中的项目
		 * 
		 * @param p
		 */
		@SuppressWarnings("deprecation")
		public PricePop(Context context, String p) {
			this.sContext = context;
			// 设置布局文件
			View view = LayoutInflater.from(sContext).inflate(
					R.layout.pop_applyproject, null);
			laymenu = (LinearLayout) view.findViewById(R.id.laymenu);

			btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
			btn_dismiss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
			btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			// 确定
			btn_ok = (Button) view.findViewById(R.id.btn_ok);
			// Writes the fee currently at index sp, so confirming without scrolling keeps the
			// preselected value.
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_price.setText(array[sp] + "元");
					popupWindow.dismiss();
				}
			});

			// Preselects the entry equal to p; if nothing matches, or p is empty, sp stays 0 and
			// the first fee is shown.
			int amount = array.length;
			for (int i = 0; i < amount; i++) {
				if (TextUtils.equals(array[i], p)) {
					sp = i;
				}
			}

			// 选中的值
			np_number = (NumberPicker) view.findViewById(R.id.np_number);
			// Blocks focus on the picker's inner text field so the value can only be changed by
			// scrolling, not typed.
			np_number.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			// Displayed values must be set before the range; the range 0 to length minus 1 matches
			// the array indices exactly.
			np_number.setDisplayedValues(array);
			np_number.setMaxValue(array.length - 1);
			np_number.setMinValue(0);
			np_number.setValue(sp);
			np_number
					.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
						public void onValueChange(NumberPicker picker,
								int oldVal, int newVal) {
							sp = newVal;
						}
					});

			// 创建
			popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that the popup reacts to outside touches and back
			// presses on older platform versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Back key closes only the popup and consumes the event, so the activity itself does
			// not finish.
			view.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean result = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						result = true;
					}
					return result;
				}
			});
			// 销毁pop窗口监听事件
			popupWindow.setOnDismissListener(new OnDismissListener() {
				// Plays the slide-out animation on the menu whenever the popup closes, whichever
				// button closed it.
				@Override
				public void onDismiss() {
					laymenu.startAnimation(AnimationUtils.loadAnimation(
							sContext, R.anim.activity_translate_out));
				}
			});
		}

		/**
		 * 从下方显示
		 */
		public void showAsLocation(View parent) {
			// 显示的位置
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// These settings follow showAtLocation, so update() is needed to apply them to the
			// window already shown.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		/**
		 * Slide-in animation for the menu, to be run by the caller after showing.
		 */
		public void startAnimation() {
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
					R.anim.activity_translate_in));
		}
	}

	/**
	 * 上传图片
	 */
	@SuppressLint("InflateParams")
	public class AvaPop {
		/**
		 * AvaPop is a bottom popup offering a gallery pick or a camera capture; each button closes
		 * the popup and starts the matching activity for a result.
		 */
		private Context sContext;
		private PopupWindow popupWindow;
		private Button btn_dismiss;
		private LinearLayout laymenu;
		private Button btn_gallery;
		private Button btn_photo;
		private ImageButton ibtn_close;

		@SuppressWarnings("deprecation")
		public AvaPop(Context context) {
			this.sContext = context;
			// 设置布局文件
			View view = LayoutInflater.from(sContext).inflate(
					R.layout.view_avatar, null);
			laymenu = (LinearLayout) view.findViewById(R.id.laymenu);

			btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
			btn_dismiss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
			// 从相册中选取
			btn_gallery = (Button) view.findViewById(R.id.btn_gallery);
			// Gallery choice: the result arrives under PHOTOZOOM and goes on to cropping.
			btn_gallery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					try {
						// Checks UIDATA.isFileExist and calls createSDDir when it returns false,
						// before any file path under UIDATA.SDPATH is used.
						if (!UIDATA.isFileExist("")) {
							UIDATA.createSDDir("");
						}
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						// A new time-based name means each picked image is written to its own file
						// rather than overwriting an earlier one.
						AVA = System.currentTimeMillis() + ".jpg";
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, PHOTOZOOM);
					} catch (IOException e) {
						LogUtils.e("isFileExist", "==>" + e.getMessage());
					}
				}
			});
			// 打开相机拍照
			btn_photo = (Button) view.findViewById(R.id.btn_photo);
			btn_photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					try {
						if (!UIDATA.isFileExist("")) {
							UIDATA.createSDDir("");
						}
						Intent openCameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The name is set before the Intent is built, since the camera output path
						// and the later crop and decode all read AVA.
						AVA = System.currentTimeMillis() + ".jpg";
						openCameraIntent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(UIDATA.SDPATH + AVA)));
						// The camera saves its full-size image to the given file; onActivityResult
						// then crops that file.
						startActivityForResult(openCameraIntent, PHOTOHRAPH);
					} catch (IOException e) {
						LogUtils.e("isFileExist", "==>" + e.getMessage());
					}
				}
			});
			// 关闭
			ibtn_close = (ImageButton) view.findViewById(R.id.ibtn_close);
			// Closing here triggers the same slide-out animation as the other buttons, through the
			// dismiss listener.
			ibtn_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			// 创建
			popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Same background setup as PricePop, for outside-touch and back-key handling.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			view.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean result = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						result = true;
					}
					return result;
				}
			});
			// 销毁pop窗口监听事件
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					laymenu.startAnimation(AnimationUtils.loadAnimation(
							sContext, R.anim.activity_translate_out));
				}
			});
		}

		/**
		 * 从下方显示
		 */
		public void showAsLocation(View parent) {
			// 显示的位置
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// Applied after the popup is shown, so update() pushes them to the live window.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		/**
		 * Slide-in animation for the menu, matching the slide-out played on dismiss.
		 */
		public void startAnimation() {
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
					R.anim.activity_translate_in));
		}
	}
}
