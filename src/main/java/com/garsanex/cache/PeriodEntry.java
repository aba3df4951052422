package com.garsanex.cache;

import com.garsanex.model.PacketHead;

import java.util.Vector;

/**
 * One sorted list of an ItemCache: its total row count and the symbols of each page fetched. A
 * change of page size drops the pages stored before it.
 */
final class PeriodEntry {
	final ItemCache owner;
	private int key;
	private int total;
	private int pageSize;
	private final Vector pageNumbers = new Vector();
	private final Vector pages = new Vector();

	PeriodEntry(ItemCache owner) {
		this.owner = owner;
	}

	int getKey() {
		return key;
	}

	void setKey(int key) {
		this.key = key;
	}

	/** The total row count of the list, as the last page stored gave it. */
	int getValue() {
		return total;
	}

	void setPackets(PacketHead[] symbols, int page, int count, int pageSize) {
		if (pageSize != this.pageSize) {
			pageNumbers.removeAllElements();
			pages.removeAllElements();
			this.pageSize = pageSize;
		}
		total = count;
		int i = pageNumbers.indexOf(Integer.valueOf(page));
		if (i >= 0) {
			pages.setElementAt(symbols, i);
		} else {
			pageNumbers.addElement(Integer.valueOf(page));
			pages.addElement(symbols);
		}
	}

	PacketHead[] getPackets(int page) {
		int i = pageNumbers.indexOf(Integer.valueOf(page));
		return i < 0 ? null : (PacketHead[]) pages.elementAt(i);
	}
}
