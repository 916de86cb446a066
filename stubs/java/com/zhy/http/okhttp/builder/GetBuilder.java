// Stand-in for zhy okhttputils' GetBuilder: builds a GET request, parameters appended to the url's query.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builder of a GET request.
 */
public class GetBuilder {
	private HttpUrl.Builder url;

	public GetBuilder url(String url) {
		this.url = HttpUrl.parse(url).newBuilder();
		return this;
	}

	public GetBuilder addParams(String key, String value) {
		url.addQueryParameter(key, value);
		return this;
	}

	public RequestCall build() {
		return new RequestCall(new Request.Builder().url(url.build()).get().build());
	}
}
