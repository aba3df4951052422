/*
 * For each quote result whose decoded signature equals a requested code, builds a StockEntry. The
 * entry holds the quote, the code decoded from the localized bytes and, as its name, the matched
 * code. Entries not already present are appended to the owner's relatedStocks, and each append
 * sends NewsHandler one message to refresh the grid.
 */
package com.elsalix.news;

import com.app.util.AppUtils;
import com.elsalix.framework.StockEntry;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;

final class StockBatchCallback implements ResultListener {
	final String[] codes;
	final RelatedStockThread owner;

	StockBatchCallback(RelatedStockThread thread, String[] codes) {
		super();
		this.owner = thread;
		this.codes = codes;
	}

	@Override
	public final void onResult(PhoneSymInfoAndQuoteRes[] results) {
		for (PhoneSymInfoAndQuoteRes info : results) {
			for (String code : this.codes) {
				String signature = AppUtils.decodeUtf8(info.signature);
				if (code.equals(signature)) {
					this.owner.owner.currentStock = new StockEntry();
					this.owner.owner.currentStock.setQuote(info);
					this.owner.owner.currentStock.setCode(AppUtils.decodeSwappedString(info.getLocalizedBytes()));
					this.owner.owner.currentStock.setName(code);
					// Whether an entry counts as already present depends on StockEntry's equals.
					if (!this.owner.owner.relatedStocks.contains(this.owner.owner.currentStock)) {
						this.owner.owner.relatedStocks.add(this.owner.owner.currentStock);
						this.owner.owner.currentStock = null;
						this.owner.owner.handler.sendMessage(this.owner.owner.handler.obtainMessage());
					}
				}
			}
		}
	}
}
