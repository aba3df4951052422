/*
 * Decodes one equipment record from a stream: two codes, 16 raw data bytes, an expiry int, level,
 * a packed flag byte, two single bytes and four ints, filled into reused fields. Returns false and
 * prints the error if any read fails.
 */
package com.garsanex.model;

import java.io.DataInputStream;

public final class EquipData {
    public short code;
    public short subCode;

    public byte[] data = new byte[16];
    public int expireTime;
    public byte bitA;
    public byte bitB;
    public byte kind;
    public byte extra;
    public short level;

    public int[] values = new int[4];

    public final boolean readFrom(final DataInputStream stream) {
        // The loop count comes from values.length, so replacing values with an array of another
        // size changes how many ints are read.
        final int length = values.length;

        try {
            code = stream.readShort();
            subCode = stream.readShort();
            stream.readFully(data);
            expireTime = stream.readInt();

            level = stream.readShort();
            // 一个字节中的两个标志位：bit0 与 bit1
            byte opts = stream.readByte();
            bitA = (byte) (opts & 0x01);
            // e.g. opts 0x03 gives bitA 1 and bitB 1; opts 0x02 gives bitA 0 and bitB 1.
            bitB = (byte) ((opts >> 1) & 0x01);

            kind = stream.readByte();
            extra = stream.readByte();

            for (int i = 0; i < length; i++) {
                values[i] = stream.readInt();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
