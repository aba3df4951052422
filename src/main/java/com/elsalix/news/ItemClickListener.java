/*
 * Opens the tapped headline in the owner's detail pane through showNewsAt. Only when that item's
 * content is still empty does it ask the listener to fetch it.
 */
package com.elsalix.news;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final NewsDetailView owner;

	ItemClickListener(NewsDetailView newsDetailView) {
		super();
		this.owner = newsDetailView;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		NewsItem item = this.owner.showNewsAt(position);
		if ("".equals(item.getContent()) && this.owner.listener != null) {
			this.owner.listener.onItemClick(item);
		}
	}
}
