/*
 * Holds a code, a type and three key arrays of 20, 16 and 16 bytes, with no read or write logic.
 */
package com.garsanex.model;

public final class KeyBlock {
    public short code;
    public short type;
    public byte[] keyA;
    public byte[] keyB;
    public byte[] keyC;

    public KeyBlock() {
        keyA = new byte[20];
        keyB = new byte[16];
        keyC = new byte[16];
    }
}
