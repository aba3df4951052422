package com.elsalix.trade;

import com.app.util.AppLog;

import java.util.TimerTask;

final class MainPagePollTask extends TimerTask {
	final TradeMainPage page;
	private int attempts = 0;
	private int step = 884;

	public MainPagePollTask(TradeMainPage page) {
		this.page = page;
	}

	/**
	 * Later runs send the alternate request. Any step other than 884 or 811 stops the tasks.
	 */
	public final void switchToAltStep() {
		this.step = 811;
	}

	// Repeats the current request step at most five times while the session is logged in.
	public final void run() {
		// attempts is never reset. The tasks stop once the session is no longer logged in or after five
		// sends.
		if ((!this.page.tradeData.loggedIn) || (this.attempts >= 5)) {
			this.page.stopBackgroundTasks();
			return;
		}
		AppLog.debugLog.logDebug("task", "start task=>>" + this.step);
		this.attempts += 1;
		switch (this.step) {
		case 884:
			this.page.tradeData.requestLicenseCheck();
			break;
		case 811:
			this.page.tradeData.requestRiskWarning();
			break;
		default:
			this.page.stopBackgroundTasks();
		}
	}
}
