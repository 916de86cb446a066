/*
 * Asks the server for the user's project categories and returns the one the user taps to the
 * calling screen. onCreate runs initviews, which sets up the views, preferences, Volley queue and
 * city id, before getdata sends the request. A user with no stored id is sent to WaitActivity
 * instead, and this screen closes. The response either fills the list through a TextListAdapter or
 * shows an empty-state panel whose button opens ProjectGridActivity. Requests are tagged with the
 * activity so onDestroy can cancel any that are still pending.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.TextListAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.tools.JSONResolve;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KKProjectListActivity extends Activity implements OnClickListener {

	private MyApp app;
	private ListView list;
	private LinearLayout ll_none;
	private Button btn_none;
	private ImageButton ibtn_back;
	private Toast mToast;
	private RequestQueue mQueue;
	/**
	 * Result code that goes back with the chosen project's name and id.
	 */
	private final int PROJECT = 20;// 项目选择标志
	private final String APP = "http://server.example/"; // 调用接口路径
	private final String USERID = "&userid="; // 用户ID
	private final String CITYID = "&cityid="; // 城市
	private final String urls = "?action=app&do=usercate"; // 项目列表
	private final String[] itemname1 = JSONDATA.ReserveProjectList1; // JSON KEY
	private final String[] itemname2 = JSONDATA.ReserveProjectList2; // JSON KEY
	private final String SP_NAME = "wanshen"; // SP
	private final String USERid = "userid"; // user
	private SharedPreferences shared;
	private String userid = "";
	private String cityid = "";
	private TextListAdapter myAdapter = null; // 自定义适配器
	/** ListView 数据 **/
	private List<Map<String, Object>> listItems;
	private ToastUtils tu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kkprojectlist);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		initviews();
		getdata();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		// The empty-state panel stays hidden until a successful response with no projects.
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		cityid = app.getCityid();
		
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Rows whose "id" is empty or "null" are ignored; any other row sends back "name"
				// and "id" with result code PROJECT (20) and finishes.
				String pid = listItems.get(position).get("id").toString();
				String name = listItems.get(position).get("name").toString();
				if (TextUtils.isEmpty(pid) || pid.equals("null")) {
				} else {
					Intent it = getIntent();
					it.putExtra("name", name);
					it.putExtra("id", pid);
					setResult(PROJECT, it);
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
		});	
	}

	private void getdata() {
		// Nothing is requested when the base or action path is empty; the list stays blank.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
		} else {
			userid = shared.getString(USERid, "");
			// With no stored user id, no request is made; WaitActivity opens and this screen
			// finishes.
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(this, WaitActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				finish();
			} else {				
				String url = APP + urls + USERID + userid + CITYID + cityid + GetKey.getkey();
				LogUtils.e("url", "==>" + url);
				tu = new ToastUtils(this);
				// The loading toast is shown before the request is queued, and each listener
				// cancels it.
				tu.showToastAlong();
				StringRequest stringRequest = new StringRequest(url,
						new Listener<String>() {

							@Override
							public void onResponse(String result) {
								LogUtils.e("result", "==>" + result);
								tu.cancel();
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									// Only code "000" counts as success; the project array is the
									// "data" field read as a string.
									if (code.equals("000")) {
										String dd = json.getString("data");
										// An empty, "null" or "[]" data value installs an empty
										// adapter and shows the empty-state panel with its button.
										if (TextUtils.isEmpty(dd)
												|| dd.equals("null")
												|| dd.equals("[]")) {
											listItems = new ArrayList<Map<String, Object>>();
											myAdapter = new TextListAdapter(
													KKProjectListActivity.this,
													listItems); // 创建适配器
											list.setAdapter(myAdapter); // 加载适配器
											ll_none.setVisibility(View.VISIBLE);
										} else {		
											// JSONResolve turns the data array into row maps using
											// the two key arrays from JSONDATA.
											JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
											listItems = jr.getlistItems();
											myAdapter = new TextListAdapter(
													KKProjectListActivity.this,
													listItems); // 创建适配器
											ll_none.setVisibility(View.GONE);
											list.setAdapter(myAdapter); // 加载适配器
										}
									} else {
										// Server errors show the "message" field; a missing
										// message throws and ends in the parse-error toast. The
										// empty-state panel is hidden on every failure path.
										if (!TextUtils.isEmpty(code)) {
											showToast(json.getString("message"));
											ll_none.setVisibility(View.INVISIBLE);
										} else {
											showToast("返回状态值错误");
											ll_none.setVisibility(View.INVISIBLE);
										}
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>" + e.getMessage());
									showToast("返回值解析错误");
									ll_none.setVisibility(View.INVISIBLE);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.d("error", "==>" + error.toString());
								tu.cancel();
								ll_none.setVisibility(View.INVISIBLE);
								showToast(getResources().getString(
										R.string.http_client_false));
							}
						});
				// The activity is used as the tag, so cancelAll(this) in onDestroy drops this
				// request if it has not finished.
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
		case R.id.btn_none:
			// From the empty state, the user is sent to ProjectGridActivity, and this screen
			// closes.
			Intent it = new Intent(this, ProjectGridActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}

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
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean falg = true;
		switch (KeyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			falg = false;
			break;
		}
		return falg && super.onKeyDown(KeyCode, event);
	}

}
