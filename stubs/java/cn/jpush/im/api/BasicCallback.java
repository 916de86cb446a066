/*
 * Stand-in for the JMessage SDK's BasicCallback: the answer to an IM call, delivered on the main
 * thread. responseCode 0 means success.
 */
package cn.jpush.im.api;

public abstract class BasicCallback {
	public abstract void gotResult(int responseCode, String responseMessage);
}
