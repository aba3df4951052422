/*
 * Frames a quote message in 26 bytes. It holds a check symbol ('^' by default), a compression
 * flag, a protocol version (default 1), the header length and the original length, then a nested
 * PubHead.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class QuoteClientHead extends Packet {
	private byte checkSymbol = '^';
	private byte protocolVersion = 1;

	public byte compressed = 1;
	public int headerLen;
	public int originalLen;

	public PubHead pubHead = new PubHead();

	@Override
	public void write(DataOutputStream dos) {
		try {
			dos.writeByte(checkSymbol);
			// On the wire the compression byte sits between the check symbol and the version; read
			// uses the same order.
			dos.writeByte(compressed);
			dos.writeByte(protocolVersion);
			dos.writeInt(headerLen);
			dos.writeInt(originalLen);

			pubHead.write(dos);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public boolean read(DataInputStream dais) {
		try {
			// Received symbol and version replace the defaults unchecked, so a later write echoes
			// them.
			checkSymbol = dais.readByte();
			compressed = dais.readByte();
			protocolVersion = dais.readByte();
			headerLen = dais.readInt();
			originalLen = dais.readInt();
			pubHead.read(dais);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	@Override
	public String toString() {
		return "JQuoteClientHead [iCheckSymbol=" + checkSymbol + ", mVersion=" + protocolVersion
				+ ", mClintHeadCompress=" + compressed + ", mClientHeadLen=" + headerLen + ", mOrginalLen="
				+ originalLen + ", clientPubHead=" + pubHead + "]";
	}
}
