/*
 * Lets the user choose a region from a list loaded from the server and saves that choice to the
 * server. onCreate runs initViews, which binds the views and reads the stored userid and the app's
 * cityid, and then getdata, which fetches the regions with Volley. The regions are parsed into
 * cities, turned into SortModel rows by filledData, sorted by pinyin and shown through a
 * SortAdapter. Each keystroke in the search box calls filterData, which narrows that list. Tapping
 * a row stores cname and cid and calls toEdit, which posts the region and, on success, returns the
 * chosen name to the caller and finishes.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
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
import com.calritia.wanshen.city.CharacterParser;
import com.calritia.wanshen.city.PinyinComparator;
import com.calritia.wanshen.city.SideBar;
import com.calritia.wanshen.city.SortAdapter;
import com.calritia.wanshen.city.SortModel;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCityActivity extends Activity implements OnClickListener{

	/**
	 * Result code passed to setResult only when the server accepts the new region.
	 */
	private final int EDIT = 0x1f;
	private final String APP = "http://api.server.example/";
	private final String Coding = "utf-8";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	/**
	 * Query string for loading the region list; url1 is the query string for saving the choice.
	 * Both are appended to APP.
	 */
	private final String urls = "?action=app&do=openmember";
	private final String url1 = "?action=app&do=updateregion";
	private SortAdapter adapter = null;
	/**
	 * Each row holds the region name at [0] and the region id at [1]. It stays null until a
	 * non-empty region list loads, and filterData uses that as its guard.
	 */
	private String[][] cities = null;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	/**
	 * Read once from the application in initViews and sent with both requests.
	 */
	private String cityid = "";
	/**
	 * cname and cid are set by a row tap just before toEdit reads them.
	 */
	private String cname = "";
	private String cid = "";
	/**
	 * Decoded body of the save response. onStart and onFinish both reset it to "".
	 */
	private String result = "";

	private CharacterParser characterParser;
	/**
	 * Full sorted list. Filtered lists are always built from this one and never replace it.
	 */
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;

	private EditText et_search;
	private SideBar sideBar;
	private TextView dialog;
	private ListView sortListView;
	/**
	 * Progress indicator shared by both requests. It is replaced for each request and cancelled in
	 * the callbacks and in onDestroy.
	 */
	private ToastUtils tu;

	private ImageButton ibtn_back, ibtn_clear;

	private Toast mToast; // 提示框
	
	private SharedPreferences shared;
	/**
	 * Request queue owned by this activity and stopped in onDestroy.
	 */
	private RequestQueue mQueue;
	private MyApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city2);
		ActionBar ab = getActionBar();
		ab.hide();
		// initViews must run first, because getdata needs shared, mQueue and cityid, which it
		// sets.
		initViews();
		getdata();
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);

		et_search = (EditText) findViewById(R.id.et_search);

		ibtn_clear = (ImageButton) findViewById(R.id.ibtn_clear);
		ibtn_clear.setOnClickListener(this);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		sortListView = (ListView) findViewById(R.id.list_city);

		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);
		app = (MyApp) getApplication();
		// cityid is taken here, before any request is built.
		cityid = app.getCityid();

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		sortListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//这里要利用adapter.getItem(position)来获取当前position所对应的对象
				cname = ((SortModel)adapter.getItem(position)).getName();
				cid = ((SortModel)adapter.getItem(position)).getId();
				// An empty id, or the literal text "null", leaves the tap without effect, so no
				// save request is sent for that row.
				if(!TextUtils.isEmpty(cid) && !cid.equals("null")){
					toEdit();
				}
			}
		});
	}

	private void getdata(){
		if(!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)){
			userid = shared.getString(USERid, "");
			// With no stored userid no request is made and the list stays empty.
			if(!TextUtils.isEmpty(userid)){
				// For example, with userid 42 the query continues with "&userid=42&cityid=" plus
				// cityid, and then the key from GetKey.
				String url = APP + urls + "&userid=" + userid + "&cityid=" + cityid + GetKey.getkey();
				LogUtils.e("url", "==>" + url);
				tu = new ToastUtils(this);
				// The progress indicator is shown before the request is queued, and both listeners
				// cancel it.
				tu.showToastAlong();
				StringRequest mRequest = new StringRequest(url, new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						LogUtils.e("result", "==>" + result);
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							// Only the code "000" counts as success. Any other non-empty code
							// shows the server's message field.
							if(code.equals("000")){
								JSONObject data = json.getJSONObject("data");
								String regionJson = data.getString("region");
								// getString returns the text form of the region value, so a null
								// or empty array is caught here before getJSONArray runs.
								if(!TextUtils.isEmpty(regionJson) && !regionJson.equals("null") && !regionJson.equals("[]")){
									JSONArray array = data.getJSONArray("region");
									int size = array.length();
									if(size > 0){
										// For example, two region objects give a 2x2 array.
										cities = new String[size][2];
										for (int i = 0; i < size; i++) {
											JSONObject item = array.getJSONObject(i);
											cities[i][0] = item.getString("region_name");
											cities[i][1] = item.getString("region_id");
										}
										SourceDateList = filledData(cities);
										// 根据a-z进行排序源数据
										Collections.sort(SourceDateList, pinyinComparator);
										// The adapter is created only here, so filterData can rely
										// on it whenever cities is non-null.
										adapter = new SortAdapter(EditCityActivity.this, SourceDateList);
										sortListView.setAdapter(adapter);
									}
								}
							}else{
								if(!TextUtils.isEmpty(code)){
									String msg = json.getString("message");
									showToast(msg);
								}else{
									showToast("返回状态值错误");
								}
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("返回值解析错误");
						}
						// Also reached after a parse error, because the catch block does not
						// return.
						tu.cancel();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError e) {
						Log.d("error", "==>" + e.toString());
						tu.cancel();
						showToast(getResources().getString(R.string.http_client_false));
					}
				});
				// The tag lets onDestroy cancel this request with cancelAll(this).
				mRequest.setTag(this);
				mQueue.add(mRequest);
			}
		}
	}
	
	private void toEdit() {
		/** 编辑  **/
		if(!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url1)){
			userid = shared.getString(USERid, "");
			if(!TextUtils.isEmpty(userid)){
				RequestParams params = new RequestParams();
				params.put("region_id", cid);
				// The userid and cityid go in the query string, while region_id goes in the form
				// body.
				String urlz = APP + url1 + "&userid=" + this.userid + CITYID + cityid +GetKey.getkey();
				LogUtils.e("url", "==>" + urlz);
				tu = new ToastUtils(this, "正在保存");
				HttpUtil.post(urlz, params, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only status 200 is handled. For any other status no message is shown.
						if(statusCode == 200){
							try {
								// If decoding fails, result keeps the "" that onStart set, so the
								// empty-response branch below runs.
								result = new String(responseBody, Coding);
								LogUtils.e("edit result", "==>" + result);
							} catch (UnsupportedEncodingException e) {
								Log.i("edit error", "-->" + e.toString());
							}
							
							if(!TextUtils.isEmpty(result) && !result.equals("null") && !result.equals("{}")){
								try {
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									if(code.equals("000")){
										// Reuses the launching intent and adds the chosen name
										// under "content" before returning it.
										Intent it = getIntent();
										it.putExtra("content", cname);
										EditCityActivity.this.setResult(EDIT, it);
										EditCityActivity.this.finish();
										EditCityActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
									}else{
										if(!TextUtils.isEmpty(code)){
											String msg = json.getString("message");
											showToast(msg);
										}else{
											showToast("返回状态错误");
										}
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>" + e.getMessage());
									showToast("数据解析错误");
								}
							}else{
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
						// onFinish runs after both onSuccess and onFailure, so the progress
						// indicator is always hidden here.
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
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
			
		case R.id.ibtn_clear:
			et_search.setText("");
			break;

		default:
			break;
		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<SortModel> filledData(String[][] date) {
		// Builds one SortModel per row and groups it by the first letter of its pinyin. For
		// example, a name whose pinyin starts with "b" gets "B", and a name whose pinyin starts
		// with a non-letter gets "#". The pinyin must not be empty, because substring(0, 1) would
		// throw.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i][0]);
			sortModel.setId(date[i][1]);
			String pinyin = characterParser.getSelling(date[i][0]);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	
	private void filterData(String filterStr) {
		// Does nothing until a region list has loaded.
		if(cities != null){
			List<SortModel> filterDateList = new ArrayList<SortModel>();
			if (TextUtils.isEmpty(filterStr)) {
				// An empty filter shows the full list again.
				filterDateList = SourceDateList;
			} else {
				filterDateList.clear();
				for (SortModel sortModel : SourceDateList) {
					String name = sortModel.getName();
					// A row matches if its name contains the filter text, ignoring case, or if its
					// pinyin starts with the filter text. For example, "bei" matches a name whose
					// pinyin is "beijing".
					if (name.toUpperCase().indexOf(
							filterStr.toString().toUpperCase()) != -1
							|| characterParser.getSelling(name).toUpperCase()
									.startsWith(filterStr.toString().toUpperCase())) {
						filterDateList.add(sortModel);
					}
				}
			}
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showToast(String msg) {
		// The toast is created once and then reused, so a new message replaces the text shown
		// instead of queuing another toast.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	/** 返回键关闭页面，其他按键不做处理 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-out animation. Every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(EditCityActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(EditCityActivity.this);
	}

	@Override
	protected void onDestroy() {
		if(mQueue != null){
			// Cancels pending requests tagged with this activity, then stops the queue.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		// tu is null if no request was ever started.
		if(tu != null){
			tu.cancel();
		}
		super.onDestroy();
	}
}
