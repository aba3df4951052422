/*
 * Holds a broker entry decoded as a short code, a flag byte and a 20-byte name. toString renders
 * the name through AppUtils.decodeSwappedString.
 */
package com.garsanex.model;

import com.app.util.AppUtils;

import java.io.DataInputStream;

public final class PhoneBrokerItem {
    public short code;
    public byte flag;
    public byte[] name;

    public PhoneBrokerItem() {
        name = new byte[20];
    }

    public final void copyFrom(final PhoneBrokerItem o) {
        code = o.code;
        flag = o.flag;
        // The name array is assigned, not copied, so both objects share it; a later readFrom on
        // either one overwrites the other's name.
        name = o.name;
    }

    public final boolean readFrom(final DataInputStream stream) {
        try {
            code = stream.readShort();
            flag = stream.readByte();
            // readFully fills all 20 bytes or throws, which gives a false result.
            stream.readFully(name);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final String toString() {
        return "PhoneBrokerResItem [iCode=" + code + ", iFlag=" + flag + ", szName=" + AppUtils.decodeSwappedString(name) + "]";
    }
}
