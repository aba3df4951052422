package com.lorsaren.bacai.system;

import android.view.View;

/**
 * Title-bar back button of the traffic statistics screen: closes the screen.
 */
final class GprsBackClickListener implements View.OnClickListener {
	final JQuoteGprs	activity;
	GprsBackClickListener(JQuoteGprs activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
