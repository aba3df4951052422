/*
 * Runs one socket client on its own worker thread for a SocketSender listener. The constructor
 * picks the host and port at serverIndex and starts a worker that runs this object's run loop.
 * That loop connects whenever reconnecting is set, signals the waiting connect call through lock
 * and attempted, and then hands the input stream to the listener to read. Failed reads, writes or
 * connects go through handleSendFailure and reconnect, which retry the same server, advance
 * serverIndex, or, once the lists are used up, stop and call the listener's close. When the loop
 * ends with keepAlive set, it switches to the server now at serverIndex and starts a fresh worker.
 */
package com.net.socket;

import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.AppLog;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Socket连接具体实现类
 * 
 */
public final class SocketConnection extends ConnectionThread {

	String host;
	String port;
	private Socket socket;	
	private DataInputStream input = null;
	private DataOutputStream output = null;
	private boolean stopped = false;
	/**
	 * When true, the connection closes after one successful receive and the run loop ends.
	 */
	private boolean keepAlive2 = false;

	public SocketConnection(String[] hosts, String[] ports, int serverIndex, SocketSender listener, boolean keepAlive2, boolean bootNet) {
		super(hosts, ports, serverIndex, listener, bootNet);
		this.keepAlive2 = keepAlive2;
		this.connected = false;
		this.retries = 0;
		this.reconnecting = true;
		this.running = true;
		// If serverIndex is out of range, host and port stay null until a later switchServer call.
		if (hosts != null && ports != null && hosts.length > this.serverIndex) {
			switchServer(hosts[this.serverIndex], ports[this.serverIndex]);
		}
		if (this.worker != null) this.worker = null;
		// Starts a separate Thread on this object's run, so this object itself is never started as
		// a thread.
		this.worker = new Thread(this);
		this.worker.start();
	}

	private void switchServer(String host, String port) {
		// Clamps serverIndex to the last entry of the listener's server list and reports that
		// entry with code 0x31. For example, with three servers an index of 5 becomes 2. The host
		// and port set below come from the arguments, not from the clamped index.
		if (this.listener.getServers() != null) {
			String[] servers = this.listener.getServers();
			if (this.serverIndex > servers.length - 1) {
				this.serverIndex = servers.length - 1;
				if (this.serverIndex < 0) this.serverIndex = 0;
			}
			this.listener.onMessage(servers[this.serverIndex], 0x31);
		}
		this.host = host;
		this.port = port;
	}

	/**
	 * 接收服务器返回的数据
	 */
	private boolean receive(DataInputStream inputStraem) {
		if (inputStraem != null) {
			try {
				boolean flag = this.listener.receive(inputStraem);
				// A completed read clears the listener's pending count, whatever the result.
				this.listener.pendingCount = 0;
				if (this.keepAlive2 || flag == false) {
					close();
					destroy();
					this.keepAlive = false;
					if (this.keepAlive2) this.running = false;
				}
				return flag;
			} catch (Exception e) {
				e.printStackTrace();
				MessageSender.sendCode(R.string.data_accept_false);
			}
		}
		return false;
	}

	/**
	 * 连接服务器socket
	 * 
	 * @return connected : 是否连接的标志
	 */
	private boolean connectSocket() {
		try {
			AppLog.debugLog.logDebug("====打开连接====" + AppConfig.showNotice);
			// Only connects while AppConfig.showNotice is set. Otherwise it waits five seconds and
			// reports no connection, and the run loop tries again.
			if (AppConfig.showNotice) {
				// Drops any earlier socket first. Because close sets reconnecting, the success
				// path below must clear it.
				close();
				AppLog.debugLog.logDebug("IP--"+this.host+"sPort"+port);
				AppConfig.remoteAddress = host;
				this.socket = new Socket(this.host, Integer.parseInt(this.port));
				this.output = new DataOutputStream(this.socket.getOutputStream());
				this.input = new DataInputStream(this.socket.getInputStream());
				this.reconnecting = false;
				this.running = true;
				if (this.socket != null) {
					this.connected = true;
					this.retries = 0;
					this.firstAttempt = true;
				}
			} else {
				Thread.sleep(5000);
				if (this.keepAlive2) this.keepAlive = true;
				return false;
			}
		} catch (Exception e) {
			this.listener.onMessage(MessageSender.activity.getString(R.string.data_connect_false), 0x555);
			AppLog.debugLog.logDebug("打开连接失败,请确认网络信号是否稳定！");
			// Decides whether to retry, move to the next server or give up. Its outcome is
			// reflected in connected, which stays false here.
			reconnect();
		}

		return this.connected;
	}

	/**
	 * 处理socket失败
	 */
	private void handleSendFailure() {
		// Once the listener sets connected2, or has replaced this connection by a new one, a
		// failure ends the connection instead of reconnecting.
		if (this.listener.connected2 || this.listener.connection != this) {
			close();
			destroy();
			this.keepAlive = this.running = false;
			return;
		}
		reconnect();
	}

