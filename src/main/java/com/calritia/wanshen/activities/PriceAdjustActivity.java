/*
 * Shows the signed-in user's service categories with their prices in a list and posts the selected
 * entries back to the server. onCreate binds the views, reads the user id from SharedPreferences
 * and the city id from the application object, then getdata fetches the categories with a Volley
 * GET and fills the adapter. The OK button re-reads the user id, and toAdjust collects the
 * selected rows into a JSON array and posts it through HttpUtil. A "000" reply closes the screen.
 * Without a user id, WaitActivity is opened instead, and returning from it with result 38 triggers
 * a reload.
 */
package com.calritia.wanshen.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.AdjustpriceAdapter;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.modes.ProjectPrice;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceAdjustActivity extends Activity implements android.view.View.OnClickListener{
	private ListView list;
	private Button btn_ok;
	private ImageButton ibtn_back;
	private ToastUtils tu;
	private MyApp app;
	private RequestQueue mQueue;
	private SharedPreferences shared;
	/**
	 * Base address for both requests: each URL is this, then an action query, then the userid and
	 * cityid parameters, then whatever GetKey.getkey() returns.
	 */
	private final String APP="https://manager.service.example/";
    private final String Coding="utf-8";
	private final String USERID="&userid=";
    private final String CITYID="&cityid=";
	private final String urls="?action=app&do=usercate";
	private final String url1="?action=app&do=updategreat";
    private final String SP_NAME="wanshen";
    private final String USERid="userid";
    private String userid="";
    private String cityid="";
	private AdjustpriceAdapter myAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price);
		android.app.ActionBar actionBar=getActionBar();
		actionBar.hide();
		initviews();
		getdata();
	}

	private void initviews(){
		ibtn_back=(ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		list=(ListView) findViewById(R.id.list);
		btn_ok=(Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		shared=getSharedPreferences(SP_NAME, MODE_PRIVATE);
		userid=shared.getString(USERid, "");
		mQueue=Volley.newRequestQueue(this);
        app=(MyApp) getApplication();
        cityid=app.getCityid();
		myAdapter=new AdjustpriceAdapter(this);
		list.setAdapter(myAdapter);
	}

	/**
	 * Shared by the POST handler callbacks. onStart and onFinish both clear it, so a post never
	 * parses text left from an earlier one.
	 */
	private String result="";
	private void getdata(){
		if(!TextUtils.isEmpty(userid)){
			if(TextUtils.isEmpty(APP)||TextUtils.isEmpty(urls)){
				ArrayList<ProjectPrice> arrayList=new ArrayList<ProjectPrice>();
				ProjectPrice p = new ProjectPrice();
				p.setId("1");
				p.setName("唱歌");
				p.setPrice("80");
				p.setSelect(false);
				arrayList.add(p);
				ProjectPrice p1 = new ProjectPrice();
				p1.setId("2");
				p1.setName("跳舞");
				p1.setPrice("120");
				p1.setSelect(false);
				arrayList.add(p1);
				myAdapter.addItemArrayList(arrayList);
				return;
			}
	        // For example, user "7" in city "3" gives APP +
	        // "?action=app&do=usercate&userid=7&cityid=3" followed by the key string.
	        String url=APP+urls+USERID+userid+CITYID+cityid+GetKey.getkey();
		    LogUtils.e("url", "==>"+url);
			tu=new ToastUtils(this);
			// The progress view is shown before queuing, and each of the two listeners below
			// cancels it.
			tu.showToastAlong();
			StringRequest stringRequest=new StringRequest(url,new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					String result=response;
					LogUtils.e("result", "==>"+result);
					JSONObject json;
					try {
						json = new JSONObject(result);
						String code=json.getString("code");
						// Only "000" counts as success. A missing "code" key throws JSONException
						// and ends in the parse-error toast instead.
						if(code.equals("000")){
							JSONArray array=json.getJSONArray("data");
							int size=array.length();
							// An empty data array leaves the adapter as it was.
							if(size>0){
								ArrayList<ProjectPrice> arrayList=new ArrayList<ProjectPrice>();
								for(int i=0;i<size;i++){
									ProjectPrice projectPrice=new ProjectPrice();
									JSONObject js=array.getJSONObject(i);							
									projectPrice.setId(js.getString("cate_id"));
									projectPrice.setName(js.getString("cate_name"));
									projectPrice.setPrice(js.getString("price"));
									projectPrice.setSelect(false);
									arrayList.add(projectPrice);
								}
								myAdapter.addItemArrayList(arrayList);
							}
						}else{
							// A non-empty failure code shows the server's "message" field. An
							// empty code gets a generic toast.
							if(!TextUtils.isEmpty(code)){
								showToast(json.getString("message"));
							}else{
								showToast("返回状态值错误");
							}
						}
					} catch (JSONException e) {
						LogUtils.e("json", "==>"+e.getMessage());
						showToast("返回值解析错误");
					}
					// Reached after both a good parse and a caught JSONException, so the progress
					// view is always dismissed on a response.
					tu.cancel();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.d("error", "==>"+error.toString());
					showToast(getResources().getString(R.string.http_client_false));
					tu.cancel();
				}
			});
			// The tag lets onDestroy cancel this request with cancelAll(this).
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}else{
			Intent it=new Intent(PriceAdjustActivity.this,WaitActivity.class);
			// Request code 38 is the one onActivityResult checks before reloading.
			startActivityForResult(it, 38);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	/**
	 * Builds a JSON array from the adapter's rows whose select flag is set, and posts it only if
	 * at least one row was selected. Unselected rows are never sent.
	 */
	private void toAdjust(){
		if(TextUtils.isEmpty(APP)||TextUtils.isEmpty(url1)){
			ArrayList<ProjectPrice> arrayList=myAdapter.getmArrayList();
			int size=arrayList.size();
			boolean has=false;
			ArrayList<Map<String, String>> priceList=new ArrayList<Map<String,String>>();
			if(size>0){
				for(int i=0;i<size;i++){
					ProjectPrice pp=arrayList.get(i);
					if(pp.getSelect()){
						has=true;
						Map<String, String> map=new HashMap<String, String>();
						map.put("id", pp.getId());
						map.put("price", pp.getPrice());
						priceList.add(map);
					}
				}
			}
			if(has){
				int ss=priceList.size();
				for(int i=0;i<ss;i++){
					LogUtils.e("id is ", priceList.get(i).get("id"));
					LogUtils.e("price is ", priceList.get(i).get("price"));
				}
			}
			return;
		}
		
		ArrayList<ProjectPrice> arrayList=myAdapter.getmArrayList();
		int size=arrayList.size();
		boolean has=false;
		JSONArray jarray=new JSONArray();
		if(size>0){
			for(int i=0;i<size;i++){
				ProjectPrice pp=arrayList.get(i);
				if(pp.getSelect()){
					has=true;
					JSONObject json=new JSONObject();
					try {
						json.put("id", pp.getId());
						// An empty price is sent as "0", for example a selected row with id "2"
						// and price "" becomes {"id":"2","price":"0"}.
						if(!TextUtils.isEmpty(pp.getPrice())){
							json.put("price", pp.getPrice());
						}else{
							json.put("price", "0");
						}						
						jarray.put(json);
					} catch (JSONException e) {
						// A failure here drops only this row from the array. The has flag is
						// already set, so the post still goes out.
						e.printStackTrace();
					}
				}
			}
		}
		if(has){
			RequestParams params=new RequestParams();
			// The array travels as the form field "pricelist", while userid, cityid and the key
			// stay in the query string.
			params.put("pricelist", jarray.toString());
			String url=APP+url1+USERID+userid+CITYID+cityid+GetKey.getkey();
		    LogUtils.e("url", "==>"+url);
			tu=new ToastUtils(this);
			HttpUtil.post(url, params,new AsyncHttpResponseHandler(){

				@Override
				public void onStart() {
					super.onStart();
					result="";
					tu.showToastAlong();
				}

				@Override
				public void onSuccess(int status,
						Header[] headers, byte[] responseBody) {
					// Other success statuses are ignored without any toast.
					if(status==200){
						try {
							result=new String(responseBody,Coding);
							LogUtils.e("adjustprice", "==>"+result);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出","-->失败" + e.toString());
						}
						JSONObject json;
						try {
							json = new JSONObject(result);
							String scode=json.getString("code");
							if(scode.equals("000")){
								showToast("价格调整成功");
								// On success the screen closes with the right-slide animation.
								PriceAdjustActivity.this.finish();
								PriceAdjustActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
							}else{
								if(!TextUtils.isEmpty(scode)){
									showToast(json.getString("message"));
								}else{
									showToast("返回状态值为空");
								}	
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>"+e.getMessage());
							showToast("数据解析错误");
						}
					}
				}

				@Override
				public void onFailure(Throwable error) {
					LogUtils.e("adjustprice", "==>"+error.toString());
					showToast(getResources().getString(R.string.http_client_false));
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after both success and failure, so the progress view is dismissed
					// either way.
					result="";
					tu.cancel();
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ibtn_back:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_ok:
			// Re-read here because a login may have happened in the WaitActivity started below,
			// which returns no result.
			userid=shared.getString(USERid, "");
			if(!TextUtils.isEmpty(userid)){
				// With an empty list nothing is sent.
				if(myAdapter.getCount()>0){
					toAdjust();
				}
			}else{
				Intent it=new Intent(PriceAdjustActivity.this,WaitActivity.class);
				PriceAdjustActivity.this.startActivity(it);
				PriceAdjustActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}			
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 38 before the list is fetched again.
		if(requestCode==38&&resultCode==38){
			getdata();
		}
	}

	/**
	 * One Toast is reused, so quick successive messages replace each other instead of queuing up.
	 */
	private Toast mToast;
	private void showToast(String msg){
		if (mToast == null) {  
			mToast = Toast.makeText(PriceAdjustActivity.this, msg, Toast.LENGTH_SHORT);  
			mToast.setGravity(Gravity.CENTER, 0, 0);  
        } else {
            mToast.setText(msg);  
        }  
		mToast.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the MobclickAgent analytics session paired with the activity's resume and pause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onDestroy() {
		if(mQueue!=null){
			// Drops any pending GET from getdata before stopping the queue. The HttpUtil post does
			// not go through this queue.
			mQueue.cancelAll(this);
			mQueue.stop();
		}			
		super.onDestroy();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
