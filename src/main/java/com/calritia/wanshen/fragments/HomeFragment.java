/*
 * Runs the home screen: it hides the action bar, shows the city chosen in the application object,
 * loads an ad banner from the server, and hosts three person-list pages (near, heat, new) in a
 * ViewPager with matching tab buttons. Filter choices are kept per page in a three-by-six string
 * table; they are sent to the page's list fragment as a broadcast whose action is picked by page
 * index, then written back into the table so the next filter screen opens with them. The inner
 * FilterPop popup offers a gender and project choice and shares the sex, project, listProject and
 * adapterProject fields with the outer fragment. Every Volley request is tagged with the fragment
 * and cancelled in onDestroyView.
 */
package com.calritia.wanshen.fragments;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.AdsActivity;
import com.calritia.wanshen.activities.CityActivity;
import com.calritia.wanshen.activities.FilterActivity;
import com.calritia.wanshen.activities.SearchActivity;
import com.calritia.wanshen.adapters.CheckGridAdapter;
import com.calritia.wanshen.adapters.PersonPagerAdapter;
import com.calritia.wanshen.adapters.ViewPagerAdapter;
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

public class HomeFragment extends Fragment implements OnClickListener {
	private LinearLayout ll_city, ll_search, parentView;
	private Button btn_filter, btn_near, btn_heat, btn_newperson;
	private TextView tv_city;
	private View view1, view2, view3;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private PersonPagerAdapter myAdapter;
	/**
	 * Request codes for the city and filter screens; onActivityResult acts only when the result
	 * code equals the request code, so those screens must finish with 19 or 18 as their result
	 * code.
	 */
	private final int CITY = 19, FILTER = 18;// 启动识别码
	private SharedPreferences shared;
	/**
	 * URL parts joined by plain concatenation; with cityid "5", getdata requests APP +
	 * "?action=app&do=ads&cityid=5".
	 */
	private final String APP = "http://service.example/";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=ads";
	private final String url1 = "?action=app&do=filter";
	private final String USERID = "&userid=";
	private RequestQueue mQueue;
	/**
	 * Key arrays passed to JSONResolve to turn the ads data into maps; the banner code then reads
	 * each map's "image" and "id" entries.
	 */
	private final String[] itemname1 = JSONDATA.AdsList1;
	private final String[] itemname2 = JSONDATA.AdsList2;
	private MyApp app;
	/**
	 * cityid is copied from MyApp at creation and after a city change; userid is reread from
	 * preferences on each toGetFilter; sex and project hold the working selection shared by the
	 * filter button, FilterPop and its OK handler, and "0" is their default.
	 */
	private String cityid = "", SP_NAME = "wanshen", USERid = "userid",
			userid = "", sex = "0", project = "0";

	private ViewPager viewPager_ads;
	private FrameLayout fl_ads;
	private ImageButton ibtn_close;
	private CirclePageIndicator indicator;

	/**
	 * Project options for FilterPop; each map has "name" and "id" and gets an "ischeck" entry of
	 * "1" or "0" when the popup is built.
	 */
	private List<Map<String, Object>> listProject;
	private final String[] itemname3 = JSONDATA.ProjectList1;
	private final String[] itemname4 = JSONDATA.ProjectList2;
	/**
	 * Column count of each filters row; the filter button and onActivityResult use index 0 for
	 * sex, 1 project, 2 age, 3 distance, 4 price and 5 priority.
	 */
	private final int filter_num = 6;
	private CheckGridAdapter adapterProject;
	// 每页的筛选条件：性别、项目、年龄、距离、价格、优先级
	private String[][] filters;

