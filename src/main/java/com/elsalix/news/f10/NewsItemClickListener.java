/*
 * Logs the tapped row's plain text, then opens news with the stored row view and index. openNews
 * reads the item at that index from the group's pool channel 0.
 */
package com.elsalix.news.f10;

import android.view.View;

import com.app.util.AppLog;
import com.elsalix.news.NewsItem;

final class NewsItemClickListener implements View.OnClickListener {
	final NewsListListener owner;
	final NewsItem item;
	final View view;
	final int position;

	NewsItemClickListener( NewsListListener _toparent, NewsItem _item, View _view, int _pos ) {
		owner = _toparent;
		item = _item;
		view = _view;
		position = _pos;
	}

	@Override
	public final void onClick( View _view ) {
		AppLog.devLog.logDev( "点击了：" +item.getPlainText() );
		
		NewsListListener.openNews( owner, view, position );
	}
}
