/*
 * Shows a grid of filter labels from maps with "name" and "ischeck" keys and lets a tap select
 * one, writing the choice back into the caller's list. Entry 0 acts as an "all" choice: tapping it
 * clears "ischeck" on every other entry. Tapping any other entry clears entry 0 and sets the
 * tapped one. The caller reads the result through getList, which returns the same list it passed
 * in.
 */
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

public class CheckGridAdapter extends BaseAdapter {
	
	private Context context;
	private List<Map<String, Object>> listItems;
	private LayoutInflater sInflater;

	public CheckGridAdapter(Context c, List<Map<String, Object>> data) {
		this.context = c;
		this.listItems = data;
		sInflater = LayoutInflater.from(this.context);
	}

	public List<Map<String, Object>> getList() {
		return listItems;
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
	public View getView(final int index, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {

			listItemView = new ListItemView();

			convertView = sInflater.inflate(R.layout.item_grid_filter, null);
			
			listItemView.text = (TextView) convertView.findViewById(R.id.text);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		String name = listItems.get(index).get("name").toString();
		if (name.equals("null")) {
			name = "";
		}
		listItemView.text.setText(name);
		
		// "1" draws the label on a yellow background with white text, and any other value on white
		// with dark text; both colours are set each time because cells are reused.
		String ischeck = listItems.get(index).get("ischeck").toString();
		if (ischeck.equals("1")) {
			listItemView.text.setBackgroundColor(context.getResources().getColor(R.color.color_yellow));
			listItemView.text.setTextColor(0xffffffff);
		} else {
			listItemView.text.setBackgroundColor(0xffffffff);
			listItemView.text.setTextColor(context.getResources().getColor(R.color.word_black_dark));
		}
		
		// Each map is changed in place, and the remove and add at the same index leave the order
		// unchanged. Only entry 0 is cleared here, so tapping entry 2 while entry 1 is "1" leaves
		// entry 1 at "1".
		listItemView.text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index == 0) {
					int size = listItems.size();
					if (size > 1) {
						for (int i=1 ; i<size ; i++) {
							Map<String, Object> map = listItems.get(i);
							map.put("ischeck", "0");
							listItems.remove(i);
							listItems.add(i, map);
						}
					}
					Map<String, Object> map = listItems.get(0);
					map.put("ischeck", "1");
					listItems.remove(0);
					listItems.add(0, map);
					toRefresh();
				} else {
					Map<String, Object> map = listItems.get(0);
					map.put("ischeck", "0");
					listItems.remove(0);
					listItems.add(0, map);
				
					Map<String, Object> map1 = listItems.get(index);
					map1.put("ischeck", "1");
					listItems.remove(index);
					listItems.add(index, map1);
					toRefresh();
				}
			}
		});

		return convertView;
	}
	
    /**
     * Redraws the visible cells so the new flags and colours show.
     */
    private void toRefresh(){
    	notifyDataSetChanged();
    }

	public final class ListItemView {
		public TextView text;
	}
}
