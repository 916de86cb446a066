/*
 * Binds a list of person maps to grid cells that show a name, a "heat" value and a square image.
 * The cell size is computed once in the constructor and applied only when a cell is inflated,
 * since recycled cells already carry it. The list is held by reference, so callers who change it
 * must call notifyDataSetChanged themselves.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.global.ImageLoaderOptions;
import com.calritia.wanshen.global.MyApp;
import com.yeyclude.tools.DensityUtil;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class PersonGridAdapter extends BaseAdapter {

	private int width = 0;
	private LayoutInflater sInflater;
	private Context context;
	private List<Map<String, Object>> listItems;

	public PersonGridAdapter(Context c, List<Map<String, Object>> listItems) {

		this.context = c;
		this.listItems = listItems;
		sInflater = LayoutInflater.from(context);
		// Two cells per row after 36dp of spacing: if dip2px returns 108 on a 1080-pixel-wide
		// screen, each image is (1080 - 108) / 2 = 486 pixels square.
		width = (context.getResources().getDisplayMetrics().widthPixels - DensityUtil
				.dip2px(context, 36)) / 2;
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
		ListItemView listItemView;

		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = sInflater.inflate(R.layout.item_grid_person, null);

			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.tv_hot = (TextView) convertView
					.findViewById(R.id.tv_hot);
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.image);
			listItemView.ll_desc = (LinearLayout) convertView
					.findViewById(R.id.ll_desc);
			ViewGroup.LayoutParams params = listItemView.image.getLayoutParams();
			params.width = width;
			params.height = width;
			listItemView.image.setLayoutParams(params);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		String name = listItems.get(position).get("name").toString();
		// A literal "null" name is blanked; heat is shown as given, with no such check.
		if (name.equals("null")) {
			name = "";
		}
		listItemView.tv_name.setText(name);

		listItemView.tv_hot.setText(listItems.get(position).get("heat")
				.toString());
		
		String url=listItems.get(position).get("url").toString();
		// Empty or "null" URLs get the avatar placeholder without calling the loader.
		if(TextUtils.isEmpty(url)||url.equals("null")){
			listItemView.image.setImageResource(R.drawable.bg_null_avatar);
		}else{
			MyApp.imageLoader.displayImage(url,listItemView.image,ImageLoaderOptions.NORMAL);
		}
		
		
		return convertView;
	}

	public final class ListItemView {
		public TextView tv_name;
		public TextView tv_hot;
		public ImageView image;
		LinearLayout ll_desc;

	}


}
