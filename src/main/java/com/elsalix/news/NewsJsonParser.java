/*
 * Parses server JSON that has an IsSuccess flag and a Data object. parseContent extracts an
 * article body, and parseNewsList turns Data.NewList into NewsItem objects. JSON errors are logged
 * and give empty or partial results instead of propagating.
 */
package com.elsalix.news;

import com.app.util.AppLog;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;


public final class NewsJsonParser {
	private NewsList newsGroup;
	private NewsContent pageLoader;
	private EmptyMarker placeholder;
	/**
	 * Set on each parseNewsList call whose response parses as a JSON object, whether or not
	 * IsSuccess is true.
	 */
	private String category;

	public NewsJsonParser() {
		super();
		this.newsGroup = null;
		this.placeholder = null;
		this.pageLoader = null;
		this.category = "";
	}

	/**
	 * Returns "" when IsSuccess is false or missing, or when Data is absent. optString gives "" if
	 * NewContent is missing.
	 */
	public static String
	parseContent(String response) {
		String newOne = "";
		JSONObject json;
		try {
			json = (JSONObject) new JSONTokener(response).nextValue();
			if (json.optBoolean("IsSuccess")) {
				newOne = json.getJSONObject("Data").optString("NewContent");
				AppLog.debugLog.logDebug("xxxText-->response", newOne);
			}
		} catch (JSONException Ex) {
			Ex.printStackTrace();
		}
		return newOne;
	}

	/**
	 * A missing key, a JSON error or an empty string all yield defaultValue. For example, an item
	 * without "lan" gets type id "1". getString converts non-string values to text.
	 */
	private static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
		String value;
		try {
			value = json.getString(key);
			if ("".equals(value)) {
				value = defaultValue;
			}
		} catch (JSONException Ex) {
			AppLog.debugLog.logDebug("JSONParse", "\u89e3\u6790\"" + key + "\"\u5b57\u6bb5\u5931\u8d25\uff0c\u539f\u56e0\u662f\uff1a" + Ex.getMessage());
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Each item's count is its index in NewList. A JSONException part way through, such as a
	 * non-object element, stops the loop but keeps the items already added.
	 */
	public final ArrayList parseNewsList(String category, String response) {
		ArrayList arrayList = new ArrayList();
		try {
			JSONObject json = new JSONObject(response);
			boolean success = json.optBoolean("IsSuccess");
			this.category = category;
			if (success) {
				JSONArray newsList = json.getJSONObject("Data").getJSONArray("NewList");
				int byteCount = newsList.length();
				for (int i = 0; i < byteCount; i++) {
					JSONObject news = newsList.getJSONObject(i);
					NewsItem newsItem = new NewsItem("");
					newsItem.setInfoId(getStringOrDefault(news, "NewID", ""));
					newsItem.setStoryId(getStringOrDefault(news, "storyid", ""));
					newsItem.setTime(getStringOrDefault(news, "CreateTime", ""));
					newsItem.setSource(getStringOrDefault(news, "SourceName", ""));
					newsItem.setTypeId(getStringOrDefault(news, "lan", "1"));
					newsItem.setCode(getStringOrDefault(news, "code", ""));
					newsItem.setText(getStringOrDefault(news, "NewTitle", ""));
					newsItem.setRelatedStock(getStringOrDefault(news, "ralatedstock", ""));
					// Falls back to the infoId set above, so NewID must be read before this line.
					newsItem.setNewsId(getStringOrDefault(news, "newsid", newsItem.getInfoId()));
					newsItem.setTopicType(getStringOrDefault(news, "topictype", ""));
					// The keys feed the setters exactly as written here: ImageUrl goes to the
					// subtitle and Intro goes to the URL.
					newsItem.setSubtitle(getStringOrDefault(news, "ImageUrl", ""));
					newsItem.setUrl(getStringOrDefault(news, "Intro", ""));
					newsItem.setCount(i);
					arrayList.add(newsItem);
				}
			}
		} catch (JSONException Ex) {
			AppLog.devLog.logDev("解析新闻数据失败，原因是：" + Ex.getMessage());
		}
		return arrayList;
	}
}
