/*
 * Timer task that PushConnection schedules 120 seconds ahead and re-arms on every received frame.
 * When it fires, it signals the handler and closes the connection.
 */
package com.app.session;

import com.app.util.AppLog;

import java.util.TimerTask;

final class ConnectionTimeoutTask extends TimerTask
{
	final PushConnection owner;

	ConnectionTimeoutTask(PushConnection pushConnection)
	{
		owner = pushConnection;
	}

	@Override
	public final void run()
	{
		owner.sendHandlerMessage();
		owner.close();
		AppLog.debugLog.logDebug("====TimerTaskTimerTask====");
	}
}
