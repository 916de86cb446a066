package com.calritia.wanshen.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.eventbus.EventBus;

import com.calritia.wanshen.activities.FindActivityActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.OrderDetailActivity;
import com.calritia.wanshen.activities.OrderHistoryActivity;
import com.calritia.wanshen.activities.OrderListActivity;
import com.calritia.wanshen.modes.EventType;
import com.calritia.wanshen.tools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送的广播接收器：<br>
 * 保存极光注册ID，处理自定义消息，并处理用户点击通知后的跳转<br>
 */

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "wanshenJPush";
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private final String SP_NAME = "wanshen";
	private final String USERID = "userid";
	private final String JIGUANG = "jiguang";

	/**
	 * Dispatches on the JPush action. Registration stores the id, custom messages bump counters
	 * and post events, and notification taps open a screen.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// Saved under "jiguang" in the shared "wanshen" preferences.
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			// 初始化SharedPreferences
			shared = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
			editor = shared.edit();
			editor.putString(JIGUANG, regId);
			// 提交数据
			editor.commit();
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (extras == null) {
				return;
			}
			try {
				JSONObject json = new JSONObject(extras);
				// A missing "type" throws and is only logged. Unrecognised types are ignored.
				String type = json.getString("type");
				if (type.equals("1")) {
					// 动态信息
					MyApp app = (MyApp) context.getApplicationContext();
					// Adds 1, because setDynamicNum adds non-zero values instead of assigning
					// them.
					app.setDynamicNum(1);
					EventType.DynamicEvent dynamicEvent = new EventType.DynamicEvent();
					EventBus.getDefault().post(dynamicEvent);
				} else if (type.equals("2")) {
					// 评论信息
					MyApp app = (MyApp) context.getApplicationContext();
					app.setReviewNum(1);
					// getString throws when "id" is absent. By then the counter has already been
					// bumped, and no event is posted.
					String id = json.getString("id");
					EventType.ReviewEvent reviewEvent = new EventType.ReviewEvent();
					if (id != null && !TextUtils.isEmpty(id)) {
						// 只保存有动态的
						shared = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
						editor = shared.edit();
						// Ids are kept as one comma-joined string: "" becomes "12", then "12,15".
						// Repeated ids are appended again.
						String rids = shared.getString("dynamic_reviews", "");
						if (!TextUtils.isEmpty(rids)) {
							rids = rids + ",";
						}
						rids = rids + id;
						editor.putString("dynamic_reviews", rids);
						editor.commit();
						reviewEvent.setId(id);
					}
					EventBus.getDefault().post(reviewEvent);
				} else if (type.equals("3")) {
					// 立即需求
					MyApp app = (MyApp) context.getApplicationContext();
					app.setRewardNum(1);
					String id = json.getString("id");
					EventType.RewardEvent rewardEvent = new EventType.RewardEvent();
					if (id != null && !TextUtils.isEmpty(id)) {
						shared = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
						editor = shared.edit();
						String rids = shared.getString("reward_ids", "");
						if (!TextUtils.isEmpty(rids)) {
							rids = rids + ",";
						}
						rids = rids + id;
						editor.putString("reward_ids", rids);
						editor.commit();
						rewardEvent.setId(id);
					}
					EventBus.getDefault().post(rewardEvent);
				} else if (type.equals("4")) {
					// 活动订单
					MyApp app = (MyApp) context.getApplicationContext();
					app.setActivityNum(1);
					EventType.NewOrderEvent neworderEvent = new EventType.NewOrderEvent();
					EventBus.getDefault().post(neworderEvent);
				} else if (type.equals("5")) {
					// 点赞信息
					MyApp app = (MyApp) context.getApplicationContext();
					app.setZanNum(1);
					String id = json.getString("id");
					EventType.ZanEvent zanEvent = new EventType.ZanEvent();
					if (id != null && !TextUtils.isEmpty(id)) {
						// 只保存有动态的
						shared = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
						editor = shared.edit();
						String rids = shared.getString("dynamic_zans", "");
						if (!TextUtils.isEmpty(rids)) {
							rids = rids + ",";
						}
						rids = rids + id;
						editor.putString("dynamic_zans", rids);
						editor.commit();
						zanEvent.setId(id);
					}
					EventBus.getDefault().post(zanEvent);
				}
			} catch (JSONException e) {
				LogUtils.e(TAG,"==>"+e.getMessage());
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 用户点击打开了通知
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// The literals "null" and "{}" count as no payload and lead to MainActivity with to=4.
			if (!TextUtils.isEmpty(extras) && !extras.equals("null") && !extras.equals("{}")) {
				shared = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
				String userid = shared.getString(USERID, "");
				// With no stored userid, every tap opens MainActivity with to=11, whatever the
				// payload.
				if (TextUtils.isEmpty(userid)) {
					// 如果没有登陆
					Intent it = new Intent(context, MainActivity.class);
					// NEW_TASK is required because a receiver context is not an Activity.
					// CLEAR_TOP drops screens above an existing instance.
					it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP | it.FLAG_ACTIVITY_NEW_TASK);
					it.putExtra("to", 11);
					context.startActivity(it);
				} else {
					// 如果是有类型的消息
					try {
						JSONObject json = new JSONObject(extras);
						// Tap types do not share meanings with the custom-message types above. For
						// example, "2" here opens an order, while above it is a review.
						String type = json.getString("type");
						if (type.equals("1")) {
							Intent it = new Intent(context, FindActivityActivity.class);
							it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP | it.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(it);
						} else if (type.equals("2")) {
							// 跳转我的活动，并选中个人第一个
							Intent it = new Intent(context, OrderListActivity.class);
							// Types 2, 3 and 7 need "orderid". If it is missing, the catch below
							// opens MainActivity with to=4.
							String id = json.getString("orderid");
							it.putExtra("id", id);
							it.putExtra("from", "mine");
							it.putExtra("position", 1);
							it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP | it.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(it);
						} else if (type.equals("3")) {
							// 跳转历史
							Intent it = new Intent(context, OrderDetailActivity.class);
							String id = json.getString("orderid");
							it.putExtra("id", id);
							it.putExtra("from", "history");
							it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP | it.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(it);
						} else if (type.equals("4")) {
							// 订单管理
							Intent it = new Intent(context, OrderHistoryActivity.class);
							it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP | it.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(it);
						} else if (type.equals("5")) {
							Intent it = new Intent(context, OrderHistoryActivity.class);
							it.putExtra("position", 1);
							it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP | it.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(it);
						} else if (type.equals("6")) {
							// 立即需求列表
							Intent it = new Intent(context, OrderListActivity.class);
							it.putExtra("position", 1);
							it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP | it.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(it);
						} else if (type.equals("7")) {
							// 打开订单详情
							Intent it = new Intent(context, OrderDetailActivity.class);
							String id = json.getString("orderid");
							it.putExtra("id", id);
							it.putExtra("from", "mine");
							it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP | it.FLAG_ACTIVITY_NEW_TASK);
							MyApp app = (MyApp) context.getApplicationContext();
							// Set before starting the activity so that screens reached from it can
							// read the flag.
							app.isMine = true;
							context.startActivity(it);
						} else {
							Intent it = new Intent(context, MainActivity.class);
							it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP | it.FLAG_ACTIVITY_NEW_TASK);
							it.putExtra("to", 4);
							context.startActivity(it);
						}
					} catch (JSONException e) {
						// A malformed payload falls back to the same screen as an unknown type.
						LogUtils.e(TAG,"==>"+e.getMessage());
						Intent it = new Intent(context, MainActivity.class);
						it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP | it.FLAG_ACTIVITY_NEW_TASK);
						it.putExtra("to", 4);
						context.startActivity(it);
					}
				}
			} else {
				Intent it = new Intent(context, MainActivity.class);
				it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP | it.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("to", 4);
				context.startActivity(it);
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
		}

	}
}
