/*
 * Stand-in for the JMessage SDK's GetUserInfoCallback: the answer to JMessageClient.getUserInfo,
 * delivered on the main thread. responseCode 0 means success; info is null otherwise.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {
	public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
