/*
 * Holds a time span, open and close values, and intervals.
 */
package com.garsanex.model;

public final class Snapshot {
	public long startTime;
	public long endTime;
	public long openValue;
	public long closeValue;

	public int itemCount = 0;
	public Interval[] items;

	public void copyFrom(Snapshot t) {
		startTime = t.startTime;
		endTime = t.endTime;
		openValue = t.openValue;
		closeValue = t.closeValue;

		itemCount = t.itemCount;
		// Intervals are copied one by one, start and end only. A null source list leaves this list
		// unchanged.
		if (t.items != null) {
			int len = t.items.length;
			items = new Interval[len];
			for (int i = 0; i < len; i++) {
				items[i] = new Interval();
				items[i].endTime = t.items[i].endTime;
				items[i].startTime = t.items[i].startTime;
			}
		}

	}
}
