/*
 * Acts as the central quote cache, reached through the static instance. It keeps one StockCache
 * per market type in cacheList, found or created by getGroup, and passes quote and K-line calls to
 * the group for the symbol's market, keyed by the symbol's code as a String. It also holds a
 * single PriceCache that serves a lookup only when all four keys equal the last stored ones. The
 * StockCache constructor reads klineCapacity from instance, so groups can only be created once
 * instance is set.
 */
package com.garsanex.cache;

import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.PacketHead;

import java.util.Vector;

public final class QuoteCache {
	public static QuoteCache instance = new QuoteCache();
	public final int trendCapacity = 5;
	/**
	 * Number of code-and-period K-line keys each StockCache keeps before it evicts the oldest one.
	 */
	public final int klineCapacity = 5;
	public final int depthLevels = 3;
	public Vector cacheList;
	public ItemCache productInfo;
	private PriceCache priceCache;
	public Vector subscriptions;

	public QuoteCache() {
		this.cacheList = new Vector();
		this.productInfo = new ItemCache();
		this.priceCache = new PriceCache();
		// trendCapacity is used here only as the initial capacity of the vector.
		this.subscriptions = new Vector(this.trendCapacity);
	}

	public static void initialize() {

	}

	// Splits "left|right" into two parts; null unless exactly one '|' is present
	public static String[] splitPair(String text) {
		// j ends at the last '|' and k counts all of them. Example: "a|b" gives {"a","b"}, "a|"
		// gives {"a",""}, while "a|b|c" and "ab" give null.
		String[] parts = null;
		if (text == null) {
			return parts;
		}
		char[] chars = text.toCharArray();
		int i = chars.length;
		int j = -1;
		int k = 0;
		for (int m = 0; m < i; m++) {
			if (chars[m] != '|') {
				continue;
			}
			k++;
			j = m;
		}
		if ((j < 0) || (k != 1)) {
			return parts;
		}
		return new String[] { text.substring(0, j),
				text.substring(j + 1, i) };
	}

	/**
	 * Returns the group's last quote for the code, or null when the symbol or its market group is
	 * absent; a group is never created here.
	 */
	public final PhoneSymInfoAndQuoteRes findQuote(PacketHead symbol) {
		if (symbol == null) {
			return null;
		}
		StockCache group = getGroup((short) symbol.market, false);
		if (group == null) {
			return null;
		}
		return group.getLatestQuote(new String(symbol.code));
	}

	/**
	 * Scans groups in insertion order and returns the first one of the given type. With create, a
	 * missing list or group is made and appended, so the result is null only when create is false.
	 */
	public final StockCache getGroup(short type, boolean create) {
		StockCache group = null;
		if (this.cacheList == null) {
			if (create) {
				this.cacheList = new Vector();
			} else {
				return group;
			}
		}
		int i = this.cacheList.size();
		for (int j = 0; j < i; j++) {
			StockCache candidate = (StockCache) this.cacheList
					.elementAt(j);
			if (candidate.getType() != type) {
				continue;
			}
			group = candidate;
			break;
		}
		if ((group == null) && create) {
			group = new StockCache();
			group.setType(type);
			this.cacheList.addElement(group);
		}
		return group;
	}

	/**
	 * Returns the single PriceCache only when all four keys match, otherwise null.
	 */
	public final PriceCache findPriceCache(int firstKey, int secondKey,
			int thirdKey, int fourthKey) {
		PriceCache result = null;
		if (this.priceCache.matches(firstKey, secondKey, thirdKey,
				fourthKey)) {
			result = this.priceCache;
		}
		return result;
	}

	public final void putPriceCache(int firstKey, PacketHead[] symbols, int secondKey, int count, int thirdKey, int fourthKey) {
		this.priceCache.setPackets(firstKey, symbols, secondKey, count, thirdKey, fourthKey);
	}

	/**
	 * Stores a copy of a full quote (a snapshot) under its market and code, as the item's quote
	 * data and its last quote.
	 */
	public final void putQuote(PhoneSymInfoAndQuoteRes quote) {
		if (quote == null) {
			return;
		}
		// A group is created for a market not seen before, so a full quote is always stored.
		StockCache group = getGroup((short) quote.symbolInfo.market, true);
		group.putQuote(new String(quote.symbolInfo.code), quote);
	}

	/**
	 * Merges a partial quote (a push) into the stored quote of its symbol; unknown symbols are
	 * left out.
	 */
	public final void updateQuote(PhoneSymInfoAndQuoteRes quote) {
		if (quote == null) {
			return;
		}
		StockCache group = getGroup((short) quote.symbolInfo.market, false);
		if (group != null) {
			group.updateQuote(new String(quote.symbolInfo.code), quote);
		}
	}

	/**
	 * Returns the group's stored quote data via getQuote, not getLatestQuote; the result is null
	 * when the symbol or its group is absent.
	 */
	public final PhoneSymInfoAndQuoteRes findKLine(PacketHead symbol) {
		PhoneSymInfoAndQuoteRes result = null;
		if (symbol == null) {
			return result;
		}
		StockCache group = getGroup((short) symbol.market,
				false);
		if (group == null) {
			return result;
		}
		return group.getQuote(new String(symbol.code));
	}
}
