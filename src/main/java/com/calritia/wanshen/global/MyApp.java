package com.calritia.wanshen.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.calritia.chat.NotificationClickEventReceiver;
import com.calritia.chat.tools.SharePreferenceManager;
import com.calritia.wanshen.data.UIDATA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Process-wide state shared by screens, MyReceiver and TrackService: badge counters, selected city
 * and the latest AMap fix.
 */
public class MyApp extends Application implements AMapLocationListener{

	public static SharedPreferences sp;
	public static ImageLoader imageLoader;
	public static RequestQueue requestQueue;
	private static Handler mHandler;
	private static MyApp sInstance;

	private int dynamicNum = 0;// 动态信息的小数字
	private int reviewNum = 0;// 评论信息小数字
	private int rewardNum = 0;// 立即需求信息小数字
	private int activityNum = 0;// 我的活动小数字
	private int zanNum = 0;// 点赞小数字
	private boolean isFirst = true;// 第一次登陆
	public boolean isMessage = false;// 首页点击消息
	public boolean isMine = false;// 首页点击我的

	// 定义城市二维数组
	private String[][] cities = null;
	private String cityid = "2";
	private String city = "南京";

	private String lon = "";
	private String lat = "";
	private String location_city = "南京";
	private String address = "";

	// 声明AMapLocationClient类对象
	private boolean isselect = false;
	private AMapLocationClient locationClient = null;
	// 声明AMapLocationClientOption对象
	private AMapLocationClientOption locationOption = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance and getMainHandler return null until this runs. The Handler is created here
		// on the main thread, so runOnUIThread posts to the UI thread.
		this.sInstance = this;
		this.mHandler = new Handler();
		initImageLoader(getApplicationContext());
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		// 自定义拦截器
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.addInterceptor(new LoggerInterceptor("TAG"))
				.connectTimeout(10000L, TimeUnit.MILLISECONDS)
				.readTimeout(10000L, TimeUnit.MILLISECONDS).build();
		OkHttpUtils.initClient(okHttpClient);

		// MyReceiver and TrackService open this same "wanshen" file directly.
		sp = getSharedPreferences("wanshen", Context.MODE_PRIVATE);

		// 初始化极光IM
		JMessageClient.init(getApplicationContext());
		// 极光聊天的数据缓存
		SharePreferenceManager.init(getApplicationContext(), "JChat_configs");
		// 设置极光通知模式
		JMessageClient.setNotificationMode(1);

		// 接收点击通知的广播
		new NotificationClickEventReceiver(getApplicationContext());
		// 极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// 初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		// 初始化定位参数
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationOption.setNeedAddress(true);
		locationOption.setOnceLocation(false);
		locationOption.setWifiActiveScan(true);
		locationOption.setMockEnable(false);
		// Continuous fixes every 2000 ms until deactivate() stops the client.
		locationOption.setInterval(2000);
		locationClient.setLocationListener(this);
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	/**
	 * Counter setters share one rule: a non-zero argument is added and zero resets. Example: 3,
	 * then set(1) gives 4, set(-2) gives 2, set(0) gives 0.
	 */
	public void setZanNum(int zanNum) {
		if (zanNum != 0) {
			this.zanNum = this.zanNum + zanNum;
		} else {
			this.zanNum = 0;
		}
	}

	public int getZanNum() {
		return zanNum;
	}

	public void setDynamicNum(int dynamicNum) {
		if (dynamicNum != 0) {
			this.dynamicNum = this.dynamicNum + dynamicNum;
		} else {
			this.dynamicNum = 0;
		}
	}

	public int getDynamicNum() {
		return dynamicNum;
	}

	public void setReviewNum(int reviewNum) {
		if (reviewNum != 0) {
			this.reviewNum = this.reviewNum + reviewNum;
		} else {
			this.reviewNum = 0;
		}
	}

	public int getReviewNum() {
		return reviewNum;
	}

	public void setRewardNum(int rewardNum) {
		if (rewardNum != 0) {
			this.rewardNum = this.rewardNum + rewardNum;
		} else {
			this.rewardNum = 0;
		}
	}

	public int getRewardNum() {
		return rewardNum;
	}

	public void setActivityNum(int activityNum) {
		if (activityNum != 0) {
			this.activityNum = this.activityNum + activityNum;
		} else {
			this.activityNum = 0;
		}
	}

	public int getActivityNum() {
		return activityNum;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public boolean getFirst() {
		return isFirst;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setCities(String[][] cities) {
		this.cities = cities;
	}

	public String[][] getCities() {
		return cities;
	}

	public String getLon() {
		return lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLocationcity(String location_city) {
		this.location_city = location_city;
	}

	public String getLocationcity() {
		return location_city;
	}

	public String getAddress() {
		return address;
	}

	public void SetAddress(String address) {
		this.address = address;
	}

	public static MyApp getInstance() {
		return sInstance;
	}

	public static Handler getMainHandler() {
		return mHandler;
	}

	public static void runOnUIThread(Runnable r) {
		getMainHandler().post(r);
	}

	/**
	 * Picks city and cityid from cities, whose rows are [name, id]. With no address or no table,
	 * it loads UIDATA.cities with "南京" and id "1", or else takes row 0. With both, it takes the
	 * first row whose name occurs in address and falls back to row 0. A non-empty address sets
	 * isselect, which freezes the location fields.
	 */
	public void select() {
		if (TextUtils.isEmpty(this.address) || this.cities == null) {
			if (this.cities == null) {
				this.cities = UIDATA.cities;
				this.city = "南京";
				this.cityid = "1";
			} else {
				this.city = cities[0][0];
				this.cityid = cities[0][1];
			}
		} else {
			this.city = "";
			this.cityid = "";
			// Every branch that reaches row 0 needs cities to hold at least one row.
			for (int i = 0; i < cities.length; i++) {
				if (address.indexOf(cities[i][0]) != -1) {
					this.cityid = cities[i][1];
					this.city = cities[i][0];
					this.location_city = city;
					break;
				}
			}
			if (TextUtils.isEmpty(this.cityid)) {
				this.city = cities[0][0];
				this.cityid = cities[0][1];
			}
		}
		if (!TextUtils.isEmpty(address)) {
			isselect = true;
		}
	}

	/**
	 * Until select() has run with an address, each fix overwrites city, address and coordinates.
	 * After that, the client is stopped once coordinates exist.
	 */
	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (null != loc) {
			if (loc.getErrorCode() == 0) {
				if (!isselect) {
					this.location_city = loc.getCity();
					this.address = loc.getAddress();
					this.lon = loc.getLongitude() + "";
					this.lat = loc.getLatitude() + "";
				}
				if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)
						&& isselect) {
					deactivate();
				}
			}
		}
	}

	public void deactivate() {
		if (null != locationClient) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		// After this call no client remains, so location is not restarted. Repeat calls are
		// harmless.
		locationClient = null;
	}

	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		// Loader threads run below normal priority. LIFO loads the most recently requested images
		// first.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 50 * 1024 * 1024 = 52,428,800 bytes.
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);

		// Initialize ImageLoader with configuration.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config.build());
	}

}
