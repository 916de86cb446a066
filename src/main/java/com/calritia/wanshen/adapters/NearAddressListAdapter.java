/*
 * A list adapter shows nearby places, one row per map of string "name" and "address" values. It
 * reuses recycled row views through a tagged holder, and it hides the address line when the
 * address is blank.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritia.wanshen.R;

import java.util.List;
import java.util.Map;

public class NearAddressListAdapter extends BaseAdapter {

	/**
	 * Kept by reference; every map must hold "name" and "address".
	 */
	private List<Map<String, String>> listItems;
	private LayoutInflater sInflater;
	private Context context;

	public NearAddressListAdapter(Context c, List<Map<String, String>> listItems) {
		context = c;
		this.listItems = listItems;
		sInflater = LayoutInflater.from(context);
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
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = sInflater
					.inflate(R.layout.item_list_nearaddress, null);
			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		String name = (String) listItems.get(position).get("name");
		// A literal "null" from the data shows as an empty name.
		if (name.equals("null")) {
			name = "";
		}
		listItemView.tv_name.setText(name);
		String address = (String) listItems.get(position).get("address");
		// Visibility is set in both branches because recycled views keep whatever the previous row
		// set.
		if (address.equals("null") || TextUtils.isEmpty(address)) {
			address = "";
			listItemView.tv_address.setVisibility(View.GONE);
		} else {
			listItemView.tv_address.setVisibility(View.VISIBLE);
		}
		listItemView.tv_address.setText(address);
		return convertView;
	}

	public final class ListItemView {
		public TextView tv_name;
		public TextView tv_address;
	}
}
