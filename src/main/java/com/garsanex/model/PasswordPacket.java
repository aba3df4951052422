/*
 * Writes the client head, a short code and two 16-byte key arrays. header must be set before
 * write; it is written outside the try, so anything it throws reaches the caller.
 */
package com.garsanex.model;

import com.net.socket.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class PasswordPacket extends Packet {
    public QuoteClientHead header;
    public short code;

    public byte[] keyA;
    public byte[] keyB;

    public PasswordPacket() {
        keyA = new byte[16];
        keyB = new byte[16];
    }

    @Override
    public final void write(final DataOutputStream stream) {
        header.write(stream);

        try {
            stream.writeShort(code);
            stream.write(keyA);
            stream.write(keyB);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
