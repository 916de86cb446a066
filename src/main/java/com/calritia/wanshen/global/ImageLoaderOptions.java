package com.calritia.wanshen.global;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.calritia.wanshen.R;

/**
 * Both option sets decode as RGB_565, skip the memory cache and keep files on disk. CIRCLE's
 * Integer.MAX_VALUE corner radius rounds as far as the view allows, giving a circular avatar.
 */
public interface ImageLoaderOptions {

	// 圆形头像的配置
	public static DisplayImageOptions CIRCLE = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_avatar_gray)
			.showImageOnFail(R.drawable.bg_avatar_gray)
			.showImageForEmptyUri(R.drawable.bg_avatar_gray)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(Integer.MAX_VALUE))
			.build();

	// 正常显示图片的配置
	public static DisplayImageOptions NORMAL = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_default) // 加载过程中默认显示的图片
			.showImageOnFail(R.drawable.bg_default)
			.showImageForEmptyUri(R.drawable.bg_default)
			.imageScaleType(ImageScaleType.EXACTLY) // 比例。。。
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false) // 内存缓存不缓存图片
			.cacheOnDisk(true) // 磁盘缓存缓存图片
			.displayer(new SimpleBitmapDisplayer())
			.build();
}
