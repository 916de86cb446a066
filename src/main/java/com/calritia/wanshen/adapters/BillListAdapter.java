/*
 * Shows a list of bill entries, each a map read by keys such as "project", "time", "total", "url",
 * "status" and "id", and turns button taps into messages for the owner's Handler. Callers fill it
 * through addItemArrayList and change it through removeOrder, setConfirm and clearAll, and each of
 * these redraws the list. getView picks which action buttons a row shows from its "status" value.
 * Every button sends a Message with what 34, an arg1 naming the action and a Bundle holding the
 * row's "id", so the Handler owner carries out the action. Tapping the row image opens a detail
 * screen instead.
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

/**
 * 账单列表 适配器类
 */
public class BillListAdapter extends BaseAdapter {
	/**
	 * Used for inflating rows and for starting activities from image taps; updateContext can
	 * replace it later.
	 */
	private Context mContext = null;
	/**
	 * Receives every button message built in getView; it must be set before a button is tapped,
	 * because onClick calls it directly.
	 */
	private Handler mHandler = null;
	/**
	 * The rows themselves; getArrayList hands out this same list, so a caller that changes it
	 * directly must call notifyDataSetChanged itself.
	 */
	private ArrayList<Map<String, Object>> mArrayList;
	/**
	 * Shared by every row: the avatar placeholder is shown while loading, for an empty URL and on
	 * failure, images are cached in memory and on disk, EXIF orientation is applied, and RGB_565
	 * uses two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options;

	public BillListAdapter(Context context, Handler handler) {
		updateContext(context);
		updateHandler(handler);
		mArrayList = new ArrayList<Map<String, Object>>();

		// 图片显示的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_null_avatar).showImageForEmptyUri(R.drawable.bg_null_avatar)
				.showImageOnFail(R.drawable.bg_null_avatar).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void updateContext(Context context) {
		this.mContext = context;
	}

	public void updateHandler(Handler handler) {
		this.mHandler = handler;
	}

	public void clearAll() {
		mArrayList.clear();
		notifyDataSetChanged();
	}

	public ArrayList<Map<String, Object>> getArrayList() {
		return mArrayList;
	}

	/**
	 * Treats position as one past the list index, as when the list view counts a leading row:
	 * position 0 returns null, and position 3 reads the entry at index 2. Positions past the end
	 * also return null.
	 */
	public String getOrderId(int position) {
		String orderid = null;
		if (position > 0 && position - 1 < mArrayList.size()) {
			orderid = mArrayList.get(position - 1).get("id").toString();
		}
		return orderid;
	}

