/*
 * Writes the PacketHead first, then a 2-byte code, a 4-byte length and two flag bytes in that
 * order. IOExceptions are printed, not thrown.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ExtPacket extends Packet {
	public PacketHead header = new PacketHead();

	public short code;
	public int length;
	public byte flag;
	public byte extFlag;

	@Override
	public void write(DataOutputStream dos) {
		header.write(dos);

		try {
			dos.writeShort(code);
			dos.writeInt(length);
			dos.writeByte(flag);
			dos.writeByte(extFlag);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
