package com.calritia.wanshen.adapters;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Help topics, one "name" per row, shown like TextListAdapter.
 */
public class HelpListAdapter extends TextListAdapter {

	public HelpListAdapter(Context c, List<Map<String, Object>> listItems) {
		super(c, listItems);
	}
}
