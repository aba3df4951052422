/*
 * Reads two ints into a range, low first and then high; returns false and prints the error when
 * either read fails.
 */
package com.garsanex.model;

import java.io.DataInputStream;

public final class Range {
    public int high;
    public int low;

    public final boolean read(DataInputStream dataInputStream) {
        try {
            this.low = dataInputStream.readInt();
            this.high = dataInputStream.readInt();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
