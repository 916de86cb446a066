package com.calritia.wanshen.alipay;

/***
 * 支付宝支付结果：解析 "resultStatus={..};memo={..};result={..}"
 */
public class PayResult {
	private String resultStatus;  // 状态码
	private String result;  // 同步返回的结果

	public PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={")) {
				resultStatus = valueOf(part);
			} else if (part.startsWith("result={")) {
				result = valueOf(part);
			}
		}
	}

	// 取 key={value} 中的 value
	private static String valueOf(String part) {
		return part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
