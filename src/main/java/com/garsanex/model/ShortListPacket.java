/*
 * Writes the client head, a short code, four ints from values, then count and count shorts from
 * items.
 */
package com.garsanex.model;

import com.net.socket.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ShortListPacket extends Packet {
    public QuoteClientHead header;

    public short code;
    public int[] values;
    public short count;
    public short[] items;

    public ShortListPacket() {
        values = new int[4];
        // count is still zero here, so items starts empty; a caller that sets count must also
        // supply an items array of at least that length.
        items = new short[count];
    }

    @Override
    public final void write(final DataOutputStream stream) {
        header.write(stream);
        try {
            stream.writeShort(code);

            // Exactly four ints are written, whatever the length of values.
            for (int i = 0; i < 4; i++) {
                stream.writeInt(values[i]);
            }

            stream.writeShort(count);
            for (int i = 0; i < count; i++) {
                stream.writeShort(items[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
