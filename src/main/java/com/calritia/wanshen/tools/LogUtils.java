package com.calritia.wanshen.tools;

import android.util.Log;

/**
 * 日志工具，转交android.util.Log
 */
public class LogUtils {

	private static final String TAG = "wanshen";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * 无标签时使用默认标签
	 */
	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
