/*
 * Lets a signed-in user file a complaint: the user writes a description, attaches photos taken
 * with the camera or picked from the gallery, and submits both to the server. Each photo passes
 * through the system crop screen into a file under UIDATA.SDPATH named by the shared field AVA.
 * onActivityResult decodes that file and toUp uploads it, and the id the server returns is added
 * to listItems, which backs the grid. toSend later joins those ids with commas and posts them with
 * the text. Grid taps, uploads and submits first read the user id from shared preferences and
 * redirect to MainActivity with extra "to" = 11 when it is empty.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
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
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.AvatarGridAdapter;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.DensityUtil;
import com.yeyclude.tools.GetTopMargin;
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

//投诉处理
public class ReportActivity extends Activity implements OnClickListener{
	/*============================URL=====================================================*/
	private final String APP = "http://manager.app.example/";
	/**
	 * Charset used to decode both server response bodies.
	 */
	private final String Coding = "utf-8";
	/**
	 * Query fragments added after the action part; for example, userid 7 and cityid 3 give
	 * "...&userid=7&cityid=3", followed by GetKey.getkey().
	 */
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	/*==============================URL===================================================*/
	private final String urls = "?action=app&do=addcom";
	/*==============================URL===================================================*/
	private final String url1 = "?action=app&do=addcomimage";
	/*----------------------------调取图库部分-------------------------------------*/
	private final int PHOTOHRAPH = 8;// 拍照 
	/**
	 * Together with PHOTOHRAPH, these are the startActivityForResult request codes: PHOTOHRAPH for
	 * the camera, PHOTOZOOM for the gallery pick and PHOTORESOULT for the crop screen.
	 */
	private final int PHOTOZOOM = 9; // 缩放
	private final int PHOTORESOULT = 10;// 结果 
	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * File name of the current image under UIDATA.SDPATH. Both popup buttons replace it with a
	 * millisecond timestamp plus ".jpg" before launching, so the camera output, the crop output
	 * and the upload all use this one file.
	 */
	private String AVA = "report.jpg";
	/**
	 * Bitmap decoded from the cropped file. toUp only checks whether it is null, and onDestroy
	 * recycles it.
	 */
	private Bitmap photo = null;
	/*-------------------------保存userid--------=---*/
	private SharedPreferences shared;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	/**
	 * Cached user id, re-read from preferences before each grid tap, upload and submit, so a login
	 * made in MainActivity takes effect on return.
	 */
	private String userid = "";
	/**
	 * City id, read once from the application object in initviews.
	 */
	private String cityid = "";
	/*=========================定义View=====================================================*/
	private ImageButton ibtn_back;
	private Button btn_ok;
	private LinearLayout ll_call;
	
	/**
	 * Adapter over listItems. toUp replaces it with a new adapter after each added picture, while
	 * a deletion only notifies it.
	 */
	private AvatarGridAdapter myAdapter=null;
	private MyApp app;
	/**
	 * Response text shared by both request handlers; each handler clears it in onStart and again
	 * in onFinish.
	 */
	private String result = "";
	/**
	 * Picture records, each a map with "id" (the server id, or the list index in the local branch
	 * of toUp) and "url" (the file URI of the image); toSend submits the ids.
	 */
	private List<Map<String, Object>> listItems;
	private Toast mToast;
	private ToastUtils tu;
	/**
	 * Delete-confirmation dialog, held in a field so its button listeners can dismiss it.
	 */
	private Dialog dialog=null;
	
	private MyGridView grid;
	private EditText edit;
	private LinearLayout parentView;
	private LinearLayout ll_sv;
	private TextView text_caption;
	private TextView text_call;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		// With the action bar hidden, leaving the screen goes through ibtn_back or onBackPressed.
		getActionBar().hide();
		

		initviews();
		
	}
	/** 初始化范围 */
	private void initviews() {
		parentView = (LinearLayout) findViewById(R.id.parentView);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ll_sv = (LinearLayout) findViewById(R.id.ll_sv);
		
		//获得屏幕高度 设置滚动为高度自适应
		ll_sv.setMinimumHeight(getResources().getDisplayMetrics().heightPixels-DensityUtil.dip2px(this, 48) -GetTopMargin.getStatusBarHeight());
		
		edit = (EditText) findViewById(R.id.edit);
		grid = (MyGridView) findViewById(R.id.grid);
		grid.setFocusable(false);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		
		text_caption = (TextView) findViewById(R.id.text_caption);
		text_caption.setText("须知：\n1、这是第一条说明\n2、这是第二条说明\n3、这是第三条说明\n4、这是第四条说明\n5、这是第五条说明");
		
		text_call = (TextView) findViewById(R.id.text_tel);
		text_call.setVisibility(View.VISIBLE);

		ll_call = (LinearLayout) findViewById(R.id.ll_call);
		ll_call.setOnClickListener(this);
		
		// Starts empty; toUp appends entries and confirmDialog removes them.
		listItems = new ArrayList<Map<String, Object>>();
		myAdapter = new AvatarGridAdapter(ReportActivity.this, listItems);
		grid.setAdapter(myAdapter);
		
		shared = getSharedPreferences(SP_NAME, 0);
		app = (MyApp) getApplication();
		cityid = app.getCityid();

		tu = new ToastUtils(ReportActivity.this);
		
		grid.setOnItemClickListener(new OnItemClickListener() {
			 @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				  userid = shared.getString(USERid, "");
				 	//未登录
		        	if(TextUtils.isEmpty(userid)){
		        		Intent it = new Intent(ReportActivity.this, MainActivity.class);
		        		it.putExtra("to", 11);
		        		startActivity(it);
		        		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		        	}
		        	else{
		        			// A position equal to the list size is one past the last picture, so
		        			// it opens the add-picture popup. Any smaller position asks whether to
		        			// delete that picture.
		        			if(position == listItems.size()){
		        				AvaPop apop=new AvaPop(ReportActivity.this);
		        				apop.showAsLocation(parentView);
		        			}
		        			else{
		        				//删除按钮实现
		        				confirmDialog(position);
		        				}
		        			}
	            }
        });
		
	}
	/** 上传图片 */
	private void toUp() {
		// Runs after onActivityResult has decoded the crop result into photo.
		userid = shared.getString(USERid, "");
		if(TextUtils.isEmpty(userid)){
			Intent it = new Intent(this, MainActivity.class);
    		it.putExtra("to", 11);
    		startActivity(it);
    		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		else{
			// Only this branch runs when either URL piece is empty or no bitmap could be decoded.
			// In it, the picture is added to the grid locally, and only if a bitmap exists.
			if(TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1) || photo == null){
				if(photo != null){
					String imageUrl = ImageDownloader.Scheme.FILE.wrap(UIDATA.SDPATH+AVA);
					Map<String, Object> map = new HashMap<String, Object>();
					// The local entry takes the current list size as its id, for example "2" when
					// two pictures are already listed.
					map.put("id", Integer.toString(listItems.size()));
					map.put("url", imageUrl);
					listItems.add(map);
					myAdapter = new AvatarGridAdapter(ReportActivity.this, listItems);
					grid.setAdapter(myAdapter);
				}
			}
			else{
				RequestParams params = new RequestParams();
				// The upload sends the cropped file, not the decoded bitmap. A missing file is
				// logged and the upload is abandoned.
				File picture = new File(UIDATA.SDPATH+AVA);
				try {
					params.put("img", picture);
					} catch (FileNotFoundException e) {
						LogUtils.e("pic", "==>"+e.toString());
						return;
					}
				// The URL is the base, then the action, userid, cityid and key, for example base +
				// "?action=app&do=addcomimage&userid=7&cityid=3" + key.
				String url = (APP+url1+USERID+userid+CITYID+cityid+GetKey.getkey());
				LogUtils.e("up url", "==>"+url);
				HttpUtil.post(url, params, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only HTTP 200 is parsed; any other success status shows no message.
						if(statusCode==200){
							try{
								result=new String(responseBody,Coding);
							}catch (UnsupportedEncodingException e) {
								Log.i("upload error", "-->"+e.toString());
							}
							//解析
							if(!TextUtils.isEmpty(result)&&!result.equals("null")&&!result.equals("{}")){
								try {
									JSONObject json = new JSONObject(result);
									String rcode = json.getString("code");
									// Code "000" means success, and "data" then holds the server's
									// id for the image. That id becomes the entry's id, which
									// toSend later submits.
									if(rcode.equals("000")){
										String mid = json.getString("data");
										if(!TextUtils.isEmpty(mid) && !mid.equals("null")){
											//保存图片记录
											showToast("上传成功");
											String imageUrl = ImageDownloader.Scheme.FILE.wrap(UIDATA.SDPATH+AVA);
											Map<String, Object> map = new HashMap<String, Object>();
											map.put("id", mid);
											map.put("url", imageUrl);
											listItems.add(map);
											// The adapter is rebuilt over the same list so the
											// grid shows the new picture.
											myAdapter = new AvatarGridAdapter(ReportActivity.this, listItems);
											grid.setAdapter(myAdapter);
										}
									}
									else{
										// On any other code the server's "message" is shown. A
										// missing key makes getString throw JSONException, which
										// ends in the parse-error toast.
										if(!TextUtils.isEmpty(rcode))
											showToast(json.getString("message"));
										else
											showToast("返回状态错误");
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>"+e.getMessage());
									showToast("数据解析错误");
								}
							}
							else{
								showToast("返回值为空");
							}
						}
					}
					@Override
					public void onFailure(Throwable e) {
						LogUtils.e("image", "==>"+e.toString());
						showToast(ReportActivity.this.getResources().getString(R.string.http_client_false));
					}
					@Override
					public void onFinish() {
						super.onFinish();
						// Closes the progress indicator opened in onStart, whether the request
						// succeeded or failed.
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
	/** 发表 */
	private void toSend() {
		// Checks the text first, then that at least one picture id exists, and only then posts
		// both.
		String report = edit.getText().toString();
		// 将listItems中的id用“,”隔开
		String pid = "";
		if(myAdapter != null){
        	// listItems is reassigned to the adapter's list, so the ids are read from what the
        	// grid shows.
        	listItems = myAdapter.getList();
        	int ss = listItems.size();
        	if(ss > 0){
        		for(int i =0; i < ss; i++){
        			if(!TextUtils.isEmpty(pid))
        				pid += ",";
        			// Ids are joined with commas and no trailing separator; for example, entries
        			// "12" and "15" give "12,15".
        			String iii = listItems.get(i).get("id").toString();
        			pid += iii;
        		}
        	}
        }
		if(TextUtils.isEmpty(report)){
			showToast("请说明举报投诉事件详情");
		}
		else if(TextUtils.isEmpty(pid)){
			showToast("请上传相关图片以作参考");
		}
		else{
			// When either URL piece is empty, the screen reports success and closes without
			// sending anything.
			if(TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)){
				showToast("投诉提交成功");
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			else{
				RequestParams params = new RequestParams();
				params.put("content", report);
				// "img" carries the comma-joined ids, not files; toUp has already uploaded the
				// pictures.
				params.put("img", pid);
				String url = (APP+urls+USERID+userid+CITYID+cityid+GetKey.getkey());
				LogUtils.e("url", "==>"+url);
				HttpUtil.post(url, params, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if(statusCode==200){
							try{
								result=new String(responseBody,Coding);
							}catch (UnsupportedEncodingException e) {
								Log.i("submit error", "-->"+e.toString());
							}
							//解析
							if(!TextUtils.isEmpty(result)&&!result.equals("null")&&!result.equals("{}")){
								try {
									JSONObject json = new JSONObject(result);
									String rcode = json.getString("code");
									// On code "000" the screen closes with the same slide-right
									// transition as the back button.
									if(rcode.equals("000")){
										showToast("投诉提交成功");
										finish();
										overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
									}
									else{
										if(!TextUtils.isEmpty(rcode))
											showToast(json.getString("message"));
										else
											showToast("返回状态错误");
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>"+e.getMessage());
									showToast("数据解析错误");
								}
							}
							else{
								showToast("返回值为空");
							}
						}
					}
					@Override
					public void onFailure(Throwable e) {
						LogUtils.e("submit", "==>"+e.toString());
						showToast(ReportActivity.this.getResources().getString(R.string.http_client_false));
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_ok:
			// Submitting also requires a stored user id; without one the user is sent to
			// MainActivity with "to" = 11.
			userid = shared.getString(USERid, "");
        	if(TextUtils.isEmpty(userid)){
        		Intent it = new Intent(this, MainActivity.class);
        		it.putExtra("to", 11);
        		startActivity(it);
        		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        	}
        	else{
        		toSend();
        	}
			break;
		case R.id.ll_call:
			if(!TextUtils.isEmpty("4000123456"))
			{
				// ACTION_DIAL opens the dialer with the number filled in; the user still has to
				// start the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:4000123456");
				intent.setData(data);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera wrote the photo to SDPATH+AVA through EXTRA_OUTPUT, so that file URI is
		// passed to the crop screen. This check does not depend on data, which may be null for a
		// camera result.
		if(requestCode == this.PHOTOHRAPH && resultCode == RESULT_OK){
			startPhotoZoom(Uri.fromFile(new File(UIDATA.SDPATH+AVA)));
		}
		// The gallery and crop results are handled only when data is non-null. A crop result with
		// null data is never decoded or uploaded.
		if (data != null) {
			if (requestCode == this.PHOTOZOOM) {
				startPhotoZoom(data.getData());
			} else if (requestCode == this.PHOTORESOULT) {
				// The crop screen wrote its output to getTempUri, which is this same path, so
				// decoding here loads the 400 x 400 crop.
				photo = BitmapFactory.decodeFile(UIDATA.SDPATH+AVA);
				toUp();
			}
		}
	}
	
    private void startPhotoZoom(Uri uri) {
		// Requests a square 1:1 crop scaled to 400 x 400 pixels and saved as JPEG, with the result
		// coming back under PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, this.IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		// With return-data false, the cropped image goes to the EXTRA_OUTPUT file rather than into
		// the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, this.PHOTORESOULT);
	}
    private Uri getTempUri() {
		// This is the same path the camera writes to, so for a camera photo the crop reads and
		// overwrites one file.
		Uri tempPhotoUri = Uri.fromFile(new File(UIDATA.SDPATH+AVA));
		return tempPhotoUri;
	}
	@SuppressLint("InflateParams")
	public class AvaPop{
    	private Context sContext;
    	private PopupWindow popupWindow;
    	private LinearLayout laymenu;
    	private Button btn_dismiss;
    	private Button btn_gallery;
    	private Button btn_photo;
    	private ImageButton ibtn_close;
    		
    	public AvaPop(Context context) {
    		sContext = context;
    		View view = LayoutInflater.from(sContext).inflate(R.layout.view_avatar, null);
    		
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
					try{
						// The directory is created before any file path is handed out; an
						// IOException only logs, and no picker is started.
						if(!UIDATA.isFileExist("")){
							UIDATA.createSDDir("");
						}
						//从图库选择
						Intent intent = new Intent(Intent.ACTION_PICK,null);
						// A fresh timestamp name per pick keeps earlier grid pictures pointing at
						// their own files.
						AVA = String.valueOf(System.currentTimeMillis())+".jpg";
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				        startActivityForResult(intent, PHOTOZOOM);
			        }catch (IOException e) {
			        	LogUtils.e("isFileExist", "==>"+e.getMessage());
					}
				}
			});
    		
    		btn_photo = (Button) view.findViewById(R.id.btn_photo);
    		btn_photo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					//跳转到相机
					try{
						if(!UIDATA.isFileExist("")){
							UIDATA.createSDDir("");
						}
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						AVA = String.valueOf(System.currentTimeMillis())+".jpg";
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(UIDATA.SDPATH+AVA)));
						startActivityForResult(openCameraIntent, PHOTOHRAPH);
					}catch(IOException e){
						LogUtils.e("isFileExist", "==>"+e.getMessage());
					}
				}
			});
    		
    		 ibtn_close =(ImageButton) view.findViewById(R.id.ibtn_close);
    		 ibtn_close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
    		
    		// Full-width popup sized to its content, shown later at the bottom of the parent.
    		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    		popupWindow.setBackgroundDrawable(new BitmapDrawable());
    		// The back key on the popup content dismisses the popup and consumes the event.
    		view.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					 if (keyCode == KeyEvent.KEYCODE_BACK) { 
			        		popupWindow.dismiss();
			                return true; 
			            } 
			            else 
			            	return false;
				}
			});
    		
    		popupWindow.setOnDismissListener(new OnDismissListener() {
    			 @Override
    			 public void onDismiss() {
				 // Every dismissal plays the slide-out animation on the menu.
				 laymenu.startAnimation(AnimationUtils.loadAnimation(sContext, R.anim.activity_translate_out));  
    			 }            
			});
    	}
    	
    	public void showAsLocation(View parent) {
    		// Focus and outside-touch are set after the window is shown, and update() applies them
    		// to the showing window.
    		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    		popupWindow.setFocusable(true);
    		popupWindow.setOutsideTouchable(true);
    		popupWindow.update();
    	}
    	
    	public void startAnimation(){
    		laymenu.startAnimation(AnimationUtils.loadAnimation(sContext, R.anim.activity_translate_in));            
    	}
    }
	/** 删除图片对话框 */
	@SuppressLint("InflateParams")
	protected void confirmDialog(final int position) {
        // The position is copied into a final local so the confirm listener can use it.
        final int cp=position;
		View avaView = LayoutInflater.from(ReportActivity.this).inflate(R.layout.dialog_deletepic, null);
		((TextView) avaView.findViewById(R.id.tv_name)).setText("确定删除该图？");
		//取消
		Button btn_cancel = (Button) avaView.findViewById(R.id.btn_cancel);
		//确定
		Button btn_ok = (Button) avaView.findViewById(R.id.btn_ok);
		
		dialog = new AlertDialog.Builder(this).setView(avaView).
				setCancelable(true)
				.create();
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
				// Only the list entry is removed and the grid refreshed, so toSend no longer
				// includes its id.
				listItems.remove(cp);
				myAdapter.notifyDataSetChanged();
			}
		});
		dialog.show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the screen's resume and pause to the analytics agent so sessions are tracked.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		if(photo != null){
			// Frees the bitmap's pixel memory when the screen is destroyed.
			photo.recycle();
			photo = null;
		}
		super.onDestroy();
	}
	private void showToast(String msg){
		// A single Toast is reused, so a new message replaces the current one instead of queuing
		// behind it.
		if(mToast == null){
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		else
			mToast.setText(msg);
		mToast.show();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same slide-right transition as the other exits.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
