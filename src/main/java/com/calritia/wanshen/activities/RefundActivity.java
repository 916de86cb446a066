/*
 * Lets a signed-in user ask for a refund on one order: it loads the order's summary from the
 * server, collects a typed reason and any number of photos, and posts them together. onCreate runs
 * initviews and then getdata, so the order id and city id read in initviews are ready before the
 * detail request is built. Photos go from the AvaPop popup through the camera or gallery, a square
 * crop, onActivityResult and toUp, which uploads each one and adds the returned id to listItems.
 * toRefund later joins those ids and submits them with the reason, while a missing stored user id
 * sends the user to MainActivity instead.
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.AvatarGridAdapter;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.modes.EventType;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.views.MyGridView;

import de.greenrobot.event.EventBus;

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

public class RefundActivity extends Activity implements OnClickListener {
	/**
	 * Request URLs are built as APP, then one action query, then for order calls the order id,
	 * then USERID plus userid, CITYID plus cityid, and finally the text from GetKey.getkey().
	 */
	private final String APP = "http://refund-server.example/" ;
	private final String Coding = "utf-8" ;
	private final String USERID = "&userid=" ;
	private final String CITYID = "&cityid=" ;
	private final String urls = "?action=app&do=torefund&orderid=";
	
	private final String url1 = "?action=app&do=addrefundimage";
	private final String url2 = "?action=app&do=refunddetail&orderid=";
	
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell a camera shot,
	 * a gallery pick and a finished crop apart.
	 */
	private final int PHOTOHRAPH = 8 ;// 拍照   
	private final int PHOTOZOOM = 9 ; // 缩放   
	private final int PHOTORESOULT = 10;// 结果   
	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * File name under UIDATA.SDPATH shared by the camera output, the crop output and the upload;
	 * each popup choice replaces it with the current time in milliseconds plus ".jpg", such as
	 * 1234567890123.jpg, so every picked photo gets its own file.
	 */
	private String AVA = "refund.jpg";
	/**
	 * Set only from the cropped file in onActivityResult; toUp needs it non-null, and onDestroy
	 * recycles it.
	 */
	private Bitmap photo = null;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private SharedPreferences shared ;
	/**
	 * Reread from preferences before the detail request, each grid tap, each upload and each
	 * submit, so a login done in MainActivity is seen without restarting this screen.
	 */
	private String userid = "";
	private String cityid = "";
	private RequestQueue mQueue;
	private Toast mToast;
	private LinearLayout parentView;
	private MyApp app;
	private MyGridView grid;
	private AvatarGridAdapter myAdapter = null;
	private List<Map<String, Object>> listItems;
	private ToastUtils tu;
	/**
	 * Response text shared by the upload and submit handlers; both clear it in onStart and
	 * onFinish so an earlier reply is not parsed again.
	 */
	private String result = "";
	private Dialog dialog = null;
	private ImageButton ibtn_back;
	private Button btn_ok;
	private TextView text_project;
	private TextView text_money;
	private TextView text_prompt;
	private EditText et_reason;
	/**
	 * Taken from the "id" Intent extra; getdata closes the screen when it is empty.
	 */
	private String orderid = "";
	private String reason = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		
		// Order matters: getdata uses orderid and cityid, which initviews sets.
		initviews();
		getdata();
	}
	
	private void initviews(){
		parentView = (LinearLayout) findViewById(R.id.parentView);
		
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(RefundActivity.this);
		
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(RefundActivity.this);
		
		text_project = (TextView)findViewById(R.id.text_project);
		text_money = (TextView)findViewById(R.id.text_money);
		text_prompt = (TextView)findViewById(R.id.text_prompt);
		
		et_reason = (EditText)findViewById(R.id.et_reason);
		
		grid = (MyGridView) findViewById(R.id.grid);
		grid.setFocusable(false);
		listItems = new ArrayList<Map<String, Object>>();
		myAdapter = new AvatarGridAdapter(RefundActivity.this, listItems);
		grid.setAdapter(myAdapter);
		// Mode 0 is Context.MODE_PRIVATE; the "userid" key read from this file decides whether the
		// user counts as signed in.
		shared = getSharedPreferences(SP_NAME, 0);
		
		// Used only for the detail request; onDestroy cancels requests tagged with this activity
		// and stops the queue.
		mQueue = Volley.newRequestQueue(RefundActivity.this);
		app = (MyApp) getApplication();
		cityid = app.getCityid();
		tu = new ToastUtils(RefundActivity.this);
		
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int cp, long id) {
				userid = shared.getString(USERid, "");
				if (TextUtils.isEmpty(userid)) {
					Intent it = new Intent(RefundActivity.this,
							MainActivity.class);
					it.putExtra("to", 11);
					startActivity(it);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else {
					// A tap at position listItems.size(), one past the last image, opens the photo
					// popup; any lower position asks whether to delete that image. With two
					// images, position 2 opens the popup and positions 0 and 1 open the delete
					// dialog.
					if (cp == listItems.size()) {
						AvaPop apop = new AvaPop(RefundActivity.this);
						apop.showAsLocation(parentView);
					} else {
						confirmDialog(cp);
					}
				}
			}
		});
		
		orderid = getIntent().getStringExtra("id");
	}
	
	private void getdata(){
		// Without both a stored user id and an order id there is nothing to load, so the screen
		// finishes at once.
		userid = shared.getString(USERid, "");
		if (!TextUtils.isEmpty(userid)
				&& !TextUtils.isEmpty(orderid)) {
			if (!TextUtils.isEmpty(APP)
					&& !TextUtils.isEmpty(url2)) {
				final String url = APP + url2 + orderid
						+ USERID + userid + CITYID
						+ cityid + GetKey.getkey();
				LogUtils.e("url", "==>" + url);

				tu.showToastAlong();
				StringRequest stringRequest = new StringRequest(
						url,
						new com.android.volley.Response.Listener<String>() {
							@Override
							public void onResponse(String result) {
								LogUtils.e("all result", "==>"
										+ result);
								try {
									JSONObject json = new JSONObject(
											result);
									String code = json
											.getString("code");
									// Code "000" fills the three labels; any other non-empty code
									// shows the server's message, and an empty code shows a
									// generic error toast.
									if (code.equals("000")) {
										JSONObject js = json
												.getJSONObject("data");
										String name = js
												.getString("cate_name");
										// org.json's getString turns a JSON null into the text
										// "null", so each field maps that text to an empty label.
										if (name.equals("null")) {
											name = "";
										}
										text_project.setText(name);
										
										String money = js
												.getString("total");
										if (money.equals("null")) {
											money = "";
										}
										text_money.setText(money);
										
										String prompt = js
												.getString("remarks");
										if (prompt.equals("null")) {
											prompt = "";
										}
										text_prompt.setText(prompt);
									} else if (!TextUtils.isEmpty(code)) {
										showToast(json.getString("message"));
									} else {
										showToast("返回状态值错误");
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>"
											+ e.getMessage());
									showToast("返回值解析错误");
								}
								// Runs after both the success and the parse-failure paths, pairing
								// with the tu.showToastAlong() call made before the request was
								// queued.
								tu.cancel();
							}
						}, new com.android.volley.Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError e) {
								Log.d("error", "==>" + e.toString());
								tu.cancel();
								showToast(getResources().getString(
										R.string.http_client_false));
							}
						});
				// The tag lets onDestroy drop this request through mQueue.cancelAll(this).
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
		} else {
			finish();
		}
	}
	
	/**
	 * Uploads the cropped file at UIDATA.SDPATH + AVA as the multipart field "image". When the
	 * server answers code "000" with a non-null "data" value, that value becomes the image id of a
	 * new grid entry. Without a stored user id it opens MainActivity instead, and without a
	 * decoded photo it does nothing.
	 */
	private void toUp() {
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(RefundActivity.this, MainActivity.class);
			it.putExtra("to", 11);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url1)
				&& photo != null) {
			RequestParams params = new RequestParams();
			File picture = new File(UIDATA.SDPATH + AVA);
			try {
				params.put("image", picture);
			} catch (FileNotFoundException e) {
				LogUtils.e("pic", "==>" + e.toString());
				return;
			}
			String url = APP + url1 + USERID + userid + CITYID + cityid
					+ GetKey.getkey();
			LogUtils.e("up url", "==>" + url);

			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Only status 200 is parsed; any other status reaching onSuccess shows
							// nothing.
							if (statusCode == 200) {
								try {
									result = new String(responseBody, Coding);
									LogUtils.e("upload result", "==>"
											+ result);
								} catch (UnsupportedEncodingException e) {
									Log.i("upload error", "-->" + e.toString());
								}
								if (!TextUtils.isEmpty(result)
										&& !result.equals("null")
										&& !result.equals("{}")) {
									try {
										JSONObject json = new JSONObject(result);
										String rcode = json.getString("code");
										if (rcode.equals("000")) {
											String mid = json.getString("data");
											if (!TextUtils.isEmpty(mid)
													&& !mid.equals("null")) {
												showToast("上传成功");
                                                Map<String, Object> map = new HashMap<String, Object>();
                                                String imageUrl = ImageDownloader.Scheme.FILE.wrap(UIDATA.SDPATH + AVA);
												map.put("id", mid);
												map.put("url", imageUrl);
												listItems.add(map);
												// The adapter is rebuilt and set again, rather than
												// notified, after each new entry.
												myAdapter = new AvatarGridAdapter(
														RefundActivity.this,
														listItems);
												grid.setAdapter(myAdapter);
											}
										} else if (!TextUtils.isEmpty(rcode)) {
											showToast(json.getString("message"));
										} else {
											showToast("返回状态错误");
										}
									} catch (JSONException e) {
										LogUtils.e("json", "==>"
												+ e.getMessage());
										showToast("数据解析错误");
									}
								} else {
									showToast("返回值为空");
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
            // Local-only entry uses the current list size as its id; with two images already
            // listed, the new one gets id "2".
            String imageUrl = ImageDownloader.Scheme.FILE.wrap(UIDATA.SDPATH + AVA);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", Integer.toString(listItems.size()));// 图片ID
			map.put("url", imageUrl);// 图片url
			listItems.add(map);
			myAdapter = new AvatarGridAdapter(RefundActivity.this, listItems);
			grid.setAdapter(myAdapter);
		}
	}
	
	/**
	 * Joins every image id in the adapter's list with commas, so ids "12" and "15" become "12,15"
	 * and an empty list sends an empty string. The reason goes as "content" and the joined ids as
	 * "img", posted with the user id onClick has just reread.
	 */
	private void toRefund(){
		String pid = "";
		if(myAdapter!=null){
			// Reads the list back from the adapter so deletions from confirmDialog and additions
			// from toUp are both counted.
			listItems = myAdapter.getList();
			int ss = listItems.size();
			if(ss>0){
				for(int i=0;i<ss;i++){
					// A comma goes in only once pid is non-empty, so the joined text has no
					// leading separator.
					if(!TextUtils.isEmpty(pid)){
						pid += ",";
					}
					String iii = listItems.get(i).get("id").toString();
					pid += iii;
				}
			}
		}
		
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)) {
			RequestParams params = new RequestParams();
			params.put("content", reason);
			params.put("img", pid);
			String url = APP + urls + orderid + USERID + userid + CITYID
					+ cityid + GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			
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
								// On "000" a RefundEvent goes out on the default EventBus for any
								// subscribers, then the screen closes with the right-slide
								// animation.
								if (rcode.equals("000")) {
									showToast("退款申请提交成功，请耐心等待");
									EventBus.getDefault().post(new EventType.RefundEvent());
									finish();
									overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
								} else if (!TextUtils.isEmpty(rcode)) {
									showToast(json
											.getString("message"));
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
		switch(v.getId()){
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_ok:
			userid = shared.getString(USERid, "");
			if(TextUtils.isEmpty(userid)){
				Intent it = new Intent(RefundActivity.this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				reason = et_reason.getText().toString();
				// An empty reason blocks submission, but photos are optional since toRefund
				// accepts an empty id list.
				if(TextUtils.isEmpty(reason)){
					showToast("请输入退款原因");
				}else{
					toRefund();
				}
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera writes to the file given in EXTRA_OUTPUT and may return a null Intent, so
		// this case is tested before the data null check and crops the saved file by path.
		if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
			Uri imageUri = Uri.fromFile(new File(UIDATA.SDPATH + AVA));
			startPhotoZoom(imageUri);
		}
		if (data != null) {
			// A gallery pick carries the chosen image's URI, which goes straight to the crop step.
			if (requestCode == PHOTOZOOM) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			} else if (requestCode == PHOTORESOULT) {
				photo = BitmapFactory.decodeFile(UIDATA.SDPATH + AVA);
				toUp();
			}
		}
	}

	/**
	 * Asks for a 1:1 crop scaled to 400 by 400 pixels, saved as JPEG to the temp file rather than
	 * returned inside the Intent, since return-data is false.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}

	private Uri getTempUri() {
		Uri tempPhotoUri = Uri.fromFile(new File(UIDATA.SDPATH + AVA));
		return tempPhotoUri;
	}
	
	@SuppressLint("InflateParams")
	protected void confirmDialog(final int cp) {
		View avaView = LayoutInflater.from(RefundActivity.this).inflate(
				R.layout.dialog_deletepic, null);
		TextView tv_name = (TextView) avaView.findViewById(R.id.tv_name);
		tv_name.setText("确定删除该图？");
		Button btn_cancel = (Button) avaView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);
		dialog = new AlertDialog.Builder(RefundActivity.this).setView(avaView)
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
				listItems.remove(cp);
				myAdapter.notifyDataSetChanged();
			}
		});

		dialog.show();
	}
	
	@SuppressLint("InflateParams")
	public class AvaPop {
		private Context sContext;
		private PopupWindow popupWindow;
		private LinearLayout laymenu;
		private Button btn_gallery;// 打开相册
		private Button btn_dismiss;// 隐藏窗口
		private Button btn_photo;// 拍照
		private ImageButton ibtn_close;// 隐藏窗口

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
				public void onClick(View v) {
					popupWindow.dismiss();
					try {
						// An IOException while checking or creating the directory skips the pick
						// and is only logged.
						if (!UIDATA.isFileExist("")) {
							UIDATA.createSDDir("");
						}
						Intent intent = new Intent(Intent.ACTION_PICK, null);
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
						AVA = System.currentTimeMillis() + ".jpg";
						// Pointing the camera at the new file lets PHOTOHRAPH handling find the
						// shot by path alone.
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(UIDATA.SDPATH + AVA)));
						startActivityForResult(openCameraIntent, PHOTOHRAPH);
					} catch (IOException e) {
						LogUtils.e("isFileExist", "==>" + e.getMessage());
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

			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// A background drawable is set because on older platform versions a PopupWindow
			// without one ignores outside touches and the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			view.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean back = false;
					// Back closes the popup and reports the key as handled; other keys pass
					// through.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						back = true;
					}
					return back;
				}
			});

			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Plays the exit animation on the menu whenever the popup closes, whichever
					// control closed it.
					laymenu.startAnimation(AnimationUtils.loadAnimation(sContext, R.anim.activity_translate_out));
				}
			});
		}

		public void showAsLocation(View parent) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// Focus and outside touch are set after showing, so update() is needed to apply them
			// to the window already displayed.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void startAnimation() {
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext, R.anim.activity_translate_in));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can time each visit to this
		// screen.
		MobclickAgent.onResume(RefundActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(RefundActivity.this);
	}

	@Override
	protected void onDestroy() {
		// Releases the request queue, the decoded bitmap and any open dialog before the activity
		// goes away.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (photo != null) {
			photo.recycle();
			photo = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 避免重复弹出吐司，当点击的时候不需要等待前一个吐司消失，直接更新吐司内容
	 */
	private void showToast(String text) {
		// Gravity is set only when the Toast is first made; later calls just swap its text.
		if (mToast == null) {
			mToast = Toast.makeText(RefundActivity.this, text,
					Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same right-slide animation as the on-screen back button and
		// returns false after finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK){// 攔截手機上返回鍵
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;
		}else{
			return super.onKeyDown(keyCode, event); // 默認返回值
		}
	}
}
