// Stand-in for the WeChat SDK's BaseResp: the common type of the answers WeChat hands back to the app.
package com.tencent.mm.sdk.modelbase;

/**
 * An answer from the WeChat app: errCode 0 done, -1 failed, -2 cancelled by the user.
 */
public abstract class BaseResp {
	public int errCode;
	public String errStr;
}
