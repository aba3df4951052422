/*
 * Empties the search box on click, doing nothing when the field is null or already empty.
 */
package com.lorsaren.bacai;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
	final SearchActivity activity;

	ClearTextClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.searchEdit != null && activity.searchEdit.getText().toString().length() > 0)
			activity.searchEdit.setText(null);
	}
}
