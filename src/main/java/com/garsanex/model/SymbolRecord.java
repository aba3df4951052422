/*
 * Writes a header, a 5-byte tick record, then each symbol head with no count; a null array writes
 * none, and two default heads add 36 bytes.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;

public final class SymbolRecord extends Packet {
    public QuoteClientHead symbolHeader;
    public PacketHead[] symbols;
    public TickRecord symbolInfo = new TickRecord();

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.symbolHeader.write(dataOutputStream);
        this.symbolInfo.write(dataOutputStream);
        int length = this.symbols != null ? this.symbols.length : 0;
        for (int i = 0; i < length; i++) {
            this.symbols[i].write(dataOutputStream);
        }
    }
}
