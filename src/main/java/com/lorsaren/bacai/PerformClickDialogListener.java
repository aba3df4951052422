/*
 * Makes a dialog button act exactly like a tap on the main screen's cancel-login button;
 * performClick runs that button's own click listener, so both paths share one behaviour.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;

final class PerformClickDialogListener implements android.content.DialogInterface.OnClickListener {
	final JMain main;

	PerformClickDialogListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final void onClick(final DialogInterface paramDialogInterface,
			final int paramInt) {
		this.main.cancelLoginButton.performClick();
	}
}
