/*
 * Fires when ProxyClient's 60-second timer runs out without a reply, and closes the proxy client.
 */
package com.app.session;

import java.util.TimerTask;

final class ProxyReconnectTask extends TimerTask
{
	final ProxyClient owner;

	ProxyReconnectTask(ProxyClient proxyClient)
	{
		owner = proxyClient;
	}

	@Override
	public final void run()
	{
		owner.close();
	}
}
