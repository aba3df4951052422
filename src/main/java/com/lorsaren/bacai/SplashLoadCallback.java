/*
 * Loads the stored app configuration, then posts SplashRunnable to the UI thread, which reads that
 * configuration to pick the next screen.
 */
package com.lorsaren.bacai;

import com.app.util.AppConfig;
import com.app.util.InitCallback;

final class SplashLoadCallback implements InitCallback {
	final ViewGroupTestActivity activity;

	SplashLoadCallback(ViewGroupTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void initialize() {
		AppConfig.init(activity);
		activity.runOnUiThread(new SplashRunnable(this));
	}
}
