/*
 * Shows the list of help topics fetched from the help server with Volley, and opens HelpActivity
 * for the tapped topic's id. initviews binds the back and feedback buttons, creates the request
 * queue and reads the city id from MyApp. getdata then requests the list with the stored user id,
 * the city id and GetKey.getkey() appended. A "000" code with non-empty data becomes row maps
 * through JSONResolve, using the two name arrays from JSONDATA; an empty data value shows an empty
 * list. The request is tagged with the activity, so onDestroy can cancel it and stop the queue.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.HelpListAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.tools.JSONResolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpListActivity extends Activity implements View.OnClickListener{
	
	private final String APP = "http://helpdesk.example/";
	
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=help";
	
	/**
	 * Both arrays are handed to JSONResolve together with the data string to build the row maps.
	 */
	private final String[] itemname1 = JSONDATA.HelpList1;
	private final String[] itemname2 = JSONDATA.HelpList2;
	
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";
	
	private MyApp app;
	private RequestQueue mQueue;
	private SharedPreferences shared;
	
	private ImageButton ibtn_back;
	private Button btn_fb;
	private ListView list;
	
	/**
	 * Row data is shared by the adapter and the click listener; it stays null until the first list
	 * is built.
	 */
	private List<Map<String, Object>> listItems = null;
	private HelpListAdapter myAdapter;
	
	private Toast mToast;
	private ToastUtils tu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_help);
		
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		
		initviews();
		
		getdata();
	}
	
	private void initviews(){
	
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		
		btn_fb = (Button) findViewById(R.id.btn_fb);
		btn_fb.setOnClickListener(this);
		
		list = (ListView) findViewById(R.id.list);
		
		shared = getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
		
		// Each activity instance creates its own queue, which onDestroy stops.
		mQueue = Volley.newRequestQueue(this);
		
		app = (MyApp) getApplication();
		cityid = app.getCityid();
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				
				// Every row must carry an "id" key, since toString is called on the looked-up
				// value directly; an empty id or the text "null" opens nothing.
				String id = listItems.get(position).get("id").toString();
				
				if(!TextUtils.isEmpty(id) && !id.equals("null")){
					Intent it = new Intent(HelpListActivity.this, HelpActivity.class);
					// HelpActivity puts this id into its request as the article id.
					it.putExtra("id", id);
					startActivity(it);
					overridePendingTransition(R.anim.push_left_in,
							  R.anim.push_left_out);
					
				}
			}
		});
	}
	
	private void getdata(){
		// When both parts of the address are present the list comes from the server; otherwise six
		// fixed topics with ids 1 to 6 are shown.
		if(!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)){
			userid = shared.getString(USERid, "");
			// Example: with user 12 and city 3 the query is ?action=app&do=help&userid=12&cityid=3
			// followed by the GetKey suffix; with no stored user, userid= has nothing after it.
			String url = APP+urls+ USERID+userid+ CITYID+cityid +GetKey.getkey();
			LogUtils.e("help", "==>"+url);
			tu = new ToastUtils(HelpListActivity.this);
			// The progress indicator starts before the request, and both the response and error
			// listeners cancel it.
			tu.showToastAlong();
			
			StringRequest stringRequest = new StringRequest(url, 
					new Response.Listener<String>() 
		            {
						@Override
		                public void onResponse(String response) {
							LogUtils.e("help result", "==>"+response);
		                    try {
		                        JSONObject json = new JSONObject(response);
		                        
		                        String code = json.getString("code");
		                        if(code.equals("000")){
		                        	String dd = json.getString("data");
		                        	// Empty, "null" and "[]" all give an empty list, so the
		                        	// adapter is still replaced rather than left showing older
		                        	// rows.
		                        	if(TextUtils.isEmpty(dd) || dd.equals("null") || dd.equals("[]")){
		                        		listItems = new ArrayList<Map<String, Object>>();   
		                        		myAdapter = new HelpListAdapter(HelpListActivity.this, listItems);
		                                list.setAdapter(myAdapter);
		                        	}else{
			                        	JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
				    		            listItems = jr.getlistItems();
				    		            
				    		            myAdapter = new HelpListAdapter(HelpListActivity.this, listItems);
				                        list.setAdapter(myAdapter);
		                        	}
		                        }else if(!TextUtils.isEmpty(code)){
				                	showToast(json.getString("message"));
				                }else{
				                	showToast("返回状态值错误");
				                }
		                    } catch (JSONException e) {
		                    	LogUtils.e("json", "==>"+e.getMessage());
		                    	showToast("返回值解析错误");
		                    }
		                    // This runs after both the parsed path and the JSONException path,
		                    // because the catch block does not return.
		                    tu.cancel();
		                }
		            }, 
		            new Response.ErrorListener() 
		            {
		                @Override
		                public void onErrorResponse(VolleyError error) {
		                	Log.d("help error", "==>"+error.toString());
		                	tu.cancel();
		                	// Network errors show the string resource http_client_false and leave
		                	// the list unchanged.
		                	showToast(getResources().getString(R.string.http_client_false));
		                }
		            });

			// The tag lets onDestroy drop this request through cancelAll(this), so its listeners
			// are not delivered after the activity is gone.
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}else{
			// Each fallback row has a "name" and an "id", and the id is what the click listener
			// passes to HelpActivity.
			listItems = new ArrayList<Map<String, Object>>();   
	        Map<String, Object> map1 = new HashMap<String, Object>();   
	        map1.put("name", "充值问题");
	        map1.put("id", "1");
	        listItems.add(map1); 
	        
	        Map<String, Object> map2 = new HashMap<String, Object>();   
	        map2.put("name", "账号管理");
	        map2.put("id", "2");
	        listItems.add(map2); 
	        
	        Map<String, Object> map3 = new HashMap<String, Object>();   
	        map3.put("name", "约单申诉");
	        map3.put("id", "3");
	        listItems.add(map3); 
	        
	        Map<String, Object> map4 = new HashMap<String, Object>();   
	        map4.put("name", "信息发布");
	        map4.put("id", "4");
	        listItems.add(map4); 
	        
	        Map<String, Object> map5 = new HashMap<String, Object>();   
	        map5.put("name", "成为大咖");
	        map5.put("id", "5");
	        listItems.add(map5); 
	        
	        Map<String, Object> map6 = new HashMap<String, Object>();   
	        map6.put("name", "如何约单");
	        map6.put("id", "6");
	        listItems.add(map6); 
	        
	        myAdapter = new HelpListAdapter(HelpListActivity.this, listItems);
	        list.setAdapter(myAdapter);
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
		case R.id.btn_fb:
			// Feedback opens on top of this list, so Back from it returns here.
			Intent it = new Intent(HelpListActivity.this, FeedbackActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in,
					  R.anim.push_left_out);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// mQueue is null only if initviews never ran; pending requests are cancelled before the
		// queue stops.
		if (mQueue!=null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * One Toast is reused so quick messages replace each other; the first call sets the centred
	 * gravity.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(HelpListActivity.this, msg, Toast.LENGTH_SHORT);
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
