/*
 * Decodes a list record: kind, code, level and count, two ints kept privately, then count
 * ShortPair entries. CharacterData.copyFromSummary takes its code, kind, count and entries.
 */
package com.garsanex.model;

import java.io.DataInputStream;

public final class ItemList {
    public byte kind = 0;
    public short code = 0;
    public short level = 0;
    public byte count = 0;

    /**
     * These two ints are consumed from the stream but have no accessor.
     */
    private int[] extra = new int[2];

    public ShortPair[] entries = null;

    public final boolean readFrom(final DataInputStream stream) {
        boolean b = true;
        try {
            kind = stream.readByte();
            code = stream.readShort();
            level = stream.readShort();
            count = stream.readByte();

            extra[0] = stream.readInt();
            extra[1] = stream.readInt();

            // count is a signed byte; a negative value makes this allocation throw, and the catch
            // turns that into a false result.
            entries = new ShortPair[count];
            for (int i = 0; i < count; i++) {
                entries[i] = new ShortPair();
                entries[i].readFrom(stream);
            }

        } catch (Exception es) {
            es.printStackTrace();
            b = false;
        }

        return b;
    }
}
