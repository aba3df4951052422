/*
 * Three strings, written by UserRight in order within their MarketCode.
 */
package com.user.model;

public final class MarketSubCode {
	public String code;
	public String name;
	public String desc;
}
