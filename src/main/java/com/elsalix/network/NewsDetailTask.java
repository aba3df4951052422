/*
 * Fetches one page of news with Function "103", posting JSON to the URL held in the ValueEntry key
 * on the thread that runs it. The NewsList supplies the page number and its last item ID, sent as
 * "0" when the list has none. The reply goes to the optional callback and, when a code is set, to
 * NewsDispatcher as a NEWS message.
 */
package com.elsalix.network;

import android.text.TextUtils;

import com.elsalix.news.NewsList;
import com.elsalix.news.ValueEntry;
import com.elsalix.news.f10.MessageType;
import com.elsalix.news.f10.NewsDispatcher;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class NewsDetailTask implements Runnable {
	final NewsList newsPage;
	final String code;
	final ValueEntry source;
	final ResponseCallback callback;

	NewsDetailTask(final NewsList page, final String code,
			final ValueEntry keys, final ResponseCallback callback) {
		this.newsPage = page;
		this.code = code;
		this.source = keys;
		this.callback = callback;
	}

	@Override
	public final void run() {
		JSONObject paramJson = new JSONObject();
		String lastNewsId = newsPage.getLastItemId();
		try {
			paramJson.put("Function", "103");
			// Asks for the next page, so a list currently on page 2 sends PageIndex 3.
			paramJson.put("PageIndex", newsPage.getPageNumber() + 1);
			paramJson.put("PageSize", "10");
			paramJson.put("LastNewID", TextUtils.isEmpty(lastNewsId) ? "0"
					: lastNewsId);
			paramJson.put("Desc", "0");
			paramJson.put("Code", this.code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClient client = new OkHttpClient();

		MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
		RequestBody requestBody = RequestBody.create(mediaType, paramJson.toString());

		Request request = new Request.Builder()
				.url(source.key)
				.post(requestBody)
				.build();
		try {
			Response response =client.newCall(request).execute();
			String result = response.body().string();
			if (callback != null) {
				callback.onNewsLoaded(newsPage, newsPage.getType(), result);
			}
			if (!TextUtils.isEmpty(code)) {
				NewsDispatcher.instance.dispatch(MessageType.NEWS, result);
			}
		} catch (IOException e) {
			// On a network failure nothing is reported, so the callback is never called for this
			// request.
			e.printStackTrace();
		}

	}

}
