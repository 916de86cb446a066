// Stand-in for the WeChat SDK's IWXAPI: no WeChat app is reached. It keeps every registered app id and every
// request sent (static lists, for tests to read); it never pays: when WeChat is installed, a PayReq is answered
// "cancelled" (errCode -2) to the app's wxapi.WXPayEntryActivity, as WeChat answers, so an order stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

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
	 * Keeps the request. Returns whether it was handed to WeChat: when WeChat is installed. A payment is answered
	 * unpaid (cancelled) by starting the app's wxapi.WXPayEntryActivity with the answer.
	 */
	public boolean sendReq(BaseReq req) {
		sentRequests.add(req);
		if (getWXAppSupportAPI() <= 0) {
			return false;
		}
		if (req instanceof PayReq) {
			Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
					.putExtra("_wxapi_baseresp_errcode", -2).putExtra("_wxapi_payresp_prepayid", ((PayReq) req).prepayId)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(answer);
		}
		return true;
	}

	/** Hands WeChat's answer carried by the intent to the handler; false when the intent carries none. */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (!intent.hasExtra("_wxapi_baseresp_errcode")) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
		resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
		handler.onResp(resp);
		return true;
	}
}
