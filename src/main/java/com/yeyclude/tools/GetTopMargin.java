package com.yeyclude.tools;

import android.content.res.Resources;

/**
 * 状态栏高度
 */
public class GetTopMargin {

	/**
	 * 系统状态栏高度（px），取系统资源status_bar_height，没有时为0
	 */
	public static int getStatusBarHeight() {
		Resources res = Resources.getSystem();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
