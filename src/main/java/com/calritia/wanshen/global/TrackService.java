package com.calritia.wanshen.global;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Periodically reports the user's coordinates from MyApp to the track server while a user id is
 * stored.
 */
public class TrackService extends Service {

	private final String TAG = "TrackService";
	private final String APP = "https://track-server.example/";
	private final String LAT = "&latitude=";
	private final String LON = "&longitude=";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=togeo";
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private SharedPreferences shared;
	private RequestQueue mQueue;
	private MyApp app;
	private Timer timer;
	private TimerTask task;
	private String userid = "";
	private String cityid = "";
	private boolean isLogin = false;

	@Override
	public void onCreate() {
		super.onCreate();
		shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);
		app = ((MyApp) getApplication());
		// Read once here, so a city chosen later is not reported.
		cityid = app.getCityid();
		isLogin = true;
		startTimer();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A missing extra means true. Only an explicit false pauses uploads, and the timer
			// keeps firing.
			isLogin = intent.getBooleanExtra("isLogin", true);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent bindIntent) {
		return null;
	}

	public void startTimer() {
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
				userid = shared.getString(USERid, "");
				String lat = app.getLat();
				String lon = app.getLon();
				// Uploads only when a userid and both coordinates exist. userid is re-read each
				// tick, so logging in or out takes effect without restarting.
				if (!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(userid)
						&& !TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)
						&& isLogin) {
					// Builds APP + "?action=app&do=togeo&userid=…&cityid=…&latitude=…&longitude=…"
					// followed by GetKey.getkey().
					String url = APP + urls + USERID + userid + CITYID + cityid
							+ LAT + lat + LON + lon + GetKey.getkey();
					StringRequest stringRequest = new StringRequest(url,
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {

								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									LogUtils.e(TAG, "==>" + error.getMessage());
								}
							});
					mQueue.add(stringRequest);
				}
			}
		};
		// First run after 150000 ms (2.5 min), then every 600000 ms (10 min).
		timer.schedule(task, 150000, 10 * 60 * 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.cancelAll(this);
		}
	}

}
