/*
 * Parses a date string with a given pattern and returns its weekday label, or null if the text
 * does not parse.
 */
package com.calritia.wanshen.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 获取日期
 */
public class SetDate {

	/**
	 * getWeekOfDate 获取指定日期是星期几
	 * @param date
	 * @param mode
	 * @return String 星期，解析失败时为null
	 */
	public static String getWeekOfDate(String date, String mode) {
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(mode);
		try {
			cal.setTime(sdf.parse(date));
		} catch (ParseException e) {
			return null;
		} 
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes weekDays
		// directly; for example, 4 gives index 3.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;

		return weekDays[w];
	}
}
