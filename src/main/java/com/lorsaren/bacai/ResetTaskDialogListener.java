package com.lorsaren.bacai;

import android.content.DialogInterface;

final class ResetTaskDialogListener implements android.content.DialogInterface.OnClickListener {
	final JMain main;

	ResetTaskDialogListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final void onClick(final DialogInterface paramDialogInterface,
			final int paramInt) {
		// launchedFromInfo is cleared after resetTask, so resetTask still sees its earlier value.
		this.main.resetTask();
		this.main.launchedFromInfo = false;
	}
}
