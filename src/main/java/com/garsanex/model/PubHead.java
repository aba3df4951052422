/*
 * Writes and reads a 15-byte header in the same order both ways: short type, int id, an encode
 * byte, the connection id and the server time.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PubHead extends Packet {
	public short type;
	public int id;

	public byte encode = 0;
	public int connectionId;
	public int serverTime;

	@Override
	public void write(DataOutputStream dos) {
		try {
			dos.writeShort(type);
			dos.writeInt(id);
			dos.writeByte(encode);
			dos.writeInt(connectionId);
			dos.writeInt(serverTime);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public boolean read(DataInputStream dais) {
		try {
			type = dais.readShort();
			id = dais.readInt();
			encode = dais.readByte();
			connectionId = dais.readInt();
			serverTime = dais.readInt();
			// Each read publishes the received server time in the shared static
			// GlobalState.lastValue.
			GlobalState.lastValue = serverTime;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return true;
	}

	@Override
	public String toString() {
		return "ClientPubHead [m_iType=" + type + ", m_iID=" + id + ", m_iEncode=" + encode + ", m_uConnectionID="
				+ connectionId + ", m_userverTime=" + serverTime + "]";
	}
}
