/*
 * Timer task that, once more than 120000 ms (two minutes) have passed since owner.lastActivity,
 * disconnects, stops heartbeats and restarts the connection.
 */
package com.app.session;

import java.util.TimerTask;

final class IdleCheckTask extends TimerTask
{
	final ConnectionManager owner;

	IdleCheckTask(ConnectionManager connectionmanager)
	{
		owner = connectionmanager;
	}

	@Override
	public final void run()
	{
		if (System.currentTimeMillis() - owner.lastActivity > 120000L)
		{
			owner.disconnect();
			// lastActivity is reset before restart, so the next check does not fire again straight
			// away.
			owner.lastActivity = System.currentTimeMillis();
			owner.stopHeartbeat();
			owner.restart();
		}
	}
}
