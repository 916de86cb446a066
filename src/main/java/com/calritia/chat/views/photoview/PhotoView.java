package com.calritia.chat.views.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 大图浏览的ImageView（默认FIT_CENTER，按比例完整显示图片；不做手势缩放）
 */
public class PhotoView extends ImageView {

	/**
	 * @param zoomable 是否可缩放（未使用）
	 */
	public PhotoView(boolean zoomable, Context context) {
		super(context);
	}
}
