/*
 * Packs a float into a 32-bit scaled integer and unpacks it again. encode divides or multiplies
 * the magnitude by ten until it fits 27 bits, keeping at most six decimal places. setValue splits
 * a packed value into intPart, fracPart and scale. toFloat rebuilds a float by parsing a decimal
 * string made from those fields, and getValue returns only intPart.
 */
package com.garsanex.model;

public final class DecimalValue {
	private long scale;
	private long fracPart;
	private long intPart;
	private int sign;

	public int valid = 0;

	// 编码格式: bit 28-31 为 scale+6, bit 27 为符号位, bit 0-26 为数值
	public static long encode(float val) {
		int iVal = 0;
		int per = 0;
		// Values between -1e-6 and zero count as non-negative, fail both branches below and encode
		// with magnitude zero.
		if (val <= -1e-6f) {
			per = 1;
			val = -val;
		}

		int iScale = 0;
		if (val > MAX_INTEGER) {
			float f;
			for (;;) { // 先处理整数部分
				iVal = (int) val;
				f = val - iVal;

				if ((f >= 0.5f ? 1 : 0) + val > MAX_INTEGER) {
					iScale++;
					val = val / 10.0f;
				} else {
					break;
				}
			}

			if (f >= 0.5f) {
				iVal++;
			}
		} else if (val > 0.0f) { // 处理小数
			// Example: 1.5 is multiplied by ten six times to reach 1500000 and is stored with
			// scale field 0. setValue then gives intPart 1, fracPart 500000 and scale 6.
			for (;;) {
				int t = (int) (val * 10.0f);
				float f = val * 10.0f - t;

				if (t + (f >= 0.5f ? 1 : 0) < MAX_INTEGER) {
					if (iScale > -6) {
						--iScale;
						val = val * 10.0f;
					} else {
						break;
					}
				} else {
					break;
				}
			}

			iVal = (int) val;
			if (val - iVal >= 0.5f) {
				iVal++;
			}
		}

		long lv = 0;
		iScale += 6;
		// A scale above 15 does not fit in four bits, so the result stays 0.
		if (iScale <= 0x0000000f) {
			lv = (iScale << 28) | iVal;

			if (per == 1) {
				lv |= 0x08000000;
			}
		}

		return lv;
	}

	public long getValue() {
		return intPart;
	}

	public void setValue(long value) {
		sign = 1; // +
		intPart = 0;
		fracPart = 0;
		valid = 0;

		long l_Sign = value & 0x08000000;
		long l_scale = (value >> 28) & 0x0000000f;
		long l_int = value & 0x07ffffff;

		l_scale -= 6;
		if (l_scale < 0) {
			l_scale = -l_scale;
		}

		int l_base = 1;
		for (int i = 0; i < l_scale; ++i) {
			l_base *= 10;
		}

		if (((value >> 28) & 0x0000000f) >= 6) {
			intPart = l_int * l_base;

			fracPart = 0;
		} else {
			intPart = l_int / l_base;
			fracPart = l_int % l_base;

			if (l_scale < 0) {
				scale = -l_scale;
			} else {
				scale = l_scale;
			}
		}

		sign = 0;
		if (l_Sign == 0) {
			sign = 1; // +
		}
	}

	public float toFloat() {
		StringBuffer sb = new StringBuffer();
		if (sign == 0) { // -
			sb.append("-");
		}

		sb.append(intPart); // 整数部分
		sb.append(".");

		String s = "" + fracPart;

		// Example: raw scale 3 with magnitude 1005 gives intPart 1 and fracPart 5, so two zeros
		// are padded in and the string reads 1.005.
		if (s.length() < scale) { // 补齐小数前导零
			int end = (int) scale - s.length();
			for (int i = 0; i < end; ++i) {
				sb.append("0");
			}
		}

		sb.append(fracPart); // 小数部分

		return Float.parseFloat(sb.toString());
	}

	public static final long MAX_INTEGER = 134217727;
}
