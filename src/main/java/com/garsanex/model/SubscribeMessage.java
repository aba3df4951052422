/*
 * Writes a subscription as header, a count short defaulting to 1, a flags int defaulting to 0, the
 * data bytes, and a closing zero byte.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SubscribeMessage extends Packet {
    public QuoteClientHead subscribeHeader;
    public byte[] subscribeData;
    public short subscribeCount = 1;
    public int subscribeFlags = 0;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.subscribeHeader.write(dataOutputStream);
        try {
            dataOutputStream.writeShort(this.subscribeCount);
            dataOutputStream.writeInt(this.subscribeFlags);
            // subscribeData must be set; the count is not derived from its length, so the two are
            // set separately.
            dataOutputStream.write(this.subscribeData);
            dataOutputStream.writeByte(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
