/*
 * Abandons server connection and returns to the login panel: it sets initialized, clears the
 * launch and error flags, closes the connection manager and shows only the login table.
 */
package com.lorsaren.bacai;

import android.view.View;

final class ShowListClickListener implements android.view.View.OnClickListener {
	final JMain main;

	ShowListClickListener(final JMain paramJMain) {
		this.main = paramJMain;
	}

	public final void onClick(final View paramView) {
		this.main.initialized = true;
		this.main.launchedFromInfo = false;
		this.main.showServerErrors = false;
		this.main.dataService.connectionManager.close();
		this.main.loginTable.setVisibility(0);
		this.main.selectServerTable.setVisibility(8);
		this.main.loggingInTable.setVisibility(8);
	}
}
