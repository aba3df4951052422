/*
 * Writes an outbound packet: the client head, the info head, then seven fixed fields totalling 17
 * bytes. The wire order differs from the declaration order, because sessionId is sent before kind
 * and level.
 */
package com.garsanex.model;

import com.net.socket.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ComplexPacket extends Packet {
    public QuoteClientHead header;
    public PacketHead info;

    public byte kind;
    public short level;
    public int sessionId;
    public byte flagA;
    public byte flagB;
    public int timeA;
    public int timeB;

    public ComplexPacket() {
    }

    @Override
    public final void write(final DataOutputStream stream) {
        // header and info must be non-null; they are written before the try, so anything they
        // throw reaches the caller.
        header.write(stream);
        info.write(stream);
        try {
            stream.writeInt(sessionId);
            stream.writeByte(kind);
            stream.writeShort(level);
            stream.writeByte(flagA);
            stream.writeByte(flagB);
            stream.writeInt(timeA);
            stream.writeInt(timeB);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

}
