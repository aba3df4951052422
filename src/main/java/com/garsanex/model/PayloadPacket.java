/*
 * Writes a QuoteClientHead, then the raw payload bytes. head must be set first, and a null payload
 * sends the head alone.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PayloadPacket extends Packet {
	public QuoteClientHead head;
	public byte[] payload;

	@Override
	public void write(DataOutputStream dos) {
		head.write(dos);

		try {
			if (payload != null) {
				dos.write(payload);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

}
