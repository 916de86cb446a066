/*
 * Lets the user pick a city from the app's city table, sorted by pinyin initial and indexed by a
 * side bar. A header row shows the device's current city when it matches a served city. If the app
 * has no table, a one-entry default is used. A local location client polls until the first fix
 * that includes a city, then stops. That fix is matched against the table and its coordinates and
 * address are stored in MyApp. Choosing the header or a row returns result code CITY with "city"
 * and "cityid" extras, updates MyApp and finishes. Typing in the search box filters the list by
 * name substring or pinyin prefix.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.city.CharacterParser;
import com.calritia.wanshen.city.PinyinComparator;
import com.calritia.wanshen.city.SideBar;
import com.calritia.wanshen.city.SortAdapter;
import com.calritia.wanshen.city.SortModel;
import com.calritia.wanshen.global.MyApp;
import com.yeyclude.tools.Networkable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @functional：城市切换
 */
public class CityActivity extends Activity implements View.OnClickListener,
		AMapLocationListener {

	private ListView sortListView;
	private PinyinComparator pinyinComparator;// 根据拼音来排列ListView里面的数据类
	private EditText et_search;
	private TextView dialog;
	private SideBar sideBar;
	private ImageButton ibtn_back, ibtn_clear;
	private MyApp app;
	/**
	 * The full sorted list. filterData filters from it and falls back to it when the search text
	 * is empty.
	 */
	private List<SortModel> SourceDateList;
	private View locationview;
	private TextView title;
	/**
	 * Result code sent back with the chosen city.
	 */
	private final int CITY = 19;
	private SortAdapter adapter = null;
	private CharacterParser characterParser;
	/**
	 * Each row holds the name at [0] and the id at [1].
	 */
	private String[][] cities = null;
	private String locationcity = "", locationid = "";
	/**
	 * Set from isIn on the first usable fix. While isin is false, tapping the header does nothing.
	 */
	private boolean isin = false;
	// 声明AMapLocationClient类对象
	private AMapLocationClient locationClient = null;
	// 声明AMapLocationClientOption对象
	private AMapLocationClientOption locationOption = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		initViews();
	}

	@SuppressLint("InflateParams")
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

		// 头布局
		locationview = LayoutInflater.from(this).inflate(
				R.layout.locationview, null);
		title = (TextView) locationview.findViewById(R.id.title);
		title.setText("正在定位");
		title.setOnClickListener(this);
		// ListView
		sortListView = (ListView) findViewById(R.id.list_city);
		// The header takes list position 0, so the city rows are offset by one in the item
		// listener.
		sortListView.addHeaderView(locationview);
		// 获取应用所有城市及id
		app = (MyApp) getApplication();
		cities = app.getCities();
		// 未获取到城市列表时使用默认城市
		if (cities == null) {
			// Fallback used when MyApp has no city list: a single row with name and id.
			cities = new String[1][2];
			cities[0][0] = "南京";
			cities[0][1] = "1";
		}
		// 停止定位
		if (app != null) {
			// Calls MyApp's deactivate before this screen starts its own client.
			app.deactivate();
		}
		// 初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		// 初始化AMapLocationClientOption对象
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否需要显示地址信息
		locationOption.setNeedAddress(true);
		locationOption.setWifiActiveScan(true);
		// 不允许模拟位置
		locationOption.setMockEnable(false);
		// 设置定位间隔（毫秒）
		locationOption.setInterval(2000);
		// 给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);
		// 设置定位回调监听
		locationClient.setLocationListener(this);
		// 开启定位
		toStartLocation();

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {// 所在位置
					if (isin) {
						Intent it = getIntent();
						it.putExtra("city", locationcity);
						it.putExtra("cityid", locationid);
						setResult(CITY, it);
						app.setCityid(locationid);
						app.setCity(locationcity);
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				} else {
					// The header shift is undone here. For example, tapping position 3 selects
					// adapter item 2.
					String str = ((SortModel) adapter.getItem(position - 1))
							.getName();
					String sid = ((SortModel) adapter.getItem(position - 1))
							.getId();
					Intent it = getIntent();
					it.putExtra("city", str);
					it.putExtra("cityid", sid);
					setResult(CITY, it);
					app.setCityid(sid);
					app.setCity(str);
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
		});

		// 根据a-z进行排序源数据
		if (cities != null) {
			SourceDateList = filledData(cities);
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(this, SourceDateList);
			sortListView.setAdapter(adapter);
		}
		// 根据输入框输入值的改变来过滤搜索
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change re-filters and re-sorts from SourceDateList.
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.title:
			if (isin) {
				Intent it = getIntent();
				it.putExtra("city", locationcity);
				it.putExtra("cityid", locationid);
				setResult(CITY, it);
				app.setCityid(locationid);
				app.setCity(locationcity);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			break;
		case R.id.ibtn_clear:
			et_search.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (null != amapLocation
				&& amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
			String address = amapLocation.getAddress();
			String lon = Double.toString(amapLocation.getLongitude());
			String lat = Double.toString(amapLocation.getLatitude());
			String location_city = amapLocation.getCity();
			// lon and lat come from Double.toString, so they are never empty. In practice, the
			// city name is the real gate.
			if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)
					&& !TextUtils.isEmpty(location_city)) {
				// Stops and destroys the client, so only the first usable fix is handled.
				deactivate();
				// isIn also fills locationcity and locationid, which the header text uses next.
				isin = isIn(location_city);
				if (isin) {
					title.setText(locationcity);
					title.setClickable(true);
					title.setVisibility(View.VISIBLE);
				} else {
					title.setClickable(false);
					title.setText("不在服务范围");
					title.setVisibility(View.INVISIBLE);
				}
				if (app != null) {
					app.setLat(lat);
					app.setLon(lon);
					app.SetAddress(address);
					app.setLocationcity(location_city);
				}
			}
		}
		// The network-error text appears only when the fix is unusable and no network is
		// available. Otherwise the header keeps "正在定位" and polling continues.
		if ((null == amapLocation
				|| amapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS
				|| TextUtils.isEmpty(amapLocation.getCity()))
				&& !Networkable.isNetworkAvailable(this)) {
			title.setClickable(false);
			title.setText("网络异常，定位失败");
			title.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds one SortModel per row. The sort letter is the uppercased first pinyin character, or
	 * "#" when that character is not A–Z. For example, a name whose pinyin starts with "n" is
	 * filed under "N".
	 */
	private List<SortModel> filledData(String[][] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i][0]);
			sortModel.setId(date[i][1]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i][0]);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter passes SourceDateList itself to the sort and the adapter, not a
			// copy.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// Matches if the search text appears anywhere in the name, or if the name's pinyin
				// starts with it, ignoring case. For example, "nan" matches 南京 by pinyin and "京"
				// matches it by substring.
				if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1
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

	/**
	 * 是否在营业城市
	 */
	private boolean isIn(String location) {
		// The first table name contained in the located city wins. For example, a located "南京市"
		// contains "南京", so that row's id and name are stored.
		if (cities == null || cities.length == 0) {
			return false;
		} else {
			for (int i = 0; i < cities.length; i++) {
				if (location.indexOf(cities[i][0]) != -1) {
					locationid = cities[i][1];
					locationcity = cities[i][0];
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 停止定位
	 */
	private void deactivate() {
		if (null != locationClient) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		// Nulling the client makes later calls to toStartLocation and onDestroy skip it.
		locationClient = null;
	}

	/**
	 * 开启定位
	 */
	private void toStartLocation() {
		if (null != locationClient) {
			locationClient.startLocation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the client if no usable fix ever stopped it.
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and closes the screen with the same slide animation, without
			// setting a result.
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			flag = false;
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause to bracket the analytics session for this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
