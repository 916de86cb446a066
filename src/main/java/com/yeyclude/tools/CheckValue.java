package com.yeyclude.tools;

/**
 * 输入值校验
 */
public class CheckValue {

	/**
	 * 是否为手机号：11位数字，以1开头，第二位为3-9
	 * @param mobiles 手机号
	 * @return 是否合法
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}
}
