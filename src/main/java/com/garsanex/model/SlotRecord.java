/*
 * Decodes a slot record: code, 16-byte name, int flags, then a short count and that many Range
 * items, each read by Range.read. ZoneRecord builds its entries from these records.
 */
package com.garsanex.model;

import java.io.DataInputStream;

public final class SlotRecord {
    public short code;
    public byte[] name;
    public int flags;
    public short count;
    public Range[] items;

    public SlotRecord() {
        name = new byte[16];
    }

    public final boolean readFrom(final DataInputStream stream) {
        try {
            code = stream.readShort();
            stream.read(name);
            flags = stream.readInt();

            count = stream.readShort();
            // A negative count makes this allocation throw, and the catch turns that into a false
            // result.
            items = new Range[count];
            for (int i = 0; i < count; i++) {
                items[i] = new Range();
                items[i].read(stream);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
