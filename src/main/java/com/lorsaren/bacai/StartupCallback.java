package com.lorsaren.bacai;

import com.app.util.AppConfig;
import com.app.util.InitCallback;

/**
 * Persists firstTime 1 so the next launch skips the help pages.
 */
final class StartupCallback implements InitCallback {
	final ViewPageEndListener listener;

	StartupCallback(ViewPageEndListener listener) {
		this.listener = listener;
	}

	@Override
	public final void initialize() {
		AppConfig.getStorage().firstTimeState.firstTime = 1;
		AppConfig.getStorage().firstTimeState.save();
	}
}
