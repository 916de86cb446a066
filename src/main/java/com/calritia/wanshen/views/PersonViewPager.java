package com.calritia.wanshen.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of PersonActivity. Its pages call setTopf(false) when their content is back at its
 * top; while the flag is true the pager leaves touches to the page instead of taking swipes.
 */
public class PersonViewPager extends ViewPager {

	private boolean topf = false;

	public PersonViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTopf(boolean topf) {
		this.topf = topf;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !topf && super.onInterceptTouchEvent(ev);
	}
}
