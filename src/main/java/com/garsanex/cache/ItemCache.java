/*
 * Stores entries keyed by an int in a lazily created list and finds them by a linear scan that
 * stops at the first matching key. putPackets either updates the entry that has the key or appends
 * a new one, and the two getters read the value or the packets of that entry.
 */
package com.garsanex.cache;

import com.garsanex.model.PacketHead;

import java.util.Vector;

public final class ItemCache {
	/**
	 * Null until the first putPackets; getters treat null as "nothing stored".
	 */
	private Vector items = null;

	/**
	 * Returns 0 when no list exists or no entry has the key, so a missing key looks the same as a
	 * stored value of 0.
	 */
	public final int getValueByKey(int key) {
		int i = 0;
		if (this.items == null) {
			return i;
		}
		int j = this.items.size();
		int k = -1;
		for (int m = 0; m < j; m++) {
			if (((PeriodEntry) this.items.elementAt(m)).getKey() != key) {
				continue;
			}
			k = m;
			break;
		}
		if (k != -1) {
			i = ((PeriodEntry) this.items.elementAt(k)).getValue();
		}
		return i;
	}

	public final void putPackets(int key, PacketHead[] symbols, int secondKey, int count, int thirdKey) {
		if (this.items == null) {
			this.items = new Vector();
		}

		int j = this.items.size();
		int k = -1;
		for (int m = 0; m < j; m++) {
			if (((PeriodEntry) this.items.elementAt(m)).getKey() != key) {
				continue;
			}
			k = m;
			break;
		}
		// An existing key is updated in place, so keys added only through this method stay unique.
		if (k != -1) {
			((PeriodEntry) this.items.elementAt(k)).setPackets(symbols,
					secondKey, count, thirdKey);
			return;
		}

		// The key is set before the entry is added to the list so later scans can match it.
		PeriodEntry entry = new PeriodEntry(this);
		entry.setKey(key);
		this.items.addElement(entry);

		entry.setPackets(symbols, secondKey, count, thirdKey);
	}

	/**
	 * Returns null when there is no list or no entry matches; otherwise it returns whatever the
	 * matched entry gives for index.
	 */
	public final PacketHead[] getPacketsByKey(int key, int index) {
		PeriodEntry entry = null;
		PacketHead[] symbols = null;
		if (this.items == null) {
			return symbols;
		}
		int i = this.items.size();
		int j = -1;
		for (int k = 0; k < i; k++) {
			entry = (PeriodEntry) this.items.elementAt(k);
			if (entry.getKey() != key) {
				continue;
			}
			j = k;
			break;
		}
		if (j != -1) {
			symbols = entry.getPackets(index);
		}
		return symbols;
	}
}
