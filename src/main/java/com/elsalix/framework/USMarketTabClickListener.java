/*
 * Click handler for the three top tiles on the US page. The tapped view's id sets selectedRow to
 * 1, 2 or 3. If topQuotes is loaded, all three quotes are copied into priceTable2.rows, and the
 * chosen quote into selectedQuote and currentQuote, before StockDetailPage opens. Any other id
 * leaves selectedRow at its previous value.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.elsalix.view.StockDetailPage;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.lorsaren.gzgj.R;

final class USMarketTabClickListener implements View.OnClickListener {
    final USMarketPage page;

    USMarketTabClickListener(USMarketPage page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.layout_left: {
                this.page.quoteManager.priceTable2.selectedRow = 1;
                break;
            }
            case R.id.layout_midel: {
                this.page.quoteManager.priceTable2.selectedRow = 2;
                break;
            }
            case R.id.layout_right: {
                this.page.quoteManager.priceTable2.selectedRow = 3;
                break;
            }
        }
        // The row choice is stored before this check, so it remains even when no navigation
        // happens.
        if (this.page.topQuotes == null) {
            return;
        }
        this.page.quoteManager.priceTable2.rows = new PhoneSymInfoAndQuoteRes[3];
        // The loop expects topQuotes to hold at least three non-null entries.
        for (int stockIndex = 0; stockIndex < 3; ++stockIndex) {
            this.page.quoteManager.priceTable2.rows[stockIndex] = new PhoneSymInfoAndQuoteRes();
            this.page.quoteManager.priceTable2.rows[stockIndex].copyFrom(this.page.topQuotes[stockIndex]);
        }
        // selectedQuote is created lazily. currentQuote gets no such check, so it must already be
        // set.
        if (this.page.quoteManager.selectedQuote == null) {
            this.page.quoteManager.selectedQuote = new PhoneSymInfoAndQuoteRes();
        }
        // The row maps back to an index by subtracting one: the middle tile (row 2) reads
        // topQuotes[1].
        this.page.quoteManager.selectedQuote.copyFrom(this.page.topQuotes[this.page.quoteManager.priceTable2.selectedRow - 1]);
        this.page.quoteManager.currentQuote.copyFrom(this.page.topQuotes[this.page.quoteManager.priceTable2.selectedRow - 1]);
        final Intent intent = new Intent(this.page, StockDetailPage.class);
        // This flag is Intent.FLAG_ACTIVITY_CLEAR_TOP.
        intent.setFlags(67108864);
        this.page.startActivity(intent);
    }
}
