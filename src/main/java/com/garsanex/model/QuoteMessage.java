/*
 * Writes a quote-client header and then a quote record, both created with the message, so callers
 * only fill their fields before write.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;

public final class QuoteMessage extends Packet {
    public QuoteClientHead quoteHeader = new QuoteClientHead();
    public QuoteRecord quoteRecord = new QuoteRecord();

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.quoteHeader.write(dataOutputStream);
        this.quoteRecord.write(dataOutputStream);
    }
}
