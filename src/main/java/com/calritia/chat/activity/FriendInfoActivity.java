package com.calritia.chat.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;

/**
 * Chat profile of the user "targetId" (callers also pass targetAppKey and groupId).
 */
public class FriendInfoActivity extends Activity implements View.OnClickListener {

	private ImageButton ibtn_back;
	private TextView tv_target;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_friend_info);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		tv_target = (TextView) findViewById(R.id.tv_target);
		tv_target.setText(getIntent().getStringExtra("targetId"));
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
