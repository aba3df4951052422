package com.app.session;

import com.app.util.AppLog;

import java.util.TimerTask;

final class TrendTask extends TimerTask {
	final TrendSync owner;

	TrendTask(final TrendSync sync) {
		this.owner = sync;
	}

	@Override
	public final void run() {

		// Trend data is appended only while viewMode equals exactly 33792. Any other state skips
		// this tick.
		if (this.owner.owner.viewMode == 33792) {
			AppLog.debugLog.logDebug("增加走势...");
			TrendSync.fillToCurrentMinute(this.owner);
		}
	}
}
