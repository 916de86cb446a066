// Stand-in for the WeChat SDK's BaseReq: the common type of the requests handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

/**
 * A request to the WeChat app.
 */
public abstract class BaseReq {
	/** Caller's id of this request. */
	public String transaction;
}
