/*
 * Four public strings held with no logic.
 */
package com.user.model;

public final class ReportInfo {
	public String code;
	public String name;
	public String type;
	public String desc;
}
