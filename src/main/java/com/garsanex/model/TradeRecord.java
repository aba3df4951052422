/*
 * Writes a quote-client header and then an order record; both fields start null and must be
 * assigned before write.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;

public final class TradeRecord extends Packet {
    public OrderRecord tradeBody;
    public QuoteClientHead tradeHeader;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.tradeHeader.write(dataOutputStream);
        this.tradeBody.write(dataOutputStream);
    }
}
