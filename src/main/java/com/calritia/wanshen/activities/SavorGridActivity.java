/*
 * Shows a grid of interests for the user to tick, then saves the ticked set to the server.
 * initviews chooses whether to work with MineActivity's or ApplyActivity's static lists, based on
 * the "from" extra. getdata then builds the adapter rows from those lists. The OK click reads
 * userid from preferences before calling toSave, which posts the ticked ids. On a "000" reply it
 * writes the new list back into the caller's static field, sets result EDIT and finishes.
 */
package com.calritia.wanshen.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.SavorGridAdapter;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SavorGridActivity extends Activity implements View.OnClickListener {
	// 获取应用中保存的数据
	private MyApp app;
	private SharedPreferences shared;
	/* 请求发送值 */
	private final int EDIT=23;
	private final String APP = "http://api.example/";
	private final String Coding = "utf-8";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";

	/* 相关属性值 */
	private final String urls = "?action=app&do=updateinterest";
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";
	
	/**
	 * One map per interest with keys name, id and ischeck, built by getdata and later replaced by
	 * the adapter's own list in toSave.
	 */
	private List<Map<String, Object>> listItems = null;
	/**
	 * These initialisers point at MineActivity's lists; initviews may switch them to
	 * ApplyActivity's.
	 */
	private List<Map<String, Object>> gridItems=MineActivity.gridItems;
	private List<Map<String, Object>> interItems=MineActivity.interItems;

	private TextView text;
	private ImageButton ibtn_back;
	private Button btn_ok;
	private GridView grid;
	private SavorGridAdapter myAdapter;
	
	private String result="";
	private String from="mine";
	
	private Toast mToast;
	private ToastUtils tu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_savorgrid);
		getActionBar().hide();

		this.initviews();
		this.getdata();
	}

	private void initviews() {
		this.ibtn_back = (ImageButton) this.findViewById(R.id.ibtn_back);
		this.ibtn_back.setOnClickListener(this);

		this.btn_ok = (Button) this.findViewById(R.id.btn_ok);
		this.btn_ok.setOnClickListener(this);

		this.text = (TextView) this.findViewById(R.id.text);
		this.grid=(GridView) this.findViewById(R.id.grid);

		this.shared = this.getSharedPreferences(this.SP_NAME, 0);
		this.app = (MyApp) this.getApplication();
		this.cityid=this.app.getCityid();
		
		// A missing extra falls back to "mine"; a value other than "mine" or "apply" keeps the
		// MineActivity lists from the field initialisers.
		this.from=this.getIntent().getStringExtra("from");
		if(this.from==null){
			this.from="mine";
		}
		if(this.from.equals("mine")){
			this.gridItems=MineActivity.gridItems;
			this.interItems=MineActivity.interItems;
		}else if(this.from.equals("apply")){
			this.gridItems=ApplyActivity.gridItems;
			this.interItems=ApplyActivity.interItems;
		}
	}

	/**
	 * Each interest is marked ischeck "1" when its id appears in gridItems. For example, interest
	 * ids 3, 5, 7 with grid ids 5 give ischeck "0", "1", "0".
	 */
	private void getdata(){     
		listItems=new ArrayList<Map<String,Object>>();
		int gs=gridItems.size();
		int ins=this.interItems.size();
		for(int i=0;i<ins;i++){
			boolean isc=false;
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("name", interItems.get(i).get("name"));
			map.put("id", interItems.get(i).get("id"));
			for(int j=0;j<gs;j++){
				// The search scans every grid item with equals, so duplicate grid ids still only
				// set the flag to true.
				if(this.gridItems.get(j).get("id").equals(interItems.get(i).get("id"))){
					isc=true;
				}
			}
			if(isc){
				map.put("ischeck", "1");
			}else{
				map.put("ischeck", "0");
			}
			listItems.add(map);
		}
	
		this.myAdapter=new SavorGridAdapter(this, listItems, text);
		this.grid.setAdapter(this.myAdapter);
	}
	
	/**
	 * Rebuilds gridItems from the adapter's rows. The caller's static list is replaced only after
	 * the server answers "000".
	 */
	private void toSave(){
		String inter="";
		// A fresh list is built so that the caller's static list is not edited in place before the
		// save succeeds.
		gridItems=new ArrayList<Map<String,Object>>();
		listItems=this.myAdapter.getList();
		int size=listItems.size();
		for(int i=0;i<size;i++){
			Map<String, Object> map=listItems.get(i);
			// The flag is stored as the string "1" or "0", so it is compared by text.
			if(map.get("ischeck").toString().equals("1")){
				gridItems.add(map);
				String id=map.get("id").toString();
				// A comma goes before every id except the first, so ticked ids 3 and 7 give "3,7".
				if(!TextUtils.isEmpty(inter)){
					inter=inter+",";
				}
				inter=inter+id;
			}
		}
		//更新后台数据
		if(!TextUtils.isEmpty(APP)&&!TextUtils.isEmpty(urls)){
			RequestParams params=new RequestParams();
			params.put("interest", inter);
			
			// userid here is the value onClick read from preferences just before calling toSave.
			String url = APP+ urls + USERID + userid + CITYID + this.cityid+GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			
			tu=new ToastUtils(this, "正在保存");
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);

							LogUtils.e("edit result", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("edit error", "-->" + e.toString());
						}

						// If decoding failed, result is still the empty string from onStart, and
						// this check shows the empty-reply toast.
						if (!TextUtils.isEmpty(result)
								&& !result.equals("null")
								&& !result.equals("{}")) {
							try {
								JSONObject json = new JSONObject(result);
								String rcode = json.getString("code");
								
								// "000" is the only code treated as success; it publishes the list
								// to the caller selected by "from".
								if (rcode.equals("000")) {
									if(from.equals("mine")){
										MineActivity.gridItems=gridItems;
									}else if(from.equals("apply")){
										ApplyActivity.gridItems=gridItems;
									}
									Intent it=getIntent();
									setResult(EDIT, it);
									finish();
									overridePendingTransition(
											R.anim.push_right_in,
											R.anim.push_right_out);
								} else {
									// For any other non-empty code, the server's "message" is
									// shown. A missing "message" key throws JSONException and
									// falls into the parse-error toast.
									if (!TextUtils.isEmpty(rcode)) {
										showToast(json.getString("message"));
									} else {
										showToast("返回状态错误");
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								showToast("数据解析错误");
							}
						} else {// 什么都没有返回 返回值为空
							showToast("返回值为空");
						}
					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("edit", "==>" + e.toString());
					showToast(getResources().getString(R.string.http_client_false));
				}

				@Override
				public void onFinish() {
					super.onFinish();
					tu.cancel();
					// Clearing result here means the next request never sees an old reply.
					result = "";
				}

				@Override
				public void onStart() {
					super.onStart();
					result = "";
					tu.showToastAlong();
				}
			});
		}else{
			if(this.from.equals("mine")){
				MineActivity.gridItems=gridItems;
			}else if(this.from.equals("apply")){
				ApplyActivity.gridItems=gridItems;
			}
			Intent it=this.getIntent();
			setResult(EDIT, it);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ibtn_back:
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
			
		case R.id.btn_ok:
			// The user id is read when OK is clicked. An empty id opens MainActivity with "to" set
			// to 11 and leaves this screen open without saving.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it=new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				if(this.myAdapter == null && this.listItems==null){
					
				}else{
					this.toSave();
				}
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}	
	
	/**
	 * One Toast is reused, so a new message replaces the one showing instead of queueing behind
	 * it.
	 */
	private void showToast(String msg){
		if(this.mToast==null){
			this.mToast=Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			this.mToast.setGravity(Gravity.CENTER, 0, 0);
		}else{
			this.mToast.setText(msg);
		}
		this.mToast.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity without calling setResult, so the caller does not get
			// EDIT and its lists stay unchanged.
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
