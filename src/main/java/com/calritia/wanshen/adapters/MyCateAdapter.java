package com.calritia.wanshen.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.bean.ServerBean;

import java.util.List;

/**
 * The kaka's own services, name and price each. Taps and long presses go to the listener with the
 * item's position and view.
 */
public class MyCateAdapter extends RecyclerView.Adapter<MyCateAdapter.ViewHolder> {
	private Context mContext;
	private List<ServerBean.DataBean.MycateBean> mList;
	private OnItemClickListener mListener;

	public interface OnItemClickListener {
		void onItemClick(int position, View itemView);

		void onItemLongClick(int position, View itemView);
	}

	public MyCateAdapter(Context context, List<ServerBean.DataBean.MycateBean> list) {
		mContext = context;
		mList = list;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_cate, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		ServerBean.DataBean.MycateBean bean = mList.get(position);
		holder.tv_name.setText(bean.getCate_name());
		holder.tv_price.setText(bean.getPrice() + "元");
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onItemClick(holder.getLayoutPosition(), holder.itemView);
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mListener.onItemLongClick(holder.getLayoutPosition(), holder.itemView);
				return true;
			}
		});
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_name;
		TextView tv_price;

		ViewHolder(View itemView) {
			super(itemView);
			tv_name = (TextView) itemView.findViewById(R.id.tv_my_cate);
			tv_price = (TextView) itemView.findViewById(R.id.tv_my_price);
		}
	}
}
