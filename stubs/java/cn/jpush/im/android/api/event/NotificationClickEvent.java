/*
 * Stand-in for the JMessage SDK's NotificationClickEvent: the user tapped the notification of a chat
 * message; carries the sender's user name and app key.
 */
package cn.jpush.im.android.api.event;

public class NotificationClickEvent {
	private final String userName;
	private final String appKey;

	public NotificationClickEvent(String userName, String appKey) {
		this.userName = userName;
		this.appKey = appKey;
	}

	/** The sender's user name. */
	public String getUserName() {
		return userName;
	}

	/** The sender's app key. */
	public String getAppKey() {
		return appKey;
	}
}
