package com.calritia.wanshen.adapters;

import android.content.Context;

import com.calritia.wanshen.bean.OrderDateBean;

import java.util.List;

/**
 * The kaka's past orders (korderlist status 000), shown as OrderAdapter rows; a tap opens the
 * order detail as "history".
 */
public class OrderHistoryListAdapter extends OrderAdapter {

	public OrderHistoryListAdapter(Context context, List<OrderDateBean> list) {
		super(context, list, "history");
	}
}
