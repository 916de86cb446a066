/*
 * Shows the same three-tab order screen as BillActivity and reuses activity_bill, but its three
 * pages (done, in progress, refund) come from the KK fragments, one page per tab. Tab clicks move
 * the ViewPager, and GuidePageChangeListener calls toCurrent to recolour the buttons and show the
 * selected tab's underline. Unlike BillActivity, it registers for no events and returns no result;
 * back simply finishes with the right-slide animation.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.PersonPagerAdapter;
import com.calritia.wanshen.fragments.DoingKKFragment;
import com.calritia.wanshen.fragments.DoneKKFragment;
import com.calritia.wanshen.fragments.RefundKKFragment;

import java.util.ArrayList;
import java.util.List;

public class BillKKActivity extends FragmentActivity implements View.OnClickListener {
	private ImageButton ibtn_back;
	private TextView text_title;
	private Button btn1, btn2, btn3;
	/**
	 * Underlines under each tab; a visible one marks the selected tab, and onClick uses that to
	 * skip selecting it again.
	 */
	private View view1, view2, view3;
	private ViewPager viewPager;
	private PersonPagerAdapter myAdapter;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
		ActionBar bar = getActionBar();
		bar.hide();
		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) this.findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		text_title = (TextView) this.findViewById(R.id.text_title);
		text_title.setText("订单");
		btn1 = (Button) this.findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
		btn2 = (Button) this.findViewById(R.id.btn2);
		btn2.setOnClickListener(this);
		btn3 = (Button) this.findViewById(R.id.btn3);
		btn3.setOnClickListener(this);
		view1 = this.findViewById(R.id.view1);
		view2 = this.findViewById(R.id.view2);
		view3 = this.findViewById(R.id.view3);
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		btn1.setText(this.getResources().getString(R.string.bill_done));
		btn2.setText(this.getResources().getString(R.string.bill_doing));
		btn3.setText(this.getResources().getString(R.string.bill_refund));
		fragments = new ArrayList<Fragment>();
		fragments.add(new DoneKKFragment());
		fragments.add(new DoingKKFragment());
		fragments.add(new RefundKKFragment());
		// Pages are in tab order, so btn1, btn2 and btn3 map to pages 0, 1 and 2.
		myAdapter = new PersonPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(myAdapter);
		// The listener is set before setCurrentItem, so a starting position of 1 or 2 triggers
		// toCurrent. Position 0 leaves the page unchanged and the tabs as the layout sets them.
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// With three pages, a limit of 3 keeps every fragment alive while swiping.
		viewPager.setOffscreenPageLimit(3);
		int num = getIntent().getIntExtra("position", 0);
		// Positions of 3 or more are ignored and the first page opens.
		if (num < 3) {
			viewPager.setCurrentItem(num);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			// Finishes without setResult, so the caller gets RESULT_CANCELED.
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn1:
			if (view1.getVisibility() != View.VISIBLE) {
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.btn2:
			if (view2.getVisibility() != View.VISIBLE) {
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.btn3:
			if (view3.getVisibility() != View.VISIBLE) {
				viewPager.setCurrentItem(2);
			}
			break;
		default:
			break;
		}
	}

	// 页面切换时更新标签状态
	public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			toCurrent(position);
		}
	}

	private void toCurrent(int position) {
		// Each case highlights the chosen tab in yellow with its underline and resets the other
		// two. With only three pages, every page index reaches one of these cases.
		switch (position) {
		case 0:
			btn1.setTextColor(getResources().getColor(R.color.color_yellow));
			view1.setVisibility(View.VISIBLE);
			btn2.setTextColor(getResources().getColor(R.color.word_black));
			view2.setVisibility(View.INVISIBLE);
			btn3.setTextColor(getResources().getColor(R.color.word_black));
			view3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			btn1.setTextColor(getResources().getColor(R.color.word_black));
			view1.setVisibility(View.INVISIBLE);
			btn2.setTextColor(getResources().getColor(R.color.color_yellow));
			view2.setVisibility(View.VISIBLE);
			btn3.setTextColor(getResources().getColor(R.color.word_black));
			view3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			btn1.setTextColor(getResources().getColor(R.color.word_black));
			view1.setVisibility(View.INVISIBLE);
			btn2.setTextColor(getResources().getColor(R.color.word_black));
			view2.setVisibility(View.INVISIBLE);
			btn3.setTextColor(getResources().getColor(R.color.color_yellow));
			view3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the right-slide animation. Every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
