// Stand-in for the WeChat SDK's IWXAPI: no WeChat app is reached. It keeps every registered app id and every
// request sent (static lists, for tests to read); it never pays: a PayReq is refused (sendReq returns false)
// and no payment result is ever delivered, so an order stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the WeChat app.
 */
public class IWXAPI {
	/** App ids given to registerApp, oldest first. */
	public static final List<String> registeredAppIds = new ArrayList<String>();
	/** Requests given to sendReq, oldest first. */
	public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	public void registerApp(String appId) {
		registeredAppIds.add(appId);
	}

	/**
	 * API level of the installed WeChat app: the version code of package com.tencent.mm, 0 when it is not installed.
	 */
	public int getWXAppSupportAPI() {
		try {
			return context.getPackageManager().getPackageInfo("com.tencent.mm", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Keeps the request. Returns whether it was handed to WeChat: never for a payment, else when WeChat is installed.
	 */
	public boolean sendReq(BaseReq req) {
		sentRequests.add(req);
		return !(req instanceof PayReq) && getWXAppSupportAPI() > 0;
	}
}
