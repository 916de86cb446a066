package com.calritia.wanshen.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the given fragments. getFlag() gives one flag per page: set a page's flag and call
 * notifyDataSetChanged() to have that page's view built again (its onCreateView runs anew, so it
 * reloads); the flag is cleared when the page comes back.
 */
public class PersonPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments;
	private boolean[] flags;

	public PersonPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
		flags = new boolean[fragments.size()];
	}

	/**
	 * The live flags, one per page.
	 */
	public boolean[] getFlag() {
		return flags;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		int position = mFragments.indexOf(object);
		// A flagged page is destroyed (detached) and instantiated (attached) again by the pager.
		if (position >= 0 && flags[position]) {
			return POSITION_NONE;
		}
		return POSITION_UNCHANGED;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		flags[position] = false;
		return super.instantiateItem(container, position);
	}
}
