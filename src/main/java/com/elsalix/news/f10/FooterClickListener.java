/*
 * Opens the news page with position -1 when the footer row is tapped, passing the view captured at
 * construction.
 */
package com.elsalix.news.f10;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	final NewsListListener owner;
	final View view;

	FooterClickListener( NewsListListener _toparent, View _view ) {
		owner = _toparent;
		view = _view;
	}

	@Override
	public final void onClick( View _view ) {
		NewsListListener.openNews( owner, view, -1 );
	}
}
