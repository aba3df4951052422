/*
 * Packet that writes its header and then the raw body bytes to a data stream.
 */
package com.brasalix;

import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet extends com.net.socket.Packet
{
    public PacketHeader header;
    public byte[] body;

    @Override
    public final void write(DataOutputStream dos)
    {
        this.header.write(dos);
        try
        {
            // With a null body only the header is written; an IOException while writing the body
            // is printed and not passed on.
            if (this.body != null)
            {
                dos.write(this.body);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
