/*
 * Closes ContactUsActivity when the bound view is clicked, whichever view that is.
 */
package com.elsalix.setting;

import android.view.View;

final class ContactUsClickListener implements View.OnClickListener {
	ContactUsClickListener(final ContactUsActivity act) {
		activity = act;
	}

	final ContactUsActivity activity;

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
