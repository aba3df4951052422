package com.garsanex.cache;

import com.garsanex.model.BarData;

/**
 * An intraday trend kept for one code: the points, how many there are, the last minute they
 * reach and the trade date (a DOS date-time).
 */
public final class ResultListener {
	private BarData data;
	private int count;
	private int offsetMinutes;
	private int date;

	public final void setData(BarData data, int count, int offsetMinutes, int date) {
		this.data = data;
		this.count = count;
		this.offsetMinutes = offsetMinutes;
		this.date = date;
	}

	public final BarData getData() {
		return data;
	}

	public final int getCount() {
		return count;
	}

	public final int getOffsetMinutes() {
		return offsetMinutes;
	}

	public final int getDate() {
		return date;
	}
}
