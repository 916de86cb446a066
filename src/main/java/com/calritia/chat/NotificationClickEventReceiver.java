package com.calritia.chat;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;

import com.calritia.chat.activity.ChatActivity;

/**
 * 接收点击聊天通知的事件，打开与消息发送者的聊天界面
 */
public class NotificationClickEventReceiver {
	private Context mContext;

	public NotificationClickEventReceiver(Context context) {
		mContext = context;
		JMessageClient.registerEventReceiver(this);
	}

	public void onEvent(NotificationClickEvent notificationClickEvent) {
		Intent intent = new Intent(mContext, ChatActivity.class);
		intent.putExtra("targetId", notificationClickEvent.getUserName());
		intent.putExtra("targetAppKey", notificationClickEvent.getAppKey());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
