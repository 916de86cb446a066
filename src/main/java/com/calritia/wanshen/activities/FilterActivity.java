/*
 * Shows a filter screen whose gender choice and option grids (project, age, distance, price,
 * ordering) start from the selections in the launching intent and hand the edited selections back
 * as a result. onCreate runs initViews, which reads the intent extras, preferences, request queue
 * and city id, and then getdata, which fills the grids either from fixed local lists or from a
 * Volley request whose response builds them. Project and price are multi-select lists whose
 * entries carry an "ischeck" flag, while age, distance and ordering are single-select through
 * setSelect and getSelect. The OK button gathers the grids' state in toFilter and returns it with
 * setResult; cancel and key code 4 just finish.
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
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.CheckGridAdapter;
import com.calritia.wanshen.adapters.RadioGridAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.CommaArray;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.tools.JSONResolve;
import com.yeyclude.views.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选页面
 */
public class FilterActivity extends Activity implements android.view.View.OnClickListener {
	/**
	 * Application object, used only to read the city id in initViews.
	 */
	private MyApp app;
	/**
	 * EXIT goes into the "to" extra when no user id is stored; FILTER is the result code passed to
	 * setResult when the selections are returned.
	 */
	private final int EXIT = 11, FILTER = 18;
	
	/**
	 * Base address and query for the filter-options request; getdata joins them with the user and
	 * city parameters and the GetKey suffix.
	 */
	private final String APP = "http://api.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=filter";// 获取筛选条件
	/**
	 * Name arrays handed to JSONResolve in pairs when parsing the response: 1 and 2 for project, 3
	 * and 4 for age, 5 and 6 for distance, 7 and 8 for price.
	 */
	private final String[] itemname1 = JSONDATA.ProjectList1;
	private final String[] itemname2 = JSONDATA.ProjectList2;
	private final String[] itemname3 = JSONDATA.AgeList1;
	private final String[] itemname4 = JSONDATA.AgeList2;
	private final String[] itemname5 = JSONDATA.DistanceList1;
	private final String[] itemname6 = JSONDATA.DistanceList2;
	private final String[] itemname7 = JSONDATA.PriceList1;
	private final String[] itemname8 = JSONDATA.PriceList2;
	/**
	 * Preferences file and key holding the user id, read both before the request and again in
	 * toFilter.
	 */
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";

	/**
	 * tu is the indicator shown while the request is pending and cancelled on response, error or
	 * destroy; mToast is a single Toast reused for every message.
	 */
	private ToastUtils tu;
	private Toast mToast;

	private RequestQueue mQueue;

	private TextView tv_all, tv_male, tv_female;
	private MyGridView grid_project, grid_age, grid_distance, grid_price, grid_sequence;
	private Button btn_ok, btn_cancel;

	/**
	 * Option lists for each grid; every entry is a map with "name" and "id", and the project and
	 * price entries also get an "ischeck" flag of "1" or "0".
	 */
	private List<Map<String, Object>> listProject, listAge, listDistance, listPrice, listSequence;

	/**
	 * Multi-select adapters; toFilter reads their lists back to collect the checked ids.
	 */
	private CheckGridAdapter adapterProject, adapterPrice;

	/**
	 * Single-select adapters, seeded with setSelect from the incoming values and read with
	 * getSelect in toFilter.
	 */
	private RadioGridAdapter adapterAge, adapterDistance, adapterSequence;

	/**
	 * Holds the grids; made visible once they are filled and invisible after any request or parse
	 * failure.
	 */
	private ScrollView sv;
	private SharedPreferences shared;
	
	/**
	 * Current selections, all returned as strings. initViews replaces them with the intent's
	 * extras, which are null when the caller did not set them. project and price are comma-joined
	 * id lists, the others a single id.
	 */
	private String sex = "0", project = "0", age = "0", distance = "0",
			price = "0", sequence = "0";// 筛选条件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		// initViews must run first, because getdata uses the grids, the preferences, the request
		// queue and the city id that it sets up.
		initViews();
		getdata();

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		sv = (ScrollView) findViewById(R.id.sv);

		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_all.setOnClickListener(this);

