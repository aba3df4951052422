package com.lorsaren.bacai.system;

import android.view.View;

/**
 * Back button of the update screen: closes the screen.
 */
final class GoUpBackClickListener implements View.OnClickListener {
	final JQuoteGoUp	activity;
	GoUpBackClickListener(JQuoteGoUp activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
