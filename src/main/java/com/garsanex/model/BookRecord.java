/*
 * Writes a quote-client header and then a group body, both created with the record, so write needs
 * no setup beyond filling their fields.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;

public final class BookRecord extends Packet {
    public QuoteClientHead bookHeader = new QuoteClientHead();
    public GroupPacket bookBody = new GroupPacket();

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.bookHeader.write(dataOutputStream);
        this.bookBody.write(dataOutputStream);
    }
}
