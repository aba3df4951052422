/*
 * Opens the system dialer with the given phone number filled in; ACTION_DIAL only shows the number
 * and leaves placing the call to the user.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialPhoneClickListener implements android.view.View.OnClickListener {
	final JMain main;
	final String phone;

	DialPhoneClickListener(final JMain paramJMain, final String paramString) {
		this.main = paramJMain;
		this.phone = paramString;
	}

	public final void onClick(final View paramView) {
		// The number is appended after the tel: scheme as given, so a phone of 12345 yields the
		// URI tel:12345.
		final Uri localUri = Uri.parse("tel:" + this.phone);
		final Intent localIntent = new Intent("android.intent.action.DIAL", localUri);
		this.main.startActivity(localIntent);
	}
}
