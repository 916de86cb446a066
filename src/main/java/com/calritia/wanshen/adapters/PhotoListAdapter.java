/*
 * Shows a list of photos in full-width squares, where each photo may require a member level. Row 0
 * and rows without a "level" are shown sharp. Other rows compare the stored "memberlevel"
 * preference with the row's level; when it is too low, they show a blurred copy made on a
 * background thread plus a visible text overlay. Each bind stores the row's URL in the image's
 * tag, which the blur callback checks before drawing.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.calritia.wanshen.R;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.FastBlurUtil;
import com.yeyclude.tools.DensityUtil;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class PhotoListAdapter extends BaseAdapter {

	private int width = 0;
	private LayoutInflater sInflater;
	private DisplayImageOptions options;
	private SharedPreferences shared;
	private Context context;
	private List<Map<String, Object>> listItems;
	/**
	 * Preferences file from which the member level is read on every bind.
	 */
	private final String SP_NAME = "wanshen";

	public PhotoListAdapter(Context c, List<Map<String, Object>> listItems) {

		this.context = c;
		this.listItems = listItems;
		sInflater = LayoutInflater.from(context);
		// Full width less 24dp: if dip2px returns 72 on a 1080-pixel screen, the image and the
		// level overlay are both 1008 pixels square.
		width = context.getResources().getDisplayMetrics().widthPixels
				- DensityUtil.dip2px(context, 24);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_null_pic)
				.showImageForEmptyUri(R.drawable.bg_null_pic)
				.showImageOnFail(R.drawable.bg_null_pic).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		shared=c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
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
			convertView = sInflater
					.inflate(R.layout.item_list_personphoto2, null);
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.image);
			ViewGroup.LayoutParams params = listItemView.image.getLayoutParams();
			params.width = width;
			params.height = width;
			listItemView.image.setLayoutParams(params);
			listItemView.iv_level = (ImageView) convertView.findViewById(R.id.iv_level);
			ViewGroup.LayoutParams paramslevel = listItemView.iv_level.getLayoutParams();
			paramslevel.width = width;
			paramslevel.height = width;
			listItemView.iv_level.setLayoutParams(paramslevel);
			listItemView.text=(TextView) convertView.findViewById(R.id.text);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		final String url = listItems.get(position).get("url").toString();
		// Tagging with the current URL lets a blur that finishes after this view was reused for
		// another row see the mismatch and skip drawing.
		listItemView.image.setTag(url);

		// The first row ignores levels entirely.
		if (position == 0) {
			if (TextUtils.isEmpty(url) || url.equals("null")) {
				listItemView.image.setImageResource(R.drawable.bg_null_pic);
			} else {
				ImageLoader.getInstance().displayImage(url,
						listItemView.image, options);
			}
			listItemView.iv_level.setVisibility(View.GONE);
			listItemView.text.setVisibility(View.GONE);
		} else {
			String now=shared.getString("memberlevel", "");
			// A missing or "null" member level counts as level 1.
			if(now.equals("null")||TextUtils.isEmpty(now)){
				now="1";
			}
			String need=listItems.get(position).get("level").toString();
			if(TextUtils.isEmpty(need)||need.equals("null")){
				if (TextUtils.isEmpty(url) || url.equals("null")) {
					listItemView.image
							.setImageResource(R.drawable.bg_null_pic);
				} else {
					ImageLoader.getInstance().displayImage(url,
							listItemView.image, options);
				}
				listItemView.iv_level.setVisibility(View.GONE);
				listItemView.text.setVisibility(View.GONE);
			}else{
				// Both levels must be integer strings, or parseInt throws NumberFormatException
				// out of getView. Member level 2 against photo level 3 takes the blurred branch;
				// level 3 against 3 shows the photo.
				int nowlevel=Integer.parseInt(now);
				int needlevel=Integer.parseInt(need);
				if(nowlevel>=needlevel){
					if (TextUtils.isEmpty(url) || url.equals("null")) {
						listItemView.image
								.setImageResource(R.drawable.bg_null_pic);
					} else {
						ImageLoader.getInstance().displayImage(url,
								listItemView.image, options);
					}
					listItemView.iv_level.setVisibility(View.GONE);
					listItemView.text.setVisibility(View.GONE);
				}else{
					if (TextUtils.isEmpty(url) || url.equals("null")) {
						listItemView.image
								.setImageResource(R.drawable.bg_null_pic);
					} else {
						// Cancelling stops an earlier load on this recycled view from later
						// replacing the placeholder with the sharp image.
						ImageLoader.getInstance().cancelDisplayTask(listItemView.image);
						listItemView.image.setImageResource(R.drawable.bg_null_pic);
					}
					final ListItemView view=listItemView;
					// photos above the member's level are shown blurred, never sharp, and only in a row that still shows them
					new Thread(new Runnable(){
						@Override
						public void run() {
							// The bitmap is built off the main thread; only displaying it is
							// posted back through MyApp.runOnUIThread.
							final Bitmap blurBitmap =FastBlurUtil.GetUrlBitmap(url,10);
							MyApp.runOnUIThread(new Runnable(){
								@Override
								public void run() {
									if (!url.equals(view.image.getTag())) {
										return;
									}
									view.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
									view.image.setImageBitmap(blurBitmap);
								}});
						}}).start();
					// The text overlay appears only on rows below the required level; every other
					// branch hides it.
					listItemView.text.setVisibility(View.VISIBLE);
				}
			}
			
		}

		return convertView;
	}

	public final class ListItemView {
		public ImageView image;
		public ImageView iv_level;
		public TextView text;
	}

}
