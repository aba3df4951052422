/*
 * Background task that appends the article's id to the saved read list of the owner's current
 * channel and marks the item read, through ReadStateStore.saveReadState.
 */
package com.elsalix.news;

import com.app.util.InitCallback;

final class ReadMarkTask implements InitCallback {
	final NewsItem article;
	final NewsDetailView owner;

	ReadMarkTask(NewsDetailView newsDetailView, NewsItem article) {
		super();
		this.owner = newsDetailView;
		this.article = article;
	}

	public final void initialize() {
		new ReadStateStore("Info_Read_State", this.owner.getContext()).saveReadState(this.owner.listProvider.getChannel(this.owner.getPosition()), this.article);
	}
}
