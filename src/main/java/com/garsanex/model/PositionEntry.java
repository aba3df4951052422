/*
 * Reads one entry as an 18-byte symbol head, three scaled ints converted to floats for low, high
 * and average, then count and flags.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class PositionEntry {
    public float entryLow;
    public float entryHigh;
    public float entryAverage;
    public int entryCount;
    public int entryFlags;
    public PacketHead symbol = new PacketHead();

    public final boolean read(DataInputStream dataInputStream) {
        this.symbol.read(dataInputStream);
        try {
            DecimalValue decimalValue = new DecimalValue();
            decimalValue.setValue(dataInputStream.readInt());
            this.entryLow = decimalValue.toFloat();
            decimalValue.setValue(dataInputStream.readInt());
            this.entryHigh = decimalValue.toFloat();
            decimalValue.setValue(dataInputStream.readInt());
            this.entryAverage = decimalValue.toFloat();
            // Count and flags are taken as raw ints with no DecimalValue conversion.
            this.entryCount = dataInputStream.readInt();
            this.entryFlags = dataInputStream.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
}
