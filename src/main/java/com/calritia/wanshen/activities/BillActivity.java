/*
 * Hosts the order lists as a ViewPager of four fragments under three tab buttons (done, in
 * progress, refund); the fourth page is reached only by swiping. Tab clicks move the pager, and
 * GuidePageChangeListener calls toCurrent to recolour the buttons and show the selected tab's
 * underline. The activity registers with JMessageClient for BillOrderEvent. Once such an event
 * arrives, leaving by the back button or the back key returns result code 42 with the launching
 * intent.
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

import cn.jpush.im.android.api.JMessageClient;

import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.PersonPagerAdapter;
import com.calritia.wanshen.fragments.DoingFragment;
import com.calritia.wanshen.fragments.DoingFragment1;
import com.calritia.wanshen.fragments.DoneFragment;
import com.calritia.wanshen.fragments.RefundFragment;
import com.calritia.wanshen.modes.EventType;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends FragmentActivity implements View.OnClickListener {
	private ImageButton ibtn_back;
	private TextView text_title;
	/**
	 * onEventMainThread sets this when an order event arrives; both exit paths check it before
	 * setting result 42.
	 */
	private boolean isChange = false;
	private Button btn1, btn2, btn3;
	/**
	 * Underlines under each tab; a visible one also marks which tab is selected.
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
		fragments.add(new DoneFragment());
		fragments.add(new DoingFragment1());
		fragments.add(new RefundFragment());
		// Fourth page, reached by swiping past refunds: the in-progress list with confirm,
		// refund, cancel-refund and review (its BillOrderEvent reaches onEventMainThread below).
		fragments.add(new DoingFragment());
		myAdapter = new PersonPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(myAdapter);
		// The listener is set before setCurrentItem below, so a starting position of 1 or 2 fires
		// onPageSelected and highlights the right tab. For 0 the page does not change, toCurrent
		// is not called, and the tabs keep the look the layout gives them.
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// A limit of 3 is more than the two neighbours any page can have, so all four fragments
		// stay alive.
		viewPager.setOffscreenPageLimit(3);
		int num = getIntent().getIntExtra("position", 0);
		// Only positions below 3 are applied, so an intent asking for the fourth page opens on the
		// first page instead.
		if (num < 3) {
			viewPager.setCurrentItem(num);
		}

		// From here until onDestroy unregisters, JMessageClient events reach onEventMainThread.
		JMessageClient.registerEventReceiver(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			// Result 42 is set only after an order event; otherwise finish runs without setResult
			// and the caller receives RESULT_CANCELED.
			if (isChange) {
				Intent it = this.getIntent();
				this.setResult(42, it);
			}
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn1:
			// Clicking the tab already shown does nothing, because its underline is visible.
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
		// Highlights one tab in yellow with its underline and resets the other two. Position 3,
		// the fourth page, falls to default, so the tabs keep the state of the last page shown.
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

	/**
	 * Only raises the flag; nothing is reloaded here.
	 */
	public void onEventMainThread(EventType.BillOrderEvent event) {
		isChange = true;
	}

	@Override
	protected void onDestroy() {
		// Unregisters to match the registration in initviews, so the destroyed activity no longer
		// receives events.
		JMessageClient.unRegisterEventReceiver(this);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same exit path as the back button, including result 42. Other keys are passed on to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isChange) {
				Intent it = this.getIntent();
				this.setResult(42, it);
			}
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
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
}
