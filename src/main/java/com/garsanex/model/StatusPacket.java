/*
 * Writes the client head, a short code, a 16-byte name, kind and mode bytes, then every int in
 * values. The constructor supplies the head, the name and a four-slot values array, so a fresh
 * instance writes 36 bytes after the head.
 */
package com.garsanex.model;

import com.net.socket.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class StatusPacket extends Packet {
    public QuoteClientHead header;

    public short code;
    public byte[] name;
    public byte kind;
    public byte mode;
    public int[] values;

    public StatusPacket() {
        header = new QuoteClientHead();
        name = new byte[16];
        mode = (byte) 0;
        values = new int[4];
    }

    @Override
    public final void write(final DataOutputStream stream) {
        // The number of ints follows values.length, so a longer array makes the packet longer.
        int length = values.length;

        try {
            header.write(stream);
            stream.writeShort(code);
            stream.write(name);
            stream.writeByte(kind);
            stream.writeByte(mode);

            for (int i = 0; i < length; i++) {
                stream.writeInt(values[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
