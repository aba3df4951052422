/*
 * Declares an empty public class whose only member is a constructor that does nothing.
 */
package com.lorsaren.bacai.market;

public class Placeholder
{
    public Placeholder()
	{

	}
}
