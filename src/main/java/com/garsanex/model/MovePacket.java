/*
 * Writes a movement packet: the client head, code, level and a 16-byte name, then eight float
 * fields, each passed through DecimalValue.encode and narrowed to an int. State, time, flag and a
 * 20-byte payload follow. The layout matches PositionPacket except for the level short after the
 * code.
 */
package com.garsanex.model;

import com.net.socket.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class MovePacket extends Packet {
    public QuoteClientHead header;

    public short code;
    public short level;
    public byte[] name;

    public float posX;
    public float posY;
    public float posZ;
    public float rotX;
    public float rotY;
    public float rotZ;

    public float speedX;
    public float speedY;

    public short state;
    public int time;
    public byte flag;
    public byte[] payload;

    public MovePacket() {
        name = new byte[16];
        payload = new byte[20];
    }

    @Override
    public final void write(final DataOutputStream stream) {
        final DecimalValue decimalValue = new DecimalValue();

        // header must be set; it is written outside the try, so anything it throws reaches the
        // caller.
        header.write(stream);
        try {
            stream.writeShort(code);
            stream.writeShort(level);
            stream.write(name);

            // The order is position x, y, z, then rotation, then speed; each encoded value is cast
            // to a four-byte int before it is written.
            stream.writeInt((int) DecimalValue.encode(posX));
            stream.writeInt((int) DecimalValue.encode(posY));
            stream.writeInt((int) DecimalValue.encode(posZ));

            stream.writeInt((int) DecimalValue.encode(rotX));
            stream.writeInt((int) DecimalValue.encode(rotY));
            stream.writeInt((int) DecimalValue.encode(rotZ));

            stream.writeInt((int) DecimalValue.encode(speedX));
            stream.writeInt((int) DecimalValue.encode(speedY));

            stream.writeShort(state);
            stream.writeInt(time);
            stream.writeByte(flag);
            // payload is written at its current length, which is 20 bytes by default.
            stream.write(payload);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
