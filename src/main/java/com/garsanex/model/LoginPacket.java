/*
 * Writes the client head, a short code, then three key arrays of 16, 20 and 16 bytes in that
 * order. header is not created by the constructor and must be set before write. It is written
 * outside the try, so anything it throws reaches the caller.
 */
package com.garsanex.model;

import com.net.socket.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class LoginPacket extends Packet {
    public QuoteClientHead header;
    public short code;
    public byte[] keyA;
    public byte[] keyB;
    public byte[] keyC;

    public LoginPacket() {
        keyA = new byte[16];
        keyB = new byte[20];
        keyC = new byte[16];
    }

    @Override
    public final void write(final DataOutputStream stream) {
        header.write(stream);

        try {
            stream.writeShort(code);
            stream.write(keyA);
            stream.write(keyB);
            stream.write(keyC);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
