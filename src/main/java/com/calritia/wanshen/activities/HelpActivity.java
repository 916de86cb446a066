/*
 * Loads one help article, chosen by the "id" extra, from the help server and renders its HTML body
 * in a WebView. onCreate binds the views and reads the city id from MyApp. getdata then builds a
 * GET URL from the article id, the stored user id, the city id and GetKey.getkey(), and sends it
 * through HttpUtil. The reply is expected as JSON with "code" equal to "000" and a "data" object
 * holding "value" and "title"; other outcomes show a toast. A network failure reveals the ll_none
 * panel, whose button retries the request.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends Activity implements View.OnClickListener{
	
	private final String APP = "http://helpdesk.example/";
	
	/**
	 * The same charset decodes the response bytes and tells loadData how to read the HTML.
	 */
	private final String Coding = "utf-8";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=artile&todo=";
	
	private final String mimeType = "text/html; charset=utf-8"; 
	
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	/**
	 * userid is read from preferences again on each request; cityid is read once in initviews.
	 */
	private String userid = "";
	private String cityid = "";
	
	private SharedPreferences shared;
	
	private MyApp app;
	
	private ImageButton ibtn_back;
	private LinearLayout ll_none;
	private Button btn_none;
	private TextView tv_title;
	private WebView wv;
	private Toast mToast;
	private ToastUtils tu;
	
	/**
	 * result holds the decoded body for one request only; onStart and onFinish both reset it to
	 * empty.
	 */
	private String result = "";
	private String id = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_helpdetail);
		
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		
		initviews();
		
		getdata();
	}
	
	private void initviews(){
	
		//header
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		
		//message
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		
		wv = (WebView) findViewById(R.id.wv);
		
		shared = getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
		
		app = (MyApp) getApplication();
		cityid = app.getCityid();
		
		id = getIntent().getStringExtra("id");
		
		// A missing extra becomes empty, and getdata then sends no request, leaving the page
		// blank.
		id = (id==null)?"":id;
	}

	private void getdata(){
		
		if(!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls) && !TextUtils.isEmpty(id)){
			userid = shared.getString(USERid, "");
			String url = APP +urls+ id+ USERID+userid+ CITYID+cityid +GetKey.getkey();
			LogUtils.e("url", "==>"+url);
			tu = new ToastUtils(HelpActivity.this);
			
			HttpUtil.get(url, new AsyncHttpResponseHandler(){

	            @Override
	            public void onStart() {
	            	super.onStart();
	                result = "";
	                // The ToastUtils instance made above starts here and is cancelled in onFinish,
	                // which runs after both success and failure.
	                tu.showToastAlong();
	            }
	     
	            @Override
	            public void onSuccess(int i, Header[] headers, byte[] bytes) {
	                // Only status 200 is parsed; any other success status changes nothing except
	                // that onFinish shows the title.
	                if(i==200){
	                    try {
	                        result = new String(bytes, HelpActivity.this.Coding);
	                 
	                        LogUtils.e("terms", "==>"+result);
	                        
	                    } catch (UnsupportedEncodingException e) {
	                        Log.i("字节流编码输出", "-->失败"+e.toString());
	                    }
	                
	                    // The literal text "null" is handled the same as an empty body.
	                    if(TextUtils.isEmpty(result) || result.equals("null")){
							ll_none.setVisibility(View.INVISIBLE);
							showToast("数据为空");
						}else{
							try {
								JSONObject json = new JSONObject(result);
								String rcode = json.getString("code");
								
								if(rcode.equals("000")){
									
									String data = json.getString("data");
		                        	// data is read first as a string to catch empty or "null";
		                        	// only then is it parsed as an object, so a non-object value
		                        	// throws JSONException and ends in the parse-error toast.
		                        	if(TextUtils.isEmpty(data) || data.equals("null")){
		                        		ll_none.setVisibility(View.INVISIBLE);
		                        		showToast("数据为空");
		                        	}else{
		                        		JSONObject js = json.getJSONObject("data");
		                        		ll_none.setVisibility(View.GONE);
										// loadData reads plain text as URL-encoded, so % must
										// become %25 before # becomes %23; in the other order, the
										// %23 just added would turn into %2523.
										wv.loadData(js.getString("value").replace("%", "%25").replace("#", "%23"), mimeType, Coding);
										tv_title.setText(js.getString("title"));
		                            }
									
								}else if(!TextUtils.isEmpty(rcode)){
									ll_none.setVisibility(View.INVISIBLE);
									showToast(json.getString("message"));
								}else{
									ll_none.setVisibility(View.INVISIBLE);
									showToast("返回状态错误");
								}
								
		                    } catch (JSONException e) {
		                    	LogUtils.e("json", "==>"+e.getMessage());
		                    	ll_none.setVisibility(View.INVISIBLE);
		                    	showToast("数据解析错误");
		                    }
						}
	                }
	             
	            }
	            
				@Override
				public void onFailure(Throwable error) {
					LogUtils.e("terms", "==>"+error.toString());
					// Only a network failure makes the ll_none panel visible, offering btn_none as
					// a retry; data and parse errors keep it hidden.
					ll_none.setVisibility(View.VISIBLE);
				}
				
				@Override
	            public void onFinish() {
	                super.onFinish();
	                tv_title.setVisibility(View.VISIBLE);
	                tu.cancel();
	                result = "";
	            }
	            
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					  R.anim.push_right_out);
			break;
		case R.id.btn_none:
			// The panel is hidden before the retry and shows again only if that request also
			// fails.
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		}
	}
	
	/**
	 * One Toast is reused so quick messages replace each other instead of queuing; the first call
	 * sets the centred gravity.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(HelpActivity.this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
	
	//返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back closes with the reverse slide. Every other key is passed on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_in,
					  R.anim.push_right_out);
			flag = false;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired: onResume here, onPause below.
		MobclickAgent.onResume(this);
	} 

	@Override
	protected void onPause() {                                                                           
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
