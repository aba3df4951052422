/*
 * Writes flowNo, a 20-byte token, then flowNo AuthRecord entries, each of which writes its own
 * code and token.
 */
package com.garsanex.model;

import com.net.socket.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ListPacket extends Packet {
    /**
     * write does not use count; flowNo is the value that is sent and that sets how many entries
     * follow.
     */
    public int count = 0;
    public byte flowNo = 0;
    public byte[] token;
    public AuthRecord[] entries;

    public ListPacket() {
        token = new byte[20];
        entries = null;
    }

    @Override
    public final void write(final DataOutputStream stream) {
        try {
            stream.writeByte(flowNo);
            stream.write(token);
            // When flowNo is positive, entries must hold at least flowNo records.
            if (flowNo > 0) {
                for (int i = 0; i < flowNo; i++) {
                    entries[i].write(stream);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
