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
 * The services that can be added, one name each in tv_add_cate, which starts with the unselected
 * background (the caller switches it on taps). Taps and long presses go to the listener with the
 * item's position and view.
 */
public class AddCateAdapter extends RecyclerView.Adapter<AddCateAdapter.ViewHolder> {
	private Context mContext;
	private List<ServerBean.DataBean.CateBean> mList;
	private OnItemClickListener mListener;

	public interface OnItemClickListener {
		void onItemClick(int position, View itemView);

		void onItemLongClick(int position, View itemView);
	}

	public AddCateAdapter(Context context, List<ServerBean.DataBean.CateBean> list) {
		mContext = context;
		mList = list;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_cate, parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.tv_add_cate.setBackgroundResource(R.drawable.bg_btn_cate);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.tv_add_cate.setText(mList.get(position).getCate_name());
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
		TextView tv_add_cate;

		ViewHolder(View itemView) {
			super(itemView);
			tv_add_cate = (TextView) itemView.findViewById(R.id.tv_add_cate);
		}
	}
}
