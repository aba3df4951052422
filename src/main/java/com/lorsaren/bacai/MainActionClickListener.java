/*
 * Routes a view click straight to the main screen's exitApp routine.
 */
package com.lorsaren.bacai;

import android.view.View;

final class MainActionClickListener implements android.view.View.OnClickListener {
	final JMain main;

	MainActionClickListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final void onClick(final View paramView) {
		this.main.exitApp();
	}
}
