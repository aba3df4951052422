/*
 * On click, adds the search result at the bound position to the watch list, then shows the label
 * view and hides the button (visibility 0 is VISIBLE, 8 is GONE); SearchResultAdapter passes its
 * delete button as the label.
 */
package com.lorsaren.bacai;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class AddZxClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	final int position;
	final TextView label;
	final Button button;

	AddZxClickListener(SearchResultAdapter adapter, int position, TextView label, Button button) {
		this.adapter = adapter;
		this.position = position;
		this.label = label;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.stockQuery.addToWatchList(adapter.activity.stockQuery.searchResults[position]);
		label.setVisibility(0);
		button.setVisibility(8);
	}
}
