/*
 * Runs the screen for composing and publishing a post made of up to 100 characters of text and a
 * grid of pictures. Pictures come either as a list of paths from a multi-picker, or one at a time
 * from the gallery or camera followed by a square crop into a file named by AVA under
 * UIDATA.SDPATH. Publishing is a chain: toUpImage uploads one picture per request, stores the
 * server's id in that picture's map, and from onFinish either moves to the next picture or calls
 * toUp. toUp then posts the text together with the comma-joined ids. listItems is shared with the
 * grid adapter, and the adapter's progress index tells the chain which picture comes next.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.calritia.chat.tools.FileHelper;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.ImageGridAdapter;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewDynamicActivity extends Activity implements OnClickListener {
	
	/**
	 * Result code handed back to the caller through setResult when the post is accepted.
	 */
	private final int DYNAMIC = 0x25;
	
	/**
	 * Base address; each request URL is APP + action query + "&userid=" + userid + "&cityid=" +
	 * cityid + GetKey.getkey().
	 */
	private final String APP = "http://server.example/";
	private final String Coding = "utf-8";

	private final String USERID = "&userid=";
	
	private final String CITYID = "&cityid=";

	private final String urls = "?action=app&do=adddynamic";

	private final String url1 = "?action=app&do=adddynamicimg";

	/**
	 * Request codes for camera, gallery and crop; PHOTOHRAPH (8) is also the result code that the
	 * multi-picker (request 6) must return.
	 */
	private final int PHOTOHRAPH = 8;
	private final int PHOTOZOOM = 9;
	private final int PHOTORESOULT = 10;
	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * File name, relative to UIDATA.SDPATH, of the picture being captured or cropped; it is a
	 * timestamp plus ".jpg", and empty means no preview.
	 */
	private String AVA = "";
	
	private Bitmap photo = null;
	
	private ToastUtils tu;
	
	private LinearLayout parentView;
	private ImageButton ibtn_back,ibtn_del;
	private Button btn_apply;
	private ImageView image;
	private EditText et;
	private TextView tv_num;
	
	private SharedPreferences shared;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	
	private GridView grid;
	/**
	 * Each map holds "url", a local file path, and "id", the server id, which stays "" until that
	 * picture's upload succeeds.
	 */
	private List<Map<String,Object>> listItems;
	private ImageGridAdapter myAdapter;
	
	private MyApp app;
	private String userid = "";
	private String cityid = "";
	
	private Dialog dialog = null;
	private Toast mToast;
	/**
	 * Set false at the start of each picture upload and true only on a "000" reply; onFinish reads
	 * it to decide whether the chain goes on.
	 */
	private boolean upOk = false;

	/**
	 * Character limit for the text, also shown in the counter.
	 */
	private final int nn = 100;
	private DisplayImageOptions options;
	
	private String dynamic = "";
	/**
	 * Response body shared by both upload handlers; it is cleared in onStart and onFinish.
	 */
	private String result = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newdynamic);
		final ActionBar actionBar = getActionBar();
        actionBar.hide();
		// Must run before toDynamic below, which needs listItems and myAdapter to exist.
		initviews();
		// A picture taken and cropped on the feed comes as its file name under SDPATH.
		if (getIntent().getStringExtra("url") != null) {
			AVA = getIntent().getStringExtra("url");
			toDynamic();
		}
	}
	
	private void initviews() {
		parentView = (LinearLayout)findViewById(R.id.parentView);
		
		ibtn_back = (ImageButton)findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ibtn_del = (ImageButton)findViewById(R.id.ibtn_del);
		ibtn_del.setOnClickListener(this);
		
		btn_apply = (Button)findViewById(R.id.btn_apply);
		btn_apply.setOnClickListener(this);
		
		image = (ImageView)findViewById(R.id.image);
		image.setOnClickListener(this);

		et = (EditText)findViewById(R.id.et);
		tv_num = (TextView)findViewById(R.id.tv_num);
		
		grid = (GridView)findViewById(R.id.grid);
		grid.setFocusable(false);
		listItems = new ArrayList<Map<String,Object>>();
		// The adapter wraps the same list object, so later adds and removes show up after
		// notifyDataSetChanged.
		myAdapter = new ImageGridAdapter(NewDynamicActivity.this,listItems);
		grid.setAdapter(myAdapter);
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the cell after the last picture opens the picker
				if(position == listItems.size()){
	            	if (!FileHelper.isSdCardExist()) {
	        			Toast.makeText(NewDynamicActivity.this, getResources().getString(R.string.sdcard_not_exist_toast),
	        					Toast.LENGTH_SHORT).show();
	        			return;
	        		}
	        		
					Intent intent = new Intent();
					intent.setClass(NewDynamicActivity.this, NewPickPictureTotalActivity.class);
					// The picker's reply is accepted in onActivityResult only when its result code
					// equals PHOTOHRAPH.
					startActivityForResult(intent,6);
				}else{
					// Any cell that already holds a picture asks whether to delete it.
					confirmDialog(position);
				}
			}
		});
		
		shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		app = (MyApp)getApplication();
		// cityid is read once here, while userid is read from preferences each time a publish
		// starts.
		cityid = app.getCityid();
		
		// Used only for the single preview image: the same placeholder covers loading, empty and
		// failed loads, and corners are rounded by 6dp converted to pixels.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_null_avatar)
				.showImageForEmptyUri(R.drawable.bg_null_avatar).showImageOnFail(R.drawable.bg_null_avatar)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(this,6)))
				.build();
		
		et.addTextChangedListener(new TextWatcher(){
			
			private int selectionStart;  
	        private int selectionEnd;  
	          
			@Override
			public void afterTextChanged(Editable s) {
				int number = s.length();
				// For example, 37 characters show as "(37/100)".
				tv_num.setText("("+number+"/"+nn+")");
				
				selectionStart = et.getSelectionStart();  
			    selectionEnd = et.getSelectionEnd();  
			    // Past the limit, the text from one character before the cursor up to the
			    // selection end is deleted. Typing a 101st character at the end therefore removes
			    // that character, and the text is set again.
			    if (s.length() > nn) {  
			    	s.delete(selectionStart - 1, selectionEnd);  
			        int tempSelection = selectionStart;  
			        et.setText(s);  
			        et.setSelection(tempSelection);  
			    }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
		});
	}
	
	private void toUp(){
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			return;
		}
		
		// Preferences are read again here; an empty userid means no one is logged in, so the main
		// screen is opened with "to" = 11 and nothing is posted.
		userid = shared.getString(USERid, "");
		if(TextUtils.isEmpty(userid)){
			Intent it = new Intent(NewDynamicActivity.this,MainActivity.class);
			it.putExtra("to", 11);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			return;
		}
		
		String imageid = "";
		// Joins the non-empty ids with commas; ids "12", "" and "15" give "12,15". Pictures whose
		// upload has not succeeded are left out.
		if(listItems!=null && listItems.size()>0){
			for(int i=0;i<listItems.size();i++){
				String sid = listItems.get(i).get("id").toString();
				if(!TextUtils.isEmpty(sid)){
					if(!TextUtils.isEmpty(imageid)){
						imageid += ",";
					}
					imageid += sid;
				}
			}
		}
		
		// Nothing is posted unless at least one picture has a server id.
		if(TextUtils.isEmpty(imageid))return;
		
		RequestParams params = new RequestParams();
		params.put("imageid", imageid);
		params.put("content", dynamic);
		
		final String url = APP+urls+USERID+userid+CITYID+cityid+GetKey.getkey();
		LogUtils.e("dynamic", "==>" + url);

		// The "publishing" toast is shown in onStart and cancelled in onFinish, whatever the
		// outcome.
		tu = new ToastUtils(this, "正在发布");
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				result = "";
				tu.showToastAlong();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only status 200 is parsed; any other success status ends silently in onFinish.
				if (statusCode == 200) {
					try {
						result = new String(responseBody, Coding);
						LogUtils.e("dynamic result", "==>" + result);
					} catch (UnsupportedEncodingException e) {
						Log.i("dynamic error", "-->" + e.toString());
					}
					
					// A body that is empty, "null" or "{}" counts as no answer.
					if (!TextUtils.isEmpty(result) && !result.equals("null") && !result.equals("{}")) {
						
						try {
							JSONObject json = new JSONObject(result);
							final String rcode = json.getString("code");
							// "000" means accepted: the caller gets DYNAMIC with this activity's
							// own intent and the screen closes. Any other non-empty code shows the
							// server's "message". A missing key throws JSONException and ends in
							// the parse-error toast.
							if (rcode.equals("000")) {
								showToast("发布成功");
								Intent it = getIntent();
								NewDynamicActivity.this.setResult(DYNAMIC, it);
								finish();
								overridePendingTransition(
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
			public void onFailure(Throwable e) {
				LogUtils.e("dynamic", "==>" + e.toString());
				showToast(getResources().getString(R.string.http_client_false));
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				tu.cancel();
				result = "";
			}
		});
		
	}
	
	// uploads the picture at the adapter's current index, then chains to the next one
	private void toUpImage(){
		if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(APP)) {
			return;
		}
		
		// The adapter's progress index is the cursor over listItems; onFinish advances it to num +
		// 1 before calling this method again.
		final int num = myAdapter.getProgress();

		RequestParams params = new RequestParams();
		File picture = new File(listItems.get(num).get("url").toString());
		try {
			params.put("image", picture);
		} catch (FileNotFoundException e) {
			LogUtils.e("pic", "==>" + e.toString());
			// A missing file ends the chain here with no callback, so the user is told and the
			// grid's progress display is turned off.
			showToast("图片不存在");
			myAdapter.setOnProgress(false);
			myAdapter.setRefresh(true);
			myAdapter.notifyDataSetChanged();
			return;
		}
		
		// Uses the userid field as it stands; onClick reads it from preferences just before
		// starting the chain.
		final String url = APP+url1+USERID+userid+CITYID+cityid+GetKey.getkey();
		LogUtils.e("avatar", "==>" + url);

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				result = "";
				// The grid's progress display is switched on only when the first picture starts;
				// later pictures keep it on.
				if(num == 0){
					myAdapter.setOnProgress(true);
				}
				myAdapter.setProgress(num, 0);
				// Reset so that a failure or a rejected reply for this picture stops the chain in
				// onFinish.
				upOk = false;
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					try {
						result = new String(responseBody, Coding);
						LogUtils.e("avatar result", "==>" + result);
					} catch (UnsupportedEncodingException e) {
						Log.i("avatar error", "-->" + e.toString());
					}
					
					if (!TextUtils.isEmpty(result) && !result.equals("null") && !result.equals("{}")) {
						
						try {
							JSONObject json = new JSONObject(result);
							final String rcode = json.getString("code");
							if (rcode.equals("000")) {
								String id = json.getString("data");
								// The server's "data" value becomes this picture's id, which toUp
								// later joins into "imageid".
								listItems.get(num).put("id", id);
								myAdapter.notifyDataSetChanged();
								upOk = true;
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
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// Percentage of bytes sent; 30000 of 120000 bytes gives 25.
				int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
				myAdapter.setProgress(num, count);
			}

			@Override
			public void onFailure(Throwable e) {
				LogUtils.e("avatar", "==>" + e.toString());
				showToast(getResources().getString(R.string.http_client_false));
				// upOk stays false here, so onFinish takes the branch that stops the chain.
				myAdapter.setOnProgress(false);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				result = "";
				// After a good upload, if the adapter does not report finished, the next index is
				// set and the next picture is uploaded. Otherwise the text is posted. With three
				// pictures this runs the upload for indexes 0, 1 and 2 and then toUp once.
				if(upOk == true){
					if(myAdapter.getFinish() == false){
						myAdapter.setProgress(num+1, 0);
						toUpImage();
					}else{
						myAdapter.setRefresh(true);
						toUp();
					}
				}else{
					// The chain stops without advancing the index, so pressing publish again
					// restarts from this same picture.
					myAdapter.setRefresh(true);
					myAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.image:
				AvaPop apop = new AvaPop(this);
				apop.showAsLocation(parentView);
			break;
		case R.id.btn_apply:
			
			// The text is captured now because toUp may run later, from the last upload's
			// onFinish.
			dynamic = et.getText().toString();
			if(listItems == null || listItems.size()==0 || myAdapter == null){
				showToast("请选择上传图片");
			}else{
				// Starts or resumes the upload chain; if the adapter reports that every picture is
				// uploaded, the post is sent at once.
				if(!myAdapter.getFinish()){
					userid = shared.getString(USERid, "");
					toUpImage();
				}else{
					showToast("已全部上传");
					toUp();
				}
			}
			
			break;
		case R.id.ibtn_del:
			// Only clears the preview; the picture already added stays in listItems.
			AVA = "";
			setImage();
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("InflateParams")
	protected void confirmDialog(final int cposition) {
		View avaView = LayoutInflater.from(this).inflate(R.layout.dialog_deletepic, null);
		((TextView)avaView.findViewById(R.id.tv_name)).setText("确定删除该照片？");
		Button btn_cancel = (Button)avaView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button)avaView.findViewById(R.id.btn_ok);
		
		// Each call builds a new dialog into the shared field, and the button listeners dismiss
		// whichever dialog that field holds.
		dialog = new AlertDialog.Builder(this).setView(avaView).setCancelable(true).create();
		
		btn_cancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
				// The grid gets a fresh adapter over the same list after the removal.
				listItems.remove(cposition);
				myAdapter = new ImageGridAdapter(NewDynamicActivity.this,listItems);
				grid.setAdapter(myAdapter);
			}
		});
		
		dialog.show();
	}
	
	@SuppressLint("InflateParams")
	  public class AvaPop {
		  private Context sContext;
		  private PopupWindow popupWindow;
		  
		  private LinearLayout laymenu;
		  private Button btn_dismiss,btn_gallery,btn_photo;
		  private ImageButton ibtn_close;
		  
		  public AvaPop(Context context){
			  sContext = context;
			  
			  View view = LayoutInflater.from(sContext).inflate(R.layout.view_avatar, null);

			  laymenu = (LinearLayout)view.findViewById(R.id.laymenu);
			  
			  btn_dismiss = (Button)view.findViewById(R.id.btn_dismiss);
			  btn_dismiss.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			  });
			  
			  btn_gallery = (Button)view.findViewById(R.id.btn_gallery);
			  btn_gallery.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					try {
						// Makes sure the folder under UIDATA.SDPATH exists before a file is
						// written into it.
						if (!UIDATA.isFileExist("")) {
							UIDATA.createSDDir("");
						}

						Intent intent = new Intent(Intent.ACTION_PICK,null);
						// The gallery picks an existing image, but AVA names the file the crop
						// will write to through getTempUri.
						AVA = String.valueOf(System.currentTimeMillis()) + ".jpg";
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								IMAGE_UNSPECIFIED);
						startActivityForResult(intent, PHOTOZOOM);
					} catch (IOException e) {
						LogUtils.e("isFileExist", "==>" + e.getMessage());
					}
				}
				  
			  });
			  
			  btn_photo = (Button)view.findViewById(R.id.btn_photo);
			  btn_photo.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					try {

						if (!UIDATA.isFileExist("")) {
							UIDATA.createSDDir("");
						}

						// 下面这句指定调用相机拍照后的照片存储的路径

						Intent openCameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						AVA = String.valueOf(System.currentTimeMillis()) + ".jpg";

						// The camera writes its full picture to SDPATH + AVA. That file is then
						// cropped, and the crop output goes to the same path, overwriting it.
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(
										UIDATA.SDPATH + AVA)));

						startActivityForResult(openCameraIntent, PHOTOHRAPH);
					} catch (IOException e) {
						LogUtils.e("isFileExist", "==>" + e.getMessage());
					}
				}
			  });
			  
			  ibtn_close = (ImageButton)view.findViewById(R.id.ibtn_close);
				ibtn_close.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
			  
			  popupWindow = new PopupWindow(view,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);  
			  popupWindow.setBackgroundDrawable(new BitmapDrawable());//消除边框
			  
			  // Pressing back while the popup's view has focus dismisses the popup and consumes
			  // the key.
			  view.setOnKeyListener(new OnKeyListener(){
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean flag = false;
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							AvaPop.this.popupWindow.dismiss();
							flag = true;
						}
						return flag;
					}
			  });
			  
			  popupWindow.setOnDismissListener(new OnDismissListener(){
					@Override
					public void onDismiss() {
						// Plays the slide-out animation on the menu whenever the popup closes,
						// however it was dismissed.
						laymenu.startAnimation(AnimationUtils.loadAnimation(sContext, R.anim.activity_translate_out));
					}
			  });
		  }
		  
		  public void startAnimation(){
			  laymenu.startAnimation(AnimationUtils.loadAnimation(sContext, R.anim.activity_translate_in));
		  }
		  
		  /**
		   * The window is shown at the bottom of parent first; focus and outside-touch are set
		   * afterwards, and update() applies them to the window already showing.
		   */
		  public void showAsLocation(View parent){
			  popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0); 
			  popupWindow.setFocusable(true);
			  popupWindow.setOutsideTouchable(true);
			  popupWindow.update();
		  }
	  }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The multi-picker's paths replace listItems with a new list, so earlier picks and any ids
		// they had are dropped; a new adapter is bound to the new list.
		if (requestCode == 6 && resultCode == PHOTOHRAPH && data != null) {
			ArrayList<String> mPickedList = data.getStringArrayListExtra("msgIDs");
			listItems = new ArrayList<Map<String,Object>>();
			if(mPickedList!=null && mPickedList.size()>0){
				for(int n=0;n<mPickedList.size();n++){
					LogUtils.e("pic"+(n+1), mPickedList.get(n));
					Map<String,Object> map = new HashMap<String, Object>();
					map.put("url", mPickedList.get(n));
					map.put("id", "");
					listItems.add(map);
				}
			}
			myAdapter = new ImageGridAdapter(NewDynamicActivity.this,listItems);
			grid.setAdapter(myAdapter);
		} else if (requestCode == PHOTOHRAPH) {
			// Only a completed capture goes on to the crop; a cancelled capture leaves things
			// unchanged.
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(new File(UIDATA.SDPATH + AVA)));
			}
		} else if (data != null) {

			// Gallery and crop replies need data, so a cancelled pick or crop that returns no
			// intent is ignored.
			if (requestCode == PHOTOZOOM) {
				startPhotoZoom(data.getData());
			} else if (requestCode == PHOTORESOULT) {
				// The crop has already written its output to SDPATH + AVA, so the bitmap is
				// decoded from that file, not from the reply intent.
				photo = BitmapFactory.decodeFile(UIDATA.SDPATH + AVA);
				toDynamic();
			}
		}
	}
	
	private void toDynamic() {
		// The cropped picture joins the pictures to upload.
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("url", UIDATA.SDPATH + AVA);
		map.put("id", "");
		listItems.add(map);
		myAdapter.notifyDataSetChanged();
		// AVA is not cleared here, so the preview shows the picture just added.
		setImage();
	}
	
	private void setImage(){
		if(TextUtils.isEmpty(AVA)){
			image.setImageResource(R.drawable.icon_addpic);
			ibtn_del.setVisibility(View.GONE);
		}else{
			// The local path is wrapped in the file scheme so ImageLoader reads it from disk.
			String imageUrl = Scheme.FILE.wrap(UIDATA.SDPATH + AVA);
			ImageLoader.getInstance().displayImage(imageUrl, image, options);
			ibtn_del.setVisibility(View.VISIBLE);
		}
	}

	private void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 400 by 400 pixels. With "return-data" false, the result is
		// written as JPEG to the EXTRA_OUTPUT file instead of being returned in the intent.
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
	
	private Uri getTempUri() {
		// This is the same path the camera wrote to, so cropping a camera shot replaces the
		// original file.
		Uri tempPhotoUri = Uri.fromFile(new File(UIDATA.SDPATH + AVA));
		return tempPhotoUri;
	}
	
	@Override
	protected void onDestroy() {
		if (photo != null) {
			// Frees the last decoded crop, which is kept only in this field.
			photo.recycle();
			photo = null;
		}
		super.onDestroy();
	}

	private void showToast(String msg) {
		// One toast is reused, so a new message replaces the one on screen instead of queueing
		// behind it.
		if (mToast == null) {
			mToast = Toast.makeText(NewDynamicActivity.this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back closes the screen with the slide animation and returns false, so super is skipped
		// for that key. Every other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			flag = false;
		}
		return flag && super.onKeyDown(keyCode, event);
	}
}
