/*
 * Writes a quote-client header followed by a 12-byte acknowledgement body; both parts are built
 * with the record and filled through their fields.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;

public final class HeaderRecord extends Packet {
    public QuoteClientHead header = new QuoteClientHead();
    public OrderAck headerBody = new OrderAck();

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.header.write(dataOutputStream);
        this.headerBody.write(dataOutputStream);
    }
}
