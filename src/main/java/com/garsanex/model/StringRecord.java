/*
 * Four public string fields, all null until assigned.
 */
package com.garsanex.model;

public final class StringRecord {
	public String name;
	public String value;
	public String extra;
	public String remark;
}
