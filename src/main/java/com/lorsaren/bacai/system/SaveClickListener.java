package com.lorsaren.bacai.system;

import android.view.View;

/**
 * Save button of the settings screen: stores the chosen values and reports the result.
 */
final class SaveClickListener implements View.OnClickListener {
	final JQuoteChildSetUp	activity;
	SaveClickListener(JQuoteChildSetUp activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.acquireScreenWakeLock();
	}
}
