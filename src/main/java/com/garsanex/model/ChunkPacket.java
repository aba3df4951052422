/*
 * Writes an outbound packet made of the header followed by each CounterRecord in chunks, in array
 * order; a null chunks array writes only the header.
 */
package com.garsanex.model;

import com.net.socket.Packet;

import java.io.DataOutputStream;

public final class ChunkPacket extends Packet {
    public QuoteClientHead header;
    public CounterRecord[] chunks;

    public ChunkPacket() {
    }

    @Override
    public final void write(final DataOutputStream stream) {
        try {
            // header must be set before write. Any exception here is caught below and only
            // printed, so the caller gets no signal of a partial write.
            header.write(stream);
            if (null != chunks) {
                for (int i = 0, l = chunks.length; i < l; ++i) {
                    chunks[i].write(stream);
                }
            }
        } catch (Exception es) {
            es.printStackTrace();
        }
    }
}
