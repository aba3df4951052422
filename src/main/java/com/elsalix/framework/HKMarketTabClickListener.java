/*
 * Click handler for the three index tiles on the HK page. The tapped view's id picks selectedRow
 * 1, 2 or 3. If indexQuotes is loaded, all three quotes are copied into priceTable2.rows, and the
 * chosen quote is copied into both selectedQuote and currentQuote before StockDetailPage opens. An
 * id outside the three cases leaves selectedRow at its previous value.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.elsalix.view.StockDetailPage;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.lorsaren.gzgj.R;

final class HKMarketTabClickListener implements View.OnClickListener {
    final HKMarketPage page;

    HKMarketTabClickListener(HKMarketPage page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.layout_left: {
                this.page.quoteService.priceTable2.selectedRow = 1;
                break;
            }
            case R.id.layout_midel: {
                this.page.quoteService.priceTable2.selectedRow = 2;
                break;
            }
            case R.id.layout_right: {
                this.page.quoteService.priceTable2.selectedRow = 3;
                break;
            }
        }
        // selectedRow has already been updated when this early return skips the copying and
        // navigation.
        if (this.page.indexQuotes == null) {
            return;
        }
        this.page.quoteService.priceTable2.rows = new PhoneSymInfoAndQuoteRes[3];
        // The loop needs indexQuotes to hold at least three non-null entries.
        for (int stockIndex = 0; stockIndex < 3; ++stockIndex) {
            this.page.quoteService.priceTable2.rows[stockIndex] = new PhoneSymInfoAndQuoteRes();
            this.page.quoteService.priceTable2.rows[stockIndex].copyFrom(this.page.indexQuotes[stockIndex]);
        }
        // selectedQuote is created on first use. currentQuote is copied into directly, so it must
        // already exist.
        if (this.page.quoteService.selectedQuote == null) {
            this.page.quoteService.selectedQuote = new PhoneSymInfoAndQuoteRes();
        }
        // Subtracting one maps the row back to the array index: the right tile (row 3) reads
        // indexQuotes[2].
        this.page.quoteService.selectedQuote.copyFrom(this.page.indexQuotes[this.page.quoteService.priceTable2.selectedRow - 1]);
        this.page.quoteService.currentQuote.copyFrom(this.page.indexQuotes[this.page.quoteService.priceTable2.selectedRow - 1]);
        final Intent intent = new Intent(this.page, StockDetailPage.class);
        // This flag is Intent.FLAG_ACTIVITY_CLEAR_TOP.
        intent.setFlags(67108864);
        this.page.startActivity(intent);
    }
}
