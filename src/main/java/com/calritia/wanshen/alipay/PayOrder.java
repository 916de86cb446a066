package com.calritia.wanshen.alipay;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/***
 * 支付宝订单：订单信息与RSA签名
 * 
 * The private key comes from the system property alipay.private.key (PKCS8, Base64); none is shipped.
 */
public class PayOrder {

	/***
	 * 订单信息
	 * 
	 * @param subject 商品标题
	 * @param body 商品描述
	 * @param price 商品价格
	 * @param orderNo 订单号
	 */
	public static String getOrderInfo(String subject, String body, String price, String orderNo) {
		return "out_trade_no=\"" + orderNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}

	/***
	 * RSA签名 (SHA1withRSA, Base64)；未设置私钥时返回空串
	 * 
	 * @param content 订单信息
	 */
	public static String sign(String content) {
		String key = System.getProperty("alipay.private.key");
		if (key == null) {
			return "";
		}
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (GeneralSecurityException | UnsupportedEncodingException e) {
			throw new IllegalStateException("alipay.private.key", e);
		}
	}

	/***
	 * 签名方式
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
