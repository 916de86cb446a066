package com.calritia.wanshen.adapters;

import android.content.Context;

import com.calritia.wanshen.bean.MyDateBean;

import java.util.List;

/**
 * Orders the user sent to a chosen kaka (mytokorderlist), shown as OrderAdapter rows; a tap opens
 * the order detail as "mine".
 */
public class MyInviteListAdapter extends OrderAdapter {

	public MyInviteListAdapter(Context context, List<MyDateBean> list) {
		super(context, list, "mine");
	}
}
