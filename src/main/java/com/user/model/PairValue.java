/*
 * Key and value strings, both null until assigned.
 */
package com.user.model;

public final class PairValue {
	public String key = null;
	public String value = null;
}
