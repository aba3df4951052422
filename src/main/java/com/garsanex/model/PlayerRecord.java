/*
 * Decodes a player record from a stream into reused fields: three shorts, a 16-byte name and eight
 * ints converted to floats. Stats, a sex byte, two 20-byte blocks and two more converted floats
 * follow, 117 bytes in all. Each float comes from setValue on the raw int followed by toFloat on
 * one shared DecimalValue.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class PlayerRecord {
    public short code;
    public short typeId;
    public short state;

    public byte[] name;
    public float posX;
    public float posY;
    public float posZ;
    public float rotX;
    public float rotY;
    public float rotZ;
    public float scaleX;
    public float scaleY;

    public short hp;
    public short mp;
    public short level;
    public int exp;
    public int gold;

    public byte sex;
    public byte[] dataA;
    public byte[] dataB;

    public float speed;
    public float jumpPower;

    public PlayerRecord() {
        name = new byte[16];
        dataA = new byte[20];
        dataB = new byte[20];
    }

    public final boolean readFrom(final DataInputStream stream) {
        // One DecimalValue serves all ten conversions; each setValue replaces the previous raw int
        // before toFloat reads it.
        final DecimalValue decimalValue = new DecimalValue();

        try {
            code = stream.readShort();
            typeId = stream.readShort();
            state = stream.readShort();
            stream.readFully(name);

            // Conversions follow the wire order: position x, y, z, then rotation, then scale.
            // Swapping any pair would assign values to the wrong fields.
            decimalValue.setValue(stream.readInt());
            posX = decimalValue.toFloat();
            decimalValue.setValue(stream.readInt());
            posY = decimalValue.toFloat();
            decimalValue.setValue(stream.readInt());
            posZ = decimalValue.toFloat();

            decimalValue.setValue(stream.readInt());
            rotX = decimalValue.toFloat();
            decimalValue.setValue(stream.readInt());
            rotY = decimalValue.toFloat();
            decimalValue.setValue(stream.readInt());
            rotZ = decimalValue.toFloat();

            decimalValue.setValue(stream.readInt());
            scaleX = decimalValue.toFloat();
            decimalValue.setValue(stream.readInt());
            scaleY = decimalValue.toFloat();

            // hp, mp and level are shorts, and exp and gold are ints: 14 bytes in all.
            hp = stream.readShort();
            mp = stream.readShort();
            level = stream.readShort();
            exp = stream.readInt();
            gold = stream.readInt();

            sex = stream.readByte();
            // Both blocks are fixed at 20 bytes; readFully waits for all of them or throws.
            stream.readFully(dataA);
            stream.readFully(dataB);

            decimalValue.setValue(stream.readInt());
            speed = decimalValue.toFloat();
            decimalValue.setValue(stream.readInt());
            jumpPower = decimalValue.toFloat();
        } catch (IOException e) {
            // On an IOException reading stops: fields read before it hold new values, and the rest
            // keep their old ones.
            e.printStackTrace();
        }

        return true;
    }
}
