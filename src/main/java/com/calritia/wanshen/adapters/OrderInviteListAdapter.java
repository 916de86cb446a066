package com.calritia.wanshen.adapters;

import android.content.Context;

import com.calritia.wanshen.bean.OrderDateBean;

import java.util.List;

/**
 * Orders the kaka was invited to (korderlist status 100), shown as OrderAdapter rows; a tap opens
 * the order detail as "history".
 */
public class OrderInviteListAdapter extends OrderAdapter {

	public OrderInviteListAdapter(Context context, List<OrderDateBean> list) {
		super(context, list, "history");
	}
}
