/*
 * Builds a record in a StringBuffer where every field is followed by the character with code 1.
 * Static helpers read Strings out of a Vector by position or value, and XmlTable uses them for its
 * lookups.
 */
package com.brasalix;

import com.app.util.AppLog;
import java.util.Vector;

public final class XmlBuilder
{
    public static int count = 0;
    public static int errorCode = 0;

    protected XmlTable parser = new XmlTable();
    static char separatorChar = (char) 1;
    public static String separator = String.valueOf(separatorChar);
    private StringBuffer buffer = new StringBuffer();

    public final String toXmlString()
    {
        com.app.util.AppLog.debugLog.logDebug("m_strXMLData---------------------------"+ buffer.toString() );
        return buffer.toString();
    }

    /**
     * Replaces any earlier content. The record starts with the field count and then "1", each
     * followed by the separator, so {"a","b"} produces 2, 1, a and b, each terminated by the
     * separator.
     */
    public final void setFields(String[] strs)
    {
        int length = strs.length;
        buffer = null;
        buffer = new StringBuffer();
        buffer.append(String.valueOf(length));
        buffer.append(separator);
        buffer.append("1");
        buffer.append(separator);
        for (int i = 0; i < length; i++)
        {
            buffer.append(strs[i]);
            buffer.append(separator);
        }
    }

    /**
     * Appends after whatever setFields wrote without updating the leading count; always returns
     * true.
     */
    public final boolean appendField(String str)
    {
        buffer.append(str);
        buffer.append(separator);
        return true;
    }

    /**
     * Returns -1 for null items or a non-numeric entry. An index outside the Vector throws from
     * elementAt, because getStringAt is called before the try.
     */
    public static int parseIntAt(Vector items, int i)
    {
        if (items != null)
        {
            String str = getStringAt(items, i);
            try
            {
                return Integer.parseInt(str);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return -1;
        }
        return -1;
    }
    
    /**
     * Returns the first index whose element equals name, or -1 when there is none or items is
     * null.
     */
    public static int indexOfValue(Vector items, String name)
    {
        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                String value = (String) items.elementAt(i);
                if (name.equals(value))
                {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Returns null only when items is null; every element must be a String or the cast throws.
     */
    public static String getStringAt(Vector items, int pos)
    {
        if (items != null)
        {
            String strValue = (String) items.elementAt(pos);
            return strValue;
        }

        return null;
    }

}
