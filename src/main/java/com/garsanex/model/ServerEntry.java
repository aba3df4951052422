package com.garsanex.model;

/**
 * One quote or trade server from the auth server's lists: address, port and display name.
 */
public final class ServerEntry {
	public String host;
	public String port;
	public String name;
}
