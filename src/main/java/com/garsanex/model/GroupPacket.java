/*
 * Writes an outbound packet of seven fixed header fields followed by count StatusRecord entries.
 */
package com.garsanex.model;

import com.net.socket.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class GroupPacket extends Packet {
    public byte kind;
    public byte subKind;
    public int serial;
    public int value;
    public byte flag;
    public int extra;

    /**
     * count is written as the entry count and also drives the loop, so entries must hold at least
     * count records; a zero or negative count writes no entries.
     */
    public byte count;
    public StatusRecord[] entries;

    public GroupPacket() {
        count = 0;
    }

    @Override
    public final void write(final DataOutputStream o) {
        try {
            o.writeByte(kind);
            o.writeByte(subKind);
            o.writeInt(serial);
            o.writeInt(value);
            o.writeByte(flag);
            o.writeInt(extra);
            o.writeByte(count);

            for (int i = 0; i < count; i++) {
                entries[i].write(o);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
