package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;

/**
 * Shown when nobody is logged in: its button opens LoginActivity. A login there (result 1)
 * closes this screen with result 38, on which callers reload.
 */
public class WaitActivity extends Activity implements View.OnClickListener {

	private final int LOGIN = 1;
	private final int LOGGED = 38;

	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent(this, LoginActivity.class);
		startActivityForResult(it, LOGIN);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN && resultCode == LOGIN) {
			setResult(LOGGED);
			finish();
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
