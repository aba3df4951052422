/*
 * Opens the update URL held by the data service in an app that can view it, then closes the main
 * screen.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlDialogListener implements android.content.DialogInterface.OnClickListener {
	final JMain main;

	OpenUrlDialogListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final void onClick(final DialogInterface paramDialogInterface,
			final int paramInt) {
		// If parsing the URL or starting the activity throws, the exception is dropped and the
		// main screen stays open.
		try {
			final Uri localUri = Uri.parse(this.main.dataService.updateUrl);
			final Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
			this.main.startActivity(localIntent);
			this.main.finish();
		} catch (Exception localException) {
		}
	}
}
