/*
 * Writes the client head, then a short code and an int value: six bytes after the head.
 */
package com.garsanex.model;

import com.net.socket.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class IntPacket extends Packet {
    public QuoteClientHead header;
    public short code;
    public int value;

    public IntPacket() {
    }

    @Override
    public final void write(final DataOutputStream o) {
        // header must be set; it is written outside the try, so anything it throws reaches the
        // caller.
        header.write(o);
        try {
            o.writeShort(code);
            o.writeInt(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
