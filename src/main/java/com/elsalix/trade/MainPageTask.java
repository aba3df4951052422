/*
 * Timer task that sends message code 34849 through MessageSender on each run; the page it holds is
 * not used in run.
 */
package com.elsalix.trade;

import com.lorsaren.bacai.MessageSender;

import java.util.TimerTask;

final class MainPageTask extends TimerTask {
	final TradeMainPage page;

	private MainPageTask(TradeMainPage page) {
		this.page = page;
	}

	MainPageTask(TradeMainPage page, byte marker) {
		this(page);
	}

	public final void run() {
		MessageSender.sendCode(34849);
	}
}
