/*
 * Writes one packet into a byte buffer and sends it through the session's ConnectionManager, doing
 * nothing unless AppConfig.logEnabled. Before sending, it closes the manager when there is no
 * connection and cancels the refresh timer. A missing writer, an exception or a failed send clears
 * loginDone, and a failed send also posts code 87. The refresh task starts again whatever the
 * outcome.
 */
package com.app.session;

import com.app.util.AppConfig;
import com.net.socket.Packet;
import com.lorsaren.bacai.MessageSender;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

final class SendTask implements Runnable {
	final MarketSession owner;
	final Packet writer;

	SendTask(final MarketSession session, final Packet packet) {
		this.owner = session;
		this.writer = packet;
	}

	@Override
	public final void run() {
		if (!AppConfig.logEnabled)
			return;
		if (this.owner.connectionManager.connection == null) {
			this.owner.connectionManager.close();
			this.owner.loginDone = false;
		}
		this.owner.cancelRefreshTimer();
		if (this.writer == null) {
			this.owner.loginDone = false;
		}

		ByteArrayOutputStream byteOut = null;
		DataOutputStream output = null;
		try {
			byteOut = new ByteArrayOutputStream();
			output = new DataOutputStream(byteOut);
			this.writer.write(output);
			if (!this.owner.connectionManager.send(byteOut.toByteArray())) {
				MessageSender.sendCode(87);
				this.owner.loginDone = false;
			}
		} catch (Exception e) {
			this.owner.loginDone = false;
		} finally {
			try {
				if (byteOut != null)
					byteOut.close();
				if (output != null)
					output.close();
			} catch (Exception e) {
				e.printStackTrace();
				this.owner.loginDone = false;
			}

		}
		this.owner.startRefreshTask();
	}
}
