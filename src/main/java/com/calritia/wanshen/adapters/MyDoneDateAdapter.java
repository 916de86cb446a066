package com.calritia.wanshen.adapters;

import android.content.Context;

import com.calritia.wanshen.bean.DoneDateListBean;

/**
 * The orders in a userorderlist&status=000 reply, shown as OrderAdapter rows; a tap opens the
 * order detail as "mine".
 */
public class MyDoneDateAdapter extends OrderAdapter {

	public MyDoneDateAdapter(Context context, DoneDateListBean bean) {
		super(context, bean.getData(), "mine");
	}
}
