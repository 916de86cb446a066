/*
 * Shows the detail of one balance-change record named by the "id" intent extra. initviews binds
 * the views and reads the record id, the list type, the saved user id and the app's city id.
 * getdata then either fills the views with fixed sample values or sends a Volley GET. The reply
 * fills the amount, person and time fields, and for order records also the project block. A failed
 * request shows the ll_none panel, whose button calls getdata again. Requests are tagged with the
 * activity so onDestroy can cancel them.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calritia.wanshen.R;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InOutDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * 控件
	 */
	private TextView tv_money,tv_person,tv_time,tv_project,tv_address,tv_stime,tv_length;
	private ImageButton ibtn_back;
	private Button btn_none;
	private LinearLayout ll_none,ll_project;
	
	/**
	 * 对象
	 */
	private SharedPreferences shared;
	private RequestQueue mQueue;
	private ToastUtils tu;
	
	/**
	 * toast
	 */
	private Toast mToast;
	
	/**
	 * 网络
	 */
	private MyApp app;
	/**
	 * The request URL is built as APP + urls + id + USERID + userid + CITYID + cityid + key, in
	 * that order.
	 */
	private final String APP =  "http://manager.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=financedetail&logid=";
	
	/**
	 * 数据
	 */
	private final String SP_NAME = "wanshen";
	/**
	 * Preference key under which the logged-in user id is stored; an empty value counts as not
	 * logged in.
	 */
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";
	private String id = "";
	/**
	 * Record category from the caller. It starts as the intent extra, or "" if absent, and may be
	 * replaced by the prefix of come_type from the reply.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 布局
		setContentView(R.layout.activity_inoutdetail);
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		// 初始化控件
		initviews();
		// 获取数据
		getdata();
	}

	/**
	 * 初始化控件
	 */
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_person = (TextView) findViewById(R.id.tv_person);
		tv_time = (TextView) findViewById(R.id.tv_time);
		
		ll_project = (LinearLayout) findViewById(R.id.ll_project);
		tv_project = (TextView) findViewById(R.id.tv_project);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_stime = (TextView) findViewById(R.id.tv_stime);
		tv_length = (TextView) findViewById(R.id.tv_length);
		
		// Mode 0 is Context.MODE_PRIVATE.
		shared = getSharedPreferences(SP_NAME, 0);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		// The city id comes from the application object rather than the intent, so it reflects
		// whatever city MyApp currently holds.
		cityid = app.getCityid();
		
		Intent it = getIntent();
		// With no id the activity is asked to finish. Execution still continues through the rest
		// of initviews and into getdata.
		id   = it.getStringExtra("id");
		if(id == null){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		type = it.getStringExtra("type");
		if(type == null){
			type = "";
		}
		
	}

	/**
	 * 获取数据
	 */
	private void getdata() {
		// When either URL piece is empty, the views are filled from literal sample values with the
		// same formatting rules as a real reply, and no request is made.
		if(TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)){
			String money= "240";
			if(money.equals("null")){
				money = "";
			}
			String changeType = "1";
			// A change type of "1" marks income, shown with "+", for example "+240"; any other
			// value is shown with "-". An empty amount leaves the text unchanged.
			if(changeType.equals("1")){
				if(!TextUtils.isEmpty(money)){
					tv_money.setText("+"+money);
				}
			}else{
				if(!TextUtils.isEmpty(money)){
					tv_money.setText("-"+money);
				}
			}
			String person= "示例用户";
			if(person.equals("null")){
				person = "";
			}
			tv_person.setText(person);
			String time= "2016-02-29 11:30:00";
			if(time.equals("null")){
				time = "";
			}
			tv_time.setText(time);
			
			// The project block is shown only for the order category and hidden otherwise.
			if(type.equals("订单")){
				String project= "Dota2";
				if(project.equals("null")){
					project = "";
				}
				tv_project.setText(project);
				String address= "示例地点";
				if(address.equals("null")){
					address = "";
				}
				tv_address.setText(address);
				String stime= "2016-02-29 12:00:00";
				if(stime.equals("null")){
					stime = "";
				}
				tv_stime.setText(stime);
				String length= "2";
				if(length.equals("null")){
					length = "";
				}
				tv_length.setText(length+"小时");
				ll_project.setVisibility(View.VISIBLE);
			}else{
				ll_project.setVisibility(View.GONE);
			}
			ll_none.setVisibility(View.GONE);
		}else{
			userid = shared.getString(USERid, "");
			// Without a saved user id, no request is sent and MainActivity is opened with "to" =
			// 11.
			if(TextUtils.isEmpty(userid)){
				// 未登录时跳转到主页面
				Intent it =new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				
				// 开始网络处理
				final String url = APP+urls+id+USERID+userid+CITYID+cityid+GetKey.getkey();
				LogUtils.e("url", "==>"+url);
				
				tu = new ToastUtils(this);
				// The loading toast is dismissed by tu.cancel() in both the response and error
				// listeners.
				tu.showToastAlong();
				
				// 请求
				StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						LogUtils.e("result", "==>"+result);
						try {
							JSONObject json = new JSONObject(result);
							// Only the code "000" is treated as success. Any other non-empty code
							// shows the server's "message", and an empty code shows a generic
							// status error.
							String code = json.getString("code");
							if(code.equals("000")){
								JSONObject js = json.getJSONObject("data");
								String money= js.getString("user_money");
								// org.json's getString returns the text "null" for a JSON null, so
								// that text is turned into an empty string before display.
								if(money.equals("null")){
									money = "";
								}
								String changeType = js.getString("change_type");
								if(changeType.equals("1")){
									if(!TextUtils.isEmpty(money)){
										tv_money.setText("+"+money);
									}
								}else{
									if(!TextUtils.isEmpty(money)){
										tv_money.setText("-"+money);
									}
								}
								String person= js.getString("user_name");
								if(person.equals("null")){
									person = "";
								}
								tv_person.setText(person);
								String time= js.getString("change_time");
								if(time.equals("null")){
									time = "";
								}
								tv_time.setText(time);
								
								String ty = js.getString("come_type");
								// Only the first two characters of come_type are used, and only
								// when it is longer than two. For example, a four-character value
								// starting with the order word selects the project block, while a
								// value of one or two characters keeps the type from the intent.
								if(!TextUtils.isEmpty(ty) && ty.length() > 2){
									type = ty.substring(0, 2);
								}
								
								if(type.equals("订单")){
									// Order records must carry a "list" object. If it is missing,
									// a JSONException jumps to the parse-error toast, and fields
									// set before that point stay filled.
									JSONObject jo = js.getJSONObject("list");
									String project= jo.getString("cate_name");
									if(project.equals("null")){
										project = "";
									}
									tv_project.setText(project);
									String address= jo.getString("address");
									if(address.equals("null")){
										address = "";
									}
									tv_address.setText(address);
									String stime= jo.getString("start_time");
									if(stime.equals("null")){
										stime = "";
									}
									tv_stime.setText(stime);
									String length= jo.getString("num");
									// A null or empty duration is shown as "0小时" rather than an
									// empty hours label.
									if(length.equals("null")||TextUtils.isEmpty(length)){
										length = "0";
									}
									tv_length.setText(length+"小时");
									ll_project.setVisibility(View.VISIBLE);
								}else{
									ll_project.setVisibility(View.GONE);
								}
								ll_none.setVisibility(View.GONE);
							}else{
								if(!TextUtils.isEmpty(code)){
									// Server-side and parse failures hide the retry panel with
									// INVISIBLE. Only the network error listener makes it VISIBLE.
									ll_none.setVisibility(View.INVISIBLE);
									showToast(json.getString("message"));
								}else{
									ll_none.setVisibility(View.INVISIBLE);
									showToast("返回状态值错误");
								}
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>"+e.getMessage());
							ll_none.setVisibility(View.INVISIBLE);
							showToast("返回值解析错误");
						}
						tu.cancel();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						Log.d("error", "==>"+e.toString());
						tu.cancel();
						// Making the panel visible exposes btn_none, whose click re-runs getdata.
						ll_none.setVisibility(View.VISIBLE);
					}
				});
				// The activity is the tag, which lets onDestroy drop this request with
				// cancelAll(this) so no callback touches views after the screen is gone.
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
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
		case R.id.btn_none:{
			// The panel is hidden before retrying so it only comes back if the new request also
			// fails.
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
			}
		
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Pending requests are cancelled before the queue is stopped, so their listeners are
			// not called after destruction.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * 封装的Toast
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, 0);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
