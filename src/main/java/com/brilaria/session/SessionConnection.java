package com.brilaria.session;

import com.app.util.AppLog;
import com.brasalix.Packet;
import com.brasalix.PacketHeader;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;
import com.net.socket.SocketSender;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Socket client for the trade server. Every message is a 32-byte PacketHeader (type = function
 * number, lengthA = body length) followed by the \x01-separated body TradeSession builds. Replies
 * go back through TradeSession.onResponse(type, body).
 *
 * Connecting and sending run in order on one worker thread, so the caller (often the UI thread)
 * never touches the socket and a request queued during connect goes out after it. The connection
 * does not reconnect by itself: once it is up, connected2 is set, so a failed read or write ends
 * it, and a loss while logged in is reported as code 34848.
 */
public final class SessionConnection extends SocketSender {
	static final int HEADER_LENGTH = 32;
	static final short MAGIC = 0x2324;

	public TradeSession session;
	public boolean loginNoticePending = false;
	public Timer heartbeatTimer;
	public HeartbeatTask heartbeatTask;
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private int serial = 0;
	private boolean lossReported = false;

	public SessionConnection(TradeSession session) {
		this.session = session;
	}

	/**
	 * Queues the connect to ip:port. The worker waits for the first connect attempt; requests
	 * queued after this call are sent once it is done. A failed attempt is reported as code 34840
	 * (login page: notice and login button back).
	 */
	public final void connect(String ip, String port) {
		final String[] hosts = new String[] { ip };
		final String[] ports = new String[] { port };
		AppLog.debugLog.logDebug("交易", "ip=" + ip + ", port=" + port);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				serial = 0;
				lossReported = false;
				connect(hosts, ports, 0, false, false);
				if (connection != null && connection.connected) {
					connected2 = true;
				} else {
					MessageSender.sendTextWithCode(MessageSender.activity.getString(R.string.data_connect_false), 34840);
				}
			}
		});
	}

	/**
	 * Logs in with the account and the already encrypted password: function 201.
	 */
	public final void authenticate(String account, String encPwd) {
		session.login(account, encPwd);
	}

	/**
	 * Frames body under function func and sends it on the worker thread. A send that fails on a
	 * connection that had been up is reported like a lost connection.
	 */
	public final void sendRequest(final byte[] body, final short func) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				PacketHeader header = new PacketHeader();
				header.type = func;
				header.serial = ++serial;
				header.lengthA = body.length;
				Packet packet = new Packet();
				packet.header = header;
				packet.body = body;
				if (!sendStructure(packet) && connection != null && connection.connected) {
					lost();
				}
			}
		});
	}

	/**
	 * Drops the connection and the heartbeat, so the next login starts from nothing.
	 */
	public final void reset() {
		stopHeartbeat();
		loginNoticePending = false;
		connected2 = true;
		disconnect();
	}

	private void stopHeartbeat() {
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
			heartbeatTask = null;
		}
	}

	/**
	 * The connection ended: the heartbeat stops, code 87 hides a waiting spinner, and while logged
	 * in code 34848 offers to reconnect, once per connection (a failed write is usually followed
	 * by a failed read).
	 */
	private void lost() {
		stopHeartbeat();
		MessageSender.sendCode(87);
		if (session.loggedIn && !lossReported) {
			lossReported = true;
			MessageSender.sendCode(34848);
		}
	}

	/**
	 * Reads one reply: the header, then lengthA body bytes, handed to TradeSession.onResponse with
	 * the header type as function number. A closed stream or a bad magic ends the connection.
	 */
	@Override
	public final boolean receive(DataInputStream input) {
		PacketHeader header = new PacketHeader();
		byte[] body;
		try {
			byte[] head = new byte[HEADER_LENGTH];
			input.readFully(head);
			header.readFrom(new DataInputStream(new ByteArrayInputStream(head)));
			if (header.magic != MAGIC || header.lengthA < 0) {
				AppLog.debugLog.logDebug("交易", "bad header magic=" + header.magic + " length=" + header.lengthA);
				lost();
				return false;
			}
			body = new byte[header.lengthA];
			input.readFully(body);
		} catch (IOException e) {
			AppLog.debugLog.logDebug("交易", "connection closed " + e.toString());
			lost();
			return false;
		}
		this.session.onResponse(header.type, body);
		return true;
	}

	/**
	 * Called by the socket core when it gives up on every server.
	 */
	@Override
	public final void close() {
		stopHeartbeat();
		this.sendHandlerMessage();
		MessageSender.sendCode(87);
		if (session.loggedIn) {
			MessageSender.sendCode(34848);
		} else {
			MessageSender.sendTextWithCode(MessageSender.activity.getString(R.string.data_connect_false), 34840);
		}
	}

	/**
	 * One trade server per connection: no list for the core to report.
	 */
	@Override
	public final String[] getServers() {
		return null;
	}

	@Override
	public final void getHost() {
	}

	/**
	 * Socket-core notices (connect or send failures) are logged only; connect, sendRequest and
	 * receive report the outcome to the pages.
	 */
	@Override
	public final void onMessage(String message, int code) {
		AppLog.debugLog.logDebug("交易", message + " (" + code + ")");
	}
}
