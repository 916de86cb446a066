package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.PersonPagerAdapter;
import com.calritia.wanshen.fragments.DynamicFragment;
import com.calritia.wanshen.fragments.PhotoFragment;
import com.calritia.wanshen.fragments.SelfFragment;
import com.calritia.wanshen.fragments.ServiceFragment;
import com.calritia.wanshen.views.PersonViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's page: the intent's "id" (read by the four pages through PersonActivity.id) and its
 * "name" as title; pages are profile, services, dynamics and photos.
 */
public class PersonActivity extends FragmentActivity implements View.OnClickListener {

	public static String id = "";
	public static PersonViewPager viewPager;

	private ImageButton ibtn_back;
	private TextView text_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		id = getIntent().getStringExtra("id");

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(getIntent().getStringExtra("name"));

		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new SelfFragment());
		fragments.add(new ServiceFragment());
		fragments.add(new DynamicFragment());
		fragments.add(new PhotoFragment());

		viewPager = (PersonViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new PersonPagerAdapter(getSupportFragmentManager(), fragments));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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
}
