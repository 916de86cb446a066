/*
 * Splits a string at each occurrence of a separator and returns the pieces in order; an empty or
 * null input gives a list holding only "0". For example "a,b" gives ["a", "b"], and ",a" gives
 * ["", "a"].
 */
package com.calritia.wanshen.tools;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CommaArray {
	
	/**
	 * 按分隔符拆分字符串，空字符串时返回只含 "0" 的列表
	 */
	public static List<String> getArray(String thing, String space)
	{ 
		  List<String> array = new ArrayList<String>();
		  if (!TextUtils.isEmpty(thing)) {
			  int last=0,lenth,i;
			  lenth= thing.length();
			  i = thing.indexOf(space);
			  while (i != -1)
			  { 
			   if(last>i)
			   {
			    array.add(thing.substring(last));
			    break;
			   }
			   String num=thing.substring(last, i);
			   array.add(num);
			   
			   last = i+1;
			   // A separator at the very end stops the loop with i still set, so "a," gives ["a"]
			   // with no trailing empty piece.
			   if(last>=thing.length())
			   {
				   break;
			   }
			   i = thing.indexOf(space, last);
			  }
			  if(i==-1)
			  {
				  array.add(thing.substring(last));  
			  }
			  
		  }else {
			array.add("0");
		  }

		  return array; 
	} 
	
}
