package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritia.wanshen.R;

import java.util.List;
import java.util.Map;

/**
 * One line of text per row: the row map's "name". Taps are left to the list's item click listener.
 */
public class TextListAdapter extends BaseAdapter {
	private LayoutInflater sInflater;
	private List<Map<String, Object>> listItems;
	private int row;

	public TextListAdapter(Context c, List<Map<String, Object>> listItems) {
		this(c, listItems, R.layout.item_list_text);
	}

	/** The same rows in another layout, whose TextView is R.id.text. */
	protected TextListAdapter(Context c, List<Map<String, Object>> listItems, int row) {
		this.listItems = listItems;
		this.row = row;
		sInflater = LayoutInflater.from(c);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_name;
		if (convertView == null) {
			convertView = sInflater.inflate(row, null);
			tv_name = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(tv_name);
		} else {
			tv_name = (TextView) convertView.getTag();
		}

		String name = listItems.get(position).get("name").toString();
		if (name.equals("null")) {
			name = "";
		}
		tv_name.setText(name);
		return convertView;
	}
}
