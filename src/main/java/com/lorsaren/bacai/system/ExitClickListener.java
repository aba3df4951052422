package com.lorsaren.bacai.system;

import android.view.View;

/**
 * Exit button of the log viewer: closes the screen.
 */
final class ExitClickListener implements View.OnClickListener {
	final CheckActivity	activity;
	ExitClickListener(CheckActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
