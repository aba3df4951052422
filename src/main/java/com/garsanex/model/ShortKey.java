/*
 * Reads a short key as a 2-byte code followed by 8 key bytes, trimmed at the first zero.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortKey {
    public byte[] keyBytes = new byte[8];
    public short keyCode;

    public final void read(DataInputStream dataInputStream) {
        try {
            this.keyCode = dataInputStream.readShort();
            dataInputStream.read(this.keyBytes);
            byte[] bytes = this.keyBytes;
            int length = bytes.length;
            // Everything after the first zero byte is cleared.
            boolean terminated = false;
            // Example: key bytes 41 42 00 43 become 41 42 00 00, so nothing after the first zero
            // survives into later copies.
            for (int i = 0; i < length; i++) {
                if (bytes[i] == 0) {
                    terminated = true;
                }
                if (terminated) {
                    bytes[i] = 0;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
