package com.calritia.wanshen.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calritia.wanshen.activities.RushListActivity;
import com.calritia.wanshen.bean.MyDateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders the user published (morderlist), shown as OrderAdapter rows. An order still waiting
 * ("0") that kakas have grabbed also shows how many; tapping that opens RushListActivity with
 * them ("rushList") and the order's "orderid", where one can be chosen.
 */
public class MyOrderListAdapter extends OrderAdapter {
	private List<MyDateBean> mList;

	public MyOrderListAdapter(Context context, List<MyDateBean> list) {
		super(context, list, "mine");
		mList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final MyDateBean bean = mList.get(position);
		ViewHolder holder = (ViewHolder) view.getTag();
		if ("0".equals(bean.getStatus()) && bean.getRushlist() != null && bean.getRushlist().size() > 0) {
			holder.tv_rush.setText(bean.getRushlist().size() + "人抢单，点击选择");
			holder.tv_rush.setVisibility(View.VISIBLE);
			holder.tv_rush.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext, RushListActivity.class);
					it.putExtra("rushList", new ArrayList<MyDateBean.RushlistBean>(bean.getRushlist()));
					it.putExtra("orderid", bean.getId());
					mContext.startActivity(it);
				}
			});
		}
		return view;
	}
}
