/*
 * Writes a quote-client header followed by a price record; both fields start null and must be
 * assigned before write.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;

public final class PriceMessage extends Packet {
    public QuoteClientHead priceHeader;
    public PriceRecord priceRecord;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.priceHeader.write(dataOutputStream);
        this.priceRecord.write(dataOutputStream);
    }
}
