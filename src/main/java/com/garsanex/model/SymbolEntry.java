package com.garsanex.model;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SymbolEntry {
    public String name = "";
    public short categoryCode = 0;
    public short marketCode = 0;
    public short status = 0;
    public short sequence = 0;

    // Decodes a zero-terminated little-endian UTF-16 byte array.
    private static String decodeString(byte[] input) {
        if (input == null) {
            return "";
        }
        int length = input.length;
        if (length % 2 != 0) {
            throw new IllegalArgumentException();
        }
        ByteArrayInputStream inStream = null;
        DataInputStream dataIn = null;
        String result = null;
        try {
            try {
                inStream = new ByteArrayInputStream(input);
                dataIn = new DataInputStream(inStream);
                char[] buffer = new char[length / 2];
                int i = 0;
                for (i = 0; i < buffer.length; i++) {
                    char readChar = dataIn.readChar();
                    if (readChar == '\u0000') {
                        break;
                    }
                    buffer[i] = (char) ((readChar >>> 8) | (readChar << 8));
                }
                result = new String(buffer, 0, i);
                try {
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (dataIn != null) {
                        dataIn.close();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (dataIn != null) {
                        dataIn.close();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            return result;
        } catch (Throwable th) {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (dataIn != null) {
                    dataIn.close();
                }
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
            throw th;
        }
    }

    public final void load(ShortKey section) {
        this.marketCode = (short) section.keyCode;
        this.name = decodeString(section.keyBytes);
        this.status = (short) 0;
    }
}
