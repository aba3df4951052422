/*
 * Loads two financial CSV assets once into a lazily created singleton and formats raw field values
 * for display. formatValue first turns blank values into "-". Values containing "/Date" become a
 * yyyy/MM/dd date. Any other value is decorated from the record whose code matches in the list
 * chosen by category: a '%' suffix, a '$' prefix, or a label from that record's extraInfo map.
 */
package com.elsalix.news;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FinancialTable {
	/**
	 * Rows of finacial_b.csv, consulted when category is "finacial_bank".
	 */
	private ArrayList bankItems;
	/**
	 * Rows of finacial_nb.csv, consulted when category is "finacial_nobank".
	 */
	private ArrayList nonBankItems;
	private Context context;
	private static FinancialTable instance;

	private FinancialTable(Context context) {
		super();
		this.bankItems = new ArrayList();
		this.nonBankItems = new ArrayList();
		this.context = context;
		// context must be assigned before these calls, because loadItems opens the assets through
		// it.
		this.bankItems = this.loadItems("finacial_b.csv");
		this.nonBankItems = this.loadItems("finacial_nb.csv");
	}

	/**
	 * The instance is built with the context of the first caller; contexts passed on later calls
	 * are ignored.
	 */
	public static FinancialTable getInstance(Context ctx) {
		if (FinancialTable.instance == null) {
			FinancialTable.instance = new FinancialTable(ctx);
		}
		return FinancialTable.instance;
	}

	/**
	 * Reads the asset as GBK text, skips the header line and splits each row on commas. Rows need
	 * at least five columns, and a missing sixth becomes "". Any exception, such as a missing file
	 * or a short row, stops reading, and the rows read so far are returned.
	 */
	private ArrayList loadItems(String fileName) {
		ArrayList items = new ArrayList();
		try {
			InputStream inStream = this.context.getAssets().open(fileName);
			Scanner scanner = new Scanner(inStream, "GBK");
			scanner.nextLine();
			for (;scanner.hasNextLine();) {
				String[] row = scanner.nextLine().split(",");
				FinancialRecord record = new FinancialRecord( row[0],row[1],row[2],row[3],row[4],row.length > 5 ? row[5] : "");
				items.add(record);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return items;
	}

	private static boolean isBlank(String value) {
		// Treats the literal text "null" the same as a null or empty value.
		return TextUtils.isEmpty(value) || value.equals("null");
	}

	public final String formatValue(String category, String code, String value) {
		ArrayList items;
		if (isBlank(value)) {
			return "-";
		}
		if (value.contains("/Date")) {
			String dateStr = "";
			// The last numeric match is taken as epoch milliseconds. For example,
			// "/Date(1500000000000)/" yields 1500000000000, which is formatted in the default time
			// zone. If no digits are found, the original value is returned unchanged.
			Matcher matcher = Pattern.compile("\\d*[.]\\d*|\\d+").matcher(value);
			while (matcher.find()) {
				dateStr = matcher.group(0);
			}

			if (!TextUtils.isEmpty(dateStr)) {
				long timestamp = Long.parseLong(dateStr);
				Date date = new Date(timestamp);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				return sdf.format(date);
			}
		} else {
			if (category.equals("finacial_bank")) {
				items = this.bankItems;
			} else if (category.equals("finacial_nobank")) {
				items = this.nonBankItems;
			} else {
				// An unrecognised category leaves the value unchanged.
				items = null;
			}
			if (items != null) {
				Iterator iter = items.iterator();
				String result = value;
				while (iter.hasNext()) {
					FinancialRecord record = (FinancialRecord) iter.next();
					String unitType = record.unitType;
					// Every record with a matching code is applied in turn, so duplicate codes
					// stack their effects. For example, value "12.5" with unitType "%" gives
					// "12.5%", and with a unitType containing "$" it gives "$12.5".
					if (record.code.equals(code)) {
						if (record.unitType.equals("%")) {
							result = new StringBuilder().append(result).append("%").toString();
						} else if (unitType.contains("$")) {
							result = new StringBuilder().append("$").append(result).toString();
						} else if (unitType.equals("-") && (!TextUtils.isEmpty(record.extraInfo) && record.extraInfo.contains("\"{"))) {
							// The trimmed raw value is looked up in the record's map; a missing or
							// "null" label shows as "-".
							result = (String) record.parseExtraMap().get(value.trim());
							if (isBlank(result)) {
								result = "-";
							}
						}
					}
				}
				value = result;
			}
		}
		return value;
	}
}
