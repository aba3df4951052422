/*
 * Decodes a record of four big-endian ints (type, sub id, flags and length) followed by exactly
 * length payload bytes. readFrom reads the header and passes the length to readPayload, which
 * copies the payload through a bounded buffer. Any read error is printed and reported as false.
 */
package com.garsanex.model;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public final class BlobRecord {
    public int typeId;
    public int subId;
    public int flags;
    public int length;
    public byte[] payload;

    public final boolean readFrom(final DataInputStream stream) {
        try {
            typeId = stream.readInt();
            subId = stream.readInt();
            flags = stream.readInt();
            length = stream.readInt();

            payload = readPayload(stream, length);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private static byte[] readPayload(final DataInputStream stream, final int length) throws IOException {
        if (length < 0) {
            throw new IOException("negative payload length: " + length);
        }
        // The buffer is capped at 8192 bytes, so a large declared length is not allocated up
        // front; e.g. length 20000 is read in chunks of 8192, 8192 and 3616.
        final byte[] buffer = new byte[Math.min(length, 8192)];
        final ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
        int remaining = length;
        while (remaining > 0) {
            // read may return fewer bytes than asked, so the loop continues until remaining
            // reaches zero.
            final int n = stream.read(buffer, 0, Math.min(remaining, buffer.length));
            // A result of -1 means the stream ended before the declared length was reached.
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
}
