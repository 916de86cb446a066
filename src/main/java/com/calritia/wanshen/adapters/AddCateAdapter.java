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
 * background (the caller switches it on taps).
 */
public class AddCateAdapter extends CateAdapter<ServerBean.DataBean.CateBean, AddCateAdapter.ViewHolder> {

	public AddCateAdapter(Context context, List<ServerBean.DataBean.CateBean> list) {
		super(context, list);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_cate, parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.tv_add_cate.setBackgroundResource(R.drawable.bg_btn_cate);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		holder.tv_add_cate.setText(mList.get(position).getCate_name());
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_add_cate;

		ViewHolder(View itemView) {
			super(itemView);
			tv_add_cate = (TextView) itemView.findViewById(R.id.tv_add_cate);
		}
	}
}
