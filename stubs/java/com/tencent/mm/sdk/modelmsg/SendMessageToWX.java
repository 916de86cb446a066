// Stand-in for the WeChat SDK's SendMessageToWX: the share request handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Sending a message to WeChat.
 */
public class SendMessageToWX {

	/**
	 * Share request: a message and where it goes (chat or moments).
	 */
	public static class Req extends BaseReq {
		/** To a chat. */
		public static final int WXSceneSession = 0;
		/** To the moments (朋友圈). */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
