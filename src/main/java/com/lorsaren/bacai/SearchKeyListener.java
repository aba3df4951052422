/*
 * Starts a search when Enter (66) or Search (84) is released (action 1 is ACTION_UP); other keys
 * and key-down events return false, so normal key handling goes on.
 */
package com.lorsaren.bacai;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {
	final SearchActivity activity;

	SearchKeyListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != 66 && keyCode != 84|| event.getAction() != 1) return false;
		SearchActivity.startSearch(activity);
		return true;
	}
}
