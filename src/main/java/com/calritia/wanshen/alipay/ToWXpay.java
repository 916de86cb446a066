/*
 * Starts a WeChat Pay request for an order. It first checks that the installed WeChat app reports
 * a high enough API level, then fetches payment parameters by GET or POST, chosen by the
 * constructor. The data object of a "000" reply becomes a PayReq sent through the WeChat SDK,
 * while toPay2 builds the same request from JSON already in hand. Before sending, the order number
 * is stored in the static WXPayEntryActivity.oid. The result field is shared by each request's
 * callbacks and reset at start and after finish.
 */
package com.calritia.wanshen.alipay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.wxapi.WXPayEntryActivity;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 微信支付
 * 
 */
public class ToWXpay {

	private final String Coding = "utf-8";   // 编码
	private Context context;   // 上下文
	private String result = "";   // 结果
	private String url = "";  // url地址
	private String oid = "";  // 订单号
	private ToastUtils tu;  // 状态提示
	private RequestParams params = null;
	private IWXAPI api;  // 微信api
	/**
	 * 0 selects the GET path and 1 the POST path, as set by the constructors.
	 */
	private int type = -1;  // 数据类型
	private Toast mToast;   // Toast提示

	public ToWXpay(Context c, RequestParams params, String url, String id) {
		this.context = c;
		this.params = params;
		this.url = url;
		this.oid = id;
		type = 1;
	}

	public ToWXpay(Context c, String url, String id) {
		this.context = c;
		this.url = url;
		this.oid = id;
		type = 0;
	}

	/***
	 * 获取数据
	 */
	public void toPay() {
		if (type == 0) {
			getAli();
		} else if (type == 1) {
			postAli();
		}
	}

	// 获取数据
	private void getAli() {
		// 注册微信支付
		api = WXAPIFactory.createWXAPI(context, UIDATA.APP_ID);
		// The API level reported by the installed WeChat app must reach this threshold; otherwise
		// no request is made and only the toast is shown.
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (isPaySupported) {
			tu = new ToastUtils(context, "支付准备");
			HttpUtil.get(url, new AsyncHttpResponseHandler() {

				@SuppressWarnings("deprecation")
				@Override
				public void onSuccess(int errorNo, Header[] headers, byte[] data) {

					// Any status other than 200 leaves result empty, which onFinish reports as a
					// data error.
					if (errorNo == 200) {
						try {
							result = new String(data, Coding);
							LogUtils.e("wxpay", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}
					}

				}

				@Override
				public void onFailure(Throwable error) {
					LogUtils.e("alipay取消", "-->" + error.toString());
					showToast("网络异常，请重新支付");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					tu.cancel();
					// An empty body, "null" or "{}" is rejected as missing payment data.
					if (!TextUtils.isEmpty(result)
							&& !result.equals("null")
							&& !result.equals("{}")) {
						toPay(result);
					} else {
						showToast("获取支付数据错误，请重新支付");
					}
					result = "";
				}

				@Override
				public void onStart() {
					super.onStart();
					// Cleared before sending so an earlier body cannot pass as this reply.
					result = "";
					tu.showToastAlong();
				}
			});
		} else {
			showToast("微信版本不支持或者未安装微信");
		}
	}

	// 发送数据
	private void postAli() {
		// Missing params stop the flow before the WeChat check and before any request.
		if (params != null) {
			// 注册微信支付
			api = WXAPIFactory.createWXAPI(context, UIDATA.APP_ID);
			// Same API-level check as the GET path.
			boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
			if (isPaySupported) {
				tu = new ToastUtils(context, "支付准备");
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int errorNo, Header[] headers,byte[] data) {

						if (errorNo == 200) {
							try {
								result = new String(data, Coding);
								LogUtils.e("wxpay", "==>" + result);
							} catch (UnsupportedEncodingException e) {
								Log.i("字节流编码输出", "-->失败" + e.toString());
							}
						}
					}

					@Override
					public void onFailure(Throwable error) {
						LogUtils.e("alipay取消", "-->" + error.toString());
						showToast("网络异常，请重新支付");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						tu.cancel();
						// Same acceptance rule as the GET path.
						if (!TextUtils.isEmpty(result)
								&& !result.equals("null")
								&& !result.equals("{}")) {
							toPay(result);
						} else {
							showToast("获取支付数据错误，请重新支付");
						}
						result = "";
					}

					@Override
					public void onStart() {
						super.onStart();
						result = "";
						tu.showToastAlong();
					}
				});
			} else {
				showToast("微信版本不支持或者未安装微信");
			}
		} else {
			showToast("params数据缺失");
		}
	}

	// 微信支付
	private void toPay(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			// Only "000" proceeds; data must hold appid, partnerid, prepayid, noncestr, timestamp,
			// package and sign, and any missing key throws JSONException and shows the parse-error
			// toast.
			if (code.equals("000")) {
				JSONObject js = json.getJSONObject("data");
				// Recreated with the appid from the reply, replacing the instance registered with
				// UIDATA.APP_ID for the support check.
				api = WXAPIFactory.createWXAPI(context, js.getString("appid"));
				PayReq req = new PayReq();
				req.appId = js.getString("appid");
				req.partnerId = js.getString("partnerid");
				req.prepayId = js.getString("prepayid");
				req.nonceStr = js.getString("noncestr");
				req.timeStamp = js.getString("timestamp");
				req.packageValue = js.getString("package");
				req.sign = js.getString("sign");
				WXPayEntryActivity.oid = oid; // 购买成功之后前往的订单号
				// Nothing here waits for the payment outcome; the request is handed to the WeChat
				// app.
				api.sendReq(req);
			} else {
				// A non-empty code other than "000" shows the server's message text.
				if (!TextUtils.isEmpty(code)) {
					this.showToast(json.getString("message"));
				} else {
					this.showToast("返回状态值错误");
				}
			}
		} catch (JSONException e) {
			LogUtils.e("json", "==>" + e.getMessage());
			this.showToast("返回数值解析错误");
		}
	}

	/***
	 * 支付方法2 直接使用支付数据发起支付
	 * 
	 * @param result 支付数据json
	 */
	public void toPay2(String result) {
		// Reads the payment fields at the top level rather than under data, with no code field or
		// API-level check.
		try {
			JSONObject js = new JSONObject(result);
			api = WXAPIFactory.createWXAPI(context, js.getString("appid"));
			PayReq req = new PayReq();
			req.appId = js.getString("appid");
			req.partnerId = js.getString("partnerid");
			req.prepayId = js.getString("prepayid");
			req.nonceStr = js.getString("noncestr");
			req.timeStamp = js.getString("timestamp");
			req.packageValue = js.getString("package");
			req.sign = js.getString("sign");
			WXPayEntryActivity.oid = oid; // 购买成功之后前往的订单号
			api.sendReq(req);
		} catch (JSONException e) {
			LogUtils.e("json", "==>" + e.getMessage());
			this.showToast("返回数值解析错误");
		}
	}

	// Toast提示
	private void showToast(String msg) {
		// One Toast is reused: it is created centred once, and later messages replace its text.
		if (mToast == null) {
			mToast = Toast.makeText(this.context, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
}
