/*
 * Fixed-layout header, read and written in one field order: two shorts, three ints, four bytes,
 * then three more ints. That comes to 32 bytes, big-endian as DataInputStream and DataOutputStream
 * use.
 */
package com.brasalix;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketHeader extends com.net.socket.Packet
{
    /**
     * magic 8996 and version 1 are defaults for headers built locally; readFrom overwrites both
     * with whatever the stream holds, without comparing them.
     */
    public short magic = 8996;
    
    public short type;
    public int serial;
    public int flags;
    public int status;

    public byte flagA;
    public byte flagB;
    public byte flagC;
    public byte version = 1;
    
    public int lengthA;
    public int lengthB;
    public int lengthC;

    /**
     * Returns false for a null stream or any read error. Fields read before a failure keep their
     * new values, so a short stream leaves the header partly updated.
     */
    public final boolean readFrom(DataInputStream dis)
    {
        if (dis == null) return false;
        try
        {
            this.magic = dis.readShort();
            this.type = dis.readShort();
            this.serial = dis.readInt();
            this.flags = dis.readInt();
            this.status = dis.readInt();
            this.flagA = dis.readByte();
            this.flagB = dis.readByte();
            this.flagC = dis.readByte();
            this.version = dis.readByte();
            this.lengthA = dis.readInt();
            this.lengthB = dis.readInt();
            this.lengthC = dis.readInt();
            return true;
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }

        return false;
    }

    /**
     * Write errors are printed and swallowed, so a caller gets no sign that only part of the
     * header reached the stream.
     */
    @Override
    public final void write(DataOutputStream dos)
    {
        try
        {
            dos.writeShort(this.magic);
            dos.writeShort(this.type);
            dos.writeInt(this.serial);
            dos.writeInt(this.flags);
            dos.writeInt(this.status);
            dos.writeByte(this.flagA);
            dos.writeByte(this.flagB);
            dos.writeByte(this.flagC);
            dos.writeByte(this.version);
            dos.writeInt(this.lengthA);
            dos.writeInt(this.lengthB);
            dos.writeInt(this.lengthC);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
