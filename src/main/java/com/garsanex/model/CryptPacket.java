/*
 * Builds an outbound packet from a ShortKey header, a 16-byte name, an 8-byte token and a kind
 * byte, written in that order. Two static helpers zero everything from the first terminator onward
 * in a byte array: one checks single bytes, the other two-byte units.
 */
package com.garsanex.model;

import com.net.socket.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class CryptPacket extends Packet {
    public ShortKey header;
    public byte[] name;
    public byte[] token;
    public byte kind;

    public CryptPacket() {
        header = new ShortKey();
        name = new byte[16];
        token = new byte[8];
    }

    /**
     * Works in place and returns the same array: once a zero byte is seen, that byte and every
     * later one are set to zero; e.g. {0x41, 0x00, 0x42} becomes {0x41, 0x00, 0x00}.
     */
    public static byte[] clearAfterFirstZero(final byte[] data) {
        boolean b = false;
        int l = data.length;
        for (int i = 0; i < l; ++i) {
            if (data[i] == (byte) 0x00) b = true;
            if (b) data[i] = (byte) 0x00;
        }
        return data;
    }

    /**
     * Scans two-byte units and triggers only on a pair of zeros; e.g. {1,0,0,0,5,6} becomes
     * {1,0,0,0,0,0}. An odd trailing byte is never examined.
     */
    public static byte[] clearAfterFirstZeroWord(final byte[] data) {
        boolean b = false;
        int l = data.length / 2;
        for (int i = 0; i < l; ++i) {
            if (data[i * 2] == (byte) 0x00 && data[i * 2 + 1] == (byte) 0x00) b = true;
            if (b) {
                data[i * 2] = (byte) 0x00;
                data[i * 2 + 1] = (byte) 0x00;
            }
        }
        return data;
    }

    @Override
    public final void write(final DataOutputStream stream) {
        try {
            ShortKey header = this.header;
            // An error writing the header is printed, and the name, token and kind are still
            // written after it.
            try {
                stream.writeShort(header.keyCode);
                stream.write(header.keyBytes);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            stream.write(name);
            stream.write(token);
            stream.writeByte(kind);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
