/*
 * Routes GET and POST requests through one shared AsyncHttpClient, so every caller uses the same
 * client and timeout. Results arrive asynchronously through the handler passed in. getClient
 * exposes the shared instance, so any setting changed through it affects all later requests.
 */
package com.calritia.wanshen.tools;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpUtil
{
	private static AsyncHttpClient client = new AsyncHttpClient();

	//设置超时时间
	static
	{
		// Runs once when the class loads, before any request can be sent; 1000*5 ms is 5 seconds.
		int RESPONSE_TIMEOUT = 1000*5;
		client.setTimeout(RESPONSE_TIMEOUT);
	}
	
	public static void get(String urlString, AsyncHttpResponseHandler res) // 用一个完整url获取一个string对象
	{
		client.get(urlString, res);
	}

	public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) // url里面带参数
	{
		client.get(urlString, params, res);
	}
	
	public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) // url里面带参数
	{
		client.post(urlString, params, res);
	}

	public static void get(String uString, BinaryHttpResponseHandler bHandler) // 下载数据使用，会返回byte数据
	{
		client.get(uString, bHandler);
	}

	public static AsyncHttpClient getClient()
	{
		return client;
	}

}
