package com.garsanex.model;

import java.io.DataInputStream;

public final class FloatRecord {
    public short code;
    public byte[] name;
    public short level;
    public float value;

    public FloatRecord() {
        name = new byte[16];
    }

    /**
     * Code, 16-byte name, level, then value as a DecimalValue int: 24 bytes. Returns false if the
     * record could not be read.
     */
    public final boolean readFrom(final DataInputStream stream) {
        try {
            code = stream.readShort();
            stream.readFully(name);
            level = stream.readShort();

            DecimalValue decimalValue = new DecimalValue();
            decimalValue.setValue(stream.readInt());
            value = decimalValue.toFloat();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
