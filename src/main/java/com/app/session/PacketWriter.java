/*
 * Serializes a packet in this order: the header's own bytes, seqNo as a big-endian short, then the
 * 16 sessionKey bytes. header must be set before write(), and an IOException is printed, not
 * thrown.
 */
package com.app.session;

import com.net.socket.Packet;
import com.garsanex.model.QuoteClientHead;

import java.io.DataOutputStream;
import java.io.IOException;

final class PacketWriter extends Packet {
	final MarketSession owner;

	public QuoteClientHead header;
	short seqNo;
	public byte[] sessionKey = new byte[16];

	PacketWriter(final MarketSession session) {
		this.owner = session;
	}

	@Override
	public final void write(final DataOutputStream output) {
		this.header.write(output);
		try {
			output.writeShort(this.seqNo);
			output.write(this.sessionKey);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
}