		tv_male = (TextView) findViewById(R.id.tv_male);
		tv_male.setOnClickListener(this);

		tv_female = (TextView) findViewById(R.id.tv_female);
		tv_female.setOnClickListener(this);

		grid_project = (MyGridView) findViewById(R.id.grid_project);
		grid_project.setFocusable(false);

		grid_age = (MyGridView) findViewById(R.id.grid_age);
		grid_age.setFocusable(false);

		grid_distance = (MyGridView) findViewById(R.id.grid_distance);
		grid_distance.setFocusable(false);

		grid_price = (MyGridView) findViewById(R.id.grid_price);
		grid_price.setFocusable(false);

		grid_sequence = (MyGridView) findViewById(R.id.grid_sequence);
		grid_sequence.setFocusable(false);

		// These values seed the grids; the ordering selection comes from the "priority" extra and
		// is returned under the same key.
		Intent it = getIntent();

		sex = it.getStringExtra("sex");
		project = it.getStringExtra("project");
		age = it.getStringExtra("age");
		distance = it.getStringExtra("distance");
		price = it.getStringExtra("price");
		sequence = it.getStringExtra("priority");

		// showGender needs both sex and the three text views, so it runs after both are assigned.
		showGender();

		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		// 初始化请求队列
		mQueue = Volley.newRequestQueue(this);

		app = (MyApp) getApplication();

