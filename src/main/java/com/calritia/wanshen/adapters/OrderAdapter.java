package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.BillKKActivity;
import com.calritia.wanshen.activities.OrderDetailActivity;
import com.calritia.wanshen.bean.OrderDateBean;
import com.calritia.wanshen.global.ImageLoaderOptions;
import com.calritia.wanshen.global.MyApp;

import java.util.List;

/**
 * Orders from Gson beans: avatar, project, time, total and status text. Tapping a row opens the
 * order detail, marked "history" on the kaka's bill screen (BillKKActivity) and "mine" elsewhere.
 */
public class OrderAdapter extends BaseAdapter {
	protected Context mContext;
	private List<? extends OrderDateBean> mList;
	private String from;

	public OrderAdapter(Context context, List<? extends OrderDateBean> list) {
		this(context, list, context instanceof BillKKActivity ? "history" : "mine");
	}

	protected OrderAdapter(Context context, List<? extends OrderDateBean> list, String from) {
		mContext = context;
		mList = list;
		this.from = from;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderDateBean bean = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_orderdate, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tv_project = (TextView) convertView.findViewById(R.id.tv_project);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_fee);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_rush = (TextView) convertView.findViewById(R.id.tv_rush);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_project.setText(text(bean.getProject()));
		holder.tv_time.setText(text(bean.getTime()));
		String total = text(bean.getTotal());
		if (TextUtils.isEmpty(total)) {
			total = "0";
		}
		holder.tv_money.setText(total + "元");

		String url = text(bean.getUrl());
		if (TextUtils.isEmpty(url)) {
			holder.image.setImageResource(R.drawable.bg_avatar_gray);
		} else {
			MyApp.imageLoader.displayImage(url, holder.image, ImageLoaderOptions.CIRCLE);
		}

		setStatus(holder.tv_status, text(bean.getStatus()));
		holder.tv_rush.setVisibility(View.GONE);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = text(bean.getId());
				if (!TextUtils.isEmpty(id)) {
					Intent it = new Intent(mContext, OrderDetailActivity.class);
					it.putExtra("id", id);
					it.putExtra("from", from);
					mContext.startActivity(it);
				}
			}
		});
		return convertView;
	}

	/**
	 * A missing value or the text "null" becomes "".
	 */
	static String text(String s) {
		if (s == null || s.equals("null")) {
			return "";
		}
		return s;
	}

	/**
	 * The order status codes "0" to "7" as OrderListAdapter shows them; any other code shows no
	 * text.
	 */
	private void setStatus(TextView tv_status, String status) {
		if (status.equals("0")) {
			tv_status.setText("待确定");
			tv_status.setTextColor(mContext.getResources().getColor(R.color.color_yellow));
		} else if (status.equals("1")) {
			tv_status.setText("待服务");
			tv_status.setTextColor(0xff999999);
		} else if (status.equals("2")) {
			tv_status.setText("已服务");
			tv_status.setTextColor(mContext.getResources().getColor(R.color.color_red));
		} else if (status.equals("3")) {
			tv_status.setText("已完成");
			tv_status.setTextColor(mContext.getResources().getColor(R.color.color_red));
		} else if (status.equals("4")) {
			tv_status.setText("订单已取消");
			tv_status.setTextColor(mContext.getResources().getColor(R.color.word_gray));
		} else if (status.equals("5")) {
			tv_status.setText("退款中");
			tv_status.setTextColor(mContext.getResources().getColor(R.color.word_gray));
		} else if (status.equals("6")) {
			tv_status.setText("已退款");
			tv_status.setTextColor(mContext.getResources().getColor(R.color.word_gray));
		} else if (status.equals("7")) {
			tv_status.setText("已被拒绝");
			tv_status.setTextColor(mContext.getResources().getColor(R.color.word_gray));
		} else {
			tv_status.setText("");
		}
	}

	static final class ViewHolder {
		ImageView image;
		TextView tv_project;
		TextView tv_time;
		TextView tv_money;
		TextView tv_status;
		TextView tv_rush;
	}
}
