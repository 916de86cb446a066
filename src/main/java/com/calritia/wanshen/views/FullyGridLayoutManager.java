package com.calritia.wanshen.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 高度为全部行之和的GridLayoutManager，用于ScrollView中的RecyclerView
 */
public class FullyGridLayoutManager extends GridLayoutManager {

	public FullyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	/** 关闭自动测量，由下面的onMeasure决定高度 */
	@Override
	public boolean isAutoMeasureEnabled() {
		return false;
	}

	/**
	 * 逐个测量item，每行取最高者，累加为总高度
	 */
	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
			int widthSpec, int heightSpec) {
		int width = View.MeasureSpec.getSize(widthSpec);
		int span = getSpanCount();
		int height = getPaddingTop() + getPaddingBottom();
		int rowHeight = 0;
		for (int i = 0; i < state.getItemCount(); i++) {
			View view = recycler.getViewForPosition(i);
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
			int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / span
					- lp.leftMargin - lp.rightMargin;
			view.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			rowHeight = Math.max(rowHeight, view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
			recycler.recycleView(view);
			// 一行结束或最后一个item
			if (i % span == span - 1 || i == state.getItemCount() - 1) {
				height += rowHeight;
				rowHeight = 0;
			}
		}
		setMeasuredDimension(width, height);
	}
}
