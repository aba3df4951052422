/*
 * Decodes a skill record: code, 16-byte name, kind byte, as many ints as values holds, then level.
 * Returns false, with the error printed, if any read throws.
 */
package com.garsanex.model;

import java.io.DataInputStream;

public final class SkillRecord {
    public short code;
    public byte[] name;
    public byte kind;
    public int[] values;
    public short level;

    public SkillRecord() {
        name = new byte[16];
        values = new int[4];
    }

    public final boolean readFrom(final DataInputStream stream) {
        // The loop bound is values.length, which is four by default.
        final int length = values.length;

        try {
            code = stream.readShort();
            stream.read(name);
            kind = stream.readByte();

            for (int i = 0; i < length; i++) {
                values[i] = stream.readInt();
            }

            level = stream.readShort();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
