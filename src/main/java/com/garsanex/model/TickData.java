/*
 * Holds one tick, read from a 20-byte record or copied field by field from another tick.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class TickData {
    public long tickAsk;
    public long tickBid;
    public float tickPrice;
    public short tickSize;
    public int tickSymbol;
    public byte tickFlagA;
    public byte tickFlagB;

    /**
     * A null source throws NullPointerException before any field changes.
     */
    public final void copyFrom(TickData tickData) {
        this.tickSymbol = tickData.tickSymbol;
        this.tickSize = tickData.tickSize;
        this.tickPrice = tickData.tickPrice;
        this.tickBid = tickData.tickBid;
        this.tickAsk = tickData.tickAsk;
        this.tickFlagA = tickData.tickFlagA;
        this.tickFlagB = tickData.tickFlagB;
    }

    /**
     * Wire order is symbol int, size short, price, bid and ask ints, then two flag bytes; the
     * price goes through toFloat, bid and ask through getValue into longs.
     */
    public final boolean read(DataInputStream dataInputStream) {
        try {
            DecimalValue decimalValue = new DecimalValue();
            this.tickSymbol = dataInputStream.readInt();
            this.tickSize = dataInputStream.readShort();
            decimalValue.setValue(dataInputStream.readInt());
            this.tickPrice = decimalValue.toFloat();
            decimalValue.setValue(dataInputStream.readInt());
            this.tickBid = decimalValue.getValue();
            decimalValue.setValue(dataInputStream.readInt());
            this.tickAsk = decimalValue.getValue();
            this.tickFlagA = dataInputStream.readByte();
            this.tickFlagB = dataInputStream.readByte();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
