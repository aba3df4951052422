package com.lorsaren.bacai;

import com.net.socket.ErrorLogFile;
import com.app.util.InitCallback;

/**
 * Removes old error log files, then marks the app as running (hasLeftApp 0; exitApp sets 1).
 */
final class ErrorLogCleanupTask implements InitCallback {
	final JMain activity;

	ErrorLogCleanupTask(JMain activity) {
		this.activity = activity;
	}

	@Override
	public final void initialize() {
		// Cleanup failures are logged and ignored, so setDisplayMode always runs.
		try {
			ErrorLogFile.deleteOldFiles(1);
			ErrorLogFile.deleteOldFiles(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JMain.setDisplayMode(0);
	}
}
