/*
 * Writes and reads a 22-byte session header in one fixed order: signature '#', version 3, session
 * and user ids, sequence, checksum, flags, a reserved byte and length.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SessionHead extends Packet {
	private byte signature = '#';
	private byte version = 3;
	public int sessionId;
	public int userId;
	public short sequence;
	/**
	 * checksum, reserved and length are private and only assigned by read. write sends 0 for them
	 * unless read has stored received values.
	 */
	private int checksum;
	public byte flags;
	private byte reserved;
	private int length;

	@Override
	public void write(DataOutputStream dos) {
		try {
			dos.writeByte(signature);
			dos.writeByte(version);
			dos.writeInt(sessionId);
			dos.writeInt(userId);
			dos.writeShort(sequence);

			dos.writeInt(checksum);
			dos.writeByte(flags);
			dos.writeByte(reserved);
			dos.writeInt(length);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public boolean read(DataInputStream dais) {
		try {
			signature = dais.readByte();
			version = dais.readByte();
			sessionId = dais.readInt();
			userId = dais.readInt();
			sequence = dais.readShort();
			checksum = dais.readInt();
			flags = dais.readByte();
			reserved = dais.readByte();
			length = dais.readInt();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return true;
	}
}
