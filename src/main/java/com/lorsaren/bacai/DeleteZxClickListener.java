/*
 * On click, removes the search result at the bound position from the watch list, then hides the
 * label view and shows the button (8 is GONE, 0 is VISIBLE); SearchResultAdapter passes its delete
 * button as the label.
 */
package com.lorsaren.bacai;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class DeleteZxClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	final int position;
	final TextView label;
	final Button button;

	DeleteZxClickListener(SearchResultAdapter adapter, int position, TextView label, Button button) {
		this.adapter = adapter;
		this.position = position;
		this.label = label;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.stockQuery.removeFromWatch(adapter.activity.stockQuery.searchResults[position]);
		label.setVisibility(8);
		button.setVisibility(0);
	}
}
