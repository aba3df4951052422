/*
 * One-shot timer job for PmService: it shows the current push message when the push id saved in
 * preferences differs from the service's pushId, then cancels and forgets the timer.
 */
package com.lorsaren.bacai.Service;

import com.app.util.AppLog;

import java.util.TimerTask;

final class PushInfoCheckTask extends TimerTask {
	PmService service;

	public final void run() {
		AppLog.debugLog.logDebug("run", "run");
		// The int is turned into text for the comparison; a missing key gives 0, so a stored 7
		// becomes "7" and matches only a pushId of "7".
		String str = "" + this.service.getSharedPreferences("strPushInfoType", 0).getInt("pushid", 0);
		if (!str.equals(this.service.pushId)) {
			this.service.showPushInfo(this.service.pushInfoType, this.service.pushId, this.service.pushTitle,
					this.service.pushContent, this.service.pushUrl);
		}
		if (this.service.checkTimer != null) {
			this.service.checkTimer.cancel();
			this.service.checkTimer = null;
			this.service.checkTask = null;
		}
	}
}
