/*
 * Plain quote record; label and note start as empty strings.
 */
package com.garsanex.model;

public final class QuoteItem {
	public int code;
	public String label = "";
	public String note = "";

	public int price;
	public int volume;
	public int amount;
}
