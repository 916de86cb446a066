// Stand-in for zhy okhttputils' OkHttpUtils: GET requests with query parameters, run by the okhttp3 client
// given to initClient; results reach the callback on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point: initClient once, then get().url(..).addParams(..).build().execute(callback).
 */
public class OkHttpUtils {
	private static OkHttpClient client;

	public static void initClient(OkHttpClient okHttpClient) {
		client = okHttpClient;
	}

	/** The client given to initClient. */
	public static OkHttpClient getOkHttpClient() {
		return client;
	}

	public static GetBuilder get() {
		return new GetBuilder();
	}
}
