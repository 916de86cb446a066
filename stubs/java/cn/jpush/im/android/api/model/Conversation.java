/*
 * Stand-in for the JMessage SDK's Conversation: the logged-in user's view of the single conversation
 * with one other user. The messages are the IM server's live list (JMessageClient keeps one list per
 * pair of users).
 */
package cn.jpush.im.android.api.model;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;

public class Conversation {
	private final String myName;
	private final UserInfo targetInfo;
	private final List<Message> messages;

	public Conversation(String myName, UserInfo targetInfo, List<Message> messages) {
		this.myName = myName;
		this.targetInfo = targetInfo;
		this.messages = messages;
	}

	/** The logged-in user's conversation with userName, started (empty) if there is none. */
	public static Conversation createSingleConversation(String userName) {
		return JMessageClient.createSingleConversation(userName);
	}

	/** The other user's name. */
	public String getTargetId() {
		return targetInfo.getUserName();
	}

	/** The other user's profile (nickname null when not set). */
	public UserInfo getTargetInfo() {
		return targetInfo;
	}

	/** The messages, oldest first. */
	public List<Message> getAllMessage() {
		return messages;
	}

	/** The last message, or null when there is none. */
	public Message getLatestMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** A text message from me to the other user, not sent yet (JMessageClient.sendMessage sends it). */
	public Message createSendTextMessage(String text) {
		return new Message(myName, getTargetId(), text, System.currentTimeMillis());
	}
}
