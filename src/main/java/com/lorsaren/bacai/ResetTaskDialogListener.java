/*
 * Runs JMain's first-attempt reset and clears launchedFromInfo whenever any button of the dialog
 * is pressed.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;

final class ResetTaskDialogListener implements android.content.DialogInterface.OnClickListener {
	final JMain main;

	ResetTaskDialogListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final void onClick(final DialogInterface paramDialogInterface,
			final int paramInt) {
		// Re-arms the server-error dialog for the next login attempt.
		JMain.resetFirstAttempt(this.main);
		this.main.launchedFromInfo = false;
	}
}
