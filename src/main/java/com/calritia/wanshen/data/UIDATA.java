package com.calritia.wanshen.data;

import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calritia.wanshen.R;

import java.io.File;
import java.io.IOException;

/**
 * 界面用的常量、选项表和图片加载配置
 */
public class UIDATA {

	/** 应用在外部存储上的文件目录（以"/"结尾） */
	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/wanshen/";

	/** 微信开放平台AppID，由系统属性wx.app.id配置 */
	public static final String APP_ID = System.getProperty("wx.app.id", "");

	/** 时间选择：小时 */
	public static final String[] TIMEHOURS = { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09",
			"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23" };

	/** 时间选择：分钟，每15分钟一档 */
	public static final String[] TIMEMinutes = { "00", "15", "30", "45" };

	/** 每小时费用（元） */
	public static final String[] ReserveFee = { "50", "100", "150", "200", "300", "500", "800", "1000" };

	/** 预约派送对象，以序号提交 */
	public static final String[] ReserveDelivery = { "不限", "仅限男生", "仅限女生" };

	/** 月收入 */
	public static final String[] INCOMES = { "3000元以下", "3000-5000元", "5000-8000元", "8000-12000元",
			"12000-20000元", "20000元以上" };

	/** 未取得城市列表时的默认城市：{名称, id} */
	public static final String[][] cities = { { "南京", "1" } };

	/** 列表、网格中的图片 */
	public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_null_pic)
			.showImageForEmptyUri(R.drawable.bg_null_pic)
			.showImageOnFail(R.drawable.bg_null_pic)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/** 大图浏览 */
	public static final DisplayImageOptions options1 = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_image)
			.showImageOnFail(R.drawable.default_image)
			.cacheOnDisk(true)
			.build();

	/**
	 * SDPATH下的文件或目录是否存在
	 */
	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	/**
	 * 在SDPATH下建目录（含上级目录）
	 */
	public static void createSDDir(String dirName) throws IOException {
		File dir = new File(SDPATH + dirName);
		if (!dir.mkdirs() && !dir.isDirectory()) {
			throw new IOException("无法创建目录：" + dir);
		}
	}
}
