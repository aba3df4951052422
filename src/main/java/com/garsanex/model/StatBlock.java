/*
 * Carries two ints and seven values, written and read in the same order as nine big-endian ints,
 * 36 bytes in all.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StatBlock extends Packet {
    public int major;
    public int minor;
    public int[] values = new int[7];

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeInt(this.major);
            dataOutputStream.writeInt(this.minor);
            for (int i : this.values) {
                dataOutputStream.writeInt(i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false on any exception; values read before it keep their new contents, so a partly
     * filled block can remain.
     */
    public final boolean read(DataInputStream dataInputStream) {
        try {
            this.major = dataInputStream.readInt();
            this.minor = dataInputStream.readInt();
            // Exactly seven ints are read, matching the array built at construction.
            for (int i = 0; i < 7; i++) {
                this.values[i] = dataInputStream.readInt();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
