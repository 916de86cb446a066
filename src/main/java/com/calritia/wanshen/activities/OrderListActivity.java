/*
 * Hosts four order-list fragments in a swipeable pager under two tab buttons, with a header button
 * that opens the bill screen. initViews wires the views, builds the fragment list and adapter, and
 * jumps to the page named by the launching intent. Page changes flow through
 * GuidePageChangeListener into toCurrent, which recolours the tab labels and shows the active
 * tab's underline view. That underline visibility also records which tab is current, and onClick
 * reads it to skip switching to the page already shown. Back, by button or key, starts
 * MainActivity with a "to" extra of 7 and finishes this screen.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.content.Intent;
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
import com.calritia.wanshen.fragments.InviteListFragment;
import com.calritia.wanshen.fragments.MyInviteListFragment;
import com.calritia.wanshen.fragments.MyOrderListFragment;
import com.calritia.wanshen.fragments.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends FragmentActivity implements
		View.OnClickListener {

	private ImageButton ibtn_back;

	private Button btn_detail;

	private TextView text_title;

	private Button btn1, btn2;

	/**
	 * Underline indicators under btn1 and btn2; only toCurrent changes their visibility.
	 */
	private View view1, view2;

	private ViewPager viewPager;

	/**
	 * Pager pages in index order: 0 and 1 back the two tab buttons, and 2 and 3 have no button of
	 * their own.
	 */
	private List<Fragment> fragments;

	private PersonPagerAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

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

		btn_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(OrderListActivity.this,
						BillActivity.class);

				// Request code 42 returns to onActivityResult, which only passes it on to the
				// superclass.
				it.putExtra("position", 1);

				startActivityForResult(it, 42);

				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		btn1.setText(getResources().getString(R.string.my_release_date));
		btn2.setText(getResources().getString(R.string.my_invited_person));

		fragments = new ArrayList<Fragment>();
		fragments.add(new MyOrderListFragment());// 翻页中元素 + 序数（第几个fragment）
		fragments.add(new MyInviteListFragment());
		// Pages 2 and 3, reached by swiping (case 2 of toCurrent greys both headers): the same
		// two lists with choosing a kaka, confirm, refund and review.
		fragments.add(new OrderListFragment());
		fragments.add(new InviteListFragment());

		myAdapter = new PersonPagerAdapter(getSupportFragmentManager(),
				fragments);

		viewPager.setAdapter(myAdapter);
		// The listener makes the headers follow swipes as well as tab clicks, since both end in a
		// page selection.
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		// This keeps the two tab pages alive, so switching tabs never rebuilds either list.
		viewPager.setOffscreenPageLimit(2);

		// The caller's "position" extra picks the starting page; a value past the last page is
		// ignored and the pager stays on page 0.
		int num = getIntent().getIntExtra("position", 0);
		if (num < fragments.size()) {

			// Example: position 1 opens on the second list and onPageSelected highlights btn2; a
			// position of 4 or more leaves the pager on page 0.
			viewPager.setCurrentItem(num);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			Intent it = new Intent(this, MainActivity.class);
			it.putExtra("to", 7);
			startActivity(it);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn1:
			// A visible underline means that tab is already current, so the click does nothing. On
			// pages 2 and 3 both underlines are hidden, so either button jumps to its tab.
			if (view1.getVisibility() != View.VISIBLE) {
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.btn2:
			if (view2.getVisibility() != View.VISIBLE) {
				viewPager.setCurrentItem(1);
			}
			break;
		}
	}

	/**
	 * Positions 0 and 1 turn the matching label yellow and show its underline while dimming the
	 * other. Position 3 matches no case, so the header keeps the state the previous page left.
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
		}
	}

	/**
	 * Only onPageSelected acts; the scroll callbacks are left empty.
	 */
	public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics calls come in a pair: this one and the one in onPause together bound each
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts MainActivity with "to" 7 and closes this screen, the same as the back
		// button. super.onKeyDown is skipped, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent(this, MainActivity.class);
			it.putExtra("to", 7);
			startActivity(it);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
