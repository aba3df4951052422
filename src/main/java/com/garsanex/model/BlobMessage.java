/*
 * Writes a session header followed by an optional raw byte payload; the header must be set before
 * write, while a null payload sends the header alone.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BlobMessage extends Packet {
    public byte[] blobData;
    public SessionHead blobHeader;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.blobHeader.write(dataOutputStream);
        try {
            if (this.blobData != null) {
                dataOutputStream.write(this.blobData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
