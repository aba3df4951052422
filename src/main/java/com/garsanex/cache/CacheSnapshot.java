package com.garsanex.cache;

import com.garsanex.model.KLineData;

/**
 * A K-line chart kept for one code and period: the bars with the window and value range that were
 * on screen, so a return to that period shows it again at once.
 */
public final class CacheSnapshot {
	private KLineData data;
	private int count;
	private int start;
	private int end;
	private double max;
	private double min;

	public final void save(KLineData data, int count, int start, int end, double max, double min) {
		this.data = data;
		this.count = count;
		this.start = start;
		this.end = end;
		this.max = max;
		this.min = min;
	}

	/** The chart data; its periodType is the period this snapshot is kept under. */
	public final KLineData getHeader() {
		return data;
	}

	public final KLineData getData() {
		return data;
	}

	public final int getCount() {
		return count;
	}

	public final int getStart() {
		return start;
	}

	public final int getEnd() {
		return end;
	}

	public final double getMax() {
		return max;
	}

	public final double getMin() {
		return min;
	}
}
