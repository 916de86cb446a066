/*
 * Adapts a caller-supplied list of maps into rows of an optional rounded image and a text line,
 * where the last row is treated differently from the rest. Every row but the last shows its "url"
 * image when one is usable and a viewing-permission label built from "name". The last row hides
 * its image and shows its own "name" or a fixed delete-photo label. The list is held by reference,
 * so getList hands back the same object the caller passed in.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calritia.wanshen.R;
import com.yeyclude.tools.DensityUtil;

import java.util.List;
import java.util.Map;

public class LevelDelAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> listItems;

	private LayoutInflater sInflater;

	private DisplayImageOptions options;

	public LevelDelAdapter(Context c, List<Map<String, Object>> listItems) {
		this.context = c;
		this.listItems = listItems;

		sInflater = LayoutInflater.from(context);

		// Images get rounded corners of 6 dp converted to pixels, are scaled exactly to the view,
		// and the view is cleared before each load so a recycled row does not flash an old image.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.bg_null_avatar)
				.showImageOnFail(R.drawable.bg_null_avatar)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.displayer(
						new RoundedBitmapDisplayer(DensityUtil.dip2px(
								context, 6f))).build();
	}

	public List<Map<String, Object>> getList() {
		return listItems;
	}

	@Override
	public int getCount() {
		return this.listItems.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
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
			convertView = sInflater.inflate(R.layout.item_level_del, null);

			listItemView.item_iv = (ImageView) convertView
					.findViewById(R.id.item_iv);

			listItemView.item_tv = (TextView) convertView
					.findViewById(R.id.item_tv);

			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// The final position is always the text-only row; with four items, position 3 takes this
		// branch and positions 0 to 2 take the other.
		if (position == listItems.size() - 1) {
			listItemView.item_iv.setVisibility(View.GONE);
			// An empty or "null" name falls back to the fixed delete-photo label.
			String name4 = listItems.get(position).get("name").toString();
			if (name4.equals("null") || TextUtils.isEmpty(name4)) {
				listItemView.item_tv.setText("删除照片");
			} else {
				listItemView.item_tv.setText(name4);
			}
		} else {
			String p4 = listItems.get(position).get("url").toString();
			// The image is shown only when the URL is non-empty, not "null" and not exactly the
			// fixed address string; otherwise the image view is hidden so the text fills the row.
			if (!TextUtils.isEmpty(p4) && !p4.equals("null")
					&& !p4.equals("http://files.example/")) {
				ImageLoader.getInstance()
						.displayImage(p4, listItemView.item_iv, options);
				listItemView.item_iv.setVisibility(View.VISIBLE);
			} else {
				listItemView.item_iv.setVisibility(View.GONE);
			}
			String name = listItems.get(position).get("name").toString();
			// An empty or "null" name, or the fixed lowest-level name, gets the everyone-can-view
			// label; any other name is shown followed by the and-above suffix.
			if (name.equals("null") || TextUtils.isEmpty(name) || name.equals("平民")) {
				listItemView.item_tv.setText("全部可以查看");
			} else {
				listItemView.item_tv.setText(name + "及以上可查看");
			}
		}

		return convertView;
	}

	/**
	 * Views of one row, cached in its tag on first inflation.
	 */
	public final class ListItemView { // 自定义控件集合
		public ImageView item_iv;
		public TextView item_tv;
	}

}
