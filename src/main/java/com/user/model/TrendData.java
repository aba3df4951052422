/*
 * Plain holder of a code and a name, with no logic.
 */
package com.user.model;

public final class TrendData {
	public String code;
	public String name;
}
