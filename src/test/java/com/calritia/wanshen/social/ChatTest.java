package com.calritia.wanshen.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.calritia.chat.activity.ChatActivity;
import com.calritia.chat.activity.FriendInfoActivity;
import com.calritia.wanshen.R;
import com.calritia.wanshen.ServerTest;
import com.calritia.wanshen.activities.LoginActivity;
import com.calritia.wanshen.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Job 54: a friend's info, the chat and the conversation list of the message tab. */
public class ChatTest extends ServerTest {

	@Test
	public void messageSentFromFriendInfoChatHeadsTheConversationList() throws Exception {
		imUser("5", "13800000005");
		imUser("2", "13800000002");
		loginAs("1", "13800000001", "1");
		send(chat("kakayue20162"), "在吗");
		send(chat("kakayue20165"), "明天见");

		final FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, new Intent()
				.putExtra("targetId", "kakayue20162").putExtra("targetAppKey", JMessageClient.getMyInfo().getAppKey())
				.putExtra("groupId", 0)).setup().get();
		final String name = StubServer.state().user("2").user_name;
		until(() -> name.equals(text(info.getWindow().getDecorView(), R.id.tv_target)));
		info.findViewById(R.id.btn_chat).performClick();
		Intent toChat = shadowOf(info).getNextStartedActivity();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, toChat).setup().get();
		send(chat, "周末一起唱歌吗");

		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("to", 4)).setup().get();
		main.findViewById(R.id.ll_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView convs = main.findViewById(R.id.conv_list);
		View first = convs.getAdapter().getView(0, null, convs);
		assertEquals(name, text(first, R.id.tv_name));
		assertEquals("周末一起唱歌吗", text(first, R.id.tv_last));
		View second = convs.getAdapter().getView(1, null, convs);
		assertEquals(StubServer.state().user("5").user_name, text(second, R.id.tv_name));
		assertEquals("明天见", text(second, R.id.tv_last));

		convs.performItemClick(first, 0, 0);
		assertEquals("kakayue20162", shadowOf(main).getNextStartedActivity().getStringExtra("targetId"));
	}

	@Test
	public void messageTabLeadsToLoginWhenNobodyIsLoggedIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("to", 4)).setup().get();
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.ll_message).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNull(main.findViewById(R.id.conv_list));
	}

	@Test
	public void emptyMessageIsNotSent() throws Exception {
		loginAs("1", "13800000001", "1");
		ChatActivity chat = chat("kakayue20163");
		int before = JMessageClient.getSingleConversation("kakayue20163").getAllMessage().size();
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals(before, JMessageClient.getSingleConversation("kakayue20163").getAllMessage().size());
		assertEquals(before, ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount());
	}

	@Test
	public void chatWithSomeoneNeverMessagedOpensEmptyAndShowsWhatISend() throws Exception {
		imUser("8", "13800000008");
		loginAs("7", "13800000007", "1");
		ChatActivity chat = chat("kakayue20168");
		assertEquals(StubServer.state().user("8").user_name, text(chat.getWindow().getDecorView(), R.id.tv_target));
		assertEquals(0, ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount());
		send(chat, "hi");
	}

	/** A seeded user with an IM account whose nickname is the user's name, as registering leaves it. */
	private static void imUser(String userid, String mobile) throws Exception {
		loginAs(userid, mobile, "1");
		UserInfo me = JMessageClient.getMyInfo();
		me.setNickname(StubServer.state().user(userid).user_name);
		final boolean[] done = { false };
		JMessageClient.updateMyInfo(UserInfo.Field.nickname, me, new BasicCallback() {
			@Override
			public void gotResult(int code, String desc) {
				done[0] = true;
			}
		});
		until(() -> done[0]);
	}

	/** ChatActivity as KKBillListAdapter opens it. */
	private static ChatActivity chat(String targetId) {
		return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetId", targetId)
				.putExtra("targetAppKey", "YOUR_APP_KEY").putExtra("isGroup", false).putExtra("draft", ""))
				.setup().get();
	}

	/** Types the text and sends it; it shows as my last line and the box is emptied. */
	private static void send(ChatActivity chat, String text) {
		EditText box = chat.findViewById(R.id.et_chat);
		box.setText(text);
		chat.findViewById(R.id.btn_send).performClick();
		ListView lines = chat.findViewById(R.id.lv_chat);
		assertEquals("我：" + text, lines.getAdapter().getItem(lines.getAdapter().getCount() - 1));
		assertEquals("", box.getText().toString());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
