/*
 * Stand-in for the JPush SDK's JPushInterface: the push client in its smallest form. init gives the
 * device a registration id (kept in the "jpush_standin" preferences) and delivers it to the app's
 * receivers as the REGISTRATION broadcast. Other pushes are broadcasts with the actions below.
 */
package cn.jpush.android.api;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPushInterface";
	private static final String PREFS = "jpush_standin";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static boolean debugMode;

	/** Logs the registration id when on. */
	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** Gives this device a registration id (once) and broadcasts it to the app's receivers. */
	public static void init(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String regId = sp.getString(KEY_REGISTRATION_ID, null);
		if (regId == null) {
			regId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_REGISTRATION_ID, regId).commit();
		}
		if (debugMode) {
			Log.d(TAG, "registration id " + regId);
		}
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.addCategory(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		context.sendBroadcast(intent);
	}

	/** Statistics hook of the real SDK: nothing to record here. */
	public static void onResume(Context context) {
	}

	/** Statistics hook of the real SDK: nothing to record here. */
	public static void onPause(Context context) {
	}
}