		cityid = app.getCityid();

	}

	/**
	 * 获取数据
	 */
	private void getdata() {

		// With an empty base address or query the grids are filled from fixed local lists;
		// otherwise they come from the server response, except the ordering grid, which is built
		// locally in both branches.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) 
		{

			listProject = new ArrayList<Map<String, Object>>();

			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("name", "全部");
			map1.put("id", "0");

			listProject.add(map1);

			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("name", "LOL");
			map2.put("id", "1");

			listProject.add(map2);

			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("name", "DOTA2");
			map3.put("id", "2");

			listProject.add(map3);

			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("name", "看电影");
			map4.put("id", "3");

			listProject.add(map4);

			Map<String, Object> map5 = new HashMap<String, Object>();
			map5.put("name", "唱歌");
			map5.put("id", "4");

			listProject.add(map5);

			listAge = new ArrayList<Map<String, Object>>();

			Map<String, Object> map6 = new HashMap<String, Object>();
			map6.put("name", "全部");
			map6.put("id", "0");

			listAge.add(map6);

			Map<String, Object> map7 = new HashMap<String, Object>();
			map7.put("name", "18-20岁");
			map7.put("id", "1");

			listAge.add(map7);

			Map<String, Object> map8 = new HashMap<String, Object>();
			map8.put("name", "20-25岁");
			map8.put("id", "2");

			listAge.add(map8);

			Map<String, Object> map9 = new HashMap<String, Object>();
			map9.put("name", "25－28岁");
			map9.put("id", "3");

			listAge.add(map9);

			listDistance = new ArrayList<Map<String, Object>>();

			Map<String, Object> map10 = new HashMap<String, Object>();
			map10.put("name", "全部");
			map10.put("id", "0");

			listDistance.add(map10);

			Map<String, Object> map11 = new HashMap<String, Object>();
			map11.put("name", "1km以内");
			map11.put("id", "1");

			listDistance.add(map11);

			Map<String, Object> map12 = new HashMap<String, Object>();
			map12.put("name", "5km以内");
			map12.put("id", "2");

			listDistance.add(map12);

			Map<String, Object> map13 = new HashMap<String, Object>();
			map13.put("name", "20km以内");
			map13.put("id", "3");

			listDistance.add(map13);

			Map<String, Object> map14 = new HashMap<String, Object>();
			map14.put("name", "50km以内");
			map14.put("id", "4");

			listDistance.add(map14);

			listPrice = new ArrayList<Map<String, Object>>();

			Map<String, Object> map15 = new HashMap<String, Object>();
			map15.put("name", "全部");
			map15.put("id", "0");

			listPrice.add(map15);

			Map<String, Object> map16 = new HashMap<String, Object>();
			map16.put("name", "100以内");
			map16.put("id", "1");

			listPrice.add(map16);

			Map<String, Object> map17 = new HashMap<String, Object>();
			map17.put("name", "100-200");
			map17.put("id", "2");

			listPrice.add(map17);

			Map<String, Object> map18 = new HashMap<String, Object>();
			map18.put("name", "200以上");
			map18.put("id", "3");

			listPrice.add(map18);

			listSequence = new ArrayList<Map<String, Object>>();

			Map<String, Object> map19 = new HashMap<String, Object>();
			map19.put("name", "全部");
			map19.put("id", "0");

			listSequence.add(map19);

			Map<String, Object> map20 = new HashMap<String, Object>();
			map20.put("name", "参保优先");
			map20.put("id", "1");

			listSequence.add(map20);

			Map<String, Object> map21 = new HashMap<String, Object>();
			map21.put("name", "热度优先");
			map21.put("id", "2");

			listSequence.add(map21);
			
			// A null or empty project checks only the first entry ("全部", id "0"). Otherwise each
			// entry is checked when its id appears in the split list, e.g. project "1,3" checks
			// LOL and 看电影 and unchecks the rest. An empty split list falls back to checking only
			// the first entry.
			if (TextUtils.isEmpty(project)) {
				int s = listProject.size();
				for (int i = 0; i < s; i++) {
					if (i == 0) {
						Map<String, Object> map = listProject.get(i);
						map.put("ischeck", "1");
						// Putting the same map back at index i leaves the list's size and order
						// unchanged, so the loop bound stays valid.
						listProject.remove(i);
						listProject.add(i, map);
					} else {
						Map<String, Object> map = listProject.get(i);
						map.put("ischeck", "0");
						listProject.remove(i);
						listProject.add(i, map);
					}

				}
			} else {
				List<String> list = CommaArray.getArray(project, ",");
				int s = list.size();
				int l = listProject.size();
				if (s > 0) {
					for (int i = 0; i < l; i++) {
						Map<String, Object> map = listProject.get(i);
						String id = map.get("id").toString();
						boolean isin = false;
						for (int j = 0; j < s; j++) {
							if (id.equals(list.get(j))) {
								isin = true;
							}
						}
						if (isin) {
							map.put("ischeck", "1");
						} else {
							map.put("ischeck", "0");
						}
						listProject.remove(i);
						listProject.add(i, map);
					}
				} else {
					for (int i = 0; i < l; i++) {
						if (i == 0) {
							Map<String, Object> map = listProject.get(i);
							map.put("ischeck", "1");
							listProject.remove(i);
							listProject.add(i, map);
						} else {
							Map<String, Object> map = listProject.get(i);
							map.put("ischeck", "0");
							listProject.remove(i);
							listProject.add(i, map);
						}
					}
				}

			}

			// Same check rule as for project, applied to the price ids.
			if (TextUtils.isEmpty(price)) {
				int s = listPrice.size();
				for (int i = 0; i < s; i++) {
					if (i == 0) {
						Map<String, Object> map = listPrice.get(i);
						map.put("ischeck", "1");
						listPrice.remove(i);
						listPrice.add(i, map);
					} else {
						Map<String, Object> map = listPrice.get(i);
						map.put("ischeck", "0");
						listPrice.remove(i);
						listPrice.add(i, map);
					}

				}
			} else {
				List<String> list = CommaArray.getArray(price, ",");
				int s = list.size();
				int l = listPrice.size();
				if (s > 0) {
					for (int i = 0; i < l; i++) {
						Map<String, Object> map = listPrice.get(i);
						String id = map.get("id").toString();
						boolean isin = false;
						for (int j = 0; j < s; j++) {
							if (id.equals(list.get(j))) {
								isin = true;
							}
						}
						if (isin) {
							map.put("ischeck", "1");
						} else {
							map.put("ischeck", "0");
						}
						listPrice.remove(i);
						listPrice.add(i, map);
					}
				} else {
					for (int i = 0; i < l; i++) {
						if (i == 0) {
							Map<String, Object> map = listPrice.get(i);
							map.put("ischeck", "1");
							listPrice.remove(i);
							listPrice.add(i, map);
						} else {
							Map<String, Object> map = listPrice.get(i);
							map.put("ischeck", "0");
							listPrice.remove(i);
							listPrice.add(i, map);
						}
					}
				}

			}

			// Adapters are attached only after the flags are set, so the grids draw the incoming
			// selection from the start.
			adapterProject = new CheckGridAdapter(this, listProject);
			grid_project.setAdapter(adapterProject);

			adapterAge = new RadioGridAdapter(this, listAge);
			adapterAge.setSelect(age);
			grid_age.setAdapter(adapterAge);

			adapterDistance = new RadioGridAdapter(this, listDistance);
			adapterDistance.setSelect(distance);
			grid_distance.setAdapter(adapterDistance);

			adapterPrice = new CheckGridAdapter(this, listPrice);
			grid_price.setAdapter(adapterPrice);

			adapterSequence = new RadioGridAdapter(this, listSequence);
			adapterSequence.setSelect(sequence);
			grid_sequence.setAdapter(adapterSequence);

			sv.setVisibility(View.VISIBLE);
		} else {
			// The stored user id may be empty; it is still placed in the query.
			userid = shared.getString(USERid, "");
			// Built as base + query + "&userid=" + user id + "&cityid=" + city id + the GetKey
			// suffix.
			final String url = APP + urls + USERID + userid + CITYID + cityid + GetKey.getkey();

			LogUtils.e("url", "==>" + url);

			tu = new ToastUtils(this);
			// The indicator stays up until onResponse or onErrorResponse cancels it.
			tu.showToastAlong();

			StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {

					LogUtils.e("filter result", "==>" + result);

					try {
						JSONObject json = new JSONObject(result);
						// Only code "000" counts as success; any other value shows the server's
						// message, or a fixed error text when the code is empty, and hides the
						// grids.
						String code = json.getString("code");
						if (code.equals("000")) {

							// Each of "cate", "age", "distance" and "price" is read as text.
							// Empty, "null" or "[]" leaves a single "全部" entry with id "0";
							// otherwise JSONResolve builds the list from the matching pair of name
							// arrays. A missing key throws JSONException and lands in the catch
							// below.
							JSONObject js = json.getJSONObject("data");
							
							String pro = js.getString("cate");
							if (TextUtils.isEmpty(pro) || pro.equals("null") || pro.equals("[]")) {

								listProject = new ArrayList<Map<String, Object>>();

								Map<String, Object> map = new HashMap<String, Object>();
								map.put("name", "全部");
								map.put("id", "0");

								listProject.add(map);

							} else {
								JSONResolve jr = new JSONResolve(pro, itemname1, itemname2);

								listProject = jr.getlistItems();

								
							}
							
							
							String ages = js.getString("age");
							if (TextUtils.isEmpty(ages) || ages.equals("null") || ages.equals("[]")) {

								listAge = new ArrayList<Map<String, Object>>();

								Map<String, Object> map = new HashMap<String, Object>();
								map.put("name", "全部");
								map.put("id", "0");

								listAge.add(map);

							} else {
								JSONResolve jr = new JSONResolve(ages, itemname3, itemname4);

								listAge = jr.getlistItems();

								

							}
							
							
							String dis = js.getString("distance");
							if (TextUtils.isEmpty(dis) || dis.equals("null") || dis.equals("[]")) {

								listDistance = new ArrayList<Map<String, Object>>();

								Map<String, Object> map = new HashMap<String, Object>();
								map.put("name", "全部");
								map.put("id", "0");

								listDistance.add(map);

							} else {
								JSONResolve jr = new JSONResolve(dis, itemname5, itemname6);

								listDistance = jr.getlistItems();

								
							}
							
							
							String prices = js.getString("price");
							if (TextUtils.isEmpty(prices) || prices.equals("null") || prices.equals("[]")) {

								listPrice = new ArrayList<Map<String, Object>>();

								Map<String, Object> map = new HashMap<String, Object>();
								map.put("name", "全部");
								map.put("id", "0");

								listPrice.add(map);

							} else {
								JSONResolve jr = new JSONResolve(prices, itemname7, itemname8);

								listPrice = jr.getlistItems();
							}
							
							
							
							
							// The check flags are applied only now, to the lists just built from
							// the response, with the same rule as the local branch.
							if (TextUtils.isEmpty(project)) {
								int s = listProject.size();
								for (int i = 0; i < s; i++) {
									if (i == 0) {
										Map<String, Object> map = listProject.get(i);
										map.put("ischeck", "1");
										listProject.remove(i);
										listProject.add(i, map);
									} else {
										Map<String, Object> map = listProject.get(i);
										map.put("ischeck", "0");
										listProject.remove(i);
										listProject.add(i, map);
									}

								}
							} else {
								List<String> list = CommaArray.getArray(project, ",");
								int s = list.size();
								int l = listProject.size();
								if (s > 0) {
									for (int i = 0; i < l; i++) {
										Map<String, Object> map = listProject.get(i);
										String id = map.get("id").toString();
										boolean isin = false;
										for (int j = 0; j < s; j++) {
											if (id.equals(list.get(j))) {
												isin = true;
											}
										}
										if (isin) {
											map.put("ischeck", "1");
										} else {
											map.put("ischeck", "0");
										}
										listProject.remove(i);
										listProject.add(i, map);
									}
								} else {
									for (int i = 0; i < l; i++) {
										if (i == 0) {
											Map<String, Object> map = listProject.get(i);
											map.put("ischeck", "1");
											listProject.remove(i);
											listProject.add(i, map);
										} else {
											Map<String, Object> map = listProject.get(i);
											map.put("ischeck", "0");
											listProject.remove(i);
											listProject.add(i, map);
										}
									}
								}

							}

							if (TextUtils.isEmpty(price)) {
								int s = listPrice.size();
								for (int i = 0; i < s; i++) {
									if (i == 0) {
										Map<String, Object> map = listPrice.get(i);
										map.put("ischeck", "1");
										listPrice.remove(i);
										listPrice.add(i, map);
									} else {
										Map<String, Object> map = listPrice.get(i);
										map.put("ischeck", "0");
										listPrice.remove(i);
										listPrice.add(i, map);
									}

								}
							} else {
								List<String> list = CommaArray.getArray(price, ",");
								int s = list.size();
								int l = listPrice.size();
								if (s > 0) {
									for (int i = 0; i < l; i++) {
										Map<String, Object> map = listPrice.get(i);
										String id = map.get("id").toString();
										boolean isin = false;
										for (int j = 0; j < s; j++) {
											if (id.equals(list.get(j))) {
												isin = true;
											}
										}
										if (isin) {
											map.put("ischeck", "1");
										} else {
											map.put("ischeck", "0");
										}
										listPrice.remove(i);
										listPrice.add(i, map);
									}
								} else {
									for (int i = 0; i < l; i++) {
										if (i == 0) {
											Map<String, Object> map = listPrice.get(i);
											map.put("ischeck", "1");
											listPrice.remove(i);
											listPrice.add(i, map);
										} else {
											Map<String, Object> map = listPrice.get(i);
											map.put("ischeck", "0");
											listPrice.remove(i);
											listPrice.add(i, map);
										}
									}
								}

							}

							// Volley runs this listener on the main thread, so the grids can be
							// set here. The ordering grid is not touched because it was set when
							// the request was queued.
							adapterProject = new CheckGridAdapter(FilterActivity.this, listProject);
							grid_project.setAdapter(adapterProject);

							adapterAge = new RadioGridAdapter(FilterActivity.this, listAge);
							adapterAge.setSelect(age);
							grid_age.setAdapter(adapterAge);

							adapterDistance = new RadioGridAdapter(FilterActivity.this, listDistance);
							adapterDistance.setSelect(distance);
							grid_distance.setAdapter(adapterDistance);

							adapterPrice = new CheckGridAdapter(FilterActivity.this, listPrice);
							grid_price.setAdapter(adapterPrice);

							sv.setVisibility(View.VISIBLE);

						} else {
							if (!TextUtils.isEmpty(code)) {
								// Reading "message" can itself throw JSONException, which the
								// catch below handles.
								String msg = json.getString("message");

								showToast(msg);
								sv.setVisibility(View.INVISIBLE);
							} else {

								showToast("返回状态值错误");

								sv.setVisibility(View.INVISIBLE);
							}
						}
					} catch (JSONException e) {
						LogUtils.e("json", "==>" + e.getMessage());

						showToast("返回值解析错误");

						sv.setVisibility(View.INVISIBLE);

					}
					// Runs after both the success path and a caught JSONException.
					tu.cancel();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

					// On a network or HTTP failure, stop the indicator, show the http_client_false
					// text and hide the grids.
					Log.d("error", "==>" + error.toString());
					tu.cancel();
					showToast(getResources().getString(R.string.http_client_false));

					sv.setVisibility(View.INVISIBLE);
				}
			});

			// The tag lets onDestroy cancel this request with cancelAll(this).
			stringRequest.setTag(this);
			mQueue.add(stringRequest);

			// Built right after queuing, so the ordering grid is filled before the response
			// arrives, whether or not it succeeds.
			listSequence = new ArrayList<Map<String, Object>>();

			Map<String, Object> map19 = new HashMap<String, Object>();
			map19.put("name", "全部");
			map19.put("id", "0");

			listSequence.add(map19);

			Map<String, Object> map20 = new HashMap<String, Object>();
			map20.put("name", "参保优先");
			map20.put("id", "1");

			listSequence.add(map20);

			Map<String, Object> map21 = new HashMap<String, Object>();
			map21.put("name", "热度优先");
			map21.put("id", "2");

			listSequence.add(map21);
			
			adapterSequence = new RadioGridAdapter(this, listSequence);
			adapterSequence.setSelect(sequence);
			grid_sequence.setAdapter(adapterSequence);
		}
	}

	/**
	 * 将选中的筛选参数返回给上一页面
	 */
	private void toFilter() {
		// Re-read here rather than reused, so a user id stored after the page opened is seen. With
		// none stored, MainActivity is started with the EXIT value and this page stays open.
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			Intent it = new Intent(this, MainActivity.class);
			it.putExtra("to", EXIT);
			startActivity(it);

		} else {
			// Joins the ids of checked entries with commas in list order, e.g. ids 0, 1, 2 flagged
			// 0, 1, 1 give "1,2". With nothing checked, project becomes "". A null adapter leaves
			// the incoming value.
			if (FilterActivity.this.adapterProject != null) {
				listProject = FilterActivity.this.adapterProject.getList();
				int s = listProject.size();
				String ppp = "";
				for (int i = 0; i < s; i++) {
					if (listProject.get(i).get("ischeck").toString().equals("1")) {
						String id = listProject.get(i).get("id")
								.toString();
						if (!TextUtils.isEmpty(ppp)) {
							ppp += ",";
						}
						ppp += id;
					}
				}
				project = ppp;
			}

			// Same joining for price.
			if (adapterPrice != null) {
				listPrice = adapterPrice.getList();
				int s = listPrice.size();
				String ppp = "";
				for (int i = 0; i < s; i++) {
					if (listPrice.get(i).get("ischeck").toString().equals("1")) {
						String id = listPrice.get(i).get("id")
								.toString();
						if (!TextUtils.isEmpty(ppp)) {
							ppp += ",";
						}
						ppp += id;
					}
				}
				price = ppp;
			}
			
			// Single selections come straight from the radio adapters; a null adapter keeps the
			// incoming value.
			if (adapterAge != null) {
				age = adapterAge.getSelect();
			}
			
			if (adapterDistance != null) {
				distance = adapterDistance.getSelect();
			}
			
			if (adapterSequence != null) {
				sequence = adapterSequence.getSelect();
			}

			// The launching intent is reused as the result, so any other extras it carried go back
			// as well.
			Intent it = getIntent();

			it.putExtra("sex", sex);
			it.putExtra("project", project);
			it.putExtra("age", age);
			it.putExtra("distance", distance);
			it.putExtra("price", price);
			it.putExtra("priority", sequence);

			// setResult must come before finish for the caller to receive FILTER and these extras.
			setResult(FILTER, it);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				toFilter();
				break;
			case R.id.btn_cancel:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			// The gender buttons set sex to "0", "1" or "2" and redraw the highlight; the value is
			// returned only through toFilter.
			case R.id.tv_all:
				sex = "0";
				showGender();
				break;
			case R.id.tv_male:
				sex = "1";
				showGender();
				break;
			case R.id.tv_female:
				sex = "2";
				showGender();
				break;
			default:
				break;
		}

	}

	/**
	 * 显示性别
	 */
	private void showGender() {
		// Highlights exactly one of the three views with color_yellow and sets the other two to
		// 0xffffffff; any value other than "1" or "2" highlights tv_all.
		if (sex.equals("2")) {
			tv_all.setBackgroundColor(0xffffffff);
			tv_male.setBackgroundColor(0xffffffff);
			tv_female.setBackgroundColor(getResources().getColor(R.color.color_yellow));
		} else if (sex.equals("1")) {
			tv_all.setBackgroundColor(0xffffffff);
			tv_male.setBackgroundColor(getResources().getColor(R.color.color_yellow));
			tv_female.setBackgroundColor(0xffffffff);
		} else {
			tv_all.setBackgroundColor(getResources().getColor(R.color.color_yellow));
			tv_male.setBackgroundColor(0xffffffff);
			tv_female.setBackgroundColor(0xffffffff);
		}
	}

	/**
	 * 获取一个集合Array
	 * 
	 * @param s
	 * @param target
	 * @return
	 */
	public List<String> getArray(String s, String target)
	{
		// Splits s on target. For "1,3" with ",", the text before the comma is added, last moves
		// to 2, no further comma is found, and the tail "3" is added, giving ["1","3"]. An empty
		// or null s gives ["0"]. last moves one past each match, so target is treated as one
		// character.
		ArrayList<String> array = new ArrayList<String>();
		if (!TextUtils.isEmpty(s)) {
			int last = 0, length = s.length(), index = s.indexOf(target);
			// The loop stops on a match at the final character. For "1," nothing is added there,
			// and since index is not -1 the list comes back empty.
			while (index != -1 && index < length - 1) {
				// A match not ahead of last adds the rest of s as one item and stops splitting.
				if (last >= index) {
					array.add(s.substring(last));
					break;
				}
				String ss = s.substring(last, index);
				array.add(ss);
				last = index + 1;
				if (last >= s.length()) {
					break;
				}
				index = s.indexOf(target, last);
			}
			// Adds the text after the last separator, or the whole string when there is no
			// separator.
			if (index == -1) {
				array.add(s.substring(last));
			}
		} else {
			array.add("0");
		}

		return array;
	}

	@Override
	protected void onDestroy() {
		// Cancels the requests tagged with this activity so their listeners do not run after
		// destroy, then stops the queue.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (tu != null) {
			tu.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 显示Toast
	 * 
	 * @param msg
	 *            显示的信息
	 */
	private void showToast(String msg) {
		// One Toast is created and centred; later calls change its text and show it again instead
		// of creating another.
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
		boolean bool = true;
		switch (keyCode) {
			// Key code 4 finishes with the same slide animation as cancel, sets no result and
			// returns false.
			case 4:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				bool = false;
				break;

			// Every other key is passed on to the default handler.
			default:
				bool = super.onKeyDown(keyCode, event);
				break;
		}
		return bool;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent's onResume here is paired with its onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
