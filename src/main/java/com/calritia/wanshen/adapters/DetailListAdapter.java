/*
 * Fills account detail rows from maps with "type", "time", "money" and "symbol" keys, reusing rows
 * through the holder stored in the view tag. The money view's colour and sign come from "symbol",
 * so both are set on every call.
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

public class DetailListAdapter extends BaseAdapter {
	
	private Context context;
	private List<Map<String, Object>> listItems;
	private LayoutInflater sInflater;

	public DetailListAdapter(Context c, List<Map<String, Object>> data) {
		this.context = c;
		this.listItems = data;
		sInflater = LayoutInflater.from(this.context);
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
	public View getView(int index, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {

			listItemView = new ListItemView();

			convertView = sInflater.inflate(R.layout.item_list_detail, null);

			listItemView.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			listItemView.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// A value whose text is "null" becomes empty; an empty value is shown as it is.
		String type = listItems.get(index).get("type").toString();
		if (type.equals("null")) {
			type = "";
		}
		listItemView.tv_type.setText(type);

		String time = listItems.get(index).get("time").toString();
		if (time.equals("null")) {
			time = "";
		}
		listItemView.tv_time.setText(time);

		// An empty or "null" amount becomes "0", which is then drawn with no sign.
		String money = listItems.get(index).get("money").toString();
		if (money.equals("null") || TextUtils.isEmpty(money)) {
			money = "0";
		}
		
		// Symbol "1" draws the amount in red with a plus sign, and any other value in green with a
		// minus sign, e.g. "30" becomes "+30" or "-30". A zero amount is shown as "0" with no sign.
		String symbol = listItems.get(index).get("symbol").toString();
		// The plain amount is set first, so a zero amount still shows "0" after the branch below.
		listItemView.tv_money.setText(money);
		if (symbol.equals("1")) {
			listItemView.tv_money.setTextColor(0xfffa391d);
			if (!money.equals("0")) {
				listItemView.tv_money.setText("+"+money);
			}
		} else {
			listItemView.tv_money.setTextColor(0xff27c63d);
			if (!money.equals("0")) {
				listItemView.tv_money.setText("-"+money);
			}
		}

		return convertView;
	}

	/**
	 * Holds the three views looked up once per inflated row.
	 */
	public final class ListItemView {
		public TextView tv_type;
		public TextView tv_money;
		public TextView tv_time;
	}

}
