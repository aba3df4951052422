/*
 * Rebuilds the entry array from market records, one entry per record, each marked status 1.
 */
package com.garsanex.model;

import com.user.model.MarketSmall;

public final class SymbolTableLoader {
    public SymbolEntry[] entries;

    public final void loadSymbols(MarketSmall[] symbols) {
        int count = symbols.length;

        this.entries = new SymbolEntry[count];
        for (int i = 0; i < count; i++) {
            this.entries[i] = new SymbolEntry();
            SymbolEntry entry = this.entries[i];
            MarketSmall market = symbols[i];
            // Non-numeric text throws NumberFormatException; this value is narrowed, so 70000
            // wraps to 4464, while parseShort rejects out-of-range codes.
            entry.marketCode = (short) Integer.parseInt(market.name);
            entry.categoryCode = Short.parseShort(market.code);
            entry.name = market.extra;
            entry.status = (short) 1;
            this.entries[i].status = (short) 1;
        }
    }
}
