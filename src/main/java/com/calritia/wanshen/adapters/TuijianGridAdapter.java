package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.global.ImageLoaderOptions;
import com.calritia.wanshen.global.MyApp;

import java.util.ArrayList;
import java.util.Map;

/**
 * Grid of recommended kakas ("id", "name", "url" = avatar) shown after a service is confirmed.
 * Tapping one sends message 43 with its "id" to the handler, which opens that kaka's page. A
 * missing "name" or "url" shows as empty.
 */
public class TuijianGridAdapter extends BaseAdapter {
	private Context mContext;
	private Handler mHandler;
	private ArrayList<Map<String, Object>> mArrayList;

	public TuijianGridAdapter(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		mArrayList = new ArrayList<Map<String, Object>>();
	}

	public void addItemArrayList(ArrayList<Map<String, Object>> arrayList) {
		mArrayList.addAll(arrayList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int p = position;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_tuijian, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String name = String.valueOf(mArrayList.get(position).get("name"));
		if (name.equals("null")) {
			name = "";
		}
		holder.tv_name.setText(name);

		String url = String.valueOf(mArrayList.get(position).get("url"));
		if (TextUtils.isEmpty(url) || url.equals("null")) {
			holder.image.setImageResource(R.drawable.bg_avatar_gray);
		} else {
			MyApp.imageLoader.displayImage(url, holder.image, ImageLoaderOptions.CIRCLE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = mArrayList.get(p).get("id").toString();
				if (!TextUtils.isEmpty(id) && !id.equals("null")) {
					Message msg = new Message();
					msg.what = 43;
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView tv_name;
	}
}
