/*
 * Holds one CSV row of financial field metadata as six strings. It can decode its extraInfo column
 * into a value-to-label map for FinancialTable.formatValue.
 */
package com.elsalix.news;

import android.text.TextUtils;

import java.util.HashMap;

public final class FinancialRecord {
	public String category;
	public String code;
	public String extraInfo;
	public String group;
	public String name;
	public String unitType;

	public FinancialRecord(String code, String name, String group, String category, String unitType, String extraInfo) {
		super();
		this.code = code;
		this.name = name;
		this.group = group;
		this.category = category;
		this.unitType = unitType;
		this.extraInfo = extraInfo;
	}

	/**
	 * Parses only when extraInfo contains a quote followed by '{'. Quotes and braces are stripped,
	 * entries are split on ';' and each entry is split on '-'. For example, "\"{1-Yes;2-No}\""
	 * gives {1=Yes, 2=No}. Keys are trimmed and values are not, a later duplicate key overwrites
	 * an earlier one, and a value holding another '-' keeps only the text before it.
	 */
	public final HashMap parseExtraMap() {
		HashMap map = new HashMap();
		if (!TextUtils.isEmpty(this.extraInfo) && this.extraInfo.contains("\"{")) {
			String[] Contents = this.extraInfo.replace("\"", "").replace("{", "").replace("}", "").split(";");
			int i = Contents.length;
			for (int j = 0; j < i; j++) {
				String Content = Contents[j];
				if (!TextUtils.isEmpty(Content) && Content.contains("-")) {
					String[] entryContents = Content.split("-");
					if (entryContents.length > 1) {
						map.put(entryContents[0].trim(),entryContents[1]);
					}
				}
			}
		}
		return map;
	}
}
