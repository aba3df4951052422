/*
 * Holds a short code and twelve ints, with no read or write logic.
 */
package com.garsanex.model;

public final class StatRecord {
    public short code;
    public int[] values;

    public StatRecord() {
        values = new int[12];
    }
}
