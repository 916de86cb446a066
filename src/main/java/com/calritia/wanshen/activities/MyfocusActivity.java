/*
 * Shows three fragment pages in a swipeable ViewPager, each with a tab button and an indicator
 * view. Tapping a tab moves the pager. Every page change, by tap or swipe, reaches
 * GuidePageChangeListener, which calls toCurrent to recolour the tabs and show only the matching
 * indicator, so indicator visibility also records which page is current. Back, by button or
 * hardware key, finishes with a slide-right animation, and resume and pause are reported to Umeng
 * analytics.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.PersonPagerAdapter;
import com.calritia.wanshen.fragments.EachFocusFragment;
import com.calritia.wanshen.fragments.FocusIFragment;
import com.calritia.wanshen.fragments.IFocusFragment;

import java.util.ArrayList;
import java.util.List;

public class MyfocusActivity extends FragmentActivity implements
        OnClickListener {
	private ImageButton ibtn_back;
	private Button btn_ilike, btn_likei, btn_each;
	/**
	 * Underline indicators, one per tab; view1 to view3 match pages 0 to 2 in the order the
	 * fragments are added in initviews.
	 */
	private View view1, view2, view3;

	private ViewPager viewPager;
	/**
	 * Page order matters: index 0 is IFocusFragment, 1 is FocusIFragment and 2 is
	 * EachFocusFragment, and onClick and toCurrent hardcode those indexes.
	 */
	private List<Fragment> fragments;
	private PersonPagerAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus);
		ActionBar actionBar = getActionBar();
		// Hides the platform action bar; back navigation comes from the layout's own ibtn_back.
		actionBar.hide();

		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);

		btn_ilike = (Button) findViewById(R.id.btn_ilike);
		btn_ilike.setOnClickListener(this);
		btn_likei = (Button) findViewById(R.id.btn_likei);
		btn_likei.setOnClickListener(this);
		btn_each = (Button) findViewById(R.id.btn_each);
		btn_each.setOnClickListener(this);

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		fragments = new ArrayList<Fragment>();
		fragments.add(new IFocusFragment());
		fragments.add(new FocusIFragment());
		fragments.add(new EachFocusFragment());

		myAdapter = new PersonPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(myAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// With three pages, a limit of 3 keeps every page's fragment alive instead of letting the
		// pager destroy distant ones.
		viewPager.setOffscreenPageLimit(3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		case R.id.btn_ilike:

			// A visible indicator means this tab is already current, so the jump is skipped;
			// otherwise setCurrentItem fires onPageSelected, which restyles the tabs.
			if (view1.getVisibility() != View.VISIBLE) {
				viewPager.setCurrentItem(0);
			}
			break;

		case R.id.btn_likei:
			if (view2.getVisibility() != View.VISIBLE) {
				viewPager.setCurrentItem(1);
			}
			break;

		case R.id.btn_each:
			if (view3.getVisibility() != View.VISIBLE) {
				viewPager.setCurrentItem(2);
			}
			break;

		default:
			break;
		}
	}

	public class GuidePageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			toCurrent(position);
		}

	}

	/**
	 * Positions 0 to 2 highlight one tab in color_yellow and show its indicator, while the other
	 * tabs get word_black and INVISIBLE, which keeps their space in the row; any other position
	 * changes nothing.
	 */
	private void toCurrent(int position) {
		switch (position) {
		case 0:
			btn_ilike.setTextColor(getResources().getColor(R.color.color_yellow));
			view1.setVisibility(View.VISIBLE);
			btn_likei.setTextColor(getResources().getColor(R.color.word_black));
			view2.setVisibility(View.INVISIBLE);
			btn_each.setTextColor(getResources().getColor(R.color.word_black));
			view3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			btn_ilike.setTextColor(getResources().getColor(R.color.word_black));
			view1.setVisibility(View.INVISIBLE);
			btn_likei.setTextColor(getResources().getColor(R.color.color_yellow));
			view2.setVisibility(View.VISIBLE);
			btn_each.setTextColor(getResources().getColor(R.color.word_black));
			view3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			btn_ilike.setTextColor(getResources().getColor(R.color.word_black));
			view1.setVisibility(View.INVISIBLE);
			btn_likei.setTextColor(getResources().getColor(R.color.word_black));
			view2.setVisibility(View.INVISIBLE);
			btn_each.setTextColor(getResources().getColor(R.color.color_yellow));
			view3.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key mirrors the back button so the slide-right exit plays; returning
		// false after finish means super.onKeyDown is not reached.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics library can time each visible
		// session of this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
