/*
 * Writes a quote-client header and then an auth-request body; neither is created here, so both
 * must be assigned before write.
 */
package com.garsanex.model;

import com.net.socket.Packet;
import java.io.DataOutputStream;

public final class FileMessage extends Packet {
    public QuoteClientHead fileHeader;
    public AuthRequest fileBody;

    @Override // com.net.socket.Packet
    public final void write(DataOutputStream dataOutputStream) {
        this.fileHeader.write(dataOutputStream);
        this.fileBody.write(dataOutputStream);
    }
}
