package com.lorsaren.bacai;

import com.app.util.InitCallback;

final class ServiceStartCallback implements InitCallback {
	final JMain main;

	ServiceStartCallback(final JMain paramJMain) {
		this.main = paramJMain;
	}

	@Override
	public final void initialize() {
		// Stores launch mode 1 and persists it at once.
		this.main.session.launchState.launchMode = 1;
		this.main.session.launchState.save();
	}
}
