package com.calritia.wanshen.adapters;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide pages, one image each.
 */
public class GuideAdapter extends ViewPagerAdapter {

	public GuideAdapter(List<ImageView> views) {
		addViewList(new ArrayList<View>(views));
	}
}
