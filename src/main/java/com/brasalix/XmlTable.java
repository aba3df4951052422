/*
 * Looks up values in a flat Vector of strings whose element 0 holds a stride, the number of
 * positions between successive values of the same key.
 */
package com.brasalix;

import java.util.Vector;

public final class XmlTable
{
    private Vector items = null;

    public final int getFirstInt()
    {
        return XmlBuilder.parseIntAt(items, 1);
    }

    public final String getValue(String key)
    {
        return getValueAt(key, 0);
    }

    /**
     * Returns "" when no items are set and null when no element equals the key. Otherwise it reads
     * element keyIndex + (n+1)*stride, so a key at 4 with stride 3 and n 1 reads element 10.
     */
    public final String getValueAt(String key, int n)
    {
        if (this.items == null) return "";

        boolean isNotHave = false;
        if (items != null)
        {
            int count = 0;
            for (int i = 0; i < items.size(); i++)
            {
                if( !((String)items.elementAt(i)).equals(key) )
                {
                    count++;
                }
            }

            if(count >= items.size())
            {
                isNotHave = true;
            }
        }

        if (isNotHave) return null;

        int offset = XmlBuilder.indexOfValue(items, key) + (n + 1) * XmlBuilder.parseIntAt(items, 0);
        return XmlBuilder.getStringAt(items, offset);
    }

    public final void setItems(Vector items)
    {
        this.items = items;
    }
}
