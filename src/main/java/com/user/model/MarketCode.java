/*
 * Code, name and sub-codes; UserRight writes a count before the sub-codes.
 */
package com.user.model;

public final class MarketCode {
	public String code;
	public String name;
	public MarketSubCode[] subCodes;
}
