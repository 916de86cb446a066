/*
 * Lets the signed-in user pick a job title from a list and save it to the server, then hands the
 * chosen name back to the calling screen. onCreate runs initviews first, because it sets up the
 * preferences, list view, city id and preselected job that getdata then uses. getdata fills the
 * list through a JobListAdapter, either from the server's joblist or from a fixed local list. Row
 * taps store the choice in the adapter, and the OK button reads it back and passes it to toSave.
 * The response handlers share the result field, which is cleared at the start and end of each
 * request.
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
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.JobListAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.tools.JSONResolve;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class JobActivity extends Activity implements OnClickListener {

	private MyApp app;
	private ListView list;
	private Button btn_ok;
	private ImageButton ibtn_back;
	private Toast mToast;
	/**
	 * Result code returned to the caller when the job is saved.
	 */
	private final int EDIT = 29;// 保存标志
	private final String APP = "http://server.example/"; // 调用接口路径
	private final String Coding = "utf-8"; // 编码
	private final String USERID = "&userid="; // 用户ID
	private final String CITYID = "&cityid="; // 城市
	private final String urls = "?action=app&do=updatejob"; // 保存
	private final String url1 = "?action=app&do=openmember"; // joblist
	private final String[] itemname1 = JSONDATA.JobList1;
	private final String[] itemname2 = JSONDATA.JobList2;
	private final String SP_NAME = "wanshen"; // SP
	private final String USERid = "userid"; // user
	private SharedPreferences shared;
	private String userid = "";
	private String cityid = "";
	private JobListAdapter myAdapter = null; // 自定义适配器
	/** ListView 数据 **/
	private List<Map<String, Object>> listItems = null;
	/**
	 * Holds the decoded body of whichever request is running; both requests' handlers share it.
	 */
	private String result = "";
	/**
	 * Job name; starts as the caller's "content" extra and, on OK, becomes the adapter's selected
	 * job.
	 */
	private String job = "";
	/**
	 * Selected job id from the adapter; posted to the server as the "job" parameter.
	 */
	private String jid = "";

	private ToastUtils tu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		initviews();
		getdata();
	}

	/**
	 * Reads the user id at call time, so an empty id is still sent as "&userid=" in the list
	 * request.
	 */
	private void getdata() {
		userid = shared.getString(USERid, "");
		// When the base path or action path is empty, the list is built locally from six fixed
		// entries with ids "1" to "6" and an empty url, with no request made.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			listItems = new ArrayList<Map<String, Object>>();

			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("name", "教主");
			map1.put("id", "1");
			map1.put("url", "");
			listItems.add(map1);

			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("name", "光明左使");
			map2.put("id", "2");
			map2.put("url", "");
			listItems.add(map2);

			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("name", "光明右使");
			map3.put("id", "3");
			map3.put("url", "");
			listItems.add(map3);

			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("name", "四大法王");
			map4.put("id", "4");
			map4.put("url", "");
			listItems.add(map4);

			Map<String, Object> map5 = new HashMap<String, Object>();
			map5.put("name", "五散人");
			map5.put("id", "5");
			map5.put("url", "");
			listItems.add(map5);

			Map<String, Object> map6 = new HashMap<String, Object>();
			map6.put("name", "五行旗");
			map6.put("id", "6");
			map6.put("url", "");
			listItems.add(map6);

			myAdapter = new JobListAdapter(this, listItems, job);
			list.setAdapter(myAdapter);
		} else {
			// The URL is the base path, then "?action=app&do=openmember", then the user and city
			// query parameters, then whatever GetKey.getkey() appends.
			String url = APP + url1 + USERID + userid + CITYID + cityid + GetKey.getkey();
			LogUtils.e("joblist url", "==>" + url);
			tu = new ToastUtils(this);
			HttpUtil.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Responses with any status other than 200 are ignored here, so the list stays
					// as it was.
					if (statusCode == 200) {
						try {
							// If UTF-8 decoding throws, result keeps the "" set in onStart and
							// falls into the empty-response toast below.
							result = new String(responseBody, Coding);
							LogUtils.e("joblist result", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("joblist error", "-->" + e.toString());
						}
						// An empty body, the text "null" or an empty object "{}" all count as no
						// data.
						if (TextUtils.isEmpty(result) || result.equals("null") || result.equals("{}")) {
							showToast("返回值为空");
						} else {

							try {
								JSONObject json = new JSONObject(result);
								String rcode = json.getString("code");
								// Only code "000" counts as success; the job array is read from
								// data.joblist.
								if (rcode.equals("000")) {
									String dd = json.getJSONObject("data").getString("joblist");
									// An empty, "null" or "[]" joblist installs an adapter over an
									// empty list, which clears any rows shown before.
									if (TextUtils.isEmpty(dd) || dd.equals("null") || dd.equals("[]")) {
										listItems = new ArrayList<Map<String, Object>>();
										myAdapter = new JobListAdapter(JobActivity.this, listItems, job);
										list.setAdapter(myAdapter);
									} else {
										// JSONResolve maps each joblist entry into a row map using
										// the two key arrays from JSONDATA.
										JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
										listItems = jr.getlistItems();
										myAdapter = new JobListAdapter(JobActivity.this, listItems, job);
										list.setAdapter(myAdapter);
									}
								} else {
									// A non-success code shows the server's "message"; if that key
									// is missing, getString throws and the parse-error toast is
									// shown instead.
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
						}
					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("joblist", "==>" + e.toString());
					showToast(getResources().getString(R.string.http_client_false));
				}

				@Override
				public void onFinish() {
					super.onFinish();
					tu.cancel();
					result = "";
				}

				@Override
				public void onStart() {
					// Shows the loading toast that onFinish cancels; tu is created just before the
					// request, so it exists here.
					super.onStart();
					result = "";
					tu.showToastAlong();
				}
			});
		}
	}

	/**
	 * Must run before getdata: it sets shared, list, cityid and job, all of which getdata reads.
	 */
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		app = (MyApp) getApplication();
		cityid = app.getCityid();
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Only the row's "name" is handed to the adapter; empty or "null" names are
				// ignored, so the previous selection stays.
				String jj = listItems.get(position).get("name").toString();
				if (TextUtils.isEmpty(jj) || jj.equals("null")) {
				} else {
					myAdapter.setJob(jj);
				}
			}
		});
		job = getIntent().getStringExtra("content");
		// A missing extra becomes "", so the adapters never receive a null job.
		if (job == null) {
			job = "";
		}
	}
	
	/**
	 * Saves the selected job id and, on success, returns the job name to the caller under
	 * "content" with result code EDIT (29).
	 */
	private void toSave(){
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			Intent it = getIntent();
			it.putExtra("content", job);
			setResult(EDIT, it);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			RequestParams params = new RequestParams();
			// The job id goes in the POST body; user and city ids go in the query string.
			params.put("job", jid);
			String url = APP + urls + USERID + userid + CITYID + cityid + GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			tu = new ToastUtils(this, "正在保存");
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("edit result", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("edit error", "-->" + e.toString());
						}
						if (TextUtils.isEmpty(result) || result.equals("null") || result.equals("{}")) {
							showToast("返回值为空");
						} else {
							try {
								JSONObject json = new JSONObject(result);
								String rcode = json.getString("code");
								if (rcode.equals("000")) {
									// The launching intent is reused as the result data, so any
									// extras it already had are returned along with the new
									// "content".
									Intent it = getIntent();
									it.putExtra("content", job);
									setResult(EDIT, it);
									finish();
									overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
								} else {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_ok:
			// The user id is read again at click time, so a login made after onCreate counts; with
			// no id, MainActivity is opened with "to" = 11.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				Intent it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				if(myAdapter == null && listItems == null){
				}else{
					job = myAdapter.getJob();
					jid = myAdapter.getJobId();
					// Both the name and the id must be non-empty before a save request is sent.
					if(TextUtils.isEmpty(job) || TextUtils.isEmpty(jid)){
						showToast("请选择您的职业");
					}else{
						toSave();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A single Toast is reused, so a new message replaces the one on screen instead of queueing
	 * behind it.
	 */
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
		// Back finishes with the slide-right animation and returns false; every other key goes to
		// the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			falg = false;
			break;
		default:
			falg = super.onKeyDown(KeyCode, event);
			break;
		}
		return falg;
	}
}
