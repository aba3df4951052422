package com.lorsaren.bacai.system;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the settings screen: closes it without saving.
 */
final class SetupBackClickListener implements View.OnClickListener {
	final Activity	activity;
	SetupBackClickListener(Activity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
