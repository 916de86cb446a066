/*
 * Lists the services of one person and opens a review screen when a row is tapped. onCreateView
 * binds the scroll view, list and retry panel, takes the person id from PersonActivity.id and the
 * city id from the application object, and then calls getdata. getdata either builds four sample
 * rows or sends one Volley GET and turns the reply's data array into rows through JSONResolve. The
 * ll_none panel reflects the outcome of each load, and its button retries. Tagged requests are
 * cancelled in onDestroyView before the queue stops.
 */
package com.calritia.wanshen.fragments;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.activities.PersonProjectReviewActivity;
import com.calritia.wanshen.adapters.ServiceListAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.yeyclude.tools.DensityUtil;
import com.calritia.wanshen.tools.JSONResolve;
import com.yeyclude.views.MyListView;
import com.yeyclude.views.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFragment extends Fragment implements View.OnClickListener {

	/**
	 * 判断前台显示
	 */
	private boolean isShow = false;
	/**
	 * 构造函数
	 */
	public ServiceFragment() {
	}

	private SharedPreferences shared;

	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";

	/**
	 * The URL is built as in the profile page, but with the goodslist action; APP and urls are
	 * non-empty constants, so only an empty id selects sample data.
	 */
	private final String APP = "http://api.backend.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";

	private final String urls = "?action=app&do=goodslist&mid=";

	private String userid = "";
	private String cityid = "";
	private MyApp app;

	private Toast mToast;

	private RequestQueue mQueue;

	/** 服务列表 */
	private MyListView list;

	/** 自定义解析数据和适配器 */
	private final String[] itemname1 = JSONDATA.ServiceList1;
	private final String[] itemname2 = JSONDATA.ServiceList2;
	/**
	 * Backs both the list adapter and the click handler, which reads the id key of the tapped row;
	 * it is replaced on each successful load.
	 */
	private List<Map<String, Object>> listItems;
	private ServiceListAdapter myAdapter;

	private MyScrollView sv;
	private Button btn_none;
	private LinearLayout ll_none;
	/**
	 * Copied from PersonActivity.id once per view creation.
	 */
	private String id = "";

	private LinearLayout ll;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_service, container,
				false);

		ActionBar actionBar = getActivity().getActionBar();
		actionBar.hide();

		sv = (MyScrollView) mainView.findViewById(R.id.sv);

		ll_none = (LinearLayout) mainView.findViewById(R.id.ll_none);
		ll = (LinearLayout) mainView.findViewById(R.id.ll);
		
		ll_none.setVisibility(View.INVISIBLE);
		int hh = getResources().getDisplayMetrics().heightPixels;
		// The list content is kept taller than one screen by 12dp (converted by DensityUtil); the
		// empty panel fills at least the screen.
		ll.setMinimumHeight(hh+ DensityUtil.dip2px(getActivity(),12));
		ll_none.setMinimumHeight(hh);
		
		btn_none = (Button) mainView.findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);

		list = (MyListView) mainView.findViewById(R.id.list);
		// 避免列表抢占滚动视图的焦点
		list.setFocusable(false);

		shared = getActivity().getSharedPreferences(SP_NAME, 0);

		mQueue = Volley.newRequestQueue(getActivity());

		app = (MyApp) getActivity().getApplication();
		cityid = app.getCityid();

		id = PersonActivity.id;

		// Called after the list and panel are bound, since both branches of getdata set the list
		// adapter and the panel state.
		getdata();

		sv.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// 滚至顶端
				if (scrollY == 0) {
					PersonActivity.viewPager.setTopf(false);
				}
			}
		});

		// position is used directly as an index into listItems, the same list the current adapter
		// was built from.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Map<String, Object> map = listItems.get(position);
				if (map.get("jieshao").toString().equals("null")) {
				}
				// 该项目的问答与评价
				Intent it = new Intent(getActivity(), PersonProjectReviewActivity.class);
				// Passes PersonActivity.id read at click time, not the copied id field, together
				// with the row's id value as project.
				it.putExtra("id", PersonActivity.id);
				it.putExtra("project", map.get("id").toString());
				startActivity(it);
			}
		});
		return mainView;
	}

	private void getdata() {
		// TextUtils.isEmpty treats null as empty, so a null or empty person id gives four sample
		// rows and no request.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)
				|| TextUtils.isEmpty(id)) {
			// 测试数据

			listItems = new ArrayList<Map<String, Object>>();
			// Sample rows use the keys name, price, number, id, pid and jieshao; the click handler
			// relies on id being present.
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("name", "游戏");
			map1.put("price", "39");
			map1.put("number", "21");
			map1.put("id", "1");
			map1.put("pid", "1");
			map1.put("jieshao", "天下风云出我辈");
			listItems.add(map1);

			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("name", "运动、健身");
			map2.put("price", "89");
			map2.put("number", "121");
			map2.put("id", "2");
			map2.put("pid", "1");
			map2.put("jieshao", "一入江湖岁月催");
			listItems.add(map2);

			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("name", "商务");
			map3.put("price", "129");
			map3.put("number", "2");
			map3.put("id", "3");
			map3.put("pid", "1");
			map3.put("jieshao", "皇图霸业谈笑中");
			listItems.add(map3);

			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("name", "旅游");
			map4.put("price", "39");
			map4.put("number", "0");
			map4.put("id", "4");
			map4.put("pid", "1");
			map4.put("jieshao", "不胜人生一场醉");
			listItems.add(map4);

			myAdapter = new ServiceListAdapter(getActivity(), listItems);

			// The panel is removed from layout before the adapter is attached.
			ll_none.setVisibility(View.GONE);
			list.setAdapter(myAdapter);

			int s = listItems.size();
			if (s > 0) {
				Map<String, Object> map = listItems.get(0);
				if (map.get("jieshao").toString().equals("null")) {
				}
			}
			return;
		}

		userid = shared.getString(USERid, "");
		String url = APP + urls + id + USERID + userid + CITYID + cityid + GetKey.getkey();
		LogUtils.e("url", "==>" + APP + urls + id + USERID + userid + CITYID + cityid);

		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						LogUtils.e("service", "==>" + result);
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							if (code.equals("000")) {
								// data is read as a string so that an empty, null or [] value can
								// be rejected before JSONResolve parses it.
								String dd = json.getString("data");
								if (TextUtils.isEmpty(dd)
										|| dd.equals("null")
										|| dd.equals("[]")) {
									// An empty service list shows the toast and leaves the
									// previous adapter in place.
									ll_none.setVisibility(View.INVISIBLE);
									showToast("该玩神尚未上传服务数据");
								}
								// 解析JSON到Activity列表显示
								else {
									JSONResolve jr = new JSONResolve(dd,
											itemname1, itemname2);

									// 获取解析好的数据信息
									listItems = jr.getlistItems();

									myAdapter = new ServiceListAdapter(
											getActivity(), listItems);

									ll_none.setVisibility(View.GONE);
									list.setAdapter(myAdapter);

									// Even after the adapter is set, a zero count from numberofadd
									// hides the panel and shows the same no-services toast.
									if (jr.numberofadd() == 0) {
										ll_none.setVisibility(View.INVISIBLE);
										showToast("该玩神尚未上传服务数据");
									}

									int s = listItems.size();
									if (s > 0) {
										Map<String, Object> map = listItems
												.get(0);
										if (map.get("jieshao").toString()
												.equals("null")) {
										}
									}
								}
							} else if (!TextUtils.isEmpty(code)) {
								// A non-empty code other than 000 shows the server's message
								// field; a missing message throws, and the parse-error toast shows
								// instead.
								showToast(json.getString("message"));
								ll_none.setVisibility(View.INVISIBLE);
							} else {
								showToast("返回状态值错误");
								ll_none.setVisibility(View.INVISIBLE);
							}
						} catch (JSONException e) {
							// A malformed body or missing key ends here, and the panel stays
							// INVISIBLE, so retry is not offered.
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("返回值解析错误");
							ll_none.setVisibility(View.INVISIBLE);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError e) {
						Log.d("error", "==>" + e.toString());
						// Only network-level failures make the retry panel VISIBLE.
						ll_none.setVisibility(View.VISIBLE);
					}
				});
		// The tag lets cancelAll(this) in onDestroyView drop this request if it is still pending.
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_none:
			// Hides the panel before reloading, so it reappears only if the network fails again.
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroyView() {
		// 全部退出时，取消异步网络操作
		if (mQueue != null) {
			// Pending tagged requests are cancelled before the queue stops, so no callback reaches
			// views being destroyed.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// showToast shows messages only while this is true.
		isShow = isVisibleToUser;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Keeps a single centred Toast and swaps its text; messages arriving while isShow is false
	 * update the text but are not displayed.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		if (isShow) {
			mToast.show();
		}
	}
}
