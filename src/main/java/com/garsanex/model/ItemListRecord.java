/*
 * Writes a quote-client header, then each item in array order with no count in between; the header
 * and the array must be set before write.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;

public final class ItemListRecord extends Packet {
    public QuoteClientHead listHeader;
    public ExtPacket[] items;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.listHeader.write(dataOutputStream);
        for (ExtPacket extPacket : this.items) {
            extPacket.write(dataOutputStream);
        }
    }
}
