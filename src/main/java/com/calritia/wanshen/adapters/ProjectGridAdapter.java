/*
 * Shows a grid of project cells from a list of maps, each needing "name" and "price" entries. Cell
 * size is fixed once from the screen width, and each cell's background switches between two check
 * drawables depending on whether a price is set. Views are recycled through a holder kept in the
 * view tag, so each bind must reset every field it touches.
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
import com.yeyclude.tools.DensityUtil;

import java.util.List;
import java.util.Map;

public class ProjectGridAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> listItems;
	private LayoutInflater sInflater;
	private int width = 0;

	public ProjectGridAdapter(Context c, List<Map<String, Object>> listItems) {
		context = c;
		this.listItems = listItems;
		sInflater = LayoutInflater.from(context);

		// Four equal columns share the screen width minus a 68 dp margin; e.g. widthPixels 1080
		// with dip2px returning 204 gives (1080 - 204) / 4 = 219 px. It is computed once in the
		// constructor, so it does not follow later changes in display width.
		width = (context.getResources().getDisplayMetrics().widthPixels - DensityUtil
				.dip2px(context, 68)) / 4;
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
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = sInflater.inflate(R.layout.item_grid_project, null);
			listItemView.item_tv = (TextView) convertView
					.findViewById(R.id.item_tv);

			// Size is set only when a cell is first inflated, and recycled cells keep it. Height
			// is 6/17 of width with integer division, so 219 gives 1314 / 17 = 77 px.
			ViewGroup.LayoutParams params = listItemView.item_tv.getLayoutParams();
			params.width = width;
			params.height = width * 6 / 17;
			listItemView.item_tv.setLayoutParams(params);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// A value whose text is the literal "null" is shown as blank.
		String str_name = listItems.get(position).get("name").toString();
		if (str_name.equals("null")) {
			str_name = "";
		}
		listItemView.item_tv.setText(str_name);

		String str_price = listItems.get(position).get("price").toString();
		// Empty, "null" or exactly "0" count as no price and get the off drawable; any other text,
		// such as "0.00", gets the on drawable.
		if (TextUtils.isEmpty(str_price) || str_price.equals("null")
				|| str_price.equals("0")) {
			listItemView.item_tv.setBackgroundResource(R.drawable.icon_check_off);
		} else {
			listItemView.item_tv.setBackgroundResource(R.drawable.icon_check_on);
		}

		return convertView;
	}

	public final class ListItemView {
		public TextView item_tv;
	}
}
