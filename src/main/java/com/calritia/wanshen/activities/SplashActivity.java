/*
 * Shows the splash screen while it downloads the list of open cities, stores them on the
 * application object, then routes to GuideActivity. onCreate sends one Volley request, and both
 * its response handler and its error handler end by starting the 1.5 s TimeCount, so the user
 * moves on whether or not the list arrived. When the timer finishes, toCheck reads the saved user
 * id. A logged-in user whose chat account reports no current info gets a forced-logout dialog,
 * whose button clears the saved credentials before redirecting. onDestroy cancels the timer, the
 * pending request and the dialog.
 */
package com.calritia.wanshen.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.calritia.chat.tools.DialogCreator;
import com.calritia.wanshen.R;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.tools.JSONResolve;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*********************************************
 *  欢迎页
 ********************************************/
public class SplashActivity extends Activity {
	private Context mContext;
	private final String APP = "http://api.example/";
	private final String urls = "?action=app&do=opencity";
	private SharedPreferences shared;
	private Editor editor;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	private Toast mToast;
	private RequestQueue mQueue;
	private List<Map<String, Object>> listItems;
	private final String[] itemname1 = JSONDATA.CityList1;
	private final String[] itemname2 = JSONDATA.CityList2;
	private Dialog dialog2;
	protected int mWidth;
	/**
	 * Runs 1500 ms in total with 500 ms ticks; onTick is empty, so only onFinish, 1.5 s after
	 * start(), has any effect. It is built with the activity but started only from the request
	 * callbacks.
	 */
	private TimeCount tc = new TimeCount(1500, 500);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		shared = this.getSharedPreferences(SP_NAME, 0);
		editor = shared.edit();
		mContext = this;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		mWidth = metrics.widthPixels;
		mQueue = Volley.newRequestQueue(this);
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)) {
			String url = APP + urls + GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LogUtils.e("cityList", "==>" + result);
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// "000" is the success code. An empty, "null" or "[]" data string
								// means no city is open yet, and the application's cities are left
								// untouched.
								if (code.equals("000")) {
									String rr = json.getString("data");
									if (TextUtils.isEmpty(rr)
											|| rr.equals("null")
											|| rr.equals("[]")) {
										showToast("尚未开通任何城市！");
									} else {
										JSONResolve jr = new JSONResolve(rr,
												itemname1, itemname2);
										listItems = jr.getlistItems();
										int s = listItems.size();
										if (s > 0) {
											// Flattens the parsed rows to pairs: row i holds the
											// city name at [i][0] and its id at [i][1]. For
											// example, three parsed entries give a 3x2 array
											// stored on MyApp.
											String[][] c = new String[s][2];
											for (int i = 0; i < s; i++) {
												c[i][0] = listItems.get(i)
														.get("city").toString();
												c[i][1] = listItems.get(i).get(
														"id").toString();
											}
											MyApp app = (MyApp) getApplication();
											app.setCities(c);
										}
									}
								} else if (!TextUtils.isEmpty(code)) {
									showToast(json.getString("message"));
								} else {
									showToast("返回状态值错误");
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>" + e.getMessage());
								LogUtils.e("cityList", "==>" + result);
								showToast("返回值解析错误");
							}
							// Started after the outcome is handled, even when nothing was stored,
							// so a bad reply only delays navigation by the timer's 1.5 s.
							tc.start();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							LogUtils.e("error", "==>" + e.toString());
							showToast(getResources().getString(
									R.string.http_client_false));
							tc.start();
						}
					});
			// The tag lets onDestroy drop this request with cancelAll(this), so its listener
			// cannot restart the timer after the screen is gone.
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		} else {
			tc.start();
		}

	}

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			toCheck();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

	/**
	 * Reads userid fresh from preferences. An empty id goes straight to GuideActivity. Otherwise a
	 * null JMessageClient.getMyInfo() means the chat session is not logged in, so the user must
	 * first confirm a forced logout.
	 */
	private void toCheck() {
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			// 去登陆
			redirectto();
		} else {
			// 检测极光账号是否已经登录
			UserInfo userInfo = JMessageClient.getMyInfo();
			if (userInfo == null) {
				// 强制登出
				chatDialog();
			} else {
				redirectto();
			}
		}
	}

	/**
	 * Blanks the saved userid and password with a synchronous commit before leaving, so the next
	 * launch sees the user as logged out.
	 */
	private void toClear() {
		editor.putString(USERid, "");
		editor.putString("password", "");
		editor.commit();
		redirectto();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// dialog2 is assigned in chatDialog before the dialog is shown, so it is set by the
			// time this button can be clicked.
			dialog2.dismiss();
			toClear();
		}
	};

	/**
	 * finish() takes the splash off the back stack, so Back from the guide screen does not return
	 * here.
	 */
	private void redirectto() {
		Intent it = new Intent(this, GuideActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}

	private void chatDialog() {
		String title = mContext
				.getString(R.string.user_logout_dialog_title);
		String msg = mContext.getString(R.string.user_logout_dialog_message);
		dialog2 = DialogCreator.createBaseCustomDialog(mContext, title, msg,
				onClickListener);
		// The dialog is 80% of the screen width with wrapped height; for example, a 1080 px wide
		// screen gives an 864 px dialog.
		dialog2.getWindow().setLayout((int) (0.8 * mWidth),
				LayoutParams.WRAP_CONTENT);
		dialog2.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer first keeps onFinish from calling toCheck and starting an activity
		// after destroy. Stopping the queue ends its worker threads.
		tc.cancel();
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (dialog2 != null) {
			dialog2.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Reuses one Toast, so a new message replaces the text of the one on screen instead of queuing
	 * several toasts.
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

}
