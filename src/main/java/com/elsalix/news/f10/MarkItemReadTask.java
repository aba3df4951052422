/*
 * Saves one item's read flag in the "F10_Read_State" store for the owner's group. markItemRead
 * queues this task through AppUtils.runInBackground after it greys the row.
 */
package com.elsalix.news.f10;

import com.app.util.InitCallback;
import com.elsalix.news.NewsItem;
import com.elsalix.news.NewsList;
import com.elsalix.news.ReadStateStore;

final class MarkItemReadTask implements InitCallback {
	final NewsListListener owner;
	final NewsList list;
	final NewsItem item;

	MarkItemReadTask( NewsListListener _toparent, NewsList _list, NewsItem _item ) {
		owner = _toparent;
		list = _list;
		item = _item;
	}

	@Override
	public final void initialize() {
		ReadStateStore readstate = new ReadStateStore("F10_Read_State",owner.group);
		readstate.saveReadState( list, item );
	}
}
