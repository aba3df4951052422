/*
 * Holds one set of packets with four int keys, a record count and the time of the last store.
 * matches tells a caller whether its keys are exactly the stored ones, and each setPackets
 * replaces all of these values.
 */
package com.garsanex.cache;

import com.garsanex.model.PacketHead;

public final class PriceCache {
	private int firstKey = 0;
	private int secondKey = 0;
	private PacketHead[] packets = null;
	private int recordCount = 0;
	private int thirdKey = 0;
	private int fourthKey = 0;
	/**
	 * Milliseconds from System.currentTimeMillis at the last store; 0 until the first store.
	 */
	private long timestamp = 0L;

	public final void setPackets(int firstKey, PacketHead[] symbols, int secondKey, int count,
			int thirdKey, int fourthKey) {
		if (this.packets != null) {
			this.packets = null;
		}
		// symbols must not be null; the new array holds the same element references.
		this.packets = new PacketHead[symbols.length];
		System.arraycopy(symbols, 0, this.packets, 0, this.packets.length);
		this.firstKey = firstKey;
		this.secondKey = secondKey;
		this.recordCount = count;
		this.thirdKey = thirdKey;
		this.fourthKey = fourthKey;
		this.timestamp = System.currentTimeMillis();
	}

	/**
	 * All four keys must be equal. Before any store every key is 0, so (0, 0, 0, 0) matches while
	 * packets is still null.
	 */
	public final boolean matches(int firstKey, int secondKey, int thirdKey, int fourthKey) {
		boolean matched = false;
		if ((firstKey != this.firstKey) || (secondKey != this.secondKey)) {
			return matched;
		}
		if ((thirdKey != this.thirdKey) || (fourthKey != this.fourthKey)) {
			return matched;
		}
		matched = true;
		return matched;
	}

	public final PacketHead[] getPackets() {
		return this.packets;
	}

	public final int getRecordCount() {
		return this.recordCount;
	}

	public final long getTimestamp() {
		return this.timestamp;
	}
}
