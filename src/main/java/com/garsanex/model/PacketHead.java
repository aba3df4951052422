/*
 * Identifies a symbol by market number and a 16-byte zero-padded code; read and write share one
 * layout, a 2-byte market then the code bytes, 18 bytes by default, and copyFrom fills it from
 * another head or a short key.
 */
package com.garsanex.model;

import com.app.util.AppUtils;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketHead {
    public byte[] code = new byte[16];
    public int market;

    public final void copyFrom(PacketHead packetHead) {
        // A copy from itself keeps its code (the clear below would wipe it).
        if (packetHead == null || packetHead == this) {
            return;
        }
        // Clearing first means a shorter source leaves zeros, not old bytes, past its end; a
        // source code over 16 bytes makes arraycopy throw.
        for (int i = 0; i < 16; i++) {
            this.code[i] = 0;
        }
        this.market = packetHead.market;
        System.arraycopy(packetHead.code, 0, this.code, 0, packetHead.code.length);
    }

    public final void copyFrom(ShortKey shortKey) {
        if (shortKey == null) {
            return;
        }
        for (int i = 0; i < 16; i++) {
            this.code[i] = 0;
        }
        this.market = shortKey.keyCode;
        System.arraycopy(shortKey.keyBytes, 0, this.code, 0, shortKey.keyBytes.length);
    }

    public final void read(DataInputStream dataInputStream) {
        try {
            // readShort sign-extends, so bytes FF FF give market -1, which writeShort sends back
            // as the same two bytes.
            this.market = dataInputStream.readShort();
            dataInputStream.read(this.code);
            byte[] bytes = this.code;
            int length = bytes.length;
            // Everything after the first zero byte is cleared.
            boolean terminated = false;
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

    public final void write(DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeShort(this.market);
            dataOutputStream.write(this.code);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final boolean isSameSymbol(PacketHead packetHead) {
        // trim drops leading and trailing characters at or below space, so codes differing only
        // there compare equal; a null argument throws NullPointerException.
        return this.market == packetHead.market && AppUtils.bytesToString(this.code).trim().equals(AppUtils.bytesToString(packetHead.code).trim());
    }

    @Override
    public final String toString() {
        return "Symbol [m_uMarket=" + this.market + ", aCode=" + AppUtils.bytesToString(this.code) + "]";
    }
}
