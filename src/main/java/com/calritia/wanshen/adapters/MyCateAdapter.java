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
 * The kaka's own services, name and price each.
 */
public class MyCateAdapter extends CateAdapter<ServerBean.DataBean.MycateBean, MyCateAdapter.ViewHolder> {

	public MyCateAdapter(Context context, List<ServerBean.DataBean.MycateBean> list) {
		super(context, list);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_cate, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		ServerBean.DataBean.MycateBean bean = mList.get(position);
		holder.tv_name.setText(bean.getCate_name());
		holder.tv_price.setText(bean.getPrice() + "元");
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
