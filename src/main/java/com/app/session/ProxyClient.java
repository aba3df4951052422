/*
 * Talks to the push proxy that tells the client which push server to use. connect() builds the
 * request and starts a thread whose run() arms a 60-second timer, opens the socket and sends.
 * receive() reads one framed reply, re-arms the timer and passes the body to
 * PushManager.onMessage. The default branch of onMessage stores the returned host and port and
 * starts PushConnection. If the timer fires before a reply arrives, ProxyReconnectTask closes this
 * client.
 */
package com.app.session;

import com.garsanex.model.DataBlock;
import com.garsanex.model.StatBlock;
import com.net.socket.Packet;
import com.net.socket.SocketSender;
import com.app.util.AppConfig;
import com.app.util.AppLog;
import com.app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

public final class ProxyClient extends SocketSender implements Runnable
{
	private PushManager pushManager = null;
	private String[] serverIps, serverPorts;
	private Packet pendingRequest = null;
	public Timer reconnectTimer;            // 定时器
	public ProxyReconnectTask reconnectTask;    // 定时器任务
	
	public ProxyClient(PushManager manager)
	{
		pushManager = manager;
	}
	
	@Override
	public final String[] getServers()
	{
		return null;
	}

	/**
	 * 定时器方法，连接超时定时器
	 */
	private void scheduleReconnect()
	{
		// The earlier timer is cancelled first, so it cannot fire alongside the new one.
		if (reconnectTimer != null)
		{
			reconnectTimer.cancel();
			reconnectTimer = null;
			reconnectTask = null;
		}
		reconnectTimer = new Timer();
		reconnectTask = new ProxyReconnectTask(this);
		// 60000 ms: if no frame arrives within one minute, ProxyReconnectTask calls close().
		reconnectTimer.schedule(reconnectTask, 60000L);// 分钟定时器
	}

	/**
	 * Asks the push proxy at AppConfig.backupHost:backupPort for the push server's address. The
	 * request is the push login body under minor 0x01, with major = body length as in the proxy's
	 * reply; the connect and send run on a new thread, so the caller is not blocked.
	 */
	public final void connect()
	{
		// The proxy address comes from AppConfig.backupHost and backupPort as one-element lists.
		serverIps = new String[] { AppConfig.backupHost };
		serverPorts = new String[] { AppConfig.backupPort };
		DataBlock request = new DataBlock();
		request.data = AppUtils.buildLoginPayload();
		request.stats.minor = 0x01;
		request.stats.major = request.data.length;
		// Kept for run(), which sends it on the new thread once the connect call returns.
		pendingRequest = request;
		new Thread(this).start();
	}

	@Override
	public final void run()
	{
		// 设置定时器
		scheduleReconnect();
		// 建立连接
		connect(serverIps, serverPorts, sendCount, true, false);
		// 发送请求
		sendStructure(pendingRequest);
	}

	/**
	 * 接收服务器发送的消息
	 */
	@Override
	public final boolean receive(DataInputStream in)
	{
		// 消除定时器
		if (reconnectTimer != null)
		{
			reconnectTimer.cancel();
			reconnectTimer = null;
			reconnectTask = null;
		}
		// 设置定时器
		scheduleReconnect();
		// 读取报文
		boolean result = true;
		StatBlock stats = new StatBlock();
		try
		{
			stats.read(in);
			// Proxy frames carry the body length alone in major, with no header bytes added,
			// unlike PushConnection frames.
			int length = stats.major;
			if (length < 0)
				return false;
			// 接收消息内容
			sentBytes++;
			int actuallyPacket = 0;
			// The initial capacity is capped at 8192, so a large declared length is not allocated
			// up front. Each read takes at most 8192 bytes; a 20000-byte body can arrive as 8192,
			// 8192 and 3616, or in smaller pieces.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
			byte[] chunk = new byte[8192];
			while (actuallyPacket < length)
			{
				int count = in.read(chunk, 0, Math.min(chunk.length, length - actuallyPacket));
				// End of stream stops the loop early and leaves actuallyPacket below length.
				if (count == -1)
					break;
				else if (count > 0)
				{
					buffer.write(chunk, 0, count);
					actuallyPacket += count;
				}
			}
			byte[] temp = buffer.toByteArray();
			AppLog.debugLog.logDebug("====proxy--接收数据：" + AppUtils.decodeUtf8(temp));
			if (actuallyPacket == length)
			{
				lock = length;
				try
				{
					pushManager.onMessage(temp, stats);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// A short body is still passed to PushManager; after that, heartbeats stop and the
				// handler is signalled.
				try
				{
					pushManager.onMessage(temp, stats);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				pushManager.stopHeartbeat();
				// 关闭连接
				sendHandlerMessage();
			}
		}
		catch (IOException e)
		{
			AppLog.debugLog.logDebug("====proxy接收数据出错！！！！====");
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public final void onMessage(String domainName, int port)
	{
	}

	/**
	 * 断开连接
	 */
	@Override
	public final void close()
	{
		// Both the 60-second timer and outside callers end up here, posting the handler message
		// through SocketSender.
		sendHandlerMessage();// 关闭连接
	}

	@Override
	public final void getHost()
	{
	}
}
