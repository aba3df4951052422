/*
 * Consumes one four-byte int from a stream. skipInt prints any read error and returns true in
 * every case.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class PacketPadding {
    int counter = 0;

    public static boolean skipInt(final DataInputStream stream) {
        try {
            stream.readInt();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
