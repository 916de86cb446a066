package com.calritia.chat.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.umeng.analytics.MobclickAgent;
import com.calritia.chat.tools.HandleResponseCode;
import com.calritia.wanshen.R;

/**
 * Chat profile of the user "targetId" (name and avatar from the IM server) with a button to chat
 * with them (callers also pass targetAppKey and groupId).
 */
public class FriendInfoActivity extends Activity implements View.OnClickListener {

	private ImageButton ibtn_back;
	private ImageView iv_avatar;
	private TextView tv_target;
	private Button btn_chat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_friend_info);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_target = (TextView) findViewById(R.id.tv_target);
		btn_chat = (Button) findViewById(R.id.btn_chat);
		btn_chat.setOnClickListener(this);

		JMessageClient.getUserInfo(getIntent().getStringExtra("targetId"), new GetUserInfoCallback() {
			@Override
			public void gotResult(int status, String desc, UserInfo info) {
				if (status == 0) {
					tv_target.setText(ChatActivity.nameOf(info));
					if (info.getAvatarFile() != null) {
						iv_avatar.setImageBitmap(BitmapFactory.decodeFile(info.getAvatarFile().getPath()));
					}
				} else {
					HandleResponseCode.onHandle(FriendInfoActivity.this, status, false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_chat:
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("targetId", getIntent().getStringExtra("targetId"));
			intent.putExtra("targetAppKey", getIntent().getStringExtra("targetAppKey"));
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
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
