package com.calritia.chat.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览用的ViewPager
 */
public class ImgBrowserViewPager extends ViewPager {

	public ImgBrowserViewPager(Context context) {
		super(context);
	}

	public ImgBrowserViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
