/*
 * Writes a QuoteClientHead followed by one 4-byte big-endian int; head must be set before write.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ValuePacket extends Packet {
	public QuoteClientHead head;
	public int value;

	@Override
	public void write(DataOutputStream dos) {
		head.write(dos);

		try {
			dos.writeInt(value);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
