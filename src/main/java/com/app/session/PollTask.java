/*
 * Each tick, syncs when logging is off and heartbeatSeconds is nonzero, or when logging is on and
 * serverOrder reaches 3 (then resets serverOrder). Otherwise it polls.
 */
package com.app.session;

import com.app.util.AppConfig;

import java.util.TimerTask;

final class PollTask extends TimerTask {
	final MarketSession owner;

	PollTask(final MarketSession session) {
		this.owner = session;
	}

	@Override
	public final void run() {
		if (!AppConfig.logEnabled && AppConfig.heartbeatSeconds != 0) {
			this.owner.syncData();
			return;
		} else if (AppConfig.logEnabled && this.owner.serverOrder >= 3) {
			this.owner.syncData();
			this.owner.serverOrder = 0;
			return;
		}
		this.owner.poll();
	}
}
