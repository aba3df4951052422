/*
 * Holds a fixed number of pre-built slots and writes the header, then every slot as its 16
 * signature bytes and a 4-byte int.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SlotListRecord extends Packet {
    public QuoteClientHead slotHeader;
    public Slot[] slots;
    private int slotCount = 1;

    /**
     * A zero count gives an empty array; a negative one throws NegativeArraySizeException.
     */
    public SlotListRecord(int count) {
        this.slotCount = count;
        this.slots = new Slot[this.slotCount];
        for (int i = 0; i < this.slotCount; i++) {
            this.slots[i] = new Slot();
        }
    }

    public final int getSize() {
        // Counts 20 bytes per slot, so three slots give 60; the header is not included.
        return this.slotCount * 20;
    }

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.slotHeader.write(dataOutputStream);
        try {
            for (int i = 0; i < this.slotCount; i++) {
                dataOutputStream.write(this.slots[i].slotSignature);
                dataOutputStream.writeInt(this.slots[i].slotValue);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
