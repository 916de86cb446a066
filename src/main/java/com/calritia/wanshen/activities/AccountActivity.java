/*
 * Shows the saved account's mobile number in masked form and lets the user go back or open the
 * change-account screen. onCreate hides the action bar, binds the views and their click listener,
 * then reads the stored username from the "wanshen" preferences and masks it. The account row only
 * opens ChangeAccountActivity once the number text view holds text. Analytics tracking is paired
 * in onResume and onPause.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;

public class AccountActivity extends Activity implements View.OnClickListener {

	private ImageButton ibtn_back;
	private LinearLayout ll_account;

	private TextView tv_mobile;

	private SharedPreferences shared;
	private final String SP_NAME = "wanshen";
	private final String USERNAME = "username";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		ActionBar actionBar = getActionBar();
		actionBar.hide();

		initviews();
		getdata();
	}

	/**
	 * 初始化控件
	 */
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ll_account = (LinearLayout) findViewById(R.id.ll_account);
		ll_account.setOnClickListener(this);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);

	}

	/**
	 * 获取手机号码
	 */
	private void getdata() {
		shared = getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
		String mob = shared.getString(USERNAME, "");

		// Masking needs at least 11 characters because substring(7, 11) reads up to index 10. For
		// example, "13812345678" becomes "138****5678". Anything past index 10 is dropped. Shorter
		// or empty values leave the text view as the layout set it.
		if (mob != null && mob.length() > 10) {
			String s1 = mob.substring(0, 3);
			String s2 = mob.substring(7, 11);
			String mm = s1 + "****" + s2;
			tv_mobile.setText(mm);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		case R.id.ll_account:
			String mm = tv_mobile.getText().toString();
			// An empty text view means no number was masked, so the row does nothing.
			if (!TextUtils.isEmpty(mm)) {
				Intent it = new Intent(this, ChangeAccountActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the same slide-right exit as the back button.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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
