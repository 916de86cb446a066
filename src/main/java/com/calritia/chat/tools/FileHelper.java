package com.calritia.chat.tools;

import android.os.Environment;

import com.calritia.wanshen.data.UIDATA;

/**
 * 存储卡与头像文件路径
 */
public class FileHelper {

	/**
	 * 外部存储是否已挂载
	 */
	public static boolean isSdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 用户头像文件路径：SDPATH/avatar/用户名.png
	 */
	public static String getUserAvatarPath(String userName) {
		return UIDATA.SDPATH + "avatar/" + userName + ".png";
	}
}
