/*
 * Stand-in for the JMessage SDK's Message: one text message of a single conversation, from one IM
 * user (user name) to another, with the time it was made (ms).
 */
package cn.jpush.im.android.api.model;

public class Message {
	private final String fromId;
	private final String targetId;
	private final String text;
	private final long createTime;

	public Message(String fromId, String targetId, String text, long createTime) {
		this.fromId = fromId;
		this.targetId = targetId;
		this.text = text;
		this.createTime = createTime;
	}

	/** The sender's user name. */
	public String getFromID() {
		return fromId;
	}

	/** The receiver's user name. */
	public String getTargetID() {
		return targetId;
	}

	public String getText() {
		return text;
	}

	public long getCreateTime() {
		return createTime;
	}
}
