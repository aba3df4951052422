/*
 * Writes a quote-client header followed by the raw chunk bytes; both fields start null and must be
 * assigned before write.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;

public final class ChunkRecord extends Packet {
    public byte[] chunkData;
    public QuoteClientHead chunkHeader;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.chunkHeader.write(dataOutputStream);
        try {
            dataOutputStream.write(this.chunkData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
