// Stand-in for the WeChat SDK's PayResp: WeChat's answer to a PayReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The answer to a payment, for the prepay id it was asked for.
 */
public class PayResp extends BaseResp {
	public String prepayId;
}
