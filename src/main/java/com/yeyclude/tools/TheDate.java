package com.yeyclude.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期计算
 */
public class TheDate {

	/**
	 * 今天加n天后的日期
	 * @param mode 日期格式，如"yyyy-MM-dd"
	 * @param n 天数
	 * @return 按mode格式化的日期
	 */
	public static String DayAdd(String mode, int n) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, n);
		return new SimpleDateFormat(mode).format(cal.getTime());
	}
}
