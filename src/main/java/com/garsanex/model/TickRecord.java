/*
 * Writes a tick as a 4-byte value followed by a 1-byte flag, five bytes, in the reverse of the
 * declaration order.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TickRecord extends Packet {
    public byte tickFlag;
    public int tickValue;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeInt(this.tickValue);
            dataOutputStream.writeByte(this.tickFlag);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
