/*
 * Stand-in for the JMessage SDK's JMessageClient: an in-memory IM service. A static map stands for the
 * IM server (users, passwords, profiles; kept for the JVM's life). The logged-in user name is kept in
 * the app's "jmessage_standin" preferences, so it survives a restart of the app. The app key is the
 * app's package name. Callbacks run on the main thread; events go through EventBus.getDefault().
 * It also keeps the chats: one list of text messages per pair of users, in memory.
 */
package cn.jpush.im.android.api;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
	private static final int USER_NOT_EXIST = 801003;
	private static final int WRONG_PASSWORD = 801004;
	private static final int USER_EXIST = 810007;
	private static final int FILE_NOT_FOUND = 1;
	private static final String PREFS = "jmessage_standin";
	private static final String KEY_USER = "username";

	/** The IM server: user name -> account. */
	private static final Map<String, Account> SERVER = new HashMap<String, Account>();
	/** The chats: messages by pair of user names (key), the pair with the latest message last. */
	private static final Map<String, List<Message>> CHATS = new LinkedHashMap<String, List<Message>>();

	private static Context appContext;
	private static int notificationMode;

	private static class Account {
		String password;
		String nickname;
		UserInfo.Gender gender;
		String region;
		String signature;
		File avatar;
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** How chat messages are notified; kept for the chat screens. */
	public static void setNotificationMode(int mode) {
		notificationMode = mode;
	}

	public static void registerEventReceiver(Object receiver) {
		EventBus.getDefault().register(receiver);
	}

	public static void unRegisterEventReceiver(Object receiver) {
		EventBus.getDefault().unregister(receiver);
	}

	/** Creates the user on the server; fails if the name is taken. */
	public static void register(String userName, String password, BasicCallback callback) {
		if (SERVER.containsKey(userName)) {
			reply(callback, USER_EXIST, "user exist");
			return;
		}
		Account account = new Account();
		account.password = password;
		SERVER.put(userName, account);
		reply(callback, 0, "Success");
	}

	public static void login(String userName, String password, BasicCallback callback) {
		Account account = SERVER.get(userName);
		if (account == null) {
			reply(callback, USER_NOT_EXIST, "user not exist");
		} else if (!account.password.equals(password)) {
			reply(callback, WRONG_PASSWORD, "invalid password");
		} else {
			prefs().edit().putString(KEY_USER, userName).commit();
			reply(callback, 0, "Success");
		}
	}

	/**
	 * The IM service's admin side, which the app's backend uses to keep a user's IM password in step
	 * with the login password: sets the password of userName, if that user exists.
	 */
	public static void setUserPassword(String userName, String password) {
		Account account = SERVER.get(userName);
		if (account != null) {
			account.password = password;
		}
	}

	public static void logout() {
		prefs().edit().remove(KEY_USER).commit();
	}

	/** A copy of the logged-in user's profile, or null when nobody is logged in. */
	public static UserInfo getMyInfo() {
		String userName = prefs().getString(KEY_USER, null);
		return userName == null || !SERVER.containsKey(userName) ? null : info(userName);
	}

	/** A copy of another user's profile; fails if there is no such user. */
	public static void getUserInfo(String userName, final GetUserInfoCallback callback) {
		final UserInfo info = SERVER.containsKey(userName) ? info(userName) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (info == null) {
					callback.gotResult(USER_NOT_EXIST, "user not exist", null);
				} else {
					callback.gotResult(0, "Success", info);
				}
			}
		});
	}

	/** The logged-in user's conversations, the one with the latest message first. */
	public static List<Conversation> getConversationList() {
		String me = prefs().getString(KEY_USER, null);
		List<Conversation> list = new ArrayList<Conversation>();
		for (Map.Entry<String, List<Message>> chat : CHATS.entrySet()) {
			String[] pair = chat.getKey().split("\\|");
			if (pair[0].equals(me) || pair[1].equals(me)) {
				list.add(0, new Conversation(me, info(pair[0].equals(me) ? pair[1] : pair[0]), chat.getValue()));
			}
		}
		return list;
	}

	/** The logged-in user's conversation with userName, or null when there is none yet. */
	public static Conversation getSingleConversation(String userName) {
		String me = prefs().getString(KEY_USER, null);
		List<Message> messages = CHATS.get(key(me, userName));
		return messages == null ? null : new Conversation(me, info(userName), messages);
	}

	/** Conversation.createSingleConversation: the conversation with userName, started (empty) if there is none. */
	public static Conversation createSingleConversation(String userName) {
		String me = prefs().getString(KEY_USER, null);
		if (!CHATS.containsKey(key(me, userName))) {
			CHATS.put(key(me, userName), new ArrayList<Message>());
		}
		return getSingleConversation(userName);
	}

	/** Adds the message to its conversation, which becomes the latest, and posts a MessageEvent. */
	public static void sendMessage(Message message) {
		String key = key(message.getFromID(), message.getTargetID());
		List<Message> messages = CHATS.remove(key);
		messages.add(message);
		CHATS.put(key, messages);
		EventBus.getDefault().post(new MessageEvent(message));
	}

	/** Stores one field of info as the logged-in user's profile. */
	public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
		Account account = SERVER.get(prefs().getString(KEY_USER, null));
		switch (field) {
		case nickname:
			account.nickname = info.getNickname();
			break;
		case gender:
			account.gender = info.getGender();
			break;
		case region:
			account.region = info.getRegion();
			break;
		case signature:
			account.signature = info.getSignature();
			break;
		}
		reply(callback, 0, "Success");
	}

	/** Makes file the logged-in user's avatar; fails if the file is missing. */
	public static void updateUserAvatar(File file, BasicCallback callback) {
		if (!file.isFile()) {
			reply(callback, FILE_NOT_FOUND, "file not found");
			return;
		}
		SERVER.get(prefs().getString(KEY_USER, null)).avatar = file;
		reply(callback, 0, "Success");
	}

	/** The user's profile as the server holds it (no fields set when there is no such user). */
	private static UserInfo info(String userName) {
		Account account = SERVER.get(userName);
		if (account == null) {
			return new UserInfo(userName, appContext.getPackageName(), null);
		}
		UserInfo info = new UserInfo(userName, appContext.getPackageName(), account.avatar);
		info.setNickname(account.nickname);
		info.setGender(account.gender);
		info.setRegion(account.region);
		info.setSignature(account.signature);
		return info;
	}

	/** The key of the chat between two users, the same either way round. */
	private static String key(String a, String b) {
		return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
	}

	private static SharedPreferences prefs() {
		return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void reply(final BasicCallback callback, final int code, final String desc) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(code, desc);
			}
		});
	}
}
