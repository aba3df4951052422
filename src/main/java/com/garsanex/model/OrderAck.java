/*
 * Writes an acknowledgement as a 3-byte status record, two shorts, one byte and one int, 12 bytes
 * in all.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class OrderAck extends Packet {
    public StatusRecord ackHeader = new StatusRecord();
    public short ackCode;
    public short ackSubcode;
    public byte ackFlag = 0;
    public int ackValue = 0;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        // The nested status record catches its own IOException, so this catch covers only the five
        // fields written here.
        try {
            this.ackHeader.write(dataOutputStream);
            dataOutputStream.writeShort(this.ackCode);
            dataOutputStream.writeShort(this.ackSubcode);
            dataOutputStream.writeByte(this.ackFlag);
            dataOutputStream.writeInt(this.ackValue);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
