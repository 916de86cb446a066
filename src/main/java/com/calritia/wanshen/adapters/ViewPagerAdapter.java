package com.calritia.wanshen.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of ready-made views, such as the ad banner images.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> mViewList = new ArrayList<View>();

	/**
	 * Appends the views as pages after those already held.
	 */
	public void addViewList(ArrayList<View> viewList) {
		mViewList.addAll(viewList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
