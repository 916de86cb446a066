package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.SetListAdapter;
import com.calritia.wanshen.modes.AttestView;
import com.calritia.wanshen.modes.BindTelView;
import com.calritia.wanshen.modes.CacheView;
import com.calritia.wanshen.modes.ExitView;
import com.calritia.wanshen.modes.HelpView;
import com.calritia.wanshen.modes.PasswordView;
import com.calritia.wanshen.modes.SetView;
import com.calritia.wanshen.modes.VersionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings menu. Each row is a SetView; SetListAdapter runs the row's OnClickDo when it is tapped.
 */
public class SetListActivity extends Activity implements View.OnClickListener {

	private ImageButton ibtn_back;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setlist);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);

		List<SetView> items = new ArrayList<SetView>();
		items.add(new PasswordView(this));
		items.add(new AttestView(this));
		items.add(new BindTelView(this));
		items.add(new HelpView(this));
		items.add(new VersionView(this));
		items.add(new CacheView(this));
		items.add(new ExitView(this));
		list.setAdapter(new SetListAdapter(this, items));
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
