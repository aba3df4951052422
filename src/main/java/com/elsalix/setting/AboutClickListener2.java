package com.elsalix.setting;

import android.view.View;

final class AboutClickListener2 implements View.OnClickListener {
	AboutClickListener2(final AboutActivity act) {
		activity = act;
	}

	final AboutActivity activity;

	@Override
	public final void onClick(final View v) {
		// Requests finish first, then runs slideInTransition on the same activity.
		activity.finish();
		activity.slideInTransition();
	}
}
