// Stand-in for the WeChat SDK's WXAPIFactory: makes the IWXAPI stand-in.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Makes IWXAPI objects.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI(context);
	}

	/** The stand-in checks no signature, so checkSignature changes nothing. */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI(context);
	}
}
