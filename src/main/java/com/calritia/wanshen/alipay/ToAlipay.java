/*
 * Runs one Alipay payment for an order. Order data is fetched from the server by GET or POST,
 * chosen by the constructor, and the JSON reply is checked. An order string is built and signed
 * through PayOrder and handed to the Alipay SDK on a background thread. The SDK's raw result comes
 * back through mHandler: status "9000" leads to a confirmation POST and a success dialog, and any
 * other status shows a failure dialog. The result field is shared by every request's callbacks,
 * and context must be an Activity because PayTask is built from it.
 */
package com.calritia.wanshen.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 支付宝支付
 * 
 * 
 */
public class ToAlipay {
	/**
	 * Message.what tag that links the payment thread's reply to the ALI case in mHandler.
	 */
	private final int ALI = 16;    // 支付宝
	private final String Coding = "utf-8";   // 获取json数据编码
	/**
	 * Query string that toSuccess appends to the base address when it reports the SDK result back
	 * to the server.
	 */
	private final String urls = "?action=app&do=alipayappresult"; // url地址
	private Context context;   // 上下文
	/**
	 * onSuccess stores the response body here and onFinish reads it, so it is reset in onStart and
	 * after each onFinish to keep one request's body from reaching the next.
	 */
	private String result = "";   // 获取的数据
	private String url = "";  // url地址
	private String oid = "";   // 订单号
	private RequestParams params = null;  // 请求参数
	private SharedPreferences shared;  // 数据共享参数
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";  // 用户ID
	private ToastUtils tu;   // Toast工具类
	private Dialog dialog = null;  // 付款结果展示
	private Toast mToast;  // Toast
	
	/**
	 * 0 selects the GET path and 1 the POST path; each constructor sets one of them, so toPay
	 * always dispatches.
	 */
	private int type = -1;  // 获取数据类型
	/**
	 * POST variant: params becomes the request body and type is set to 1.
	 */
	public ToAlipay(Context c, RequestParams params, String url, String id){
		this.context = c;
		this.params = params;
		this.url = url;
		this.oid = id;
		type = 1;
	}
	/**
	 * GET variant: params stays null and type is set to 0.
	 */
	public ToAlipay(Context c, String url, String id){
		this.context = c;
		this.url = url;
		this.oid = id;
		type = 0;
	}
	
	/***
	 * 获取数据
	 */
	public void toPay(){
		if(type == 0){
			getAli();
		}else if(type == 1){
			postAli();
		}
	}
	
