/*
 * Fills coupon rows from maps with "money", "time" and "condition" keys, one text view for each.
 * Rows are reused through the holder stored in the view tag. Each value falls back to a fixed text
 * when it is empty or "null".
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

public class CouponListAdapter extends BaseAdapter {
	
	private Context context;
	private List<Map<String, Object>> listItems;
	private LayoutInflater sInflater;

	public CouponListAdapter(Context c, List<Map<String, Object>> data) {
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
		// Inflates only when there is no recycled row; otherwise the holder comes back from the
		// tag.
		if (convertView == null) {

			listItemView = new ListItemView();

			convertView = sInflater.inflate(R.layout.item_list_coupon, null);
			
			listItemView.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			listItemView.tv_condition = (TextView) convertView.findViewById(R.id.tv_condition);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		String money = listItems.get(index).get("money").toString();
		if (TextUtils.isEmpty(money) || money.equals("null")) {
			money = "0";
		}
		// Drops everything from the first dot, so "12.50" shows as "12" and "8" stays "8"; the
		// fallback "0" has no dot.
		int di = money.indexOf(".");
		if (di != -1) {
			money = money.substring(0,di);
		}
		listItemView.tv_money.setText(money);
		
		String time = listItems.get(index).get("time").toString();
		// A coupon with no time is shown as lasting for ever ("永久").
		if (TextUtils.isEmpty(time) || time.equals("null")) {
			time = "永久";
		}
		listItemView.tv_time.setText(time);
		
		String condition = listItems.get(index).get("condition").toString();
		// A missing condition is shown as "0".
		if (TextUtils.isEmpty(condition) || condition.equals("null")) {
			condition = "0";
		}
		listItemView.tv_condition.setText(condition);

		return convertView;
	}

	public final class ListItemView {
		public TextView tv_money;
		public TextView tv_time;
		public TextView tv_condition;
	}
}
