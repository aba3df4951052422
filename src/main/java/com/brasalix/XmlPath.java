/*
 * Locates a value in a separator-terminated string by computing a 1-based field index from the
 * key's own field position and header numbers supplied by the caller. It then reads that field
 * through XmlFieldUtil.
 */
package com.brasalix;

public final class XmlPath
{
    private String xml = null;

    public final int getIntAt(int pos)
    {
        return XmlFieldUtil.getIntField(xml, pos);
    }

    /**
     * Returns "" when no string is set, and null when the key text appears nowhere in it, which is
     * a substring test. The field read is startOffset plus type, plus 4 for keys ending in
     * InfoIndex or plus the key's field position otherwise. For example, startOffset 2, type 3 and
     * key at field 5 read field 10.
     */
    public final String getValue(String key, int startOffset, int type)
    {
        if (this.xml == null) return "";

        if (this.xml.indexOf(key) < 0) return null;

        int fieldOffset = XmlFieldUtil.indexOfField(xml, key);
        int offset = startOffset + type;
        if (key.endsWith("InfoIndex") == true)
        {
            offset += 4;
        }
        else
        {
            offset += fieldOffset;
        }

        return XmlFieldUtil.getStringField(xml, offset);
    }

    /**
     * The field read is startOffset*2 + 3 + type*(n+1), plus 1 for InfoIndex keys when calOffset
     * is not 12, or plus (key position - startOffset - 3) otherwise. For example, startOffset 2,
     * type 4, n 0 and key at field 7 give 7 + 4 + 2 = 13.
     */
    public final String getValueWithOffset(String key, int n, int startOffset, int type, int calOffset)
    {
        if (xml == null) return "";

        if (xml.indexOf(key) < 0) return null;

        int fieldOffset = XmlFieldUtil.indexOfField(xml, key) - startOffset - 3;
        int offset = startOffset * 2 + 3 + type * (n + 1);
        if (calOffset != 12 && key.endsWith("InfoIndex") == true)
        {
            offset += 1;
        }
        else
        {
            offset += fieldOffset;
        }

        return XmlFieldUtil.getStringField(xml, offset);
    }

    public final void setXml(String xml)
    {
        this.xml = xml;
    }
}
