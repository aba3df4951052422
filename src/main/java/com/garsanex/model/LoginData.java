/*
 * Reads a PacketHead and then a TickData body from one stream, into instances created at
 * construction. The head is read first because the body follows it on the wire.
 */
package com.garsanex.model;

import java.io.DataInputStream;

public final class LoginData {
    public PacketHead header = new PacketHead();

    public TickData body = new TickData();

    public final boolean readFrom(final DataInputStream stream) {
        header.read(stream);
        body.read(stream);

        return true;
    }
}
