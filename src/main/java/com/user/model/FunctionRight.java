/*
 * Code and name, written and read by UserRight in that order.
 */
package com.user.model;

public final class FunctionRight {
	public String code;
	public String name;
}
