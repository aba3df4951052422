/*
 * Serializes a short code followed by the token bytes as an outbound packet, in that order.
 */
package com.garsanex.model;

import com.net.socket.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class AuthRecord extends Packet {
    public short code;
    public byte[] token;

    public AuthRecord() {
        code = 0;
        // The default 16-byte token gives an 18-byte record; replacing the array changes the size
        // on the wire.
        token = new byte[16];
    }

    @Override
    public final void write(final DataOutputStream stream) {
        try {
            stream.writeShort(code);
            stream.write(token);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
