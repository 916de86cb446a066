/*
 * Derives a person's age in whole years and a star-sign label from a birth date string parsed with
 * a caller-given pattern. Both methods parse into a Calendar and read month and day, with month
 * shifted from the zero-based Calendar value to 1–12. A ParseException is logged and turns into a
 * null result. An invalid pattern throws IllegalArgumentException when the SimpleDateFormat is
 * built, outside the try, so that error reaches the caller.
 */
package com.calritia.wanshen.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GetAge {

	/**
	 * 根据出生年月计算年龄
	 * @param birth 出生年月
	 * @param mode 出生年月格式
	 * @return 年龄
	 */
	public static String getAge(String birth, String mode) {		
		// Stays null if parsing fails, so callers must handle a null age.
		String age = null;
		SimpleDateFormat sdf = new SimpleDateFormat(mode);
		Calendar cal = Calendar.getInstance();
		
		int nowYear = cal.get(Calendar.YEAR);
        int nowMonth = cal.get(Calendar.MONTH)+1;
        int nowDay = cal.get(Calendar.DAY_OF_MONTH);
        try {
            Date bb = sdf.parse(birth);
            // Today's year, month and day are read before this call, because the same Calendar is
            // then reused to hold the birth date.
            cal.setTime(bb);
            int birthYear = cal.get(Calendar.YEAR);
            int birthMonth = cal.get(Calendar.MONTH)+1;
            int birthDay = cal.get(Calendar.DAY_OF_MONTH);
            
            // Starts from the year difference and takes one off when this year's birthday has not
            // yet come. For example, birth month 7 with current month 3 gives one less. Birth
            // month 5 day 20 with current month 5 day 10 also gives one less.
            int ageInt = nowYear - birthYear;
            
            if(nowMonth<birthMonth){
            	ageInt--;
            }else if(nowMonth==birthMonth){
                if(nowDay<birthDay){
                	ageInt--;
                }
            }
            age = Integer.toString(ageInt);
            
        } catch (ParseException e) {
        	LogUtils.e("date", "==>" + e.getMessage());
        }
		return age;				
	}
	
	/**
	 * 根据出生年月计算星座
	 * @param birth 出生年月
	 * @param mode 出生年月格式
	 * @return 星座
	 */
	public static String getStar(String birth, String mode) {
		// Null is returned only on a parse error. On success the switch always assigns a label,
		// since the month is always 1–12.
		String star = null;
		SimpleDateFormat sdf = new SimpleDateFormat(mode);
		Calendar cal = Calendar.getInstance();

        try {
	        Date bb = sdf.parse(birth);
	        cal.setTime(bb);
	        int birthMonth = cal.get(Calendar.MONTH)+1;
	        int birthDay = cal.get(Calendar.DAY_OF_MONTH);
	        
            star = "";
            switch (birthMonth) {
            case 1:
                // Each month splits at a cut-off day: days after it take the sign that starts in
                // that month, and days up to it keep the sign carried over from the previous
                // month. For example, month 1 day 21 gets the first label here and day 20 gets the
                // second.
                if (birthDay > 20) { //1月21日到2月19日
                	star = "水瓶座";
                }
                else {
                	star = "魔蝎座";
                }
                break;
            case 2:
                if (birthDay > 19) { //2月20日到3月20日
                	star = "双鱼座";
                }
                else {
                	star = "水瓶座";
                }
                break;
            case 3:
                if (birthDay > 20) {
                	star = "白羊座";
                }
                else {
                	star = "双鱼座";
                }
                break;
            case 4:
                if (birthDay > 20) {
                	star = "金牛座";
                }
                else {
                	star = "白羊座";
                }
                break;
            case 5:
                if (birthDay > 21) {
                	star = "双子座";
                }
                else {
                	star = "金牛座";
                }
                break;
            case 6:
                if (birthDay > 21) { //6月22日到7月22日
                	star = "巨蟹座";
                }
                else {
                	star = "双子座";
                }
                break;
            case 7:
                if (birthDay > 22) {
                	star = "狮子座";
                }
                else {
                	star = "巨蟹座";
                }
                break;
            case 8:
                if (birthDay > 23) {
                	star = "处女座";
                }
                else {
                	star = "狮子座";
                }
                break;
            case 9:
                if (birthDay > 23) {
                	star = "天秤座";
                }
                else {
                	star = "处女座";
                }
                break;
            case 10:
                if (birthDay > 23) {
                	star = "天蝎座";
                }
                else {
                	star = "天秤座";
                }
                break;
            case 11:
                if (birthDay > 22) {
                	star = "射手座";
                }
                else {
                	star = "天蝎座";
                }
                break;
            case 12:
                // Late December and early January map to the same label, so the year wraps
                // correctly across the two cases.
                if (birthDay > 21) {
                	star = "魔蝎座";
                }
                else {
                	star = "射手座";
                }
                break;
        }
            
        } catch (ParseException e) {
        	LogUtils.e("date", "==>" + e.getMessage());
        	star = null;
        }
		return star;
	}

}
