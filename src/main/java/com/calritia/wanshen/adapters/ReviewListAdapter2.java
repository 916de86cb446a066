/*
 * Binds the same review row layout as ReviewListAdapter, but shows content as plain text with no
 * reply marker. An avatar tap opens a chat profile screen instead of a person page. Row maps need
 * "name", "time", "content" and "url"; "userid" is read only when a logged-in user taps an avatar.
 * The stored "userid" preference decides between sending the user to MainActivity and opening
 * FriendInfoActivity for the commenter.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calritia.chat.activity.FriendInfoActivity;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.MainActivity;
import com.yeyclude.tools.DensityUtil;

import java.util.List;
import java.util.Map;

public class ReviewListAdapter2 extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> listItems;
	private LayoutInflater sInflater;
	private SharedPreferences shared;
	private DisplayImageOptions options;

	public ReviewListAdapter2(Context c, List<Map<String, Object>> listItems) {
		context = c;
		this.listItems = listItems;
		sInflater = LayoutInflater.from(context);
		// Shared by all rows: cached in memory and on disk, EXIF-aware, RGB_565, and rounded by 24
		// dp in pixels. The null-avatar drawable covers loading, an empty URI and failure.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_null_avatar)
				.showImageForEmptyUri(R.drawable.bg_null_avatar)
				.showImageOnFail(R.drawable.bg_null_avatar)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(c, 24)))
				.build();
		// Mode 0 (MODE_PRIVATE) file "wanshen"; only its "userid" entry is used, and only at tap
		// time.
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

		String str_content = listItems.get(position).get("content").toString();
		if (str_content.equals("null")) {
			str_content = "";
		}
		// Setting the text on every bind overwrites whatever a recycled row showed before.
		listItemView.tv_content.setText(str_content);

		String str_url = listItems.get(position).get("url").toString();
		// Empty or literal "null" URLs skip the loader and show the default avatar straight away.
		if (!TextUtils.isEmpty(str_url) && !str_url.equals("null")) {
			ImageLoader.getInstance().displayImage(str_url, listItemView.image,
					options);
		} else {
			listItemView.image.setImageResource(R.drawable.bg_null_avatar);
		}

		// The listener is reattached on each bind with the captured position p, so it targets the
		// row currently shown in this cell.
		listItemView.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userid = shared.getString("userid", "");
				if (TextUtils.isEmpty(userid)) {
					Intent it = new Intent(context, MainActivity.class);
					it.putExtra("to", 11);
					context.startActivity(it);
				} else {
					// Read at tap time from the row map; an empty or "null" id makes the tap do
					// nothing.
					String pid = listItems.get(p).get("userid").toString();
					if (!TextUtils.isEmpty(pid) && !pid.equals("null")) {
						Intent intent = new Intent();
						// The chat target id is the row's userid with a fixed prefix, so userid 42
						// becomes that prefix followed by "42". The app key comes from the chat
						// client's own user info, and groupId 0 is passed alongside.
						intent.putExtra("targetId", "kakayue2016" + pid);
						intent.putExtra("targetAppKey",
								JMessageClient.getMyInfo().getAppKey());
						intent.putExtra("groupId", 0);
						intent.setClass(context, FriendInfoActivity.class);
						context.startActivity(intent);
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
