package com.lorsaren.bacai.system;

import android.app.Activity;
import android.view.View;

/**
 * Title-bar return button of the settings screen: closes it without saving.
 */
final class ReturnClickListener implements View.OnClickListener {
	final Activity	activity;
	ReturnClickListener(Activity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
