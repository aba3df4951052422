/*
 * Plain holder for key, value and remark strings, with no behavior.
 */
package com.elsalix.news;

public final class ValueEntry {
	public String key;
	public String value;
	public String remark;
}
