// Stand-in for zhy okhttputils' RequestCall: runs a request on the okhttp3 client and gives the answer to a
// StringCallback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request, ready to run.
 */
public class RequestCall {
	/** Id given to the callback; the builder's id(int) is not used, so it is always 0. */
	private static final int ID = 0;

	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	/**
	 * Runs the request in the background. A non-2xx answer or an I/O failure goes to onError, else the body
	 * to onResponse.
	 */
	public void execute(final StringCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				main.post(new Runnable() {
					public void run() {
						callback.onError(call, e, ID);
					}
				});
			}

			@Override
			public void onResponse(final Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					final String body = response.body().string();
					main.post(new Runnable() {
						public void run() {
							callback.onResponse(body, ID);
						}
					});
				} catch (IOException e) {
					onFailure(call, e);
				} finally {
					response.close();
				}
			}
		});
	}
}
