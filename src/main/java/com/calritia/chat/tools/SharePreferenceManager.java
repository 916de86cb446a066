package com.calritia.chat.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天账号的本地缓存（SharedPreferences）
 */
public class SharePreferenceManager {

	private static SharedPreferences sp;

	private static final String CACHED_USERNAME = "cached_username";
	private static final String CACHED_AVATAR_PATH = "cached_avatar_path";
	private static final String CACHED_FIX_PROFILE_FLAG = "fixProfileFlag";

	/**
	 * @param name SharedPreferences文件名
	 */
	public static void init(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static void setCachedUsername(String username) {
		sp.edit().putString(CACHED_USERNAME, username).apply();
	}

	public static void setCachedAvatarPath(String path) {
		sp.edit().putString(CACHED_AVATAR_PATH, path).apply();
	}

	public static void setCachedFixProfileFlag(boolean value) {
		sp.edit().putBoolean(CACHED_FIX_PROFILE_FLAG, value).apply();
	}
}
