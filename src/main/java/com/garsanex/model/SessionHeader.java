/*
 * Reads a code byte and then a 20-byte key from a stream; any failure is printed and rethrown as a
 * bare IOException.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class SessionHeader {
    /**
     * These fields are package-private, so only classes in this package can read them.
     */
    byte code;
    byte[] key = new byte[20];

    public final boolean readFrom(final DataInputStream stream) throws IOException {
        try {
            code = stream.readByte();
            stream.read(key);
        } catch (Exception es) {
            es.printStackTrace();
            throw new IOException();
        }

        return true;
    }
}
