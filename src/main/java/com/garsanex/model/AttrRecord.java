/*
 * Holds one fixed-size record decoded from a binary stream into reused fields: a short code and
 * then four big-endian ints.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class AttrRecord {
    public short code;
    public int[] values;

    public AttrRecord() {
        // readFrom fills these four slots in place, so the array must keep length 4.
        values = new int[4];
    }

    /**
     * Code then four ints, 18 bytes; returns false after a read error.
     */
    public final boolean readFrom(final DataInputStream stream) {
        try {
            code = stream.readShort();

            for (int i = 0; i < 4; i++) {
                values[i] = stream.readInt();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
