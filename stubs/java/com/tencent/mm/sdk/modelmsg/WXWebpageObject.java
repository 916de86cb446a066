// Stand-in for the WeChat SDK's WXWebpageObject: a web page shared to WeChat.
package com.tencent.mm.sdk.modelmsg;

/**
 * A shared web page.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
