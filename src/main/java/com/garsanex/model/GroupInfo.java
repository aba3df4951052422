/*
 * Plain holder of a group's id, count, flags and QuoteItem array.
 */
package com.garsanex.model;

public final class GroupInfo {
	public int groupId;
	public int count;

	public int flags;
	public QuoteItem[] items = null;
}
