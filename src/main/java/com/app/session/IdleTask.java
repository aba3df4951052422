/*
 * Timer task holding a MarketSession; firing it does nothing.
 */
package com.app.session;

import java.util.TimerTask;

final class IdleTask extends TimerTask {
	final MarketSession owner;

	IdleTask(final MarketSession session) {
		this.owner = session;
	}

	@Override
	public final void run() {
	}
}
