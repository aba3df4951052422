/*
 * Pairs a 16-byte signature with an int, 20 bytes when written.
 */
package com.garsanex.model;

public final class Slot {
    public byte[] slotSignature = new byte[16];
    public int slotValue;
}
