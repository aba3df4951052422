/*
 * Six strings; flag starts as "0", and UserRight writes all six.
 */
package com.user.model;

public final class MarketSmall {
	public String code;
	public String name;
	public String desc;
	public String type;
	public String extra;
	public String flag = "0";
}
