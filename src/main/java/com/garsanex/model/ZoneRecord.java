/*
 * Decodes a zone record: code, as many ints as values holds, then a short count and that many
 * SlotRecord entries, read in order.
 */
package com.garsanex.model;

import java.io.DataInputStream;

public final class ZoneRecord {
    public short code;
    public int[] values;
    public short count;
    public SlotRecord[] entries;

    public ZoneRecord() {
        values = new int[4];
    }

    public final boolean readFrom(final DataInputStream stream) {
        final int length = values.length;

        try {
            code = stream.readShort();

            for (int i = 0; i < length; i++) {
                values[i] = stream.readInt();
            }

            count = stream.readShort();
            // A negative count makes this allocation throw, and the catch turns that into a false
            // result.
            entries = new SlotRecord[count];
            for (int i = 0; i < count; i++) {
                entries[i] = new SlotRecord();
                // Each SlotRecord reads its own variable-length items, so where this loop leaves
                // the stream depends on every slot's count.
                entries[i].readFrom(stream);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
