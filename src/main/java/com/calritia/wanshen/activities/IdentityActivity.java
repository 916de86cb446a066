/*
 * Runs the identity-verification screen: it loads the user's current verification record, lets the
 * user fill in a name, an ID number and two photos, and submits them. getdata fetches the record
 * with a Volley request and sets status, which controls which panels show and whether fields can
 * be edited. Tapping a photo opens AvaPop, which starts the gallery or the camera;
 * onActivityResult sends the image to the system crop activity, then decodes the cropped file and
 * calls toUp. toUp uploads the file and stores the returned server id in idpic or facepic, and
 * toSubmit posts those ids with the name and number.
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
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.DensityUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户申请认证界面
 * 
 */
public class IdentityActivity extends Activity implements OnClickListener {

	private Button btn_none, btn_ok;
	private ImageButton ibtn_back;
	private LinearLayout parentView, ll_check, ll_none, ll_name, ll_id;
	private TextView tv_name, tv_gender, tv_id;
	private ImageView iv_id, iv_face;
	private DisplayImageOptions options;
	private SharedPreferences shared;
	private RequestQueue mQueue;
	private MyApp app;
	private Toast mToast;
	private ToastUtils tu;

	// 请求与返回码定义
	private final int IDNAME = 34, PHOTOHRAPH = 8, PHOTOZOOM = 9,
			PHOTORESOULT = 10;
	private final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * File name under UIDATA.SDPATH shared by the camera output, the crop output, the decode in
	 * onActivityResult and the upload in toUp. AvaPop replaces it with the millisecond clock value
	 * plus ".jpg" each time a source is chosen, so each pick writes to a new file.
	 */
	private String AVA = "goodsreturn.jpg";
	/**
	 * Set only after cropping finishes; toUp refuses to upload while it is null, and onDestroy
	 * recycles it.
	 */
	private Bitmap photo = null;

	/**
	 * Request URLs are built as APP + an action query + "&userid=" + userid + "&cityid=" + cityid,
	 * with the result of GetKey.getkey() appended as-is.
	 */
	private final String APP = "http://service.example/", // 主接口地址
			Coding = "utf-8", USERID = "&userid=", CITYID = "&cityid=",
			urls = "?action=app&do=myauth", url1 = "?action=app&do=imageauth",
			url2 = "?action=app&do=toauth", SP_NAME = "wanshen",
			USERid = "userid";

