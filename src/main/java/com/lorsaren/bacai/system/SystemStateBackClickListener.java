package com.lorsaren.bacai.system;

import android.view.View;

/**
 * Back buttons of the system information screen: close the screen.
 */
final class SystemStateBackClickListener implements View.OnClickListener {
	final JQuoteSystemState	activity;
	SystemStateBackClickListener(JQuoteSystemState activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
