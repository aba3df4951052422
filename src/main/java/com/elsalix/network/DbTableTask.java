/*
 * Posts a JSON request with Function "107", a database name, a table name and a code to a URL, on
 * whatever thread runs it. The raw reply text then goes to an optional callback under the given
 * tag. HttpRequests.loadDbTable starts it on a new thread, but only after checking that the name
 * pair has at least two entries.
 */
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
 * 异步请求
 */
final class DbTableTask implements Runnable {
	/**
	 * Index 0 is the database name and index 1 the table name; any further entries are ignored.
	 */
	final String[] tableNames;
	final String code;
	final String url;
	final ResponseCallback callback;
	final String requestTag;

	DbTableTask(final String[] names, final String code, final String url,
				final ResponseCallback callback, final String requestTag) {
		this.tableNames = names;
		this.code = code;
		this.url = url;
		this.callback = callback;
		this.requestTag = requestTag;
	}

	@Override
	public final void run() {
		JSONObject paramJson = new JSONObject();

		try {
			paramJson.put("Function", "107");
			paramJson.put("DbName", tableNames[0]);
			paramJson.put("TableName", tableNames[1]);
			paramJson.put("Code", this.code);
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
		// Stays empty when the call throws IOException, so the callback still runs and receives ""
		// instead of being skipped.
		String resultStr = "";
		try {
			Response response =client.newCall(request).execute();

			resultStr = response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
		}


		if (callback != null) {
			callback.onResult(requestTag, resultStr);
		}
	}
}
