/*
 * Holds a raw entry's kind, flag, length and bytes, which start null.
 */
package com.garsanex.model;

public final class RawEntry {
    public short rawKind;
    public byte rawFlag;
    public short rawLength;
    public byte[] rawBytes = null;
}