	/**
	 * status starts at "0"; any value other than "1" or "2" leaves the fields and photos editable.
	 * idpic and facepic hold the ids the upload returns, not file paths. result is shared by the
	 * upload and submit handlers.
	 */
	private String userid = "", cityid = "", result = "", status = "0",
			name = "", gender = "", idnumber = "", idpic = "", facepic = "";
	/**
	 * Set just before the popup opens, so toUp knows whether the upload fills iv_face and facepic
	 * or iv_id and idpic.
	 */
	private boolean isFace = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initviews must run before getdata, because the request callbacks write to the views and
		// fields it assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		initviews();
		getdata();
	}

	private void initviews() {
		parentView = (LinearLayout) findViewById(R.id.parentView);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ll_check = (LinearLayout) findViewById(R.id.ll_check);
		ll_check.setVisibility(View.INVISIBLE);
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		ll_none.setVisibility(View.GONE);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		ll_name.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		ll_id = (LinearLayout) findViewById(R.id.ll_id);
		ll_id.setOnClickListener(this);
		tv_id = (TextView) findViewById(R.id.tv_id);
		iv_id = (ImageView) findViewById(R.id.iv_id);
		iv_id.setOnClickListener(this);
		iv_face = (ImageView) findViewById(R.id.iv_face);
		iv_face.setOnClickListener(this);

		shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		cityid = app.getCityid();
		// Loading, empty-URI and failure states all show bg_null_avatar, with corners rounded by
		// 6dp converted to pixels. RGB_565 stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_null_avatar)
				.showImageForEmptyUri(R.drawable.bg_null_avatar)
				.showImageOnFail(R.drawable.bg_null_avatar).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(this, 6))).build();
	}

	private void getdata() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			status = "0";
			gender = "1";
			if (gender.equals("1")) {
				gender = "女";
			} else {
				gender = "男";
			}
			tv_gender.setText(gender);
			ll_check.setVisibility(View.GONE);
		} else {
			// The user id is re-read from preferences on each call, so a login made elsewhere is
			// picked up without restarting this screen.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				// Without a stored user id, MainActivity is opened with extra to=11 instead of
				// sending a request.
				Intent it = new Intent(IdentityActivity.this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				String url = new StringBuilder().append(APP).append(urls)
						.append(USERID).append(userid).append(CITYID)
						.append(cityid).append(GetKey.getkey()).toString();
				LogUtils.e("url", "==>" + url);
				tu = new ToastUtils(this);
				tu.showToastAlong();
				// Runs on the main thread, as Volley delivers responses, so the callback updates
				// views directly.
				StringRequest stringRequest = new StringRequest(url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String result) {
								LogUtils.e("result", "==>" + result);
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									// Code "000" means success. Any other non-empty code shows the
									// server's "message", and an empty code shows a generic status
									// error. In both failure cases ll_check becomes INVISIBLE, so
									// it keeps its layout space.
									if (code.equals("000")) {
										JSONObject js = json
												.getJSONObject("data");
										// is_cert "1" shows ll_check and hides submit. "2" fills
										// every field and hides both. "3" shows ll_none. Any other
										// value shows the submit button.
										status = js.getString("is_cert");
										if (status.equals("1")) {
											ll_check.setVisibility(View.VISIBLE);
											btn_ok.setVisibility(View.GONE);
										} else if (status.equals("2")) {
											name = js.getString("real_name");
											// org.json returns the text "null" for a JSON null, so
											// it is treated as empty before display.
											if (name.equals("null")) {
												name = "";
											}
											tv_name.setText(name);
											gender = js.getString("gender");
											// Only in this branch does an unknown code show 未知.
											// The "3" and default branches map every value except
											// "2" to 男.
											if (gender.equals("2")) {
												gender = "女";
											} else if (gender.equals("1")) {
												gender = "男";
											} else {
												gender = "未知";
											}
											tv_gender.setText(gender);
											idnumber = js
													.getString("identification");
											if (idnumber.equals("null")) {
												idnumber = "";
											}
											tv_id.setText(idnumber);

											String idpic_url = js
													.getString("idimg");
											// An empty or "null" URL shows the placeholder
											// directly instead of passing it to ImageLoader.
											if (TextUtils.isEmpty(idpic_url)
													|| idpic_url.equals("null")) {
												iv_id.setImageResource(R.drawable.bg_null_avatar);
											} else {
												ImageLoader
														.getInstance()
														.displayImage(idpic_url, iv_id, options);
											}
											String facepic_url = js
													.getString("myimg");
											if (TextUtils.isEmpty(facepic_url)
													|| facepic_url
															.equals("null")) {
												iv_face.setImageResource(R.drawable.bg_null_avatar);
											} else {
												ImageLoader
														.getInstance()
														.displayImage(facepic_url, iv_face, options);
											}
											btn_ok.setVisibility(View.GONE);
											ll_check.setVisibility(View.GONE);
										} else if (status.equals("3")) {
											gender = js.getString("gender");
											if (gender.equals("2")) {
												gender = "女";
											} else {
												gender = "男";
											}
											tv_gender.setText(gender);
											ll_check.setVisibility(View.GONE);
											ll_none.setVisibility(View.VISIBLE);
											btn_ok.setVisibility(View.GONE);
										} else {
											gender = js.getString("gender");
											if (gender.equals("2")) {
												gender = "女";
											} else {
												gender = "男";
											}
											tv_gender.setText(gender);
											btn_ok.setVisibility(View.VISIBLE);
											ll_check.setVisibility(View.GONE);
										}
									} else if (!TextUtils.isEmpty(code)) {
										ll_check.setVisibility(View.INVISIBLE);
										showToast(json.getString("message"));
									} else {
										ll_check.setVisibility(View.INVISIBLE);
										showToast("返回状态值错误");
									}
								} catch (JSONException e) {
									LogUtils.e("json",
											"==>" + e.getMessage());
									ll_check.setVisibility(View.INVISIBLE);
									showToast("返回值解析错误");
								}
								// Reached after every parse outcome, including the catch, so the
								// ToastUtils started before the request is always cancelled on a
								// response.
								tu.cancel();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError e) {
								Log.d("error", "==>" + e.toString());
								tu.cancel();
								showToast(getResources().getString(
										R.string.http_client_false));
								ll_check.setVisibility(View.INVISIBLE);
							}
						});
				// The tag lets onDestroy cancel this request with cancelAll(this).
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
		}
	}

	private void toUp() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			String imageUrl = ImageDownloader.Scheme.FILE.wrap(UIDATA.SDPATH
					+ AVA);
			if (isFace) {
				if (!TextUtils.isEmpty(imageUrl)
						&& !imageUrl.equals("null")) {
					ImageLoader.getInstance()
							.displayImage(imageUrl, iv_face, options);
					facepic = "1";
				}
			} else {
				if (!TextUtils.isEmpty(imageUrl)
						&& !imageUrl.equals("null")) {
					ImageLoader.getInstance().displayImage(imageUrl, iv_id, options);
					idpic = "2";
				}
			}
		} else {
			// photo is null when BitmapFactory could not decode the cropped file, so nothing is
			// uploaded.
			if (photo != null) {
				RequestParams params = new RequestParams();
				File picture = new File(UIDATA.SDPATH + AVA);
				// The file is attached under the form field "image"; if it is missing, the upload
				// is abandoned and only logged.
				try {
					params.put("image", picture);
				} catch (FileNotFoundException e1) {
					LogUtils.e("pic", "==>" + e1.toString());
					return;
				}
				String url = new StringBuilder().append(APP).append(url1)
						.append(USERID).append(userid).append(CITYID)
						.append(cityid).append(GetKey.getkey()).toString();
				LogUtils.e("url", "==>" + url);
				tu = new ToastUtils(this, "正在上传");
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only status 200 is handled; any other success status ends with no toast,
						// apart from onFinish cleanup.
						if (statusCode == 200) {
							try {
								// If decoding throws, result keeps the "" set in onStart, so the
								// next check shows the empty-result toast.
								result = new String(responseBody, Coding);
								LogUtils.e("image result", "==>" + result);
							} catch (UnsupportedEncodingException e) {
								Log.i("image error", "-->" + e.toString());
							}
							if (TextUtils.isEmpty(result)
									|| result.equals("null")
									|| result.equals("{}")) {
								showToast("返回值为空");
							} else {
								try {
									JSONObject json = new JSONObject(result);
									String rcode = json.getString("code");
									if (rcode.equals("000")) {
										String sid = json.getString("data");
										String imageUrl = ImageDownloader.Scheme.FILE.wrap(UIDATA.SDPATH
												+ AVA);
										if (!TextUtils.isEmpty(sid)
												&& !sid.equals("null")) {
											if (isFace) {
												ImageLoader
														.getInstance()
														.displayImage(imageUrl,
																iv_face, options);
												facepic = sid;
											} else {
												ImageLoader
														.getInstance()
														.displayImage(imageUrl,
																iv_id, options);
												idpic = sid;
											}
										}
										// The success toast appears for code "000" even when the
										// returned id is empty and nothing was stored.
										showToast("上传成功");
									} else if (!TextUtils.isEmpty(rcode)) {
										showToast(json.getString("message"));
									} else {
										showToast("返回状态错误");
									}
								} catch (JSONException e) {
									LogUtils.e("json",
											"==>" + e.getMessage());
									showToast("数据解析错误");
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable e) {
						LogUtils.e("image", "==>" + e.toString());
						showToast(getResources().getString(
								R.string.http_client_false));
					}

					@Override
					public void onFinish() {
						super.onFinish();
						tu.cancel();
						// Cleared in both onStart and onFinish, so a value left by an earlier
						// upload or submit cannot be mistaken for this response.
						result = "";
					}

					@Override
					public void onStart() {
						super.onStart();
						result = "";
						tu.showToastAlong();
					}
				});
			} else {
				showToast("图片处理错误");
			}
		}
	}

	private void toSubmit() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url2)) {
			showToast("提交成功");
			btn_ok.setVisibility(View.GONE);
			ll_check.setVisibility(View.VISIBLE);
		} else {
			// Sends the name and number read from the text views in onClick, plus the server ids
			// from earlier uploads. idpic is still "" if no ID photo was uploaded.
			RequestParams params = new RequestParams();
			params.put("realname", name);
			params.put("identification", idnumber);
			params.put("myimg", facepic);
			params.put("idimg", idpic);
			String url = new StringBuilder().append(APP).append(url2)
					.append(USERID).append(userid).append(CITYID)
					.append(cityid).append(GetKey.getkey()).toString();
			LogUtils.e("url", "==>" + url);
			tu = new ToastUtils(this, "正在上传");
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
						if (TextUtils.isEmpty(result)
								|| result.equals("null") || result.equals("{}")) {
							showToast("返回值为空");
						} else {
							try {
								JSONObject json = new JSONObject(result);
								String rcode = json.getString("code");
								if (rcode.equals("000")) {
									showToast("提交成功");
									btn_ok.setVisibility(View.GONE);
									// Same final state as is_cert "1" from getdata: ll_check shows
									// and the submit button hides.
									ll_check.setVisibility(View.VISIBLE);
									// Sets MyApp's isMine flag to true; this screen never reads
									// it.
									app.isMine = true;
								} else if (!TextUtils.isEmpty(rcode)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态错误");
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("数据解析错误");
							}
						}
					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("submit", "==>" + e.toString());
					showToast(getResources().getString(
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		// Leaves the ll_none state by showing the submit button again, so the user can resubmit.
		case R.id.btn_none:
			ll_check.setVisibility(View.GONE);
			ll_none.setVisibility(View.GONE);
			btn_ok.setVisibility(View.VISIBLE);
			break;
		// Checks the stored login, then requires a non-empty name and an uploaded face-photo id.
		// The ID number and ID photo are not checked before toSubmit.
		case R.id.btn_ok:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				name = tv_name.getText().toString();
				idnumber = tv_id.getText().toString();
				if (TextUtils.isEmpty(name)) {
					showToast("请输入您的姓名");
				} else if (TextUtils.isEmpty(facepic)) {
					showToast("请上传本人形象照");
				} else {
					toSubmit();
				}
			}
			break;
		case R.id.ll_name:
			// Status "1" and "2" lock the fields, so taps on them are ignored.
			if (!status.equals("1") && !status.equals("2")) {
				Intent it = new Intent(IdentityActivity.this, IdTextActivity.class);
				it.putExtra("from", "name");
				// IdTextActivity is expected to answer with result code IDNAME and the extras
				// "from" and "content".
				startActivityForResult(it, IDNAME);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_id:
			if (!status.equals("1") && !status.equals("2")) {
				Intent it = new Intent(IdentityActivity.this, IdTextActivity.class);
				it.putExtra("from", "number");
				startActivityForResult(it, IDNAME);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.iv_id:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(IdentityActivity.this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				if (!status.equals("1") && !status.equals("2")) {
					// Must be set before the popup starts the picker, because toUp reads it only
					// after the crop returns.
					isFace = false;
					AvaPop apop = new AvaPop(this);
					apop.showAsLocation(parentView);
				}
			}
			break;
		case R.id.iv_face:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(IdentityActivity.this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				if (!status.equals("1") && !status.equals("2")) {
					isFace = true;
					AvaPop apop = new AvaPop(this);
					apop.showAsLocation(parentView);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked outside the data != null block because a camera given EXTRA_OUTPUT may return a
		// null Intent. The photo is then read from the file it was told to write.
		if (requestCode == PHOTOHRAPH) {// 拍照完成回调
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(new File(UIDATA.SDPATH + AVA)));
			}
		}
		if (data != null) {
			// The result code must equal IDNAME (34), not RESULT_OK. A "from" of "name" fills
			// tv_name, and any other value fills tv_id.
			if (requestCode == IDNAME && resultCode == IDNAME) {
				String content = data.getStringExtra("content");
				if (data.getStringExtra("from").equals("name")) {
					tv_name.setText(content);
				} else {
					tv_id.setText(content);
				}
			} else if (requestCode == PHOTOZOOM) {// 从图库选图后回调
				// The gallery returns the chosen image as a content Uri, which is passed straight
				// to the crop activity.
				startPhotoZoom(data.getData());
			} else if (requestCode == PHOTORESOULT) {// 用户裁剪完成回调
				// The crop wrote its output to the current AVA path through getTempUri, so the
				// file is decoded from there and not from the Intent.
				photo = BitmapFactory.decodeFile(UIDATA.SDPATH + AVA);
				toUp();
			}
		}
	}

	private void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a square 400x400 JPEG. The result is written to
		// getTempUri, and completion comes back as PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 可裁剪
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		// With return-data false, the image is not returned inside the result Intent, so
		// onActivityResult has to read the file.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		startActivityForResult(intent, PHOTORESOULT);
	}

	// 裁剪头像的绝对路径
	private Uri getTempUri() {
		// Built from the current AVA. For a camera photo this is the source file too, so the crop
		// overwrites the original.
		Uri tempPhotoUri = Uri.fromFile(new File(UIDATA.SDPATH + AVA));
		return tempPhotoUri;
	}

	@Override
	protected void onDestroy() {
		// Cancels pending requests tagged with this activity before stopping the queue, so no
		// callback touches destroyed views.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (tu != null) {
			tu.cancel();
		}
		if (photo != null) {
			photo.recycle();
			photo = null;
		}
		super.onDestroy();
	}

	/**
	 * Reuses one Toast, so a new message replaces the text of the visible one instead of queueing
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
		// The back key finishes with the slide-right animation and returns false without calling
		// super. Other keys go to the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			flag = false;
		}
		return flag && super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent's onResume and onPause calls are paired with the activity lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 头像选择popup
	 */
	@SuppressLint("InflateParams")
	public class AvaPop {

		private Context sContext;

		private PopupWindow popupWindow;
		private Button btn_dismiss, btn_gallery, btn_photo;
		private ImageButton ibtn_close;
		private LinearLayout laymenu;

		/**
		 * Inflates the menu and wires each button to dismiss the popup first. The gallery and
		 * camera buttons then start their activity through the enclosing IdentityActivity's
		 * startActivityForResult.
		 */
		public AvaPop(Context context) {
			sContext = context;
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

			btn_gallery = (Button) view.findViewById(R.id.btn_gallery);
			btn_gallery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
					try {
						// Creates the directory with UIDATA.createSDDir when isFileExist reports
						// it missing. An IOException from either call cancels the pick and is only
						// logged.
						if (!UIDATA.isFileExist("")) {
							UIDATA.createSDDir("");
						}
						// 激活系统图库，选择一张图片
						Intent intent = new Intent(
								Intent.ACTION_PICK, null);
						// A new name is chosen before the picker opens, so the crop that follows
						// writes to a fresh file.
						AVA = String
								.valueOf(System.currentTimeMillis()) + ".jpg";
						// 开启一个带有返回值的Activity，请求码为PHOTOZOOM
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								IMAGE_UNSPECIFIED);
						startActivityForResult(intent, PHOTOZOOM);
					} catch (IOException e) {
						LogUtils.e("isFileExist", "==>" + e.getMessage());
					}
				}
			});
			btn_photo = (Button) view.findViewById(R.id.btn_photo);
			btn_photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
					try {
						if (!UIDATA.isFileExist("")) {
							UIDATA.createSDDir("");
						}
						// 激活相机
						Intent openCameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes its full-size photo to this new path through
						// EXTRA_OUTPUT, and the PHOTOHRAPH result then crops that file.
						AVA = String
								.valueOf(System.currentTimeMillis()) + ".jpg";
						// 拍照后保存
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(UIDATA.SDPATH + AVA)));
						// 开启一个带有返回值的Activity，请求码为PHOTOHRAPH
						startActivityForResult(openCameraIntent, PHOTOHRAPH);
					} catch (IOException e) {
						LogUtils.e("isFileExist", "==>" + e.getMessage());
					}
				}
			});
			ibtn_close = (ImageButton) view.findViewById(R.id.ibtn_close);
			ibtn_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});

			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// A background drawable is set so the PopupWindow handles outside touches and the back
			// key itself.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Consumes the back key only, closing the popup. Other keys return false so the system
			// handles them.
			view.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean flag = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						flag = true;
					}
					return flag;
				}
			});
			// Every dismissal path plays the slide-out animation on laymenu, whether from a
			// button, the back key or an outside touch.
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					laymenu.startAnimation(AnimationUtils.loadAnimation(
							sContext, R.anim.activity_translate_out));
				}
			});
		}

		/**
		 * Anchored to the bottom of the given parent; focus and outside-touch are turned on after
		 * showing, and update() applies them to the open window.
		 */
		public void showAsLocation(View parent) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void startAnimation() {
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
					R.anim.activity_translate_in));
		}
	}
}
