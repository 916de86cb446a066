/*
 * Shows two date-list fragments in a ViewPager under a fixed title, with two tab buttons and an
 * indicator view for each tab. Tab taps move the pager. Every page change goes through
 * GuidePageChangeListener to toCurrent, which recolours the tabs and shows the matching indicator.
 * The opening page comes from the "position" extra. A detail button opens BillKKActivity, and
 * back, by button or key, finishes with a slide-right animation.
 */
package com.calritia.wanshen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.PersonPagerAdapter;
import com.calritia.wanshen.fragments.OrderHistoryListFragment;
import com.calritia.wanshen.fragments.OrderInviteListFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryActivity extends FragmentActivity implements
		OnClickListener {
	private ImageButton ibtn_back;
	private Button btn_detail;
	private Button btn1, btn2;
	/**
	 * Whichever indicator is VISIBLE marks the current page; onClick reads this to skip redundant
	 * jumps.
	 */
	private View view1, view2;

	private ViewPager viewPager;
	private List<Fragment> fragments;
	private PersonPagerAdapter myAdapter;
	private TextView text_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		getActionBar().hide();
		initViews();
	}

	private void initViews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);

		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("我的约会");
		btn1 = (Button) findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
		btn2 = (Button) findViewById(R.id.btn2);
		btn2.setOnClickListener(this);
		btn_detail = (Button) findViewById(R.id.btn_detail);
		btn_detail.setVisibility(View.VISIBLE);
		btn_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens BillKKActivity with "position" set to 1 under request code 42;
				// onActivityResult only calls super, so its result is not used here.
				Intent it = new Intent(OrderHistoryActivity.this,
						BillKKActivity.class);
				it.putExtra("position", 1);
				startActivityForResult(it, 42);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Tab 0 labels OrderHistoryListFragment and tab 1 labels OrderInviteListFragment, matching
		// the order the fragments are added below.
		btn1.setText(getResources().getString(R.string.my_grab_date));
		btn2.setText(getResources().getString(R.string.my_received_date));

		fragments = new ArrayList<Fragment>();
		fragments.add(new OrderHistoryListFragment());
		fragments.add(new OrderInviteListFragment());
		myAdapter = new PersonPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(myAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// With two pages, a limit of 2 keeps both fragments alive.
		viewPager.setOffscreenPageLimit(2);
		// The opening page comes from the caller and defaults to 0; an out-of-range value such as
		// 5 fails the size check, and the pager stays on page 0.
		int num = getIntent().getIntExtra("position", 0);
		if (num < fragments.size()) {
			viewPager.setCurrentItem(num);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		case R.id.btn1:
			// Skips the jump when this tab's indicator already shows it is current; otherwise
			// onPageSelected restyles the tabs.
			if (view1.getVisibility() != View.VISIBLE) {
				viewPager.setCurrentItem(0);
			}
			break;

		case R.id.btn2:
			if (view2.getVisibility() != View.VISIBLE) {
				viewPager.setCurrentItem(1);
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
	 * Positions 0 and 1 highlight one tab in color_yellow and show its indicator; 2 sets both tabs
	 * to word_black and hides both indicators; any other position changes nothing.
	 */
	private void toCurrent(int position) {
		switch (position) {
		case 0:
			btn1.setTextColor(getResources().getColor(R.color.color_yellow));
			view1.setVisibility(View.VISIBLE);
			btn2.setTextColor(getResources().getColor(R.color.word_black));
			view2.setVisibility(View.INVISIBLE);
			break;
		case 1:
			btn1.setTextColor(getResources().getColor(R.color.word_black));
			view1.setVisibility(View.INVISIBLE);
			btn2.setTextColor(getResources().getColor(R.color.color_yellow));
			view2.setVisibility(View.VISIBLE);
			break;
		case 2:
			btn1.setTextColor(getResources().getColor(R.color.word_black));
			view1.setVisibility(View.INVISIBLE);
			btn2.setTextColor(getResources().getColor(R.color.word_black));
			view2.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key mirrors the back button with the slide-right exit; returning false
		// after finish means super.onKeyDown is not reached.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
