/*
 * Static entry points for the app's HTTP calls. postForm sends a URL-encoded form synchronously on
 * the caller's thread and returns the body. Each load method starts a new thread running a task
 * object, which builds a JSON body and reports through a ResponseCallback. Those callbacks
 * therefore run on worker threads, not on the caller's thread.
 */
package com.elsalix.network;

import com.elsalix.news.NewsList;
import com.elsalix.news.ValueEntry;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpRequests {

	/**
	 * Blocks until the reply arrives. On success the body goes to the callback under tag "0" and
	 * is also returned. On IOException it returns "" and the callback is not called. A null map
	 * sends an empty body.
	 */
	public static String postForm(final String urlAddr,
			final Map param, final ResponseCallback callback) {
		OkHttpClient client = new OkHttpClient();

		MediaType mediaType= MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

		StringBuffer content = new StringBuffer();
		String string = "";
		if (param != null) {

			Set entrys = param.entrySet();
			for (Object entry : entrys) {
				content.append(encode(((Map.Entry) entry).getKey()) + "=");
				content.append(encode(((Map.Entry) entry).getValue()) + "&");
			}

			// Drops the trailing "&". Pairs are joined URL-encoded in UTF-8, so {a=1, b=x&y}
			// becomes "a=1&b=x%26y" in the map's iteration order.
			string = content.substring(0, content.length() - 1);
		}
		RequestBody requestBody = RequestBody.create(mediaType, string);

		Request request = new Request.Builder()
				.url(urlAddr)
				.post(requestBody)
				.build();
		try {
			Response response = client.newCall(request).execute();
			String result = response.body().string();
			if (callback != null) {
				callback.onResult("0", result);
			}
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}

	}

	/** Every Java runtime supports UTF-8, so the catch is never reached. */
	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Same as loadNewsListByCode with an empty code, which stops the list task from dispatching
	 * the result to NewsDispatcher.
	 */
	public static void loadNewsList(final ValueEntry keys, final NewsList page,
			final ResponseCallback callback) {
		loadNewsListByCode(keys, page, "", callback);
	}

	public static void loadNewsListByCode(final ValueEntry keys,
			final NewsList page, final String code,
			final ResponseCallback callback) {
		Thread thread = new Thread(new NewsListTask(page, code, keys, callback));
		thread.start();
	}

	public static void loadData(final String url, final String vendor,
			final String code, final ResponseCallback callback) {
		Thread thread = new Thread(new DataRequestTask(code, url, callback, vendor));
		thread.start();
	}

	/**
	 * vendor becomes the request tag passed back in onResult. A null or one-entry name pair
	 * returns with no request and no callback.
	 */
	public static void loadDbTable(final String url, final String vendor,
			final String[] dbPair, final String code,
			final ResponseCallback callback) {

		if (dbPair == null || dbPair.length < 2) {
			return;
		}

		Thread thread = new Thread(new DbTableTask(dbPair, code, url, callback,
				vendor));
		thread.start();
	}

	public static void loadNewsDetail(final ValueEntry keys,
			final NewsList page, final String code,
			final ResponseCallback callback) {
		Thread thread = new Thread(new NewsDetailTask(page, code, keys, callback));
		thread.start();
	}
}
