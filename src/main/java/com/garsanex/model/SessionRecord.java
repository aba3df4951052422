/*
 * Reads a session record: a status code short and flag byte into the nested status record, then
 * two shorts, a flag byte and a time int, 12 bytes in all.
 */
package com.garsanex.model;

import java.io.DataInputStream;
import java.io.IOException;

public final class SessionRecord {
    public byte sessionFlag;
    public short sessionA;
    public short sessionB;
    public int sessionTime;
    public StatusRecord status = new StatusRecord();

    public final boolean read(DataInputStream dataInputStream) {
        // The status fields are set directly, in the same short-then-byte layout that
        // StatusRecord.write produces.
        StatusRecord statusRecord = this.status;
        try {
            statusRecord.statusCode = dataInputStream.readShort();
            statusRecord.statusFlag = dataInputStream.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            this.sessionA = dataInputStream.readShort();
            this.sessionB = dataInputStream.readShort();
            this.sessionFlag = dataInputStream.readByte();
            this.sessionTime = dataInputStream.readInt();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }
}
