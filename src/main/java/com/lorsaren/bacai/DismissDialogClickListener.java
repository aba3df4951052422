/*
 * Closes the main screen's exit dialog when the watched view is clicked, without touching anything
 * else.
 */
package com.lorsaren.bacai;

import android.view.View;

final class DismissDialogClickListener implements android.view.View.OnClickListener {
	final JMain main;

	DismissDialogClickListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final void onClick(final View paramView) {
		this.main.exitDialog.dismiss();
	}
}
