package com.lorsaren.bacai;

import com.app.util.InitCallback;

final class MainRefreshCallback implements InitCallback {
	final JMain main;

	MainRefreshCallback(final JMain paramJMain) {
		this.main = paramJMain;
	}

	/**
	 * Saves the login-screen settings and screen metrics in the background after login.
	 */
	@Override
	public final void initialize() {
		JMain.saveSettings(this.main);
	}
}
