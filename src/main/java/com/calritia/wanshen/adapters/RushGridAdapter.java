/*
 * Holds a list of candidate rows, each a map with "mid", "name", "avatar" and "status". Each row
 * shows as a cell with an avatar, a name and a confirm button that is visible only while status is
 * "0". Pressing the button sends message 17 to the supplied Handler with the row's id, its avatar
 * and the current order id. setRushone marks one row and shrinks the list to it. addItemArrayList
 * appends without refreshing, so callers must call notifyDataSetChanged afterwards. setOrderId
 * must be called before the button sends anything.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.calritia.wanshen.activities.PersonActivity;

import java.util.ArrayList;
import java.util.Map;

public class RushGridAdapter extends BaseAdapter {
	/**
	 * Created by the adapter and changed only through clearAll, setRushone and addItemArrayList.
	 */
	private ArrayList<Map<String, Object>> mArrayList;
	private Context mContext = null;
	private Handler mHandler = null;
	private DisplayImageOptions options;
	/**
	 * Empty until setOrderId is called; while empty, the confirm button sends nothing.
	 */
	private String orderId = "";

	public RushGridAdapter(Context context, Handler handler) {
		updateContext(context);
		updateHandler(handler);
		mArrayList = new ArrayList<Map<String, Object>>();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_null_avatar)
				.showImageForEmptyUri(R.drawable.bg_null_avatar)
				.showImageOnFail(R.drawable.bg_null_avatar)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Listeners read mContext and mHandler when clicked, so replacing them here affects rows
	 * already on screen.
	 */
	public void updateContext(Context context) {
		mContext = context;
	}

	public void updateHandler(Handler handler) {
		mHandler = handler;
	}

	public void clearAll() {
		mArrayList.clear();
		notifyDataSetChanged();
	}

	public void setOrderId(String oid) {
		orderId = oid;
	}

	/**
	 * Every row whose "mid" text equals id gets status "1". The list is then cut down to the last
	 * such row and redrawn; with no match nothing changes. E.g. rows with mid 3, 7 and 9 and id
	 * "7" leave one row, mid 7, whose button is now hidden.
	 */
	public void setRushone(String id) {
		Map<String, Object> map = null;
		for (int i = 0; i < mArrayList.size(); i++) {
			if (mArrayList.get(i).get("mid").toString().equals(id)) {
				map = mArrayList.get(i);
				map.put("status", "1");
			}
		}
		if (map != null) {
			mArrayList.clear();
			mArrayList.add(map);
			notifyDataSetChanged();
		}
	}

	/**
	 * True once any row's stored status is not equal to the string "0"; an empty list gives false.
	 */
	public boolean getHasRush() {
		boolean result = false;
		for (int i = 0; i < mArrayList.size(); i++) {
			if (!mArrayList.get(i).get("status").equals("0")) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Appends without notifyDataSetChanged, so the grid shows the new rows only after the caller
	 * triggers a refresh.
	 */
	public void addItemArrayList(ArrayList<Map<String, Object>> arrayListSource) {
		for (int i = 0; i < arrayListSource.size(); i++) {
			mArrayList.add(arrayListSource.get(i));
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int p = position;
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			// The inflater is taken from mContext for each new cell, so a context swapped via
			// updateContext is used for later cells.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_grid_rushorder, null);
			mViewHolder.btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
			mViewHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			mViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		String str_name = mArrayList.get(position).get("name").toString();
		if (str_name.equals("null")) {
			str_name = "";
		}
		mViewHolder.text_name.setText(str_name);
		
		String str_url = mArrayList.get(position).get("avatar").toString();
		if (!TextUtils.isEmpty(str_url) && !str_url.equals("null")) {
			ImageLoader.getInstance().displayImage(str_url, mViewHolder.image, options);
		} else {
			mViewHolder.image.setImageResource(R.drawable.bg_null_avatar);
		}
		
		String status = mArrayList.get(position).get("status").toString();
		// Any status other than "0" hides the button, including the "1" set by setRushone.
		if (status.equals("0")) {
			mViewHolder.btn_ok.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.btn_ok.setVisibility(View.GONE);
		}

		mViewHolder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fid = mArrayList.get(p).get("mid").toString();
				// Ids that are empty, the literal "null" or "0" open nothing.
				if (!TextUtils.isEmpty(fid) && !fid.equals("null") && !fid.equals("0")) {
					Intent it = new Intent(mContext, PersonActivity.class);
					it.putExtra("id", fid);
					it.putExtra("name", "大咖介绍");
					mContext.startActivity(it);
				}
			}
		});

		mViewHolder.btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = mArrayList.get(p).get("mid").toString();
				String img = mArrayList.get(p).get("avatar").toString();
				// The message's Bundle carries "mid", "avatar" and "orderid". It is sent only when
				// the row id is usable and an order id has been set.
				if (!TextUtils.isEmpty(id) && !id.equals("null") && !TextUtils.isEmpty(orderId)) {
					Message msg = new Message();
					msg.what = 17;
					Bundle bundle = new Bundle();
					bundle.putString("mid", id);
					bundle.putString("avatar", img);
					bundle.putString("orderid", orderId);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
		});

		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; the cached views avoid findViewById on each
	 * rebind.
	 */
	private static class ViewHolder {
		Button btn_ok;
		TextView text_name;
		ImageView image;
	}

}
