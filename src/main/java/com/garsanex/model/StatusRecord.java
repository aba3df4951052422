/*
 * Writes a status as a 2-byte code and a 1-byte flag, both zero by default; SessionRecord reads
 * this three-byte layout back field by field.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StatusRecord extends Packet {
    public short statusCode = 0;
    public byte statusFlag = 0;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeShort(this.statusCode);
            dataOutputStream.writeByte(this.statusFlag);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
