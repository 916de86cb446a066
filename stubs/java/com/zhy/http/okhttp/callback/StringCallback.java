// Stand-in for zhy okhttputils' StringCallback: receives a request's answer body as text, on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Answer of a request, as text.
 */
public abstract class StringCallback {
	/** The request failed (I/O error or non-2xx answer). */
	public abstract void onError(Call call, Exception e, int id);

	/** The answer body. */
	public abstract void onResponse(String response, int id);
}
