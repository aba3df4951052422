/*
 * Abstract thread base that holds the connection state SocketConnection and SocketSender share.
 * That state covers the host and port lists, the current server index, retry counters, and flags
 * such as connected, keepAlive, running and reconnecting. Subclasses supply host lookup, sending
 * and closing, and destroy does nothing here.
 */
package com.net.socket;

public abstract class ConnectionThread extends Thread {
	Thread worker;
	String currentData;
	byte[] dataBytes;
	boolean running = false;
	/**
	 * Monitor that SocketSender.connect waits on until the run loop of the subclass reports its
	 * first connect attempt.
	 */
	Object lock = new Object();
	// Set under lock by each connect attempt, so a notify that comes before the wait is not lost.
	boolean attempted = false;
	int retries = 0;
	boolean firstAttempt = true;
	final int maxRetries = 2;
	public boolean keepAlive = false;
	public boolean connected = false;
	boolean reconnecting = true;
	/**
	 * Index into hosts and ports. The subclass's reconnect advances it, and once it passes either
	 * array the connection gives up.
	 */
	int serverIndex = 0;
	boolean encrypted = false;
	SocketSender listener = null;
	public boolean closed = false;
	String[] hosts;
	String[] ports;
	
	public ConnectionThread(String[] hosts, String[] ports, int serverIndex, SocketSender listener, boolean bootNet) {
		this.hosts = hosts;
		this.ports = ports;
		this.serverIndex = serverIndex;
		this.encrypted = false;
		this.listener = listener;
		this.keepAlive = bootNet;
	}
	public abstract String getHost();
	public abstract boolean send(byte[] data);
	public abstract void close();
	public void destroy() {}

}
