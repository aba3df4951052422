/*
 * Writes a quote as its symbol head followed by 13 bytes: value int, flag byte, scale and extra
 * shorts, and the time int, which defaults to 0.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class QuoteRecord extends Packet {
    public byte quoteFlag;
    public short quoteScale;
    public PacketHead symbol = new PacketHead();
    public int quoteValue;
    public short quoteExtra;
    public int quoteTime = 0;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        // The symbol is created with the record, so only its market and code need filling before
        // write.
        this.symbol.write(dataOutputStream);
        try {
            dataOutputStream.writeInt(this.quoteValue);
            dataOutputStream.writeByte(this.quoteFlag);
            dataOutputStream.writeShort(this.quoteScale);
            dataOutputStream.writeShort(this.quoteExtra);
            dataOutputStream.writeInt(this.quoteTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
