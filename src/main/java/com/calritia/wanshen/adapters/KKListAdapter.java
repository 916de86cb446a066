/*
 * Adapts a list of order maps into list rows showing project, time, fee, an avatar image and a
 * status label, with agree, refuse and cancel buttons whose visibility depends on the status code.
 * The row data lives in one ArrayList that clearArray, removeObject, addItemArrayList and setAgree
 * mutate, each then calling notifyDataSetChanged so getView redraws from it. Button taps do not
 * act directly; they post a Message to the Handler passed in, carrying the row's id and position.
 * A tap on the image starts either an order-detail or a person screen, chosen by the row's
 * "fromid" value.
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
import com.calritia.wanshen.activities.OrderDetailActivity;
import com.calritia.wanshen.activities.PersonActivity;

import java.util.ArrayList;
import java.util.Map;

public class KKListAdapter extends BaseAdapter {

	/**
	 * Used by getView to inflate rows, read colors and start activities, so it must be an
	 * Activity-capable context; updateContext can swap it later.
	 */
	private Context mContext = null;
	private ArrayList<Map<String, Object>> mArrayList;
	/**
	 * Receives every button Message; it must be non-null before any agree, refuse or cancel tap.
	 */
	private Handler mHandler = null;

	/**
	 * Shows the null-avatar drawable while loading, for an empty URI and on failure, and caches in
	 * memory and on disk with RGB_565 to halve bitmap memory.
	 */
	private DisplayImageOptions options;

	public KKListAdapter(Context context, Handler handler) {
		updateContext(context);
		updateHandler(handler);
		// The adapter owns this list; callers fill it through addItemArrayList rather than passing
		// one in.
		mArrayList = new ArrayList<Map<String, Object>>();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_null_avatar)
				.showImageForEmptyUri(R.drawable.bg_null_avatar)
				.showImageOnFail(R.drawable.bg_null_avatar).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public void updateContext(Context context) {
		this.mContext = context;
	}

	public void updateHandler(Handler handler) {
		this.mHandler = handler;
	}

	public void clearArray() {
		mArrayList.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Positions at or past the end are ignored without a refresh.
	 */
	public void removeObject(int position) {
		if (position < mArrayList.size()) {
			mArrayList.remove(position);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the live list, so a caller that edits it must call notifyDataSetChanged itself.
	 */
	public ArrayList<Map<String, Object>> getArrayList() {
		return mArrayList;
	}

	/**
	 * Appends in the given order and refreshes once at the end rather than per item.
	 */
	public void addItemArrayList(ArrayList<Map<String, Object>> arrayList) {
		for (int i = 0; i < arrayList.size(); i++) {
			mArrayList.add(arrayList.get(i));
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Setting status "1" makes getView hide agree and refuse and show cancel for that row on the
	 * next redraw.
	 */
	public void setAgree(int position) {
		if (position < mArrayList.size()) {
			mArrayList.get(position).put("status", "1");
			this.notifyDataSetChanged();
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
		// The id is just the row position, so it changes when earlier rows are removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		final int p = position;
		// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_kk, null);
			holder.tv_project = (TextView) convertView
					.findViewById(R.id.tv_project);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_fee);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);

			holder.btn_agree = (Button) convertView
					.findViewById(R.id.btn_agree);
			holder.btn_refuse = (Button) convertView
					.findViewById(R.id.btn_refuse);
			holder.btn_cancel = (Button) convertView
					.findViewById(R.id.btn_cancel);

			holder.image = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each item map must hold a non-null value under every key read here; the literal text
		// "null" is treated as missing and shown as empty.
		String project = mArrayList.get(position).get("project").toString();
		if (project.equals("null")) {
			project = "";
		}
		holder.tv_project.setText(project);

		String time = mArrayList.get(position).get("time").toString();
		if (time.equals("null")) {
			time = "";
		}
		holder.tv_time.setText(time);

		// An empty or "null" total is shown as "0", unlike project and time which become blank.
		String fee = mArrayList.get(position).get("total").toString();
		if (fee.equals("null") || TextUtils.isEmpty(fee)) {
			fee = "0";
		}
		holder.tv_money.setText(fee);

		String url = mArrayList.get(position).get("url").toString();
		// An empty or "null" URL sets the placeholder directly instead of calling ImageLoader.
		if (TextUtils.isEmpty(url) || url.equals("null")) {
			holder.image.setImageResource(R.drawable.bg_null_avatar);
		} else {
			ImageLoader.getInstance().displayImage(url, holder.image, options);
		}

		// Every branch sets all three buttons and the label because rows are recycled and would
		// otherwise keep the previous row's state; "0" shows agree and refuse, "1" shows only
		// cancel, and "2" to "7" show no buttons.
		String status = mArrayList.get(position).get("status").toString();
		if (status.equals("0")) {
			holder.btn_agree.setVisibility(View.VISIBLE);
			holder.btn_refuse.setVisibility(View.VISIBLE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.tv_status.setText("待确定");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.color_yellow));
		} else if (status.equals("1")) {
			holder.btn_agree.setVisibility(View.GONE);
			holder.btn_refuse.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.VISIBLE);
			holder.tv_status.setText("待服务");
			// Fixed opaque gray in ARGB form instead of a color resource.
			holder.tv_status.setTextColor(0xff999999);
		} else if (status.equals("2")) {
			holder.btn_agree.setVisibility(View.GONE);
			holder.btn_refuse.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.tv_status.setText("已服务");
			holder.tv_status
					.setTextColor(mContext.getResources().getColor(R.color.color_red));
		} else if (status.equals("3")) {
			holder.btn_agree.setVisibility(View.GONE);
			holder.btn_refuse.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.tv_status.setText("已完成");
			holder.tv_status
					.setTextColor(mContext.getResources().getColor(R.color.color_red));
		} else if (status.equals("4")) {
			holder.btn_agree.setVisibility(View.GONE);
			holder.btn_refuse.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.tv_status.setText("订单已取消");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.word_gray));
		} else if (status.equals("5")) {
			holder.btn_agree.setVisibility(View.GONE);
			holder.btn_refuse.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.tv_status.setText("订单退款中");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.word_gray));
		} else if (status.equals("6")) {
			holder.btn_agree.setVisibility(View.GONE);
			holder.btn_refuse.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.tv_status.setText("已退款");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.word_gray));
		} else if (status.equals("7")) {
			holder.btn_agree.setVisibility(View.GONE);
			holder.btn_refuse.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.tv_status.setText("订单已拒绝");
			holder.tv_status.setTextColor(mContext.getResources().getColor(
					R.color.word_gray));
		}

		// Listeners are replaced on every bind so a recycled row does not act on the item it
		// showed before; p is the position captured at bind time.
		holder.btn_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// All three buttons send what 34 and differ only in arg1: 1 for agree, 2 for
				// refuse, 3 for cancel; the Bundle carries the id string and position, and nothing
				// is sent when the id is empty or "null".
				String id = mArrayList.get(p).get("id").toString();
				if (!TextUtils.isEmpty(id) && !id.equals("null")) {
					Message msg = new Message();
					msg.what = 34;
					msg.arg1 = 1;
					Bundle b = new Bundle();
					b.putString("id", id);
					b.putInt("position", p);
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			}
		});
		holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String id = mArrayList.get(p).get("id").toString();
				if (!TextUtils.isEmpty(id) && !id.equals("null")) {
					Message msg = new Message();
					msg.what = 34;
					msg.arg1 = 2;
					Bundle b = new Bundle();
					b.putString("id", id);
					b.putInt("position", p);
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			}
		});
		holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel sends the "fromid" value under the "id" key, not the row's own "id".
				String id = mArrayList.get(p).get("fromid").toString();
				if (!TextUtils.isEmpty(id) && !id.equals("null")) {
					Message msg = new Message();
					msg.what = 34;
					msg.arg1 = 3;
					Bundle b = new Bundle();
					b.putString("id", id);
					b.putInt("position", p);
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			}
		});

		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A "fromid" that is empty, "null" or "0" opens OrderDetailActivity with the row
				// id and "from" set to "history"; any other value opens PersonActivity for that
				// fromid.
				String kid = mArrayList.get(p).get("fromid").toString();

				if (TextUtils.isEmpty(kid) || kid.equals("null")
						||kid.equals("0")) {
					String id = mArrayList.get(p).get("id").toString();
					Intent it = new Intent(mContext, OrderDetailActivity.class);
					it.putExtra("id", id);
					it.putExtra("from", "history");
					mContext.startActivity(it);
				} else {
					Intent it = new Intent(mContext, PersonActivity.class);
					it.putExtra("id", kid);
					it.putExtra("name", "个人介绍");
					mContext.startActivity(it);
				}

			}
		});

		return convertView;
	}

	/**
	 * Holds the row's views so rebinding skips the lookups; static so it keeps no reference to the
	 * adapter.
	 */
	private final static class ViewHolder {
		public TextView tv_project;
		public TextView tv_time;
		public TextView tv_money;
		public TextView tv_status;
		public Button btn_agree;
		public Button btn_refuse;
		public Button btn_cancel;
		public ImageView image;
	}
}
