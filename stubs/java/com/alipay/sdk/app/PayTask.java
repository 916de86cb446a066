// Stand-in for the Alipay SDK's PayTask: no Alipay is reached; pay answers with the status in resultStatus,
// "6001" (user cancelled, unpaid) unless a test sets it (e.g. "9000" for paid). Main code never sets it.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an Alipay order.
 */
public class PayTask {
	/** Status of every answer: "6001" cancelled (default), "9000" paid, "8000" being confirmed. For tests only. */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * Pays the signed order. Answers "resultStatus={..};memo={..};result={..}"; when paid, result is the order
	 * followed by &success="true".
	 */
	public String pay(String orderInfo) {
		String status = resultStatus;
		String memo = "6001".equals(status) ? "用户中途取消" : "";
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