	// 获取数据
	private void getAli() {
		tu = new ToastUtils(context, "支付准备");
		HttpUtil.get(url, new AsyncHttpResponseHandler() {

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int errorNo, Header[] headers, byte[] data) {

				// Only HTTP 200 bodies are kept; any other status leaves result empty, so onFinish
				// shows the data-error toast.
				if (errorNo == 200) {
					try {
						result = new String(data, Coding);
						LogUtils.e("alipay", "==>" + result);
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
				// An empty body, the literal "null" or an empty object counts as no payment data;
				// for example, a body of "{}" skips toPay and shows the retry toast.
				if (!TextUtils.isEmpty(result) && !result.equals("null")&& !result.equals("{}")) {
					toPay(result);
				} else{
					showToast("获取支付数据错误，请重新支付");
				}
				result = "";
			}

			@Override
			public void onStart() {
				super.onStart();
				// Cleared before sending so a body left over from an earlier call cannot pass as
				// this reply.
				result = "";
				tu.showToastAlong();
			}
		});
	}

	// 发送数据
	private void postAli() {
		// Without params nothing is sent; only the toast is shown.
		if (params != null) {
			tu = new ToastUtils(context, "支付准备");
			HttpUtil.post(url, params,new AsyncHttpResponseHandler() {

				@SuppressWarnings("deprecation")
				@Override
				public void onSuccess(int errorNo, Header[] headers,byte[] data) {

					if (errorNo == 200) {
						try {
							result = new String(data, Coding);
							LogUtils.e("alipay", "==>" + result);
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
					// Same acceptance rule as the GET path: empty, "null" or "{}" is rejected.
					if (!TextUtils.isEmpty(result) && !result.equals("null")&& !result.equals("{}")) {
						toPay(result);
					} else{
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
			showToast("params数据缺失");
		}
	}

	// 阿里巴巴支付
	private void toPay(String result) {
		try {
			// Expects code, message and a data object with title, body, total and order_sn; any
			// missing key throws JSONException and ends in the parse-error toast.
			JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			// Only "000" proceeds; any other non-empty code shows the server's message text.
			if (code.equals("000")) {
				JSONObject js = json.getJSONObject("data");
				// 商品标题
				String subject = js.getString("title");
				// 商品描述
				String body = js.getString("body");
				// 商品价格
				String price = js.getString("total");
				// 订单号
				String aliorder = js.getString("order_sn");
				// A blank order number or the literal "null" stops before signing.
				if (!TextUtils.isEmpty(aliorder)&& !aliorder.equals("null")) {
					String orderInfo = PayOrder.getOrderInfo(subject, body, price, aliorder);
					String signature = PayOrder.sign(orderInfo);
					String sign = null;
					try {
						// The signature is URL-encoded before embedding; if encoding fails, the
						// method returns after logging, with no toast.
						sign = URLEncoder.encode(signature, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						LogUtils.e("URLEncoder", "==>" + e.getMessage());
						return;
					}
					// The result has the form orderInfo&sign="encoded signature"&sign type, with
					// the signature in quotes.
					final String payInfo = orderInfo + "&sign=\"" + sign+ "\"&" + PayOrder.getSignType();
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							// PayTask.pay waits for the user to finish in the Alipay UI, so it
							// runs off the calling thread, and its result returns through
							// mHandler.
							PayTask alipay = new PayTask((Activity) context);
							String result = alipay.pay(payInfo);
							Message msg = new Message();
							msg.what = ALI;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} else{
					this.showToast("支付数据缺失");
				}
			} else{
				if (!TextUtils.isEmpty(code)) {
					this.showToast(json.getString("message"));
				} else{
					this.showToast("返回状态值错误");
				}
			}
		} catch (JSONException e) {
			LogUtils.e("json", "==>" + e.getMessage());
			this.showToast("返回数值解析错误");
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that built this object, so dialogs
	 * appear on that thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case ALI:
				// PayResult splits the SDK's raw string into a status and a result text.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				LogUtils.e("resultInfor", "==>" + resultInfo);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为"9000"则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// Only a successful payment goes on to server confirmation.
					toSuccess(resultInfo);
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						FailDialog("支付结果确认中,请稍后刷新查看");
					} else {
						FailDialog("支付失败");
					}
				}
				break;
			}
		}
	};
	
	// 付款成功验证
	private void toSuccess(String payResult) {
		if (!TextUtils.isEmpty(urls)) {
			shared = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			// The user id is read from the "wanshen" preferences; without one, the server is not
			// contacted and the success dialog shows at once.
			userid = shared.getString(USERid, "");
			if (!TextUtils.isEmpty(userid)) {
				// Built as base address, then urls, then the user id, then whatever
				// GetKey.getkey() returns, appended as is.
				String url = "http://api.example/" + urls + "&userid="+ userid + GetKey.getkey();
				RequestParams params = new RequestParams();
				// The SDK's synchronous result text is posted as the "result" field.
				params.put("result", payResult);
				tu = new ToastUtils(context, "支付处理中");
				LogUtils.e("url", "==>" + url);
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int errorNo, Header[] headers,byte[] data) {

						if (errorNo == 200) {
							try {
								result = new String(data, Coding);
								LogUtils.e("alipay", "==>" + result);
							} catch (UnsupportedEncodingException e) {
								Log.i("字节流编码输出", "-->失败" + e.toString());
							}
							// The dialog follows a 200 reply; the reply body is logged but not
							// parsed.
							SuccessDialog("支付成功");
						}
					}

					@Override
					public void onFailure(Throwable error) {
						LogUtils.e("alipay取消", "-->" + error.toString());
					}

					@Override
					public void onFinish() {
						super.onFinish();
						tu.cancel();
						result = "";
					}

					@Override
					public void onStart() {
						super.onStart();
						result = "";
						tu.showToastAlong();
					}
				});
			} else{
				SuccessDialog("支付成功");
			}
		} else{
			SuccessDialog("支付成功");
		}
	}
	
	// 成功提示
	protected void SuccessDialog(String message) {
		// The dialog is kept in the dialog field, and confirming opens MainActivity with extras
		// "to"=7 and "id" set to this order number.
		dialog = new AlertDialog.Builder(context).setTitle("支付结果：").setMessage(
				message).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						((MyApp)context.getApplicationContext()).isMine = true; //刷新我的页面
						Intent it = new Intent(context, MainActivity.class);
						it.putExtra("to", 7);
						it.putExtra("id", oid);
						context.startActivity(it);//跳转回订单页
					}
				}).create();
		dialog.show();
		
	}
	
	// 失败提示
	protected void FailDialog(String message) {
		dialog = new AlertDialog.Builder(context).setTitle("支付结果：").setMessage(
				message).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
	
	// Toast提示
	private void showToast(String msg) {
		// One Toast is reused: the first call creates it centred, and later calls swap its text,
		// so quick messages replace each other instead of queueing.
		if (mToast == null) {
			mToast = Toast.makeText(this.context, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else{
			mToast.setText(msg);
		}
		mToast.show();
	}
}
