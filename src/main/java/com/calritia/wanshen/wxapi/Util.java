package com.calritia.wanshen.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/***
 * 微信工具
 */
public class Util {

	/***
	 * 图片转为PNG字节数组
	 * 
	 * @param bmp 图片
	 * @param needRecycle 转换后是否回收图片
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
