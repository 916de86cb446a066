// Stand-in for the WeChat SDK's WXMediaMessage: the message (title, text, thumbnail, page) of a share.
package com.tencent.mm.sdk.modelmsg;

/**
 * A message shared to WeChat.
 */
public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
