/*
 * Reads a short count followed by that many shorts into a new array.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortArrayRecord {
    public short count;
    public short[] values = null;

    public final boolean readFrom(final DataInputStream stream) {
        try {
            count = stream.readShort();
            // A negative count makes this allocation throw NegativeArraySizeException, which the
            // IOException catch does not handle, so it reaches the caller.
            values = new short[count];
            for (int i = 0; i < count; i++) {
                values[i] = stream.readShort();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
