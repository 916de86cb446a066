/*
 * Single-choice grid of filter cells built from maps with "name" and "id" entries. The selected id
 * is kept as a string, and every bind compares each row's id with it to draw the cell either
 * yellow with white text or white with dark text. Selection changes through setSelect or by
 * tapping a cell, and both redraw the whole grid.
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

import java.util.List;
import java.util.Map;

public class RadioGridAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> listItems;
	private LayoutInflater sInflater;
	/**
	 * Id of the selected row; the empty default matches no row unless a row's id text is itself
	 * empty.
	 */
	private String sid = "";

	public RadioGridAdapter(Context c, List<Map<String, Object>> listItems) {
		context = c;
		this.listItems = listItems;
		sInflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the same list the adapter reads from, so edits made through it show after the next
	 * notifyDataSetChanged.
	 */
	public List<Map<String, Object>> getList() {
		return listItems;
	}

	public void setSelect(String id) {
		sid = id;
		notifyDataSetChanged();
	}
	
	public String getSelect() {
		return sid;
	}

	@Override
	public int getCount() {
		return listItems.size();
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
			convertView = sInflater.inflate(R.layout.item_grid_filter, null);
			listItemView.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		String str_data = listItems.get(position).get("name").toString();
		if (str_data.equals("null")) {
			str_data = "";
		}
		listItemView.text.setText(str_data);

		String id = listItems.get(position).get("id").toString();
		// Both sides are compared as strings via toString, so an id stored as Integer 5 matches a
		// selection of "5".
		if (id.equals(sid)) {
			listItemView.text.setBackgroundColor(context.getResources().getColor(R.color.color_yellow));
			listItemView.text.setTextColor(Color.WHITE);
		} else {
			listItemView.text.setBackgroundColor(Color.WHITE);
			listItemView.text.setTextColor(context.getResources().getColor(R.color.word_black_dark));
		}

		// A fresh listener is attached on each bind, capturing this row's position, so a recycled
		// cell acts on the row it currently shows. The handler reads the row's id at tap time, and
		// when it stores it as the selection it redraws the grid so the highlight moves.
		listItemView.text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = listItems.get(p).get("id").toString();
				if (!sid.equals("id")) {
					sid = id;
					toRefresh();
				}
			}
		});

		return convertView;
	}

	private void toRefresh() {
		notifyDataSetChanged();
	}

	public final class ListItemView {
		public TextView text;
	}
}
