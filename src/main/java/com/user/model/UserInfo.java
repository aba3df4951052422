/*
 * Bean of seven private strings, each with a plain getter and setter. The setters do no checks, so
 * null or empty values are stored exactly as given. Nothing here parses or validates the date,
 * phone or email text; any format rule must be kept by the callers.
 */
package com.user.model;

public final class UserInfo {
	private String name;
	private String code;
	private String market;
	private String level;
	/**
	 * Kept as text; no date parsing is done here.
	 */
	private String expireDate;
	private String phone;
	private String email;

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getCode() {
		return this.code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getMarket() {
		return this.market;
	}

	public final void setMarket(String market) {
		this.market = market;
	}

	public final String getLevel() {
		return this.level;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	public final String getExpireDate() {
		return this.expireDate;
	}

	public final void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public final String getPhone() {
		return this.phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getEmail() {
		return this.email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}
}
