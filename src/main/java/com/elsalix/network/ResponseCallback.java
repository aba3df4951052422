/*
 * Receives raw reply text: onResult for tagged requests, onNewsLoaded for news pages.
 */
package com.elsalix.network;

import com.elsalix.news.NewsList;

public interface ResponseCallback {
	void onResult(String tag, String result);

	void onNewsLoaded(NewsList page, final String type, String result);
}
