/*
 * Holds the socket to the push server itself. connect() needs AppConfig.serverHost and serverPort,
 * which PushManager fills from the proxy reply; it then builds the minor 0x03 login frame and
 * starts a thread. That thread's run() arms a 120-second timeout, connects and sends. receive()
 * re-arms the timeout on every frame and passes complete frames to PushManager.onMessage. close(),
 * which the timeout also reaches, cancels the timer, stops heartbeats, signals the handler and
 * clears PushManager.loggedIn.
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
import java.util.Timer;

public final class PushConnection extends SocketSender implements Runnable
{
	private PushManager manager = null;
	public Timer timer;// 定时器
	public ConnectionTimeoutTask timeoutTask;// 定时器任务
	private Thread connectThread;
	private String[] serverIpList, serverPortList;
	private Packet loginRequest;
	public boolean stopped = false;

	public PushConnection(PushManager pushManager)
	{
		manager = pushManager;
	}

	/**
	 * 定时器方法，连接超时定时器
	 */
	private void scheduleTimeout()
	{
		if(timer != null)
		{
			timer.cancel();
			timer = null;
			timeoutTask = null;
		}
		timer = new Timer();
		timeoutTask = new ConnectionTimeoutTask(this);
		// 120000 ms: two minutes without any frame lets ConnectionTimeoutTask close the
		// connection.
		timer.schedule(timeoutTask, 120000L);
	}

	/**
	 * 建立重连
	 */
	public final void connect()
	{
		// With no host or port yet, for example before the proxy has answered, nothing is started.
		if (AppConfig.serverHost.equals("") || AppConfig.serverPort.equals(""))
		{
			AppLog.debugLog.logDebug("未获取登录站点！");
			return;
		}
		// 设置IP地址和端口号
		serverIpList = new String[1];
		serverPortList = new String[1];
		serverIpList[0] = AppConfig.serverHost;
		serverPortList[0] = AppConfig.serverPort;
		// 发送登录请求
		DataBlock request = new DataBlock();
		request.data = AppUtils.buildLoginPayload();
		request.stats = new StatBlock();
		request.stats.minor = 0x03;
		// Frames to the push server count the 32-byte header in major, so a 150-byte login body
		// gives 182.
		request.stats.major = request.data.length + 0x0020;
		loginRequest = request;
		// 记录状态为不停止
		stopped = false;
		// 新建线程去连接
		connectThread = null;// 清空线程
		connectThread = new Thread(this);
		connectThread.start();
	}

	@Override
	public final void getHost()
	{
	}

	/**
	 * 取消连接超时
	 */
	public final void cancelTimeout()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		timeoutTask = null;
	}

	@Override
	public final String[] getServers()
	{
		return null;
	}

	@Override
	public final void run()
	{
		scheduleTimeout();
		// connect() always sets stopped to false before starting this thread, so that is the value
		// passed here.
		connect(serverIpList, serverPortList, sendCount, false, stopped);
		sendStructure(loginRequest);
	}

	/**
	 * 接收服务器发送的消息
	 */
	@Override
	public final boolean receive(DataInputStream in)
	{
		// Cancelling and then re-arming makes the 120-second timeout count from the latest frame.
		cancelTimeout();
		scheduleTimeout();
		StatBlock stats = new StatBlock();
		int length;
		byte[] temp;
		int actuallyPacket;
		try
		{
			stats.read(in);
			// Example: major 132 leaves a 100-byte body; a major below 32 gives a negative length,
			// and the frame is rejected.
			length = stats.major - 0x0020;// 除去头部的长度
			AppLog.debugLog.logDebug("<--返回类型-->" + stats.minor);
			if (length < 0)
				return false;
			// 接收消息内容
			sentBytes++;
			actuallyPacket = 0;
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
			byte[] chunk = new byte[8192];
			while (actuallyPacket < length)
			{
				int count = in.read(chunk, 0, Math.min(chunk.length, length - actuallyPacket));
				if(count == -1)
					break;
				else if(count > 0)
				{
					buffer.write(chunk, 0, count);
					actuallyPacket += count;
				}
			}
			temp = buffer.toByteArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		// A body cut short by end of stream is dropped without reaching PushManager, and true is
		// still returned.
		if(actuallyPacket == length)
		{
			lock = length;
			manager.onMessage(temp, stats);
			// False ends the read loop when the connection is marked closed (ConnectionThread.closed,
			// which nothing in this tree sets yet).
			if(connection.closed)
				return false;
		}
		return true;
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
		// 取消超时
		cancelTimeout();
		AppLog.debugLog.logDebug("====PushService断开====");
		// loggedIn is cleared on every close, whether it comes from the timeout or from
		// sendRequest finding no connection.
		manager.stopHeartbeat();
		sendHandlerMessage();
		manager.loggedIn = false;
	}
}
