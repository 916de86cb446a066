/*
 * Shows level names as a single-choice grid of equal cells, five to a row, sized from the screen
 * width at construction. Which cell is chosen is kept in each item map as "ischeck" equal to "1",
 * and sP remembers the position last bound as checked. A tap clears the old flag, sets the new one
 * and refreshes, so the grid redraws with one highlighted cell.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.yeyclude.tools.DensityUtil;

import java.util.List;
import java.util.Map;

public class LevelGridAdapter extends BaseAdapter {

	/**
	 * Cell width in pixels, computed once in the constructor.
	 */
	private int width = 0;
	/**
	 * Set only when getView binds a checked row, so it reflects the last checked row drawn.
	 */
	private int sP = -1; // position of the checked item, -1 if none

	private Context context;
	private List<Map<String, Object>> listItems;

	private LayoutInflater sInflater;

	public LevelGridAdapter(Context c, List<Map<String, Object>> listItems) {
		this.context = c;
		this.listItems = listItems;
		
		sInflater = LayoutInflater.from(context);

		// five items per row
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// For a 1080 px wide screen where dip2px gives 240 for 80 dp, each cell is (1080 - 240) /
		// 5 = 168 px wide.
		width = (screenWidth - DensityUtil.dip2px(context, 80f)) / 5;
	}

	public List<Map<String, Object>> getList() {
		return listItems;
	}

	@Override
	public int getCount() {
		return this.listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int p = position;

		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = sInflater.inflate(R.layout.item_grid_level,
					null);

			listItemView.item_tv = (TextView) convertView
					.findViewById(R.id.item_tv);
			ViewGroup.LayoutParams params = listItemView.item_tv.getLayoutParams();
			params.width = width;
			// Height is 5/12 of the width with integer division, so 168 gives 70; sizing happens
			// only on inflation because recycled views keep their layout params.
			params.height = width * 5 / 12;
			listItemView.item_tv.setLayoutParams(params);

			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		String name = listItems.get(position).get("name").toString();
		if (name.equals("null")) {
			name = "";
		}
		listItemView.item_tv.setText(name);

		// Each map must hold a non-null "ischeck"; only the exact text "1" counts as checked.
		String isCheck = listItems.get(position).get("ischeck").toString();
		if (isCheck.equals("1")) {
			listItemView.item_tv.setBackgroundResource(R.drawable.icon_level_on);
			listItemView.item_tv.setTextColor(Color.WHITE);
			
			sP = position;
		} else {
			listItemView.item_tv.setBackgroundResource(R.drawable.icon_level_off);
			listItemView.item_tv.setTextColor(context.getResources().getColor(R.color.word_black));
		}

		listItemView.item_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the already-selected cell does nothing; otherwise the old selection is
				// cleared before the new one is set.
				if (sP != p) {
					if (sP != -1) {
						Map<String, Object> map = listItems.get(sP);
						map.put("ischeck", "0");
						// The map was already changed in place, so removing it and re-adding at
						// the same index leaves order and contents as they were.
						listItems.remove(sP);
						listItems.add(sP, map);
					}

					Map<String, Object> map1 = listItems.get(p);
					map1.put("ischeck", "1");
					listItems.remove(p);
					listItems.add(p, map1);

					toRefresh();
				}
			}
		});

		return convertView;
	}

	/**
	 * Redraws the grid; getView then sets sP from the newly checked row.
	 */
	private void toRefresh() {
		notifyDataSetChanged();
	}

	/**
	 * Views of one cell, cached in its tag on first inflation.
	 */
	public final class ListItemView { // 自定义控件集合
		public TextView item_tv;
	}

}
