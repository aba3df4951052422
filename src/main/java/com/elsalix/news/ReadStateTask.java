/*
 * Applies the stored read marks to a list's items through ReadStateStore.applyReadState.
 * showNewsList calls initialize directly, before giving the list to the adapter.
 */
package com.elsalix.news;

import com.app.util.InitCallback;

final class ReadStateTask implements InitCallback {
	final NewsList newsList;
	final NewsDetailView owner;

	ReadStateTask(NewsDetailView newsDetailView, NewsList newsList) {
		super();
		this.owner = newsDetailView;
		this.newsList = newsList;
	}

	public final void initialize() {
		new ReadStateStore("Info_Read_State", this.owner.getContext()).applyReadState(this.newsList);
	}
}