	/**
	 * Shared by every banner image: the default drawable stands in while loading, for an empty URI
	 * and on failure, and RGB_565 uses two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options;
	/**
	 * A single Toast is reused so a new message replaces the text of the one on screen instead of
	 * queueing behind it.
	 */
	private Toast mToast;
	/**
	 * Progress toast shown while the filter request runs and cancelled in both of its callbacks.
	 */
	private ToastUtils tu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View mainView = inflater.inflate(R.layout.fragment_home, container,
				false);
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.hide();
		ll_city = (LinearLayout) mainView.findViewById(R.id.ll_city);
		ll_city.setOnClickListener(this);
		ll_search = (LinearLayout) mainView.findViewById(R.id.ll_search);
		ll_search.setOnClickListener(this);
		tv_city = (TextView) mainView.findViewById(R.id.tv_city);
		btn_filter = (Button) mainView.findViewById(R.id.btn_filter);
		btn_filter.setOnClickListener(this);
		parentView = (LinearLayout) mainView.findViewById(R.id.parentView);

		btn_near = (Button) mainView.findViewById(R.id.btn_near);
		btn_near.setOnClickListener(this);
		btn_heat = (Button) mainView.findViewById(R.id.btn_heat);
		btn_heat.setOnClickListener(this);
		btn_newperson = (Button) mainView.findViewById(R.id.btn_newperson);
		btn_newperson.setOnClickListener(this);
		view1 = (View) mainView.findViewById(R.id.view1);
		view2 = (View) mainView.findViewById(R.id.view2);
		view3 = (View) mainView.findViewById(R.id.view3);
		viewPager = (ViewPager) mainView.findViewById(R.id.viewPager);

		fl_ads = (FrameLayout) mainView.findViewById(R.id.fl_ads);
		viewPager_ads = (ViewPager) mainView.findViewById(R.id.viewPager_ads);
		// Banner height is a fifth of the screen width, so a 1080-pixel-wide screen gets a 1080 x
		// 216 banner.
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = width / 5;
		LayoutParams params = viewPager_ads.getLayoutParams();
		params.width = width;
		params.height = height;
		viewPager_ads.setLayoutParams(params);
		indicator = (CirclePageIndicator) mainView.findViewById(R.id.indicator);
		ibtn_close = (ImageButton) mainView.findViewById(R.id.ibtn_close);
		ibtn_close.setOnClickListener(this);
		// The ad strip stays hidden until getdata receives at least one ad.
		fl_ads.setVisibility(View.GONE);

		// The "wanshen" preference file supplies the "userid" value read in toGetFilter.
		shared = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

		// Queue owned by this fragment; onDestroyView cancels its requests and stops it.
		mQueue = Volley.newRequestQueue(getActivity());

		app = (MyApp) getActivity().getApplication();
		String city = app.getCity();
		// cityid feeds the ads URL and the filter URL; it is replaced only after a city result.
		cityid = app.getCityid();

		tv_city.setText(city);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Page order sets what each index means: 0 near, 1 heat, 2 new; toCurrent, the tab buttons
		// and both broadcast switches depend on this order.
		fragments = new ArrayList<Fragment>();
		fragments.add(new NearPersonFragment());
		fragments.add(new HeatPersonFragment());
		fragments.add(new NewPersonFragment());
		// One filters row per page, every slot starting at "0", giving a 3 x 6 table here.
		int sss = fragments.size();
		filters = new String[sss][filter_num];
		for (int i = 0; i < sss; i++) {
			for (int j = 0; j < filter_num; j++) {
				filters[i][j] = "0";
			}
		}

		// The adapter works through the activity's support fragment manager, not a child manager
		// of this fragment.
		myAdapter = new PersonPagerAdapter(getActivity()
				.getSupportFragmentManager(), fragments);
		viewPager.setAdapter(myAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// A limit of 3 covers both neighbours of any page, so all three list fragments stay alive
		// while switching.
		viewPager.setOffscreenPageLimit(3);

		// Ads load once on creation and again after each city change.
		getdata();

		return mainView;
	}