	/**
	 * 重新连接
	 */
	private void reconnect() {
		close();

		destroy();
		if (this.stopped) {
			this.keepAlive = this.running = this.connected = false;

			return;
		}
		// Trace from a fresh start on server 0, where firstAttempt is true: the first and second
		// failures leave retries at 1 and 2 on the same server. The third makes retries 3, which
		// is more than 2, so serverIndex becomes 1 and firstAttempt false. From then on each
		// failure moves to the next server until a connection succeeds and resets firstAttempt.
		this.retries += 1;
		// A connection that was up and then dropped only clears connected, so the same server gets
		// another try.
		if (this.connected) {
			this.connected = false;
		} else if ((!this.firstAttempt) || (this.retries > 2)) {
			this.serverIndex += 1;
			this.firstAttempt = false;
			this.retries = 0;
		}
		this.keepAlive = false;
		// While another server index remains, the thread asks the listener for a host and pauses
		// two seconds before the run loop tries again.
		if ((this.serverIndex < this.hosts.length) && (this.serverIndex < this.ports.length)) {
			this.keepAlive = true;
			this.listener.getHost();
			try {
				Thread.sleep(2000);
			} catch (Exception ex) {
			}
			return;
		}
		// Every server has been tried: the connection is marked stopped, and the run loop returns
		// on its next pass.
		close();
		destroy();
		this.firstAttempt = true;
		this.stopped = true;
		this.keepAlive = false;
		this.listener.close();
	}

  @Override
	public final String getHost() {
		return this.host;
	}

	/**
	 * 向服务器写数据
	 * @param data : 发送的数据
	 * @return connected : 是否发送的标志
	 */
  @Override
	public final boolean send(byte[] data) {
		boolean connected = false;
		// An encrypted payload is passed to AppUtils.encryptData with the current time in
		// milliseconds as key material. It is then framed behind a text header giving
		// Content-Length and that key, ending with a blank line. For a 10-byte payload the header
		// reads " \r\nContent-Length:10\r\nencrypt-key:" followed by the time digits and
		// "\r\n\r\n".
		if (encrypted) {
			byte[] sendData = data;
			if (encrypted) {
				currentData = null;
				currentData = String.valueOf(System.currentTimeMillis());
				dataBytes = currentData.getBytes();
				AppUtils.encryptData(sendData, sendData.length, dataBytes);
			}
			int length = sendData.length;
			StringBuffer head = new StringBuffer();
			head.append(" \r\nContent-Length:");
			head.append(length);
			if (encrypted) {
				head.append("\r\nencrypt-key:");
				head.append(currentData);
			}
			head.append("\r\n\r\n");
			byte[] headBytes = head.toString().getBytes();
			data = new byte[headBytes.length + length];
			System.arraycopy(headBytes, 0, data, 0, headBytes.length);
			System.arraycopy(sendData, 0, data, headBytes.length, sendData.length);
		}
		if (data == null) {
			return false;
		}
		// Nothing is written unless a connection is up, and the method then returns false.
		if ((this.output != null) && (this.connected)) {
			try {
				// Locking on the stream keeps two concurrent sends from interleaving their bytes.
				synchronized (this.output) {
					this.output.write(data);
					// Records the byte count of the last write and bumps the listener's
					// errorCount, which the sender's own send methods reset to 0 beforehand.
					this.listener.retryCount = data.length;
					this.listener.errorCount += 1;
					this.output.flush();
					return true;
				}
			} catch (Exception e) {
				this.listener.onMessage(MessageSender.activity.getString(R.string.data_send_false), 0x555);
				handleSendFailure();
			}
		}
		return connected;
	}

	/**
	 * 关闭连接
	 */
  @Override
	public final void close() {
		try {

			// Closes input, output and socket in that order, nulling each. If one close throws,
			// the later ones are skipped and reconnecting is not set.
			if (this.input != null) {
				this.input.close();
				this.input = null;
			}

			if (this.output != null) {
				this.output.close();
				this.output = null;
			}

			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}
			// Makes the run loop open a new connection on its next pass.
			this.reconnecting = true;
		} catch (IOException e) {
			this.listener.onMessage(MessageSender.activity.getString(R.string.data_send_false), 0x555);
		}
	}

	/**
	 * 连接并循环接收数据，断开后按需重连
	 */
  @Override
	public final void run() {
		while (this.running) {
			try {
				// The lock is notified after every attempt, successful or not, so
				// SocketSender.connect never waits past the first attempt.
				if (this.reconnecting) {
					connectSocket();
					synchronized (this.lock) {
						this.attempted = true;
						this.lock.notify();
					}
					if (this.stopped) {
						this.keepAlive = this.connected = false;
						return;
					}
					// After a reconnection the listener resends its stored first payload.
					if ((this.keepAlive) && (this.connected)) {
						this.listener.resendLast();
					}
				}
			} catch (Exception e) {
				this.connected = false;
				synchronized (this.lock) {
					this.attempted = true;
					this.lock.notify();
				}
				if (this.stopped) {
					this.keepAlive = (this.connected = false);
					return;
				}
				reconnect();
			}
			// receive blocks on the listener's read, and a false result or a closed stream sends
			// control through handleSendFailure.
			if ((this.connected)&&(!receive(this.input))) {
				handleSendFailure();
			}
		}
		// Reached when running is false. With keepAlive still set, this same object restarts on a
		// new worker thread against the server at the current serverIndex, and the current thread
		// ends.
		if (this.keepAlive) {
			AppLog.debugLog.logDebug("=========進入重連==========");
			if ((this.hosts != null) && (this.ports != null)) {
				if (this.hosts.length <= this.serverIndex) {
					return;
				}
				switchServer(this.hosts[this.serverIndex], this.ports[this.serverIndex]);
				this.reconnecting = true;
				this.running = true;
				this.connected = false;
				if (this.worker != null) this.worker = null;
				this.worker = new Thread(this);
				this.worker.start();
			}
		}
	}
}
