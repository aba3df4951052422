/*
 * Writes the client head, a short code, a 16-byte name, an int value and two flag bytes. The
 * constructor creates the head and the name and sets value to zero.
 */
package com.garsanex.model;

import com.net.socket.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemPacket extends Packet {
    public QuoteClientHead header;

    public short code;
    public byte[] name;
    public int value;
    public byte flagA;
    public byte flagB;

    public ItemPacket() {
        header = new QuoteClientHead();
        value = 0;
        name = new byte[16];
    }

    @Override
    public final void write(final DataOutputStream stream) {
        try {
            header.write(stream);
            stream.writeShort(code);
            // name is written at its current length, so the field size on the wire follows the
            // array.
            stream.write(name);
            stream.writeInt(value);
            stream.writeByte(flagA);
            stream.writeByte(flagB);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
