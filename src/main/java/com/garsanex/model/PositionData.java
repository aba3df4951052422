/*
 * Reads a position as an 18-byte symbol head, two scaled ints converted to floats through
 * DecimalValue, then two plain ints.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class PositionData {
    public float positionLow;
    public float positionHigh;
    public int positionA;
    public int positionB;
    public PacketHead positionHeader = new PacketHead();

    public final boolean read(DataInputStream dataInputStream) {
        this.positionHeader.read(dataInputStream);
        DecimalValue decimalValue = new DecimalValue();
        // An IOException returns false, leaving fields read before the failure updated; the head's
        // own read reports no failure here.
        try {
            decimalValue.setValue(dataInputStream.readInt());
            this.positionLow = decimalValue.toFloat();
            decimalValue.setValue(dataInputStream.readInt());
            this.positionHigh = decimalValue.toFloat();
            this.positionA = dataInputStream.readInt();
            this.positionB = dataInputStream.readInt();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
