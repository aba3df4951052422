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

		// Trend data is appended only while stateFlags equals exactly 33792. Any other state skips
		// this tick.
		if (this.owner.owner.stateFlags == 33792) {
			AppLog.debugLog.logDebug("增加走势...");
			this.owner.appendTrend();
		}
	}
}
