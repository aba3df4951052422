package com.net.socket;

import java.io.DataOutputStream;

/**
 * A request or reply structure that writes itself, big-endian, onto a socket stream.
 */
public abstract class Packet {
    public abstract void write(DataOutputStream o);
}
