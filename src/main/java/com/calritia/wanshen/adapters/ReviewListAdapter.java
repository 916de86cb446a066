/*
 * Binds comment rows (name, time, content, avatar) from maps. When "replyname" is present, it
 * prefixes the content with a reply marker and a blue target name. Avatars load through the shared
 * ImageLoader with rounded corners, and a placeholder covers loading, empty or failed URLs.
 * Tapping an avatar checks the stored "userid" preference: with none it opens MainActivity,
 * otherwise it opens PersonActivity for the commenter. Row maps must hold "name", "time",
 * "replyname", "content" and "url", since each value is read with toString, and "userid" is read
 * on a logged-in tap.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.yeyclude.tools.DensityUtil;

import java.util.List;
import java.util.Map;

public class ReviewListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> listItems;
	private LayoutInflater sInflater;
	private SharedPreferences shared;
	private DisplayImageOptions options;
	private ForegroundColorSpan blueSpan;

	public ReviewListAdapter(Context c, List<Map<String, Object>> listItems) {
		context = c;
		this.listItems = listItems;
		sInflater = LayoutInflater.from(context);
		// One options object is shared by all rows. It caches in memory and on disk, honours EXIF
		// rotation, and uses RGB_565 at 2 bytes per pixel instead of ARGB_8888's 4. Corners are
		// rounded by 24 dp converted to pixels.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_null_avatar)
				.showImageForEmptyUri(R.drawable.bg_null_avatar)
				.showImageOnFail(R.drawable.bg_null_avatar)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(c, 24)))
				.build();
		
		// 设置回复对象的用户名称颜色为蓝色
		blueSpan = new ForegroundColorSpan(0xff1dafcf);
		// Mode 0 is MODE_PRIVATE; the same "wanshen" file is read for "userid" on each avatar tap.
		shared = context.getSharedPreferences("wanshen", 0);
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
		final int p = position;
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = sInflater.inflate(R.layout.item_list_review, null);
			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			listItemView.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.image);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		String str_name = listItems.get(position).get("name").toString();
		if (str_name.equals("null")) {
			str_name = "";
		}
		listItemView.tv_name.setText(str_name);

		String str_time = listItems.get(position).get("time").toString();
		if (str_time.equals("null")) {
			str_time = "";
		}
		listItemView.tv_time.setText(str_time);

		String str_replyname = listItems.get(position).get("replyname")
				.toString();
		String str_content = listItems.get(position).get("content").toString();
		if (str_content.equals("null")) {
			str_content = "";
		}
		// Plain content is set first, so rows without a reply target still show it and a recycled
		// row loses any earlier coloured reply text.
		listItemView.tv_content.setText(str_content);

		// The text becomes the two-character reply marker, the name, a full-width colon and the
		// content. The span starts at index 2, right after the marker, and ends before the colon,
		// so replyname "Tom" colours indices 2 to 5.
		if (!TextUtils.isEmpty(str_replyname) && !str_replyname.equals("null")) {
			listItemView.tv_content.setText("回复" + str_replyname + "："
					+ str_content);

			// Rebuilt from the TextView's plain string, so the span is applied to a fresh
			// Spannable on each bind.
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
					listItemView.tv_content.getText().toString());
			int lenName = 2 + str_replyname.length();
			spannableStringBuilder.setSpan(blueSpan, 2, lenName,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置名字颜色
			listItemView.tv_content.setText(spannableStringBuilder);
		}

		String url = listItems.get(position).get("url").toString();
		// Both an empty URL and the literal "null" fall back to the default avatar directly
		// instead of going through the loader.
		if (!TextUtils.isEmpty(url) && !url.equals("null")) {
			ImageLoader.getInstance().displayImage(url, listItemView.image,
					options);
		} else {
			listItemView.image.setImageResource(R.drawable.bg_null_avatar);
		}

		listItemView.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at tap time, so logging in after the row was bound takes effect without a
				// rebind.
				String userid = shared.getString("userid", "");
				if (TextUtils.isEmpty(userid)) {
					Intent it = new Intent(context, MainActivity.class);
					it.putExtra("to", 11);
					context.startActivity(it);
				} else {
					// Uses the captured position p, so the target is the row this cell showed when
					// last bound; rows with no usable id do nothing on tap.
					String pid = listItems.get(p).get("userid").toString();
					if (!TextUtils.isEmpty(pid) && !pid.equals("null")) {
						Intent it = new Intent(context, PersonActivity.class);
						it.putExtra("id", pid);
						it.putExtra("name", "个人介绍");
						context.startActivity(it);
					}
				}
			}
		});

		return convertView;
	}

	public final class ListItemView {
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_content;
		public ImageView image;
	}
}
