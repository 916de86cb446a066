/*
 * Shows one person's profile fields and a grid of interests inside a scroll view. onCreateView
 * binds the views, takes the person id from PersonActivity.id and the city id from the application
 * object, and then calls getdata. getdata either fills built-in sample values or sends one Volley
 * GET and fills the same views from the JSON reply. The ll_none panel reflects the outcome of each
 * load, and its button calls getdata again. Requests are tagged with this fragment so that
 * onDestroyView can cancel them before it stops the queue.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.adapters.PersonSelfGridAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetAge;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.yeyclude.tools.DensityUtil;
import com.calritia.wanshen.tools.JSONResolve;
import com.yeyclude.views.MyGridView;
import com.yeyclude.views.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfFragment extends Fragment implements View.OnClickListener {

	/**
	 * 判断前台显示
	 */
	private boolean isShow = false;
	/**
	 * 构造函数
	 */
	public SelfFragment() {
	}

	/**
	 * Preferences file SP_NAME, opened in onCreateView; it is read only for the stored user id
	 * under key USERid, each time getdata builds a URL.
	 */
	private SharedPreferences shared;

	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";

	/**
	 * The request URL is APP + urls + person id + USERID + userid + CITYID + cityid +
	 * GetKey.getkey(). Because APP and urls are non-empty constants, getdata takes its sample-data
	 * branch only when id is empty.
	 */
	private final String APP = "http://api.backend.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";

	private final String urls = "?action=app&do=openmdetail&mid=";

	/**
	 * Both default to empty; an empty value still adds its parameter with nothing after the equals
	 * sign, as in &userid=&cityid=.
	 */
	private String userid = "";
	private String cityid = "";
	private MyApp app;

	/**
	 * One Toast is reused by showToast, so a new message replaces the text of the current one
	 * instead of queuing another.
	 */
	private Toast mToast;

	/**
	 * Created in onCreateView and stopped in onDestroyView, so each new view of this fragment gets
	 * its own queue.
	 */
	private RequestQueue mQueue;

	/** 卖家详情 */
	private TextView tv_name, tv_age, tv_height, tv_weight, tv_constellation,
			tv_sign, tv_job, tv_company, tv_school, tv_city;

	/** 兴趣爱好 */
	private MyGridView grid;

	/** 自定义解析数据和适配器 */
	private final String[] itemname1 = JSONDATA.PersonSelfGird1;
	/**
	 * Key tables from JSONDATA, passed to JSONResolve to turn the interest JSON into the maps that
	 * PersonSelfGridAdapter shows.
	 */
	private final String[] itemname2 = JSONDATA.PersonSelfGird2;
	/**
	 * Rebuilt on every load, either from sample maps with a name key or from JSONResolve; the grid
	 * gets a new adapter each time rather than an update.
	 */
	private List<Map<String, Object>> listItems;
	private PersonSelfGridAdapter myAdapter;

	/**
	 * Date pattern that GetAge uses to read the birthday field, for both the age and the star
	 * sign.
	 */
	private final String mode = "yyyy-MM-dd";

	private MyScrollView sv;
	private Button btn_none;
	private LinearLayout ll_none, ll;
	/**
	 * Copied from the static PersonActivity.id when the view is created; a later change there is
	 * not seen until the view is rebuilt.
	 */
	private String id = "";

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_self, container,
				false);

		ActionBar actionBar = getActivity().getActionBar();
		actionBar.hide();

		sv = (MyScrollView) mainView.findViewById(R.id.sv);

		ll = (LinearLayout) mainView.findViewById(R.id.ll);
		ll_none = (LinearLayout) mainView.findViewById(R.id.ll_none);
		ll_none.setVisibility(View.INVISIBLE);
		// Content is kept at least the screen height plus 12dp (converted by DensityUtil), so it
		// is always taller than one screen; the empty panel is at least one screen tall.
		int hh = getResources().getDisplayMetrics().heightPixels;
		ll.setMinimumHeight(hh
				+ DensityUtil.dip2px(getActivity(), 12));
		ll_none.setMinimumHeight(hh);
		btn_none = (Button) mainView.findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);

		grid = (MyGridView) mainView.findViewById(R.id.grid);
		// 避免网格抢占滚动视图的焦点
		grid.setFocusable(false);

		tv_name = (TextView) mainView.findViewById(R.id.tv_name);
		tv_age = (TextView) mainView.findViewById(R.id.tv_age);
		tv_height = (TextView) mainView.findViewById(R.id.tv_height);
		tv_weight = (TextView) mainView.findViewById(R.id.tv_weight);
		tv_constellation = (TextView) mainView
				.findViewById(R.id.tv_constellation);
		tv_sign = (TextView) mainView.findViewById(R.id.tv_sign);
		tv_job = (TextView) mainView.findViewById(R.id.tv_job);
		tv_company = (TextView) mainView.findViewById(R.id.tv_company);
		tv_school = (TextView) mainView.findViewById(R.id.tv_school);
		tv_city = (TextView) mainView.findViewById(R.id.tv_city);

		// Mode 0 is Context.MODE_PRIVATE.
		shared = getActivity().getSharedPreferences(SP_NAME, 0);

		mQueue = Volley.newRequestQueue(getActivity());

		app = (MyApp) getActivity().getApplication();
		cityid = app.getCityid();

		id = PersonActivity.id;

		// Runs only after every view is bound, because both branches of getdata write straight
		// into these views.
		getdata();

		// Reaching the top calls setTopf(false) on the pager; any other scroll position leaves it
		// alone.
		sv.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// 滚至顶端
				if (scrollY == 0) {
					PersonActivity.viewPager.setTopf(false);
				}
			}
		});

		return mainView;
	}

	private void getdata() {
		// TextUtils.isEmpty treats null as empty, so a null or empty person id shows the sample
		// profile and sends no request.
		if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP)
				|| TextUtils.isEmpty(id)) {
			// 测试数据
			String name = "魑魅魍魉";
			if (name.equals("null")) {
				name = "";
			}
			tv_name.setText(name);

			String age = "19";
			if (age.equals("null") || TextUtils.isEmpty(age)) {
				age = "0";
			}
			tv_age.setText(age + "岁");

			String height = "164";
			if (height.equals("null")) {
				height = "";
			}
			if (TextUtils.isEmpty(height)) {
				tv_height.setText("未知");
			} else {
				tv_height.setText(height + "cm");
			}

			String weight = "46";
			if (weight.equals("null")) {
				weight = "";
			}
			if (TextUtils.isEmpty(weight)) {
				tv_weight.setText("未知");
			} else {
				tv_weight.setText(weight + "kg");
			}

			String constellation = "狮子座";
			if (constellation.equals("null")) {
				constellation = "";
			}
			if (TextUtils.isEmpty(constellation)) {
				tv_constellation.setText("未知");
			} else {
				tv_constellation.setText(constellation);
			}

			String sign = "魑魅魍魉，莫能逢旃";
			if (sign.equals("null")) {
				sign = "";
			}
			tv_sign.setText(sign);

			String job = "紫衫龙王";
			if (job.equals("null")) {
				job = "";
			}
			tv_job.setText(job);

			String company = "日月神教";
			if (company.equals("null")) {
				company = "";
			}
			tv_company.setText(company);

			String school = "光明顶学院";
			if (school.equals("null")) {
				school = "";
			}
			tv_school.setText(school);

			String city = "黑木崖";
			if (city.equals("null")) {
				city = "";
			}
			tv_city.setText(city);

			// The sample grid holds three maps, each with only a name key.
			listItems = new ArrayList<Map<String, Object>>();
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("name", "唱歌");
			listItems.add(map1);

			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("name", "运动");
			listItems.add(map2);

			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("name", "看书");
			listItems.add(map3);

			myAdapter = new PersonSelfGridAdapter(getActivity(), listItems);

			grid.setAdapter(myAdapter);
			// GONE removes the panel from layout, while the INVISIBLE used on server errors keeps
			// its space.
			ll_none.setVisibility(View.GONE);
			return;
		}

		// The user id is re-read on every call, so a retry picks up any change to the stored
		// value.
		userid = shared.getString(USERid, "");
		String url = APP + urls + id + USERID + userid + CITYID + cityid
				+ GetKey.getkey();
		// The logged URL leaves out the GetKey suffix.
		LogUtils.e("url", "==>" + APP + urls + id + USERID + userid + CITYID
				+ cityid);

		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						LogUtils.e("service", "==>" + result);
						try {
							JSONObject json = new JSONObject(result);
							// getString throws JSONException when a key is missing, so any absent
							// field sends control to the catch below; views filled before that
							// point keep their new text.
							String code = json.getString("code");
							if (code.equals("000")) {
								JSONObject js = json.getJSONObject("data");
								String name = js.getString("user_name");
								// org.json's getString returns the text null for a JSON null, so
								// that text is blanked here and in each field below.
								if (name.equals("null")) {
									name = "";
								}
								tv_name.setText(name);

								String birth = js.getString("birthday");

								// Age is computed from the birthday, and an empty or null result
								// shows as 0岁.
								String age = GetAge.getAge(birth, mode);
								if (age.equals("null") || TextUtils.isEmpty(age)) {
									age = "0";
								}
								tv_age.setText(age + "岁");

								String height = js.getString("height");
								if (height.equals("null")) {
									height = "";
								}
								// Height and weight show 未知 when blank; otherwise they get a unit,
								// so 164 becomes 164cm and 46 becomes 46kg.
								if (TextUtils.isEmpty(height)) {
									tv_height.setText("未知");
								} else {
									tv_height.setText(height + "cm");
								}

								String weight = js.getString("weight");
								if (weight.equals("null")) {
									weight = "";
								}
								if (TextUtils.isEmpty(weight)) {
									tv_weight.setText("未知");
								} else {
									tv_weight.setText(weight + "kg");
								}

								// The star sign is derived from the same birthday string and
								// pattern as the age, not read from a field of its own.
								String constellation = GetAge.getStar(birth,
										mode);
								if (constellation.equals("null")) {
									constellation = "";
								}
								if (TextUtils.isEmpty(constellation)) {
									tv_constellation.setText("未知");
								} else {
									tv_constellation.setText(constellation);
								}

								String sign = js.getString("signature");
								if (sign.equals("null")) {
									sign = "";
								}
								tv_sign.setText(sign);

								String job = js.getString("job");
								if (job.equals("null")) {
									job = "";
								}
								tv_job.setText(job);

								String company = js.getString("company");
								if (company.equals("null")) {
									company = "";
								}
								tv_company.setText(company);

								String school = js.getString("school");
								if (school.equals("null")) {
									school = "";
								}
								tv_school.setText(school);

								String city = js.getString("region_name");
								if (city.equals("null")) {
									city = "";
								}
								tv_city.setText(city);

								// Only a non-empty interest array replaces the grid adapter.
								String dd = js.getString("interest");
								if (TextUtils.isEmpty(dd)
										|| dd.equals("null")
										|| dd.equals("[]")) {
								}
								// 解析JSON到Activity列表显示
								else {
									JSONResolve jr = new JSONResolve(dd,
											itemname1, itemname2);

									// 获取解析好的数据信息
									listItems = jr.getlistItems();
									myAdapter = new PersonSelfGridAdapter(
											getActivity(), listItems);

									grid.setAdapter(myAdapter);
								}
								// Set on every 000 reply, whether or not interests were present.
								ll_none.setVisibility(View.GONE);
							} else if (!TextUtils.isEmpty(code)) {
								showToast(json.getString("message"));
								ll_none.setVisibility(View.INVISIBLE);
							} else {
								showToast("返回状态值错误");
								ll_none.setVisibility(View.INVISIBLE);
							}
						} catch (JSONException e) {
							// A malformed body or any missing key ends here with a toast, and the
							// panel stays INVISIBLE, so its retry button is not shown.
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("返回值解析错误");
							ll_none.setVisibility(View.INVISIBLE);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError e) {
						Log.d("error", "==>" + e.toString());
						// Only network-level failures make the retry panel VISIBLE; server and
						// parse errors leave it INVISIBLE.
						ll_none.setVisibility(View.VISIBLE);
					}
				});
		// The tag is what lets cancelAll(this) in onDestroyView drop this request if it is still
		// pending.
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_none:
			// Hides the panel before reloading, so it reappears only if the new request fails at
			// network level again.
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
			// Cancelling first means no callback runs against views that are being torn down; stop
			// then halts this view's queue.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// showToast displays messages only while this flag is true, so a page that is not visible
		// stays silent.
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
	 * Creates the centred Toast on first use and later only swaps its text; while isShow is false
	 * the text is still updated but nothing is shown.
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
