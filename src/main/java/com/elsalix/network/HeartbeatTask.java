/*
 * A timer task that SessionManager.start runs every 60 seconds after a 10-second delay. Each run
 * posts form method "8" with the stored user name and AppConfig.wxCode, then discards the reply.
 */
package com.elsalix.network;

import java.util.HashMap;
import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
	final SessionManager owner;

	HeartbeatTask(final SessionManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final HashMap<String, String> registerReqData = new HashMap<String, String>();
		registerReqData.put("mth", "8");
		registerReqData.put("username",
				com.app.util.AppConfig.getStorage().settingsState.userId);
		registerReqData.put("WxCode", AppConfig.wxCode);
		HttpRequests.postForm("https://mobile.broker.example/iweb/WebService/WebService.aspx?", registerReqData, null);
	}
}
