package com.calritia.wanshen.views;

import android.content.Context;
import android.widget.Toast;

/**
 * 网络请求等待提示：showToastAlong显示，请求结束时cancel关闭
 */
public class ToastUtils {

	private Toast toast;

	/** 默认提示“数据加载中...” */
	public ToastUtils(Context context) {
		this(context, "数据加载中...");
	}

	public ToastUtils(Context context, String msg) {
		toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
	}

	public void showToastAlong() {
		toast.show();
	}

	public void cancel() {
		toast.cancel();
	}

	/**
	 * 短时提示
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
