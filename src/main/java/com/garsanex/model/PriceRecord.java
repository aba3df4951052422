/*
 * Writes a price as its symbol head followed by 13 bytes: value int, flag byte, scale and extra
 * shorts, then the time int.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PriceRecord extends Packet {
    public byte priceFlag;
    public short priceScale;
    public PacketHead priceSymbol;
    public int priceTime;
    public int priceValue;
    public short priceExtra;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        // priceSymbol starts null and must be assigned before write.
        this.priceSymbol.write(dataOutputStream);
        try {
            dataOutputStream.writeInt(this.priceValue);
            dataOutputStream.writeByte(this.priceFlag);
            dataOutputStream.writeShort(this.priceScale);
            dataOutputStream.writeShort(this.priceExtra);
            dataOutputStream.writeInt(this.priceTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
