/*
 * Holds a name and a value, both starting as empty strings, plus a public Vector of items that the
 * getters and setters never touch.
 */
package com.brasalix;

import java.util.Vector;

public final class NameValue
{
    private String name = "";
    private String value = "";

    public Vector items = new Vector(); 

    public final String getName()
    {
        return this.name;
    }

    public final void setName(String value)
    {
        this.name = value;
    }

    public final String getValue()
    {
        return this.value;
    }

    public final void setValue(String value)
    {
        this.value = value;
    }
}
