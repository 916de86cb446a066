/*
 * Shows a server-supplied list of named items and returns the tapped one's name and id to the
 * calling screen as an activity result. onCreate wires the views, reads the city from the
 * application object, then calls getdata. getdata sends a request only when a user id is stored.
 * The Volley response becomes row maps through JSONResolve, shown by TextListAdapter, and the same
 * listItems field feeds the click handler. A network failure reveals the ll_none panel, whose
 * button hides it and calls getdata again.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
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

public class ProjectListActivity extends Activity implements View.OnClickListener {
	private Toast mToast;
	/**
	 * Result code sent with the chosen item in setResult; ProjectTaActivity uses the same value
	 * 20.
	 */
	private final int PROJECT = 20;
	private final String APP = "http://api.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=cate";
	/**
	 * Key arrays handed to JSONResolve to build each row map; the click handler later reads the
	 * keys id and name from those rows.
	 */
	private final String[] itemname1 = JSONDATA.ReserveProjectList1;
	private final String[] itemname2 = JSONDATA.ReserveProjectList2;
	private SharedPreferences shared;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";// 用户id（键值）

	private String userid = "";
	private String cityid = "";
	private RequestQueue mQueue;
	private ImageButton ibtn_back;
	private ListView list;

	private List<Map<String, Object>> listItems;// 适配器数据类
	private TextListAdapter myAdapter;// 适配器

	private ToastUtils tu;
	private Button btn_none;
	private LinearLayout ll_none;
	private MyApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectlist);
		initviews();
		getdata();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		// INVISIBLE hides the panel but keeps its space; only a network error in getdata makes it
		// visible.
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		// 初始化控件
		list = (ListView) findViewById(R.id.list);

		shared = this.getSharedPreferences(SP_NAME, 0);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		cityid = app.getCityid();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// listItems is set together with the adapter, so every clickable row has a backing
				// map. A row whose id is empty or the text null is ignored and the screen stays
				// open.
				String pid = listItems.get(position).get("id").toString();
				String name = listItems.get(position).get("name").toString();
				if (TextUtils.isEmpty(pid) || pid.equals("null")) {

				} else {
					// The launching intent itself becomes the result, so its own extras travel
					// back along with name and id.
					Intent it = getIntent();
					it.putExtra("name", name);
					it.putExtra("id", pid);
					setResult(PROJECT, it);
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

				}
			}
		});
	}

	private void getdata() {
		// APP and urls are non-empty constants, so in practice only the user id check below
		// decides whether a request is made.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {

		} else {
			// With no stored user id nothing is sent and nothing is shown, and the list keeps its
			// current adapter.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {

			} else {
				// Parts are joined in this order, e.g. userid 5 and cityid 3 give
				// APP?action=app&do=cate&userid=5&cityid=3 followed by the text from
				// GetKey.getkey.
				String url = APP + urls + USERID + userid + CITYID + cityid + GetKey.getkey();
				LogUtils.e("url", "==>" + url);
				// A fresh ToastUtils is made for each request and closed by tu.cancel in both
				// listeners.
				tu = new ToastUtils(this);
				tu.showToastAlong();
				StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						LogUtils.e("result", "==>" + result);
						try {
							JSONObject json = new JSONObject(result);
							// getString throws when code is missing, which lands in the catch;
							// only the exact text 000 counts as success.
							String code = json.getString("code");
							if (code.equals("000")) {
								String dd = json.getString("data");
								// An empty, null or [] data field installs an empty adapter so
								// earlier rows disappear, then shows a toast.
								if (TextUtils.isEmpty(dd) || dd.equals("null") || dd.equals("[]")){
									listItems = new ArrayList<Map<String, Object>>();
									myAdapter = new TextListAdapter(ProjectListActivity.this, listItems);
									list.setAdapter(myAdapter);
									ll_none.setVisibility(View.INVISIBLE);
									showToast("没有服务项目");
								} else {
									JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
									listItems = jr.getlistItems();
									myAdapter = new TextListAdapter(ProjectListActivity.this, listItems);
									// GONE, unlike INVISIBLE on the other paths, frees the panel's
									// space for the list.
									ll_none.setVisibility(View.GONE);
									list.setAdapter(myAdapter);
								}
							} else {
								// An empty code gets a fixed toast; otherwise the server's message
								// is shown, and a missing message throws into the catch.
								if (TextUtils.isEmpty(code)) {
									showToast("返回状态值错误");
									ll_none.setVisibility(View.INVISIBLE);
								} else {
									showToast(json.getString("message"));
									ll_none.setVisibility(View.INVISIBLE);
								}
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("返回值解析错误");
							ll_none.setVisibility(View.INVISIBLE);
						}
						tu.cancel();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						Log.d("error", "==>" + e.toString());
						tu.cancel();
						// Only transport failures show the retry panel; server error codes leave
						// it hidden.
						ll_none.setVisibility(View.VISIBLE);
					}
				});
				// Tagging with the activity lets onDestroy cancel this screen's pending requests,
				// so no callback touches views after destruction.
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
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_none:
			// The panel is hidden before retrying; if the retry fails too, the error listener
			// shows it again.
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Cancelled requests deliver no callbacks; stop then halts the queue's worker threads.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}

	private void showToast(String msg) {
		// One Toast is kept and its text replaced, so rapid messages overwrite each other instead
		// of queueing.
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			// Every key other than Back is passed to the superclass.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
