package com.lorsaren.bacai;

import com.util.AppConfig;
import com.util.InitCallback;

/**
 * Persists startFlag 1 so the next launch skips the help pages.
 */
final class StartupCallback implements InitCallback {
	final ViewPageEndListener listener;

	StartupCallback(ViewPageEndListener listener) {
		this.listener = listener;
	}

	@Override
	public final void initialize() {
		AppConfig.getStorage().compress.startFlag = 1;
		AppConfig.getStorage().compress.apply();
	}
}
