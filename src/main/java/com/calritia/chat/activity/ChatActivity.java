package com.calritia.chat.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with the user "targetId": the messages of the conversation and a box to send text ("draft"
 * fills the box; callers also pass targetAppKey and isGroup).
 */
public class ChatActivity extends Activity implements View.OnClickListener {

	private ImageButton ibtn_back;
	private TextView tv_target;
	private ListView lv_chat;
	private EditText et_chat;
	private Button btn_send;

	private String targetId;
	private String targetName;
	private Conversation conv;
	// 消息列表的行
	private List<String> lines = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		targetId = getIntent().getStringExtra("targetId");
		conv = JMessageClient.getSingleConversation(targetId);
		if (conv == null) {
			conv = Conversation.createSingleConversation(targetId);
		}
		targetName = nameOf(conv.getTargetInfo());

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		tv_target = (TextView) findViewById(R.id.tv_target);
		tv_target.setText(targetName);
		et_chat = (EditText) findViewById(R.id.et_chat);
		et_chat.setText(getIntent().getStringExtra("draft"));
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
		lv_chat.setAdapter(adapter);
		showMessages();

		JMessageClient.registerEventReceiver(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_send:
			String text = et_chat.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				JMessageClient.sendMessage(conv.createSendTextMessage(text));
				et_chat.setText("");
				showMessages();
			}
			break;
		}
	}

	/**
	 * A message of this conversation (sent from here or received) is shown at once.
	 */
	public void onEventMainThread(MessageEvent event) {
		Message msg = event.getMessage();
		if (targetId.equals(msg.getFromID()) || targetId.equals(msg.getTargetID())) {
			showMessages();
		}
	}

	/**
	 * One line a message, oldest first: "我：…" for mine, the other's name for theirs.
	 */
	private void showMessages() {
		lines.clear();
		for (Message msg : conv.getAllMessage()) {
			String from = targetId.equals(msg.getFromID()) ? targetName : "我";
			lines.add(from + "：" + msg.getText());
		}
		adapter.notifyDataSetChanged();
		lv_chat.setSelection(lines.size() - 1);
	}

	/**
	 * The nickname, or the user name when none is set.
	 */
	static String nameOf(UserInfo info) {
		return TextUtils.isEmpty(info.getNickname()) ? info.getUserName() : info.getNickname();
	}

	@Override
	protected void onDestroy() {
		JMessageClient.unRegisterEventReceiver(this);
		super.onDestroy();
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
