/*
 * Requests a page of news list entries with Function "101", posting JSON to the URL held in the
 * ValueEntry key on the thread that runs it. The NewsList supplies the next page number, the last
 * item ID and the tree ID. The ValueEntry's remark and value supply the org and web codes. The
 * reply text goes to the optional callback and to MessageSender with code 22, and to
 * NewsDispatcher only when a code is set.
 */
package com.elsalix.network;

import android.text.TextUtils;

import com.elsalix.news.NewsList;
import com.elsalix.news.ValueEntry;
import com.elsalix.news.f10.MessageType;
import com.elsalix.news.f10.NewsDispatcher;
import com.lorsaren.bacai.MessageSender;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 新闻
 */
final class NewsListTask implements Runnable {
	final NewsList newsPage;
	final String code;
	final ValueEntry source;
	final ResponseCallback callback;

	NewsListTask(final NewsList page, final String code, final ValueEntry keys,
			final ResponseCallback callback) {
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
			paramJson.put("Function", "101");
			paramJson.put("PageIndex", newsPage.getPageNumber() + 1);
			paramJson.put("PageSize", "10");
			// TextUtils.isEmpty treats null and "" alike, so either is sent as "0".
			paramJson.put("LastNewID", TextUtils.isEmpty(lastNewsId) ? "0"
					: lastNewsId);
			paramJson.put("Desc", "0");
			paramJson.put("Market", "");
			paramJson.put("Code", this.code);
			paramJson.put("TreeID", newsPage.getTypeId2());
			paramJson.put("CategoryCode", "");
			paramJson.put("OrgCode", source.remark);
			paramJson.put("WebCode", source.value);
			paramJson.put("IntroLen", "");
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
			// Runs whether or not a callback was given, unlike the callback call above.
			MessageSender.sendTextWithCode(result, 22);

			if (!TextUtils.isEmpty(code)) {
				NewsDispatcher.instance.dispatch(MessageType.NEWS, result);
			}
		} catch (IOException e) {
			// An IOException skips all three deliveries, so no receiver is told that the request
			// failed.
			e.printStackTrace();
		}

	}
}
