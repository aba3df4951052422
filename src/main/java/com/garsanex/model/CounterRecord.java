/*
 * Writes five big-endian ints: the base value, then the four counters in array order, 20 bytes in
 * all, with counters zero unless set from this package.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;

public final class CounterRecord extends Packet {
    public int counterBase = 0;
    int[] counters = new int[4];

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeInt(this.counterBase);
            for (int counter : this.counters) {
                dataOutputStream.writeInt(counter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
