/*
 * Shows grab-order rows from maps with "project", "time", "total", "url" and "status" keys,
 * reusing rows through the holder stored in the view tag. Avatars load through the shared
 * ImageLoader, with the placeholder and cache settings built once in the constructor. The "status"
 * value decides whether a row shows the grab button or a status label. No click listener is set
 * here.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calritia.wanshen.R;

import java.util.List;
import java.util.Map;

/**
 * 抢单列表 适配器类
 */
public class FindOrderListAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> listItems;
	private LayoutInflater sInflater;
	/**
	 * Placeholder avatar while loading, for an empty URL and on failure, with memory and disk
	 * caching; RGB_565 uses two bytes per pixel.
	 */
	private DisplayImageOptions options;

	public FindOrderListAdapter(Context c, List<Map<String, Object>> data) {
		this.context = c;
		this.listItems = data;
		sInflater = LayoutInflater.from(this.context);

		// 图片显示的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_null_avatar).showImageForEmptyUri(R.drawable.bg_null_avatar)
				.showImageOnFail(R.drawable.bg_null_avatar).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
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

			convertView = sInflater.inflate(R.layout.item_list_findorder, null);

			listItemView.tv_project = (TextView) convertView.findViewById(R.id.tv_project);
			listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			listItemView.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			listItemView.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			listItemView.view = (View) convertView.findViewById(R.id.view);
			listItemView.btn_get = (Button) convertView.findViewById(R.id.btn_get);
			listItemView.image = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// A value whose text is "null" is shown as empty.
		String project = listItems.get(index).get("project").toString();
		if (project.equals("null")) {
			project = "";
		}
		listItemView.tv_project.setText(project);

		String time = listItems.get(index).get("time").toString();
		if (time.equals("null")) {
			time = "";
		}
		listItemView.tv_time.setText(time);

		// An empty or "null" total becomes "0" before "元" is appended, so "50" shows "50元" and a
		// missing total shows "0元".
		String total = listItems.get(index).get("total").toString();
		if (total.equals("null") || TextUtils.isEmpty(total)) {
			total = "0";
		}
		listItemView.tv_money.setText(total + "元");

		String url = listItems.get(index).get("url").toString();
		if (TextUtils.isEmpty(url) || url.equals("null")) {
			// Cancels any load still pending for this reused ImageView, so it cannot later replace
			// the placeholder with the previous row's image.
			ImageLoader.getInstance().cancelDisplayTask(listItemView.image);
			listItemView.image.setImageResource(R.drawable.bg_null_avatar);
		} else {
			ImageLoader.getInstance().displayImage(url, listItemView.image, options);
		}

		// "0" shows only the grab button; "1" hides it and shows a grey label; "2" hides it and
		// shows a red label. Any other status changes nothing, so the row keeps what its recycled
		// view last showed.
		String status = listItems.get(index).get("status").toString();
		if (status.equals("0")) {
			listItemView.btn_get.setVisibility(View.VISIBLE);
			listItemView.tv_status.setVisibility(View.GONE);
		} else if (status.equals("1")) {// 已被抢
			listItemView.btn_get.setVisibility(View.GONE);
			listItemView.tv_status.setText("已被抢");
			listItemView.tv_status.setTextColor(0xff999999);
			listItemView.tv_status.setVisibility(View.VISIBLE);
		} else if (status.equals("2")) {// 抢单成功
			listItemView.btn_get.setVisibility(View.GONE);
			listItemView.tv_status.setText("抢单成功");
			listItemView.tv_status.setTextColor(context.getResources().getColor(R.color.color_red));
			listItemView.tv_status.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated row.
	 */
	public final class ListItemView {
		public ImageView image;
		public TextView tv_project;
		public TextView tv_time;
		public TextView tv_money;
		public TextView tv_status;
		public View view;
		public Button btn_get;
	}
}
