/*
 * Four public strings, the level among them, held as text.
 */
package com.user.model;

public final class StockRight {
	public String market;
	public String code;
	public String name;
	public String level;
}
