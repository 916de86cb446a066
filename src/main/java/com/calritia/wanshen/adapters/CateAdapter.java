package com.calritia.wanshen.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * What ProjectGridActivity's two category grids share: their rows, and taps and long presses that go
 * to the listener with the item's position and view.
 */
public abstract class CateAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
	protected Context mContext;
	protected List<T> mList;
	private OnItemClickListener mListener;

	public interface OnItemClickListener {
		void onItemClick(int position, View itemView);

		void onItemLongClick(int position, View itemView);
	}

	CateAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onBindViewHolder(final H holder, int position) {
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
}
