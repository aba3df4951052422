/*
 * Reads a separator-terminated record through an XmlPath, treating fields 1, 2 and 3 as header
 * numbers returned by getSize, getCount and getFlag. getString and getStringAt pass these numbers
 * into XmlPath's offset formulas and turn a missing value into an empty string.
 */
package com.brasalix;

import com.app.util.AppLog;
public final class XmlReader
{
    public XmlPath parser = null;
    private String xml = null;

    public XmlReader(String s)
    {
        xml = s;
        parser = new XmlPath();
        parser.setXml(xml);
    }

    /**
     * A missing or non-numeric field 1 comes back as -1 from XmlFieldUtil; only an exception leads
     * to the logged 0.
     */
    private int getSize()
    {
        try
        {
            int i = this.parser.getIntAt(1);

            return i;
        }
        catch (Exception e)
        {
            com.app.util.AppLog.debugLog.logDebug("xml 解析错误");
        }

        return 0;
    }

    public final int getCount()
    {
        try
        {
            return this.parser.getIntAt(2);
        }
        catch (Exception e)
        {
            com.app.util.AppLog.debugLog.logDebug("xml 解析错误");
        }

        return 0;
    }

    public final String getString(String key)
    {
        String v = "";
        if (this.parser != null)
        {
            // The size is narrowed to a short before it feeds the offset formula.
            short defaultOffset = (short) getSize();
            int type = getFlag();
            int firstOffset = getCount();
            v = this.parser.getValue(key, defaultOffset, type);
            if (v == null) v = "";
        }

        return v;
    }

    /**
     * fieldCount is passed as calOffset, so a value of 12 turns off the InfoIndex adjustment in
     * XmlPath.
     */
    public final String getStringAt(String key, int index, int fieldCount)
    {
        String value = "";
        if (this.parser != null)
        {
            short size = (short) getSize();

            int type = getFlag();
            value = this.parser.getValueWithOffset(key, index, size, type, fieldCount);
            if (value == null) value = "";
        }

        return value;
    }

    public final int getFlag()
    {
        try
        {
            return this.parser.getIntAt(3);
        }
        catch (Exception e)
        {
            com.app.util.AppLog.debugLog.logDebug("xml 解析错误");
        }

        return 0;
    }
}
