/*
 * Produces request-signing values from the current time formatted to the second: the timestamp
 * alone, an MD5 of that timestamp followed by a fixed suffix, and a query fragment joining both.
 * Each method reads the clock on its own, so a timestamp and hash match only when both are taken
 * in the same second.
 */
package com.calritia.wanshen.tools;

import com.yeyclude.tools.TOMD5;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetKey {  

public static String getkey() {
	String MD5HEAD="MD5_SALT_PLACEHOLDER";
	String KEY = "&sign=";
	String TIME = "&posttime=";	   
	String pattern = "yyyyMMddHHmmss";
	SimpleDateFormat matter = new SimpleDateFormat(pattern);
	Date nowDate = new Date();
	String test = matter.format(nowDate);
	String str1 = test + MD5HEAD ;
	String MD5=TOMD5.MD5Test(str1);
	// Result shape: "&posttime=" plus the 14-digit timestamp, then "&sign=" plus the hash, for
	// appending to a URL that already has a query part.
	String str = TIME+test+KEY+MD5;
		return str;
	}  

public static String getMD5() {
	String MD5HEAD="MD5_SALT_PLACEHOLDER";
	String pattern = "yyyyMMddHHmmss";
	SimpleDateFormat matter = new SimpleDateFormat(pattern);
	Date nowDate = new Date();
	String test = matter.format(nowDate);
	String str1 = test + MD5HEAD ;
	String MD5=TOMD5.MD5Test(str1);
		return MD5;
}  
public static String postTime() {
	String pattern = "yyyyMMddHHmmss";
	SimpleDateFormat matter = new SimpleDateFormat(pattern);
	Date nowDate = new Date();
	String test = matter.format(nowDate);
		return test;
}

}
