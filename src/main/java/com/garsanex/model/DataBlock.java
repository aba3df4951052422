/*
 * Writes a 36-byte statistics block followed by the raw data bytes; the block is created with the
 * record, but data must be assigned before write.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DataBlock extends Packet {
    public byte[] data;
    public StatBlock stats = new StatBlock();

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.stats.write(dataOutputStream);
        try {
            dataOutputStream.write(this.data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
