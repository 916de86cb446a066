package com.calritia.wanshen.adapters;

import android.content.Context;

import com.calritia.wanshen.R;

import java.util.List;
import java.util.Map;

/**
 * The person's interests, one "name" per grid cell.
 */
public class PersonSelfGridAdapter extends TextListAdapter {

	public PersonSelfGridAdapter(Context c, List<Map<String, Object>> listItems) {
		super(c, listItems, R.layout.item_grid_personself);
	}
}
