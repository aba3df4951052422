/*
 * Writes an order as its symbol head followed by 15 bytes of order fields; the head starts null
 * and must be set first.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class OrderRecord extends Packet {
    public PacketHead orderHeader;
    public int orderId;
    public byte orderType;
    public int price;
    public int quantity;
    public byte side;
    public byte timeInForce;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.orderHeader.write(dataOutputStream);
        try {
            // Wire order is id, side, type, time in force, price, quantity, which differs from the
            // field declarations.
            dataOutputStream.writeInt(this.orderId);
            dataOutputStream.writeByte(this.side);
            dataOutputStream.writeByte(this.orderType);
            dataOutputStream.writeByte(this.timeInForce);
            dataOutputStream.writeInt(this.price);
            dataOutputStream.writeInt(this.quantity);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
