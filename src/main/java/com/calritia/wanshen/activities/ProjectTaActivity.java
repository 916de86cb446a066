/*
 * Lists the items for one id passed in by the launching intent and returns the tapped item's name,
 * price, category id and item id to the caller as an activity result. onCreate hides the action
 * bar, wires the views, reads the city and the id extra, then calls getdata. With an id and a
 * stored user id, getdata requests the server list, reads data.list from the reply and turns it
 * into row maps through JSONResolve. Without an id it shows a built-in four-row list instead. A
 * network failure shows the ll_none panel, whose button retries getdata.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectTaActivity extends Activity implements View.OnClickListener {
	private Toast mToast;
	/**
	 * Same value 20 as the result code in ProjectListActivity.
	 */
	private final int PROJECT = 20;
	private final String APP = "http://api.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=aboutm&mid=";
	private final String[] itemname1 = JSONDATA.TaProjectList1;
	private final String[] itemname2 = JSONDATA.TaProjectList2;
	private SharedPreferences shared;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";// 用户id（键值）

	private String userid = "";
	private String cityid = "";
	private String id = "";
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
		setContentView(R.layout.activity_taproject);
		// getActionBar returns null when the theme has no action bar, in which case hide would
		// throw.
		ActionBar actionBar = getActionBar();
		actionBar.hide();

		initviews();
		getdata();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);
		btn_none = (Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		// 初始化控件
		list = (ListView) findViewById(R.id.list);

		shared = this.getSharedPreferences(SP_NAME, 0);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		cityid = app.getCityid();
		// Null when the intent carries no id extra; getdata treats that like an empty id and shows
		// the built-in list.
		id = getIntent().getStringExtra("id");
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				String pid = listItems.get(position).get("id").toString();
				String name = listItems.get(position).get("name").toString();
				String price = listItems.get(position).get("price").toString();
				// String.valueOf turns a missing cateid into the text null, which the check below
				// rejects; the three fields above call toString directly, so their keys must be
				// present.
				String cid = String.valueOf(listItems.get(position).get("cateid"));
				// Both the item id and the category id must hold real values; otherwise the tap
				// does nothing.
				if (TextUtils.isEmpty(pid) || pid.equals("null") || TextUtils.isEmpty(cid) || cid.equals("null")) {

				} else {
					Intent it = getIntent();
					it.putExtra("name", name);
					// The launching intent is reused, so putting cid under id replaces the id it
					// arrived with; the item's own id goes back as goodsid.
					it.putExtra("id", cid);
					it.putExtra("price", price);
					it.putExtra("goodsid", pid);
					setResult(PROJECT, it);
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

				}
			}
		});
	}

	private void getdata() {
		// APP and urls are non-empty constants, so only a missing or empty id selects the built-in
		// list.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls) || TextUtils.isEmpty(id)) {
			// These rows carry no cateid, so tapping one yields cid null and the click handler
			// ignores it.
			listItems = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", "游戏");
			map.put("price", "39");
			map.put("id", "1");
			listItems.add(map);
			map = new HashMap<String, Object>();
			map.put("name", "运动、健身");
			map.put("price", "89");
			map.put("id", "2");
			listItems.add(map);
			map = new HashMap<String, Object>();
			map.put("name", "商务");
			map.put("price", "129");
			map.put("id", "3");
			listItems.add(map);
			map = new HashMap<String, Object>();
			map.put("name", "旅游");
			map.put("price", "39");
			map.put("id", "4");
			listItems.add(map);
			myAdapter = new TextListAdapter(ProjectTaActivity.this, listItems);
			// GONE makes room for the list; no request is sent on this path, so no loading toast
			// is shown.
			ll_none.setVisibility(View.GONE);
			list.setAdapter(myAdapter);
		} else {
			// No stored user id means no request and no feedback; the list keeps whatever adapter
			// it had.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {

			} else {
				// The id follows mid= directly, e.g. id 7, userid 5 and cityid 3 give
				// APP?action=app&do=aboutm&mid=7&userid=5&cityid=3, then the GetKey.getkey text.
				String url = APP + urls + id + USERID + userid + CITYID + cityid + GetKey.getkey();
				LogUtils.e("url", "==>" + url);
				tu = new ToastUtils(this);
				tu.showToastAlong();
				StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						LogUtils.e("result", "==>" + result);
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							if (code.equals("000")) {
								// Unlike ProjectListActivity the rows sit under data.list; a data
								// field that is not an object throws into the catch and shows the
								// parse-error toast.
								String dd = json.getJSONObject("data").getString("list");
								// An empty reply clears the list with an empty adapter and shows a
								// toast.
								if (TextUtils.isEmpty(dd) || dd.equals("null") || dd.equals("[]")){
									listItems = new ArrayList<Map<String, Object>>();
									myAdapter = new TextListAdapter(ProjectTaActivity.this, listItems);
									list.setAdapter(myAdapter);
									ll_none.setVisibility(View.INVISIBLE);
									showToast("没有服务项目");
								} else {
									JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
									listItems = jr.getlistItems();
									myAdapter = new TextListAdapter(ProjectTaActivity.this, listItems);
									ll_none.setVisibility(View.GONE);
									list.setAdapter(myAdapter);
								}
							} else {
								// An empty code gets a fixed toast; otherwise the server message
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
						// Reached after the try and after its JSONException catch, so the loading
						// toast closes on each of those paths.
						tu.cancel();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						Log.d("error", "==>" + e.toString());
						tu.cancel();
						// Only transport failures reveal the retry panel; server error codes leave
						// it hidden.
						ll_none.setVisibility(View.VISIBLE);
					}
				});
				// The tag lets onDestroy cancel exactly this screen's pending requests.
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
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		// tu stays null until a request has been made, hence the check; this also closes a loading
		// toast still open when the screen is destroyed mid-request.
		if (tu != null) {
			tu.cancel();
		}
		super.onDestroy();
	}

	private void showToast(String msg) {
		// One Toast is reused, so a new message replaces the one on screen instead of queueing.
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
			// Back finishes with the slide-out animation and returns false. Every other key
			// goes to the default handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
