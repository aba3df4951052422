/*
 * Plain holder for kind, sub-kind, time, level, flag and value fields, with no read or write
 * logic.
 */
package com.garsanex.model;

public final class RawRecord {
    public byte kind;
    public byte subKind;
    public int time;
    public short level;
    public byte flag;
    public int value;
}
