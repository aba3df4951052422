package com.lorsaren.bacai;

import com.net.socket.ErrorLogFile;
import com.app.util.InitCallback;

/**
 * Removes old error log files, then opens page 0.
 */
final class ErrorLogCleanupTask implements InitCallback {
	final JMain activity;

	ErrorLogCleanupTask(JMain activity) {
		this.activity = activity;
	}

	@Override
	public final void initialize() {
		// Cleanup failures are logged and ignored, so launchPage always runs.
		try {
			ErrorLogFile.deleteOldFiles(1);
			ErrorLogFile.deleteOldFiles(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JMain.launchPage(0);
	}
}