	/**
	 * Requests the ad list for cityid and, on code "000" with non-empty data, builds one full-size
	 * clickable ImageView per ad, puts them in the banner pager and shows the strip; a parse error
	 * or network failure is only logged and leaves the strip as it was.
	 */
	private void getdata() {

		// Returns without any request when either URL part is empty.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			return;
		}
		String url = APP + urls + CITYID + cityid;
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						LogUtils.e("ads result", "==>" + result);
						try {
							JSONObject json = new JSONObject(result);
							// A missing "code" or "data" key throws JSONException, caught below;
							// any code other than "000" leaves the strip unchanged.
							String codes = json.getString("code");
							if (codes.equals("000")) {
								String dd = json.getString("data");
								// An empty body, the literal "null" or "[]" hides the ad strip.
								if (TextUtils.isEmpty(dd) || dd.equals("null")
										|| dd.equals("[]")) {
									fl_ads.setVisibility(View.GONE);
									return;
								}
								JSONResolve jr = new JSONResolve(dd,
										itemname1, itemname2);
								final List<Map<String, Object>> listItems = jr
										.getlistItems();

								ArrayList<View> mViewList = new ArrayList<View>();
								ImageView iv;
								LinearLayout.LayoutParams mParams;
								// With zero parsed ads nothing is rebuilt and the strip keeps its
								// current visibility.
								int ss = listItems.size();
								if (ss > 0) {
									mParams = new LinearLayout.LayoutParams(
											android.view.ViewGroup.LayoutParams.MATCH_PARENT,
											android.view.ViewGroup.LayoutParams.MATCH_PARENT);
									for (int i = 0; i < ss; i++) {
										iv = new ImageView(getActivity());
										iv.setLayoutParams(mParams);
										ImageLoader instance = ImageLoader
												.getInstance();
										instance.displayImage(listItems.get(i)
												.get("image").toString(), iv, options);

										iv.setScaleType(ScaleType.FIT_XY);
										iv.setClickable(true);
										// Copied into a final local for each ad so every view's
										// listener opens its own ad.
										final String id = listItems.get(i)
												.get("id").toString();
										iv.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// An empty or "null" id makes the ad click do
														// nothing.
														if (TextUtils.isEmpty(id)
																|| id.equals("null")) {
															return;
														}
														Intent it = new Intent(
																getActivity(),
																AdsActivity.class);
														it.putExtra("id", id);
														startActivity(it);
														getActivity().overridePendingTransition(
																R.anim.push_left_in,
																R.anim.push_left_out);
													}
												});
										mViewList.add(iv);
									}
									// The adapter is set on the pager before the indicator is
									// bound, because CirclePageIndicator needs a pager that
									// already has an adapter.
									ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter();
									mViewPagerAdapter.addViewList(mViewList);
									viewPager_ads.setAdapter(mViewPagerAdapter);
									indicator.setViewPager(viewPager_ads);
									fl_ads.setVisibility(View.VISIBLE);
									// A single ad shows no page dots; two or more show them.
									if(ss<2){
										indicator.setVisibility(View.GONE);
									} else {
										indicator.setVisibility(View.VISIBLE);
									}
								}

							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError e) {
						Log.d("ads error", "==>" + e.toString());
					}
				});
		// The tag is what onDestroyView uses to cancel this request.
		stringRequest.setTag(this);
		mQueue.add(stringRequest);

	}

	/**
	 * Fetches the project options for the current user and city, then opens FilterPop anchored on
	 * parentView. An empty, "null" or "[]" cate value becomes one placeholder option with id "0";
	 * otherwise JSONResolve builds the list. A non-"000" code shows the server's message, and a
	 * parse failure or network error shows a fixed message.
	 */
	private void toGetFilter() {

		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			return;
		}
		userid = shared.getString(USERid, "");
		// The value from GetKey.getkey() is appended as-is, with no separator added here.
		String url = APP + url1 + USERID + userid + CITYID+cityid+GetKey.getkey();
		LogUtils.e("url", "==>" + url);
		tu=new ToastUtils(getActivity());
		// Shown before the request is queued; each callback path below cancels it.
		tu.showToastAlong();
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						LogUtils.e("filter result", "==>" + result);
						String pro;
						try {
							JSONObject json = new JSONObject(result);
							String code = json.getString("code");
							if (code.equals("000")) {
								pro = json.getJSONObject("data")
										.getString("cate");
								if (TextUtils.isEmpty(pro)
										|| pro.equals("null")
										|| pro.equals("[]")) {
									// A fresh list replaces any earlier options, so FilterPop
									// always has at least this one entry.
									listProject = new ArrayList<Map<String, Object>>();
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("name", "全部");
									map.put("id", "0");
									listProject.add(map);
								} else {
									JSONResolve jr = new JSONResolve(pro,
											itemname3, itemname4);
									listProject = jr.getlistItems();
								}
								FilterPop filterPop = new FilterPop(
										getActivity());
								filterPop.showAsLocation(parentView);
							} else {
								// A non-empty code other than "000" makes the server's "message"
								// field the toast text.
								if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态值错误");
								}
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("返回值解析错误");
						}
						// Reached after both success and the parse-failure catch, so the progress
						// toast is cleared on every response path.
						tu.cancel();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError e) {
						Log.d("error", "==>" + e.toString());
						tu.cancel();
						showToast(getResources().getString(
								R.string.http_client_false));
					}
				});
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.ll_city:
			it = new Intent(getActivity(), CityActivity.class);
			// Started from the fragment so the result comes back to this fragment's
			// onActivityResult.
			startActivityForResult(it, CITY);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ll_search:
			it = new Intent(getActivity(), SearchActivity.class);
			startActivity(it);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ibtn_close:
			fl_ads.setVisibility(View.GONE);
			break;
		case R.id.btn_filter:
			// Guards against a click before the pager and adapter exist.
			if (myAdapter == null || viewPager == null) {
				return;
			}
			// Loads the current page's sex and project into the fields passed to the filter screen.
			// Cancelling leaves filters unchanged, since the fields are reloaded here on the next
			// open.
			int vp = viewPager.getCurrentItem();
			// The page's row is read at click time, so each page opens the filter screen with its
			// own last values.
			project = filters[vp][1];
			sex = filters[vp][0];
			// 全屏筛选页（FilterActivity）带回本页的六项条件，见 onActivityResult 的 FILTER
			it = new Intent(getActivity(), FilterActivity.class);
			it.putExtra("sex", sex);
			it.putExtra("project", project);
			it.putExtra("age", filters[vp][2]);
			it.putExtra("distance", filters[vp][3]);
			it.putExtra("price", filters[vp][4]);
			it.putExtra("priority", filters[vp][5]);
			startActivityForResult(it, FILTER);

			break;
		case R.id.btn_near:
			// The underline view marks the selected tab: tapping the current tab does nothing, and
			// any other tab moves the pager, whose onPageSelected then restyles the tabs through
			// toCurrent.
			if (view1.getVisibility() != View.VISIBLE) {
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.btn_heat:
			if (view2.getVisibility() != View.VISIBLE) {
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.btn_newperson:
			if (view3.getVisibility() != View.VISIBLE) {
				viewPager.setCurrentItem(2);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The label uses the returned "city" extra, but cityid comes from MyApp, so CityActivity
		// must have updated the application object before finishing.
		if (requestCode == CITY && resultCode == CITY && data != null) {
			String city = data.getStringExtra("city");
			tv_city.setText(city);
			cityid = app.getCityid();
			getdata();
			if (myAdapter != null) {
				// The flag array belongs to the adapter and is edited in place: every entry is set
				// to true before notifyDataSetChanged, so all pages are marked after a city
				// change.
				boolean[] flags = myAdapter.getFlag();
				int s = flags.length;
				for (int i = 0; i < s; i++) {
					flags[i] = true;
				}
				myAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == FILTER && resultCode == FILTER
				&& data != null) {
			// The page is read when the result arrives, so the filter applies to whichever page is
			// current at that moment.
			int vp = viewPager.getCurrentItem();
			// An extra the filter screen left out arrives as null and is broadcast and stored as
			// null.
			String price = data.getStringExtra("price");
			String age = data.getStringExtra("age");
			String distance = data.getStringExtra("distance");
			String priority = data.getStringExtra("priority");
			String project = data.getStringExtra("project");
			String sex = data.getStringExtra("sex");
			Intent msgIntent;
			// Each page index maps to its own broadcast action; the extras are the same six values
			// in every case.
			switch (vp) {
			case 0:
				msgIntent = new Intent(
						"com.calritia.wanshen.NEARPERSON_MESSAGE_RECEIVED_ACTION");
				msgIntent.putExtra("price", price);
				msgIntent.putExtra("age", age);
				msgIntent.putExtra("distance", distance);
				msgIntent.putExtra("priority", priority);
				msgIntent.putExtra("project", project);
				msgIntent.putExtra("sex", sex);
				getActivity().sendBroadcast(msgIntent);
				break;
			case 1:
				msgIntent = new Intent(
						"com.calritia.wanshen.HEATPERSON_MESSAGE_RECEIVED_ACTION");
				msgIntent.putExtra("price", price);
				msgIntent.putExtra("age", age);
				msgIntent.putExtra("distance", distance);
				msgIntent.putExtra("priority", priority);
				msgIntent.putExtra("project", project);
				msgIntent.putExtra("sex", sex);
				getActivity().sendBroadcast(msgIntent);
				break;
			case 2:
				msgIntent = new Intent(
						"com.calritia.wanshen.NEWPERSON_MESSAGE_RECEIVED_ACTION");
				msgIntent.putExtra("price", price);
				msgIntent.putExtra("age", age);
				msgIntent.putExtra("distance", distance);
				msgIntent.putExtra("priority", priority);
				msgIntent.putExtra("project", project);
				msgIntent.putExtra("sex", sex);
				getActivity().sendBroadcast(msgIntent);
				break;
			}
			// Stored in the same slots the filter button reads, so reopening the filter screen on
			// this page shows these values.
			filters[vp][0] = sex;
			filters[vp][1] = project;
			filters[vp][2] = age;
			filters[vp][3] = distance;
			filters[vp][4] = price;
			filters[vp][5] = priority;
		}
	}

	/**
	 * Only page selection is handled; scroll callbacks are left empty.
	 */
	public class GuidePageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			toCurrent(position);
		}
	}

	/**
	 * Highlights the tab for the given page: yellow text and a visible underline, while the other
	 * two get black text and INVISIBLE underlines that still keep their layout space. A position
	 * outside 0 to 2 changes nothing.
	 */
	private void toCurrent(int position) {
		switch (position) {
		case 0:
			btn_near.setTextColor(getResources().getColor(R.color.color_yellow));
			view1.setVisibility(View.VISIBLE);
			btn_heat.setTextColor(getResources().getColor(R.color.word_black));
			view2.setVisibility(View.INVISIBLE);
			btn_newperson.setTextColor(getResources().getColor(R.color.word_black));
			view3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			btn_near.setTextColor(getResources().getColor(R.color.word_black));
			view1.setVisibility(View.INVISIBLE);
			btn_heat.setTextColor(getResources().getColor(R.color.color_yellow));
			view2.setVisibility(View.VISIBLE);
			btn_newperson.setTextColor(getResources().getColor(R.color.word_black));
			view3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			btn_near.setTextColor(getResources().getColor(R.color.word_black));
			view1.setVisibility(View.INVISIBLE);
			btn_heat.setTextColor(getResources().getColor(R.color.word_black));
			view2.setVisibility(View.INVISIBLE);
			btn_newperson.setTextColor(getResources().getColor(R.color.color_yellow));
			view3.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Full-screen popup with a three-way gender choice and a project check grid. It reads and
	 * writes the outer fragment's sex, project, listProject and adapterProject directly, and its
	 * OK button broadcasts the choice to the current page.
	 */
	@SuppressLint("InflateParams")
	public class FilterPop {
		private PopupWindow popupWindow;
		private LinearLayout laymenu;
		private Context sContext;
		private MyGridView grid_project;
		private Button btn_ok, btn_cancel, btn_dismiss;
		private TextView tv_all, tv_male, tv_female;

		/**
		 * Builds the popup view, wires the buttons, marks which project options are checked from
		 * the outer project string, and creates the PopupWindow; showAsLocation must be called
		 * afterwards to display it.
		 */
		public FilterPop(Context context) {
			sContext = context;
			View view = LayoutInflater.from(sContext).inflate(
					R.layout.pop_filter, null);
			laymenu = (LinearLayout) view.findViewById(R.id.laymenu);
			btn_dismiss=(Button)view.findViewById(R.id.btn_dismiss);
			btn_dismiss.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}});
			btn_ok = (Button) view.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed first, then the checked option ids are joined with
					// commas: ids 3 and 7 checked give "3,7", and none checked gives "".
					popupWindow.dismiss();
					// adapterProject is null when no option list existed at construction; project
					// then keeps its previous value.
					if (adapterProject != null) {
						listProject = adapterProject.getList();
						int s = listProject.size();
						String ppp = "";
						for (int i = 0; i < s; i++) {
							if (listProject.get(i).get("ischeck").toString()
									.equals("1")) {
								String id = listProject.get(i).get("id")
										.toString();
								if (!TextUtils.isEmpty(ppp)) {
									ppp = ppp + ",";
								}
								ppp = ppp + id;
							}
						}
						project = ppp;
					}
					Intent msgIntent;
					// The broadcast resets age, distance, price and priority to "0" and carries
					// only the popup's project and sex.
					int vp = viewPager.getCurrentItem();
					switch (vp) {
					case 0:
						msgIntent = new Intent(
								"com.calritia.wanshen.NEARPERSON_MESSAGE_RECEIVED_ACTION");
						msgIntent.putExtra("price", "0");
						msgIntent.putExtra("age", "0");
						msgIntent.putExtra("distance", "0");
						msgIntent.putExtra("priority", "0");
						msgIntent.putExtra("project", project);
						msgIntent.putExtra("sex", sex);
						getActivity().sendBroadcast(msgIntent);
						break;
					case 1:
						msgIntent = new Intent(
								"com.calritia.wanshen.HEATPERSON_MESSAGE_RECEIVED_ACTION");
						msgIntent.putExtra("price", "0");
						msgIntent.putExtra("age", "0");
						msgIntent.putExtra("distance", "0");
						msgIntent.putExtra("priority", "0");
						msgIntent.putExtra("project", project);
						msgIntent.putExtra("sex", sex);
						getActivity().sendBroadcast(msgIntent);
						break;
					case 2:
						msgIntent = new Intent(
								"com.calritia.wanshen.NEWPERSON_MESSAGE_RECEIVED_ACTION");
						msgIntent.putExtra("price", "0");
						msgIntent.putExtra("age", "0");
						msgIntent.putExtra("distance", "0");
						msgIntent.putExtra("priority", "0");
						msgIntent.putExtra("project", project);
						msgIntent.putExtra("sex", sex);
						getActivity().sendBroadcast(msgIntent);
						break;
					}
					// The stored row matches what was broadcast, so a later filter screen opens
					// with the four reset values as "0".
					filters[vp][0] = sex;
					filters[vp][1] = project;
					filters[vp][2] = "0";
					filters[vp][3] = "0";
					filters[vp][4] = "0";
					filters[vp][5] = "0";
				}
			});
			btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Gender taps have already written the outer sex field, and cancelling does
					// not restore it; the filter button reloads sex from filters before its next
					// use.
					popupWindow.dismiss();
				}
			});
			tv_all = (TextView) view.findViewById(R.id.tv_all);
			tv_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap writes sex immediately and restyles the three gender labels; OK then
					// sends the value.
					sex = "0";
					showGender();
				}
			});
			tv_male = (TextView) view.findViewById(R.id.tv_male);
			tv_male.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sex = "1";
					showGender();
				}
			});
			tv_female = (TextView) view.findViewById(R.id.tv_female);
			tv_female.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sex = "2";
					showGender();
				}
			});
			grid_project = (MyGridView) view.findViewById(R.id.grid_project);
			// Not focusable, so the grid does not take focus from the popup's own views.
			grid_project.setFocusable(false);

			// Highlights the gender already held in sex when the popup opens.
			showGender();
			if (listProject != null) {
				// An empty project string checks only the first option, such as the placeholder
				// with id "0", and clears the rest; the remove and add at the same index keep the
				// list's order and size.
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
				}else{
					// An option is checked when its id equals any comma-separated entry, so
					// project "3,7" checks ids 3 and 7; if the split yields no entries, only the
					// first option is checked.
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
				// The adapter is created only when options exist, and the OK handler reads the
				// checked state back from it.
				adapterProject = new CheckGridAdapter(context, listProject);
		        grid_project.setAdapter(adapterProject);
			}
			
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// A background drawable is needed for PopupWindow to dismiss on outside touches on
			// older Android versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			// The back key on the content view closes the popup instead of reaching the activity.
			view.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});
			// Every dismissal, whether from OK, cancel, the dismiss button, back or an outside
			// touch, plays the slide-out animation on the menu layout.
			popupWindow.setOnDismissListener(new OnDismissListener() {
				public void onDismiss() {
					laymenu.startAnimation(AnimationUtils.loadAnimation(
							sContext, R.anim.activity_translate_out));
				}
			});
		}

		/**
		 * sex "2" highlights female, "1" highlights male, and any other value highlights the all
		 * option; the chosen label gets a yellow background and white text, the others white with
		 * dark text.
		 */
		private void showGender() {
			if (sex.equals("2")) {
				tv_all.setBackgroundColor(Color.WHITE);
				tv_all.setTextColor(getActivity().getResources().getColor(
						R.color.word_black_dark));
				tv_male.setBackgroundColor(Color.WHITE);
				tv_male.setTextColor(getActivity().getResources().getColor(
						R.color.word_black_dark));
				tv_female.setBackgroundColor(getResources().getColor(
						R.color.color_yellow));
				tv_female.setTextColor(Color.WHITE);
			} else if (sex.equals("1")) {
				tv_all.setBackgroundColor(Color.WHITE);
				tv_all.setTextColor(getActivity().getResources().getColor(
						R.color.word_black_dark));
				tv_male.setBackgroundColor(getResources().getColor(
						R.color.color_yellow));
				tv_male.setTextColor(Color.WHITE);
				tv_female.setBackgroundColor(Color.WHITE);
				tv_female.setTextColor(getActivity().getResources().getColor(
						R.color.word_black_dark));
			} else {
				tv_all.setBackgroundColor(getResources().getColor(
						R.color.color_yellow));
				tv_all.setTextColor(Color.WHITE);
				tv_male.setBackgroundColor(Color.WHITE);
				tv_male.setTextColor(getActivity().getResources().getColor(
						R.color.word_black_dark));
				tv_female.setBackgroundColor(Color.WHITE);
				tv_female.setTextColor(getActivity().getResources().getColor(
						R.color.word_black_dark));
			}
		}

		/**
		 * Shown at the bottom of the parent; focusable and outside-touchable are set after
		 * showing, so update() is needed to apply them to the window already on screen.
		 */
		public void showAsLocation(View parent) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		/**
		 * Plays the slide-in animation on the menu layout.
		 */
		public void startAnimation() {
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext,
					R.anim.activity_translate_in));
		}
	}

	@Override
	public void onDestroyView() {
		if (mQueue != null) {
			// Cancelling the tagged requests before stopping the queue keeps pending responses
			// from updating views that are being torn down.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroyView();
	}
	
	/**
	 * Creates the centred toast on first use and afterwards only swaps its text, so quick repeat
	 * messages replace one another.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

}
