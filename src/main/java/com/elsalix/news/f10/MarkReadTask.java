package com.elsalix.news.f10;

import com.app.util.InitCallback;
import com.elsalix.news.NewsList;
import com.elsalix.news.ReadStateStore;

/**
 * Applies the stored "F10_Read_State" flags to the list's items, before the rows are built.
 */
final class MarkReadTask implements InitCallback {
	final NewsListListener owner;
	final NewsList list;

	MarkReadTask( NewsListListener _toparent, NewsList _list ) {
		owner = _toparent;
		list = _list;
	}

	@Override
	public final void initialize() {
		ReadStateStore readstate = new ReadStateStore("F10_Read_State",owner.group);						
		readstate.applyReadState( list );
	}
}
