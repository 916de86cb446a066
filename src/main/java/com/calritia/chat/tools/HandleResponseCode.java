package com.calritia.chat.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * IM错误码提示
 */
public class HandleResponseCode {

	/**
	 * 以Toast提示错误码对应的中文信息
	 * @param status IM返回的错误码
	 * @param longToast true时长提示，否则短提示
	 */
	public static void onHandle(Context context, int status, boolean longToast) {
		String msg;
		switch (status) {
		case 810007:
			msg = "用户已存在";
			break;
		case 800005:
		case 801003:
			msg = "用户不存在";
			break;
		case 801004:
			msg = "密码错误";
			break;
		default:
			msg = "聊天服务出错：" + status;
			break;
		}
		Toast.makeText(context, msg, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
