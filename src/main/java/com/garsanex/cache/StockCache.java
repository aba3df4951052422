/*
 * Holds the cached items of one market type. Each code maps through indexMap to a position in
 * items, where its PeriodCache lives, and findItem creates items on demand. putKLine also keeps a
 * list of recent code-plus-period keys, capped at QuoteCache.instance.klineCapacity: a repeated
 * key is moved to the end, and when the list is full the oldest key's K-line is removed from its
 * item first. Quote, trend and lookup calls pass through to the item's PeriodCache and return
 * null, or do nothing, for unknown codes.
 */
package com.garsanex.cache;

import com.app.util.AppLog;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;

import java.util.Hashtable;
import java.util.Vector;

public final class StockCache {
	private short type = 0;
	/**
	 * Trimmed code to Integer position in items.
	 */
	private Hashtable indexMap = null;
	public Vector items = null;
	/**
	 * Keys built as code followed by period type, oldest first.
	 */
	private Vector recentKeys;
	// The period of each key in recentKeys, in the same order.
	private Vector recentPeriods;
	private Vector sortedKeys;
	/**
	 * Set by each findItem call to whether the code was found in indexMap; it is read only within
	 * that same call.
	 */
	private boolean loaded;

	public StockCache() {
		this.recentKeys = new Vector(
				QuoteCache.instance.klineCapacity);
		this.recentPeriods = new Vector(
				QuoteCache.instance.klineCapacity);
		this.sortedKeys = new Vector(
				QuoteCache.instance.klineCapacity);
		this.loaded = false;
	}

	/**
	 * For a new cache with create, makes the map and list and puts the item at position 0. A new
	 * code is appended at items.size(). Without create, an unknown code gives null, although an
	 * empty map still clears items.
	 */
	private PeriodCache findItem(String code, boolean create) {
		PeriodCache item = null;
		// -1: no index map yet, -2: map is empty, -3: code not indexed
		int i = -1;
		if (this.indexMap == null) {
			i = -1;
		} else if (this.indexMap.isEmpty()) {
			i = -2;
		} else {
			Object value = this.indexMap.get(code.trim());
			if (value != null) {
				i = ((Integer) value).intValue();
				this.loaded = true;
			} else {
				i = -3;
			}
		}
		switch (i) {
		case -1:
			if (!create) {
				return item;
			}

			this.indexMap = new Hashtable();
			if (this.items == null) {
				this.items = new Vector();
			} else {
				this.items.removeAllElements();
			}
			this.loaded = false;
			i = 0;
			break;
		case -2:
			if (this.items == null) {
				this.items = new Vector();
			} else {
				this.items.removeAllElements();
			}
			this.loaded = false;
			i = 0;

			break;
		case -3:
			this.loaded = false;
			i = this.items.size();
		}

		// Example: a code mapped to 2 returns items.elementAt(2).
		if (this.loaded) {
			item = (PeriodCache) this.items.elementAt(i);
		} else if (create) {
			item = new PeriodCache(this);
			// Keys are trimmed, so " ABC" and "ABC" share one item.
			this.indexMap.put(code.trim(), new Integer(i));

			// For a new code i equals items.size(), so this appends and keeps the stored positions
			// valid.
			this.items.insertElementAt(item, i);
		}

		return item;
	}

	public final PhoneSymInfoAndQuoteRes getQuote(String code) {
		PeriodCache item = findItem(code, false);
		if (item == null) {
			return null;
		}
		return item.getQuoteData();
	}

	public final CacheSnapshot getItemByPeriod(String code, int period) {
		PeriodCache item = findItem(code, false);
		if (item == null) {
			return null;
		}
		return item.getKLine(period);
	}

	public final short getType() {
		return this.type;
	}

	public final void putKLine(String code, CacheSnapshot packet) {
		PeriodCache item = findItem(code, true);
		if (item == null) {
			AppLog.debugLog.logDebug("设置商品的K线数据时，得到商品失败");
			return;
		}
		int size = this.recentKeys.size();
		// Example: code "600000" with period 35074 gives "60000035074".
		String key = (code + packet.getHeader().periodType).trim();
		boolean found = false;
		int k = -1;
		for (int m = 0; m < size; m++) {
			if (!((String) this.recentKeys.elementAt(m)).trim().equals(key)) {
				continue;
			}
			found = true;
			k = m;
			break;
		}
		// The same key again: its old K-line and list entry are removed, so the key is re-added
		// below as the newest.
		if (found) {
			PeriodCache existing = findItem(code, false);
			if (existing != null) {
				existing.removeKLine(packet.getHeader().periodType);
			}
			this.recentKeys.removeElementAt(k);
			this.recentPeriods.removeElementAt(k);
		} else if (size >= QuoteCache.instance.klineCapacity) {
			// The oldest key is its code followed by its period, so the code is what precedes the
			// period's digits.
			String oldestKey = (String) this.recentKeys.elementAt(0);
			int oldestPeriod = ((Integer) this.recentPeriods.elementAt(0)).intValue();
			// Example: "60000035074" less the 5 characters of "35074" leaves "600000".
			PeriodCache existing = findItem(oldestKey.substring(0, oldestKey.length()
					- String.valueOf(oldestPeriod).length()), false);
			if (existing != null) {
				existing.removeKLine(oldestPeriod);
			}
			this.recentKeys.removeElementAt(0);
			this.recentPeriods.removeElementAt(0);
		}
		this.recentKeys.addElement(key);
		this.recentPeriods.addElement(new Integer(packet.getHeader().periodType));
		// Stored after the bookkeeping above, so a removal that cleared this same period does not
		// wipe the new packet.
		item.putKLine(packet);
	}

	public final void putTrend(String code, ResultListener packet) {
		PeriodCache item = findItem(code, true);
		if (item == null) {
			AppLog.debugLog.logDebug("走势保存，商品不存在");
			return;
		}
		item.setTrend(packet);
	}

	public final void setType(short type) {
		this.type = type;
	}

	public final void putQuote(String code, PhoneSymInfoAndQuoteRes quote) {
		PeriodCache item = findItem(code, true);
		if (item == null) {
			return;
		}
		item.setQuote(quote);
	}

	public final void updateQuote(String code, PhoneSymInfoAndQuoteRes quote) {
		PeriodCache item = findItem(code, false);
		if (item == null) {
			return;
		}
		item.updateQuote(quote);
	}

	public final PhoneSymInfoAndQuoteRes getLatestQuote(String code) {
		PeriodCache item = findItem(code, false);
		if (item == null) {
			return null;
		}
		return item.getLastQuote();
	}

	public final ResultListener getTrend(String code) {
		PeriodCache item = findItem(code, false);
		if (item == null) {
			return null;
		}
		return item.getTrend();
	}

	/**
	 * Only the trend is cleared; the item stays in items and indexMap.
	 */
	public final void removeItem(String code) {
		PeriodCache item = findItem(code, false);
		if (item == null) {
			return;
		}
		item.clearTrend();
	}
}
