/*
 * Writes a quote-client header followed by the 16-byte signature, which starts zero-filled; the
 * header starts null and must be assigned before write.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SignatureRecord extends Packet {
    public byte[] signature = new byte[16];
    public QuoteClientHead signatureHeader;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.signatureHeader.write(dataOutputStream);
        try {
            dataOutputStream.write(this.signature);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
