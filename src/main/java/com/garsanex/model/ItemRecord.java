/*
 * Reads a record that extends MarketHeader: a PacketHead into stockInfo, then mode, level, flagB
 * and two int times.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class ItemRecord extends MarketHeader {
    public byte mode;
    public short level;

    @Override
    public final int getRecordSize() {
        return 14 + 16;
    }

    @Override
    public final boolean read(final DataInputStream stream) {
        // A new PacketHead is created on each read, so the stockInfo from a previous call is
        // replaced rather than reused.
        stockInfo = new PacketHead();

        stockInfo.read(stream);

        try {
            mode = stream.readByte();
            level = stream.readShort();
            // flagB, startTime and endTime are inherited from MarketHeader.
            flagB = stream.readByte();
            startTime = stream.readInt();
            endTime = stream.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }
}
