/*
 * Reads one record from a stream: a PacketHead, then two bytes and two ints in that order. read
 * always returns true. An IOException is printed and stops the remaining reads, so the fields not
 * yet read keep their earlier values.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public class MarketHeader {
	public PacketHead stockInfo;
	public byte flagA;
	public byte flagB;
	public int startTime;
	public int endTime;

	/**
	 * Fixed at 28; the fields read after the PacketHead take 10 bytes of it.
	 */
	public int getRecordSize() {
		return 28;
	}

	public boolean read(DataInputStream stream) {
		this.stockInfo = new PacketHead();
		this.stockInfo.read(stream);

		try {
			this.flagA = stream.readByte();
			this.flagB = stream.readByte();
			this.startTime = stream.readInt();
			this.endTime = stream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}
}
