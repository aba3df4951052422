/*
 * Reads two shorts, low first and then high; any failure is printed and rethrown as a bare
 * IOException.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortPair {
    public short low;
    public short high;

    public final boolean readFrom(final DataInputStream stream) throws IOException {
        try {
            // low precedes high on the wire, so swapping these reads would exchange the two
            // values.
            low = stream.readShort();
            high = stream.readShort();
        } catch (Exception es) {
            es.printStackTrace();
            throw new IOException();
        }

        return true;
    }
}
