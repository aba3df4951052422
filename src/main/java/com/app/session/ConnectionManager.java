/*
 * Runs the quote connection for a MarketSession on its own thread. connect() or restart() starts a
 * thread whose run() calls the inherited five-argument connect and then sends the callback packet.
 * receive() then reads each framed packet and hands the body to the session. A 5-second
 * IdleCheckTask timer is restarted on start and on every received packet. getHost() can block the
 * connecting thread until unlock() clears paused.
 */
package com.app.session;

import com.app.util.AppConfig;
import com.app.util.AppLog;
import com.net.socket.Packet;
import com.net.socket.SocketSender;
import com.garsanex.model.QuoteClientHead;
import com.garsanex.model.ServerEntry;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.Service.PmService;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

public final class ConnectionManager extends SocketSender implements Runnable {
	public Timer timer;
	public IdleCheckTask heartbeatTask;
	private MarketSession session = null;
	private String[] hosts2, ports2, names;
	public boolean reconnecting2 = false;
	private Thread thread;
	private Packet callback;
	long lastActivity = 0L;
	public boolean paused = false, connecting = false;

	public ConnectionManager(final MarketSession session) {
		this.session = session;
	}

	/**
	 * Cancels any existing timer first, so one manager never runs two heartbeats, and then stamps
	 * lastActivity.
	 */
	private void startHeartbeat() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			heartbeatTask = null;
		}
		timer = new Timer();
		heartbeatTask = new IdleCheckTask(this);
		timer.schedule(heartbeatTask, 5000L, 5000L);
		lastActivity = System.currentTimeMillis();
	}

	/**
	 * Returns at once when PmService has no instance, or when it is enabled and ready. Otherwise
	 * it stops the heartbeat and blocks on this object until unlock() clears paused, then sleeps
	 * another 3 seconds. An interrupt ends the wait early.
	 */
	@Override
	public final void getHost() {
		if (PmService.instance == null)
			return;
		if (PmService.instance.enabled) {
			if (PmService.instance.isReady())
				return;
		}

		stopHeartbeat();
		AppLog.debugLog.logDebug("====锁住====");
		synchronized (this) {
			paused = true;
			try {
				while (paused)
					this.wait();
				Thread.sleep(3000);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onMessage(final String message, final int code) {
		MessageSender.sendTextWithCode(message, code);
	}

	/**
	 * Copies the host, port and name of each server, publishes the names to AppConfig.pathList for
	 * getServers(), and starts a new thread on run(). A null list does nothing.
	 */
	public final void connect(ServerEntry[] serverList, final Packet callback, int idleTimeout) {
		if(serverList == null){
			return;
		}
		hosts2 = new String[serverList.length];
		ports2 = new String[serverList.length];
		names=new String[serverList.length];
		for (int i = 0; i < serverList.length; i++) {
			hosts2[i] = serverList[i].host;
			ports2[i] = serverList[i].port;
			names[i] = serverList[i].name;
		}

		this.callback = callback;
		
		// idleTimeout goes into sendCount, which run() passes to the inherited connect and the log
		// line below uses as an index into hosts2 and ports2.
		this.sendCount = idleTimeout;
		AppConfig.pathList=names;
		reconnecting2 = false;
		connecting = false;

		thread = null;
		thread = new Thread(this);
		thread.start();
		try {
			AppLog.debugLog.logDebug("行情", "ip=" + this.hosts2[sendCount] + ", port=" + ports2[sendCount]);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads a header and then headerLen - 15 body bytes. A zero encode, a negative length or an
	 * IOException returns false.
	 */
	@Override
	public final boolean receive(final DataInputStream stream) {
		this.stopHeartbeat();
		this.startHeartbeat();
		this.lastActivity = System.currentTimeMillis();
		QuoteClientHead serverHeader = new QuoteClientHead();
		try {
			serverHeader.read(stream);
			if (serverHeader.pubHead.encode == 0)
				return false;
			int packetLen = serverHeader.headerLen - 15;
			if (packetLen < 0)
				return false;
			this.sentBytes++;
			// Reads in pieces of at most 8192 bytes, so a 20000-byte body takes at least three
			// reads. A stream that ends early leaves readCount short.
			byte[] chunk = new byte[Math.min(packetLen, 8192)];
			ByteArrayOutputStream packetOut = new ByteArrayOutputStream(chunk.length);
			int readCount = 0;
			while (readCount < packetLen) {
				int count = stream.read(chunk, 0, Math.min(chunk.length, packetLen - readCount));
				if (count == -1) {
					break;
				}
				if (count > 0) {
					packetOut.write(chunk, 0, count);
					readCount += count;
				}
			}

			// Only a complete body reaches the session. A short one returns true without being
			// handled.
			if (readCount == packetLen) {// 包解析成功
				this.lock = packetLen;
				byte[] packet = packetOut.toByteArray();

				this.session.handleServerPacket(packet, serverHeader);
			} else {
				return true;
			}

		} catch (final IOException ex) {
			ex.printStackTrace();
			return false;
		}
		if (this.connected2) {
			return false;
		}
		return true;
	}

	@Override
	public final void close() {
		this.stopHeartbeat();

		MessageSender.sendCode(1365);
		MessageSender.sendCode(87);
		this.session.cancelRefreshTimer();
		this.sendHandlerMessage();

		// Because warned is static, code 81 is sent only on the first close across all managers.
		// It goes through MessageSender when viewMode's high byte matches either listed mode, and
		// otherwise through groupPage if there is one.
		if (!warned) {
			if ((this.session.viewMode & 0xff00) == 34816
					|| (this.session.viewMode & 0xff00) == 28672) {
				MessageSender.sendCode(81);
			} else if (this.session.groupPage != null) {
				this.session.groupPage.sendMessage(81);
			}
			warned = true;
		}

		connecting = false;
		this.session.needsReload = false;
	}

	public static boolean warned = false;

	@Override
	public final String[] getServers() {
		return AppConfig.pathList;
	}

	/**
	 * Reuses the stored server list and sets reconnecting2, which run() passes on to the inherited
	 * connect.
	 */
	public final void restart() {
		this.sendHandlerMessage();
		MessageSender.sendCode(86);
		AppConfig.state++;
		pendingCount++;

		connecting = true;
		reconnecting2 = true;

		thread = null;
		thread = new Thread(this);
		thread.start();
	}

	public final void stopHeartbeat() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			heartbeatTask = null;
		}
	}

	/**
	 * paused is cleared before notify() so the loop in getHost() exits instead of waiting again.
	 */
	public final void unlock() {
		if (paused) {
			AppLog.debugLog.logDebug("====解锁====");
			paused = false;
			synchronized (this) {
				this.notify();
			}
		}
	}

	/**
	 * Resets retryInterval to 1 before connecting, and sends the callback packet only after the
	 * inherited connect returns.
	 */
	@Override
	public final void run() {
		startHeartbeat();

		AppConfig.retryInterval = 1;
		connect(hosts2, ports2, sendCount, false, reconnecting2);
		sendStructure(callback);
	}
}
