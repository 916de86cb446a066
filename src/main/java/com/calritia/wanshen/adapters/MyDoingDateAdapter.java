package com.calritia.wanshen.adapters;

import android.content.Context;

import com.calritia.wanshen.bean.DoingDateListBean;

/**
 * The orders in a userorderlist&status=100 reply, shown as OrderAdapter rows; a tap opens the
 * order detail as "mine".
 */
public class MyDoingDateAdapter extends OrderAdapter {

	public MyDoingDateAdapter(Context context, DoingDateListBean bean) {
		super(context, bean.getData(), "mine");
	}
}
