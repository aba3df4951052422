/*
 * Debounces typing: each edit cancels the pending delayed search and, if the text is not blank,
 * posts it again one second later. The search therefore starts only after one second without
 * edits.
 */
package com.lorsaren.bacai;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.searchEdit.removeCallbacks(activity.delayTask);
		String text = s.toString();
		// Whitespace-only text cancels the pending search without posting a new one.
		if (text != null && !"".equals(text.trim()))
			activity.searchEdit.postDelayed(activity.delayTask, 1000L);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
