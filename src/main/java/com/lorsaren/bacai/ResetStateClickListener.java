package com.lorsaren.bacai;

import android.view.View;

final class ResetStateClickListener implements android.view.View.OnClickListener {
	final JMain main;

	ResetStateClickListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	/**
	 * Unlike ShowListClickListener, this closes the auth server connection too and leaves panel
	 * visibility unchanged.
	 */
	public final void onClick(final View paramView) {
		this.main.initialized = true;
		this.main.launchedFromInfo = false;
		this.main.showServerErrors = false;
		this.main.dataService.connectionManager.close();
		this.main.dataService.connection.close();
	}
}
