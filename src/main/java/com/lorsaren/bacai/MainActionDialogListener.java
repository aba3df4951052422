/*
 * Lets a dialog button run the main screen's exitApp, whatever button index the dialog reports.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;

final class MainActionDialogListener implements android.content.DialogInterface.OnClickListener {
	final JMain main;

	MainActionDialogListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final void onClick(final DialogInterface paramDialogInterface,
			final int paramInt) {
		this.main.exitApp();
	}
}
