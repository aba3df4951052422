/*
 * Reads fields from a string in which each field ends with the character of code 1, numbering
 * fields from 1. Text after the last separator never counts as a field.
 */
package com.brasalix;

public final class XmlFieldUtil
{
	public static int index = 0;
	public static int count = 0;

	private static char separatorChar = (char) 1;
	public static String separator = String.valueOf(separatorChar);
	
	/**
	 * Returns -1 for null data, a missing field or non-numeric text; a missing field reaches
	 * parseInt as null and lands in the catch.
	 */
	public static int getIntField(String data, int index)
    {
        if (data != null)
        {
            String str = getStringField(data, index);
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
     * Returns the 1-based position of the first field equal to name, or -1 when none matches. For
     * example, data "3", "1", "x", each followed by the separator, and name "x" give 3.
     */
    public static int indexOfField(String data, String name)
    {
        int offset = 0;
        int count = 0;
        while (true)
        {
            int index = data.indexOf(separator, offset);
            if (-1 == index) break;

            count++;

            String strValue = new String(data.substring(offset, index));
            
            if (strValue.equals(name)) return count;

            offset = separator.length() + index;
        }

        return -1;
    }

    /**
     * Returns the field at the 1-based index; an index of 0 or less, or one past the last
     * terminated field, yields null.
     */
    public static String getStringField(String data, int index)
    {
        int offset = 0;
        int count = 0;
        while (true)
        {
            int pos = data.indexOf(separator, offset);
            if (-1 == pos) break;

            count++;
            if (count == index)
            {
                String strValue = new String(data.substring(offset, pos));
                return strValue;
            }

            offset = separator.length() + pos;
        }

        return null;
    }

}
