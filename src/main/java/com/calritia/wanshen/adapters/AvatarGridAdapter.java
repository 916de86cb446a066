/*
 * Shows up to four avatar images as square grid cells, with an add-photo tile after them. While
 * the list holds any number other than four, the grid has one extra cell for the tile; at four the
 * tile disappears. Images load through ImageLoader from the "url" value of each map, with a
 * placeholder for an empty or "null" url.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.calritia.wanshen.R;
import com.yeyclude.tools.DensityUtil;

import java.util.List;
import java.util.Map;

/**
 * gridview自适应布局
 *
 */
public class AvatarGridAdapter extends BaseAdapter {

	private Context context; // 运行上下文
	private LayoutInflater sInflater; // 视图容器
	private List<Map<String, Object>> listItems;
	private DisplayImageOptions options;
	private final static int allNum = 4;
	private int width = 0;

	// 实例化Adapter
	public AvatarGridAdapter(Context c, List<Map<String, Object>> listItems) {
		// 初始化组件
		context = c;
		this.listItems = listItems;
		sInflater = LayoutInflater.from(context);
		// Cell side is the screen width minus a 60dp margin, split in four. For example, on a
		// 1080-px screen where 60dp converts to 180 px, each cell is 225 px square.
		width = (context.getResources().getDisplayMetrics().widthPixels - DensityUtil
				.dip2px(context, 60)) / allNum;
		// Empty or failed loads show the default avatar. The view is cleared before loading, so a
		// recycled cell never keeps an older picture.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.bg_null_avatar)
				.showImageOnFail(R.drawable.bg_null_avatar)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)) // 可设置图片渐显时间
				.build();
	}

	public List<Map<String, Object>> getList() {
		return listItems;
	}

	@Override
	public int getCount() {
		// With 2 entries this returns 3, the last cell being the add tile; with 4 entries it
		// returns 4 and there is no tile.
		if (listItems.size() != allNum) {
			return listItems.size() + 1;
		} else {
			return allNum;
		}
	}

	@Override
	public Object getItem(int position) {
		if (listItems.size() == allNum) {
			return listItems.get(position);
		} else if (position < listItems.size()) {
			return listItems.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListItemView view;
		if (convertView == null) {
			view = new ListItemView();
			convertView = sInflater.inflate(R.layout.item_grid_review, null);
			view.image = (ImageView) convertView.findViewById(R.id.image);

			// The size is applied only when a cell is first inflated; recycled cells keep it.
			ViewGroup.LayoutParams lp = view.image.getLayoutParams();
			lp.width = width;
			lp.height = width;
			view.image.setLayoutParams(lp);
			convertView.setTag(view);
		} else {
			view = (ListItemView) convertView.getTag();
		}
		// The position just past the last entry is the add tile.
		if (position == listItems.size()) {
			view.image.setImageResource(R.drawable.icon_photoreview);
			if (position == allNum) {
				view.image.setVisibility(View.GONE);
			} else {
				view.image.setVisibility(View.VISIBLE);
			}
		} else {
			String imgUrl = listItems.get(position).get("url").toString();
			if(TextUtils.isEmpty(imgUrl) || imgUrl.equals("null")){
				view.image.setImageResource(R.drawable.bg_null_avatar);
			}else{
				ImageLoader.getInstance().displayImage(imgUrl, view.image, options);
			}
		}
		return convertView;
	}

	public final class ListItemView {
		public ImageView image;
	}
}
