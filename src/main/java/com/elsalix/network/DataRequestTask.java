package com.elsalix.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 资讯内容异步请求
 */
final class DataRequestTask implements Runnable {
	/**
	 * The info id (NewID) of the article whose content is requested.
	 */
	final String code;
	final String url;
	final ResponseCallback callback;
	final String requestTag;

	DataRequestTask(final String code, final String url,
				final ResponseCallback callback, final String requestTag) {
		this.code = code;
		this.url = url;
		this.callback = callback;
		this.requestTag = requestTag;
	}

	/**
	 * Asks for the content of one article. The reply carries the HTML body in Data.NewContent.
	 */
	@Override
	public final void run() {
		JSONObject paramJson = new JSONObject();

		try {
			paramJson.put("Function", "102");
			paramJson.put("NewID", this.code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClient client = new OkHttpClient();

		MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
		RequestBody requestBody = RequestBody.create(mediaType, paramJson.toString());

		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		// As with DbTableTask, the callback always fires. After a network failure it receives "".
		String resultStr = "";
		try {
			Response response = client.newCall(request).execute();

			resultStr = response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (callback != null) {
			// requestTag is the vendor string passed to loadData.
			callback.onResult(requestTag, resultStr);
		}
	}
}