	/**
	 * Here position is the list index itself, the same value the refund, confirm and cancel
	 * messages carry as "position"; an index at or past the size is ignored.
	 */
	public void removeOrder(int position) {
		if (position < mArrayList.size()) {
			mArrayList.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Marks the entry as status "2", so after the redraw its row shows only the review button.
	 */
	public void setConfirm(int position) {
		if (position < mArrayList.size()) {
			mArrayList.get(position).put("status", "2");
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends in order after the existing rows and redraws once at the end rather than once per
	 * item.
	 */
	public void addItemArrayList(ArrayList<Map<String, Object>> itemlist) {
		for (int i = 0; i < itemlist.size(); i++) {
			mArrayList.add(itemlist.get(i));
		}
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
	public View getView(final int index, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates only when there is no recycled row; a reused row brings its holder from the
		// tag, so every view is reset below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.item_list_bill, null);
			holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
			holder.btn_review = (Button) convertView.findViewById(R.id.btn_review);
			holder.btn_refund = (Button) convertView.findViewById(R.id.btn_refund);
			holder.btn_confirm = (Button) convertView.findViewById(R.id.btn_confirm);
			holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.view = (View) convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A value whose text is "null" is shown as empty; total also falls back to "0" when it is
		// empty.
		String project = mArrayList.get(index).get("project").toString();
		if (project.equals("null")) {
			project = "";
		}
		String time = mArrayList.get(index).get("time").toString();
		if (time.equals("null")) {
			time = "";
		}
		String total = mArrayList.get(index).get("total").toString();
		if (total.equals("null")
				|| TextUtils.isEmpty(total)) {
			total = "0";
		}

		// Time and project are joined with no separator before the fee. For example, time "10:00",
		// project "Massage" and an empty total give "10:00Massage，费用0元".
		String text_cont = "";
		if (!TextUtils.isEmpty(time)) {
			text_cont = text_cont + time;
		}
		if (!TextUtils.isEmpty(project)) {
			text_cont = text_cont + project;
		}
		text_cont = text_cont + "，费用" + total + "元";
		holder.text_content.setText(text_cont);
		
		// With no URL the placeholder is set directly; otherwise the loader fills the image
		// asynchronously, from its cache or the network.
		String url = mArrayList.get(index).get("url").toString();
		if (TextUtils.isEmpty(url) || url.equals("null")) {
			holder.image.setImageResource(R.drawable.bg_null_avatar);
		} else {
			ImageLoader.getInstance().displayImage(url, holder.image, options);
		}

		// Every branch sets all five views, because a recycled row may still carry another
		// status's layout. Status "0" shows refund; "1" shows refund, confirm and the view; "2"
		// shows review; "5" shows cancel; "3", "4", "6" and any other value show none.
		String status = mArrayList.get(index).get("status").toString();
		if (status.equals("0")) {
			holder.btn_review.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.btn_refund.setVisibility(View.VISIBLE);
			holder.btn_confirm.setVisibility(View.GONE);
			holder.view.setVisibility(View.GONE);
		} else if (status.equals("1")) {
			holder.btn_review.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.btn_refund.setVisibility(View.VISIBLE);
			holder.btn_confirm.setVisibility(View.VISIBLE);
			holder.view.setVisibility(View.VISIBLE);
		} else if (status.equals("2")) {
			holder.btn_review.setVisibility(View.VISIBLE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.btn_refund.setVisibility(View.GONE);
			holder.btn_confirm.setVisibility(View.GONE);
			holder.view.setVisibility(View.GONE);
		} else if (status.equals("3")) {
			holder.btn_review.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.btn_refund.setVisibility(View.GONE);
			holder.btn_confirm.setVisibility(View.GONE);
			holder.view.setVisibility(View.GONE);
		} else if (status.equals("4")) {
			holder.btn_review.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.btn_refund.setVisibility(View.GONE);
			holder.btn_confirm.setVisibility(View.GONE);
			holder.view.setVisibility(View.GONE);
		} else if (status.equals("5")) {
			holder.btn_review.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.VISIBLE);
			holder.btn_refund.setVisibility(View.GONE);
			holder.btn_confirm.setVisibility(View.GONE);
			holder.view.setVisibility(View.GONE);
		} else if (status.equals("6")) {
			holder.btn_review.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.btn_refund.setVisibility(View.GONE);
			holder.btn_confirm.setVisibility(View.GONE);
			holder.view.setVisibility(View.GONE);
		} else {
			holder.btn_review.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			holder.btn_refund.setVisibility(View.GONE);
			holder.btn_confirm.setVisibility(View.GONE);
			holder.view.setVisibility(View.GONE);
		}

		// Listeners are set again on each call and capture index, so a tap reads the row's map at
		// tap time. A row whose id is empty or "null" sends nothing.
		holder.btn_refund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = mArrayList.get(index).get("id").toString();
				if (TextUtils.isEmpty(id) || id.equals("null")) {
					return;
				}
				Message msg = new Message();
				msg.what = 34;
				msg.arg1 = 1;// 1退款
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putInt("position", index);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});

		holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = mArrayList.get(index).get("id").toString();
				if (TextUtils.isEmpty(id) || id.equals("null")) {
					return;
				}
				Message msg = new Message();
				msg.what = 34;
				msg.arg1 = 2;// 2订单完成
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putInt("position", index);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});

		holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = mArrayList.get(index).get("id").toString();
				if (TextUtils.isEmpty(id) || id.equals("null")) {
					return;
				}
				Message msg = new Message();
				msg.what = 34;
				msg.arg1 = 3;// 3取消订单
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putInt("position", index);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});

		// Unlike the other three buttons, this message carries "kid" and "pid" and no "position".
		holder.btn_review.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = mArrayList.get(index).get("id").toString();
				String kid = mArrayList.get(index).get("kid").toString();
				String pid = mArrayList.get(index).get("pid").toString();
				if (TextUtils.isEmpty(id) || id.equals("null")) {
					return;
				}
				Message msg = new Message();
				msg.what = 34;
				msg.arg1 = 4;// 4评价
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putString("kid", kid);
				bundle.putString("pid", pid);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});

		// A "kid" that is empty, "null" or "0" opens the order's detail screen with from "mine";
		// any other kid opens the person screen for that id with a fixed title.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String kid = mArrayList.get(index).get("kid").toString();
				if (TextUtils.isEmpty(kid) || kid.equals("null") || kid.equals("0")) {
					String id = mArrayList.get(index).get("id").toString();
					Intent intent = new Intent(mContext, OrderDetailActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("from", "mine");
					mContext.startActivity(intent);
					return;
				}
				Intent intent = new Intent(mContext, PersonActivity.class);
				intent.putExtra("id", kid);
				intent.putExtra("name", "大咖介绍");
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Keeps the row's views, looked up once per inflated row, so reuse skips findViewById.
	 */
	private static final class ViewHolder {
		public TextView text_content;
		public Button btn_review;
		public Button btn_refund;
		public Button btn_confirm;
		public Button btn_cancel;
		public ImageView image;
		public View view;
	}

}
