/*
 * Holds a character record decoded from a binary stream, with two copy paths: copyFrom clones
 * another CharacterData, and copyFromSummary takes fields from an ItemList. readFrom reads the
 * fields in a fixed order and converts the two time fields from seconds to minutes. It then reads
 * entryCount ShortPair entries. Any failure is printed and rethrown as a bare IOException.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class CharacterData {
    public short version;
    public byte category;
    public short level;
    public short rank;
    public byte grade;
    public byte tier;
    public int startMinutes;             ///< 读入秒数后换算为分钟
    public int endMinutes;             ///< 读入秒数后换算为分钟
    public short extra;
    public int[] values = new int[4];
    public int mode = 0;
    public byte entryCount;
    public ShortPair[] entries;

    public final void copyFrom(final CharacterData o) {
        version = o.version;
        category = o.category;
        level = o.level;
        rank = o.rank;
        grade = o.grade;
        tier = o.tier;
        startMinutes = o.startMinutes;
        endMinutes = o.endMinutes;
        extra = o.extra;

        for (int i = 0; i < 4; i++) {
            values[i] = o.values[i];
        }

        mode = o.mode;

        entryCount = o.entryCount;
        // A fresh array of new ShortPair objects is built, so this object shares no entries with
        // o; o.entries must hold at least o.entryCount elements.
        entries = new ShortPair[entryCount];
        for (int i = 0; i < entryCount; i++) {
            entries[i] = new ShortPair();
            entries[i].high = o.entries[i].high;
            entries[i].low = o.entries[i].low;
        }
    }

    /**
     * Only startMinutes, mode and the entries are overwritten; other fields keep their earlier
     * values. The summary's code goes into startMinutes as-is, with no division by 60.
     */
    public final void copyFromSummary(final ItemList o) {
        startMinutes = o.code;
        mode = o.kind;
        entryCount = o.count;
        entries = new ShortPair[entryCount];
        for (int i = 0; i < entryCount; i++) {
            entries[i] = new ShortPair();
            entries[i].high = o.entries[i].high;
            entries[i].low = o.entries[i].low;
        }
    }

    public final boolean readFrom(final DataInputStream stream) throws IOException {
        try {
            version = stream.readShort();
            category = stream.readByte();

            level = stream.readShort();
            rank = stream.readShort();
            grade = stream.readByte();
            tier = stream.readByte();
            startMinutes = stream.readInt();
            // Integer division truncates: 3599 seconds becomes 59 minutes, and 60 becomes 1.
            startMinutes /= 60;
            endMinutes = stream.readInt();
            endMinutes /= 60;
            extra = stream.readShort();

            for (int i = 0; i < 4; i++) {
                values[i] = stream.readInt();
            }

            // The count is a signed byte, so a raw value of 0x80 or more reads as negative; the
            // allocation below then throws, and the catch turns that into an IOException.
            entryCount = stream.readByte();

            entries = new ShortPair[entryCount];
            for (int i = 0; i < entryCount; i++) {
                entries[i] = new ShortPair();
                entries[i].readFrom(stream);
            }

        } catch (Exception es) {
            es.printStackTrace();
            throw new IOException();
        }

        return true;
    }
}
