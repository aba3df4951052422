/*
 * Holds bid and ask prices with their times and a size, filled either by reading 18 bytes from a
 * stream or by copying another instance field by field.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class QuoteData {
    public float quoteAsk;
    public long quoteAskTime;
    public float quoteBid;
    public long quoteBidTime;
    public short quoteSize;

    public final void copyFrom(QuoteData quoteData) {
        // A null source throws NullPointerException before any field changes.
        this.quoteSize = quoteData.quoteSize;
        this.quoteBid = quoteData.quoteBid;
        this.quoteAsk = quoteData.quoteAsk;
        this.quoteBidTime = quoteData.quoteBidTime;
        this.quoteAskTime = quoteData.quoteAskTime;
    }

    /**
     * Wire order is size short, bid, ask, bid time, ask time; prices go through toFloat, times
     * through getValue into longs, and an IOException returns false with earlier fields kept.
     */
    public final boolean read(DataInputStream dataInputStream) {
        DecimalValue decimalValue = new DecimalValue();
        try {
            this.quoteSize = dataInputStream.readShort();
            decimalValue.setValue(dataInputStream.readInt());
            this.quoteBid = decimalValue.toFloat();
            decimalValue.setValue(dataInputStream.readInt());
            this.quoteAsk = decimalValue.toFloat();
            decimalValue.setValue(dataInputStream.readInt());
            this.quoteBidTime = decimalValue.getValue();
            decimalValue.setValue(dataInputStream.readInt());
            this.quoteAskTime = decimalValue.getValue();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
