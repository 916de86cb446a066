/*
 * Shows an editable explanation text, prefilled from the "content" extra, and returns the edited
 * text to the caller. Pressing OK with an empty field shows a toast and stays on the screen.
 * Otherwise the text goes back in the same intent under "content" with result code Explain, and
 * the activity finishes. The back button and the back key finish without setting a result.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;

public class ExplainActivity extends Activity implements OnClickListener{
	
	/**
	 * Result code returned with the edited text.
	 */
	private final int Explain = 0x21;
	private ImageButton ibtn_back;
	private Button btn_ok;
	private EditText edit;
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explain);
		ActionBar ab = getActionBar();
		ab.hide();
		initviews();
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		
		edit = (EditText) findViewById(R.id.edit);
		String cc = getIntent().getStringExtra("content");
		// A missing extra is replaced by an empty string, so the field starts blank.
		if(cc == null){
			cc = "";
		}
		edit.setText(cc);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_ok:
			String cc = edit.getText().toString();
			if(TextUtils.isEmpty(cc)){
				showToast("请输入说明文字");
			}else{
				// Reuses the launching intent, so any extras it carried go back along with the new
				// "content".
				Intent it = getIntent();
				it.putExtra("content", cc);
				ExplainActivity.this.setResult(Explain, it);
				ExplainActivity.this.finish();
				ExplainActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			break;
		default:
			break;
		}
	}

	private void showToast(String msg) {
		// The toast is created once and then reused, so a new message replaces the text shown.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
	
	
	
	/** 返回键关闭页面，其他按键不做处理 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-out animation. Every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(ExplainActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(ExplainActivity.this);
	}
}
