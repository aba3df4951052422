/*
 * Holds the cached data of one instrument: a trend listener, up to 13 K-line snapshots in slots
 * chosen by period code, and two quote objects. putKLine records every period type it receives in
 * periodTypes, including codes that have no slot, and removeKLine uses that list to find the slot
 * to clear. updateQuote has an effect only after setQuote, because pushes merge only into quotes
 * that already exist.
 */
package com.garsanex.cache;

import com.app.util.AppLog;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;

import java.util.Vector;

public final class PeriodCache {
	/**
	 * The StockCache that created this item; set once in the constructor.
	 */
	final StockCache owner;
	private ResultListener trend;
	/**
	 * Thirteen slots indexed by periodIndex, allocated on the first putKLine of a known period.
	 */
	private CacheSnapshot[] klines;
	private PhoneSymInfoAndQuoteRes quote;
	/**
	 * Period types in arrival order, with repeats kept; the initial capacity is 5.
	 */
	private Vector periodTypes;
	private PhoneSymInfoAndQuoteRes lastQuote;

	public PeriodCache(StockCache owner) {
		this.owner = owner;
		this.trend = null;
		this.klines = null;
		this.quote = null;
		this.periodTypes = new Vector(5);
		this.lastQuote = null;
	}

	// Maps a K-line period code to its slot in klines, -1 if unknown
	private static int periodIndex(int period) {
		// Example: 35076 maps to slot 2, and any code not listed maps to -1.
		int i = -1;
		switch (period) {
		case 35082:
			i = 0;
			break;
		case 35073:
			i = 1;
			break;
		case 35076:
			i = 2;
			break;
		case 35074:
			i = 3;
			break;
		case 35077:
			i = 4;
			break;
		case 35078:
			i = 5;
			break;
		case 35075:
			i = 6;
			break;
		case 35083:
			i = 7;
			break;
		case 35092:
			i = 8;
			break;
		case 35079:
			i = 9;
			break;
		case 35080:
			i = 10;
			break;
		case 35081:
			i = 11;
			break;
		case 35084:
			i = 12;
		}

		return i;
	}

	public final PhoneSymInfoAndQuoteRes getLastQuote() {
		return this.lastQuote;
	}

	/**
	 * Matches on the snapshot header rather than on the slot. Example: period 2 gives 0x8900 | 2 =
	 * 35074, which matches the snapshot stored in slot 3. The first match in slot order wins, and
	 * the result is null when nothing has been stored.
	 */
	public final CacheSnapshot getKLine(int period) {
		CacheSnapshot result = null;
		if (this.klines == null) {
			return result;
		}
		int i = this.klines.length;
		for (int j = 0; j < i; j++) {
			if (this.klines[j] == null) {
				continue;
			}
			if (this.klines[j].getHeader().periodType != (0x8900 | period)) {
				continue;
			}
			result = this.klines[j];
			break;
		}
		return result;
	}

	public final void putKLine(CacheSnapshot packet) {
		if (packet == null) {
			return;
		}
		int i = packet.getHeader().periodType;
		// Recorded before the slot check, so codes with no slot are listed too.
		this.periodTypes.addElement(new Integer(i));
		int j = periodIndex(i);
		if ((j < 0) || (j >= 13)) {
			return;
		}
		if (this.klines == null) {
			this.klines = new CacheSnapshot[13];
		}
		// Replaces any snapshot already held for the same period.
		this.klines[j] = packet;
	}

	public final void setTrend(ResultListener packet) {
		this.trend = packet;
	}

	/**
	 * Keeps copies of a full quote as the quote data and the last quote.
	 */
	public final void setQuote(PhoneSymInfoAndQuoteRes packet) {
		// Each field gets its own new object, so the two never refer to the same instance.
		this.quote = new PhoneSymInfoAndQuoteRes();
		this.quote.copyFrom(packet);
		this.lastQuote = new PhoneSymInfoAndQuoteRes();
		this.lastQuote.copyFrom(packet);
	}

	/**
	 * Merges the fields a push carries into both stored quotes.
	 */
	public final void updateQuote(PhoneSymInfoAndQuoteRes packet) {
		// When no full quote has been stored yet, the push is dropped.
		if (this.quote != null) {
			this.quote.copyPartialFrom(packet);
		}
		if (this.lastQuote != null) {
			this.lastQuote.copyPartialFrom(packet);
		}
	}

	public final PhoneSymInfoAndQuoteRes getQuoteData() {
		return this.quote;
	}

	/**
	 * The period's entry in periodTypes is removed and its klines slot cleared; periods not listed
	 * and unknown periods change nothing.
	 */
	public final void removeKLine(int period) {
		// indexOf finds the first listed occurrence, so when a period was stored twice, one call
		// removes only one listing.
		int index = this.periodTypes.indexOf(new Integer(period));
		if (this.klines == null) {
			return;
		}
		if (index < 0) {
			return;
		}
		int i = this.periodTypes.size();
		if (i <= 0) {
			return;
		}
		if (index >= i) {
			return;
		}
		// Equal to period, since indexOf matched this element.
		int j = ((Integer) this.periodTypes.elementAt(index)).intValue();
		int k = periodIndex(j);
		AppLog.debugLog.logDebug("根据周期类型删除K线数据,", String.valueOf(k));
		AppLog.debugLog.logDebug("根据周期类型删除K线数据,",
				String.valueOf(index));
		if ((index < 0) || (index >= 13) || (k == -1)) {
			return;
		}
		this.periodTypes.removeElementAt(index);
		this.klines[k] = ((CacheSnapshot) null);
	}

	public final ResultListener getTrend() {
		return this.trend;
	}

	/**
	 * Only the trend is dropped; the K-lines and quotes are kept.
	 */
	public final void clearTrend() {
		this.trend = null;
	}
}
