/*
 * Click handler for the three top panels. It maps the clicked panel to a one-based selected row
 * and copies all three top quotes into the price table. It then copies the chosen quote into the
 * session's selected and current quotes and opens the detail page.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.elsalix.view.StockDetailPage;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.lorsaren.gzgj.R;

final class HsStockClickListener
        implements View.OnClickListener {
    HsStockClickListener(HSMarketPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The left, middle and right panels give rows 1, 2 and 3. Any other id keeps the previous
        // selectedRow, which is then used unchanged.
        switch (view.getId()) {
            default:
                break;
            case R.id.layout_left:
                page.quoteManager.priceTable2.selectedRow = 1;
                break;
            case R.id.layout_midel:
                page.quoteManager.priceTable2.selectedRow = 2;
                break;
            case R.id.layout_right:
                page.quoteManager.priceTable2.selectedRow = 3;
                break;
        }

        // Without top quotes nothing is copied and no page opens, but selectedRow has already been
        // changed.
        if (page.quotes == null) {
            return;
        }
        page.quoteManager.priceTable2.rows = new PhoneSymInfoAndQuoteRes[3];
        // page.quotes must hold at least three entries, because each index from 0 to 2 is read
        // directly.
        for (int i = 0; i < 3; i++) {
            page.quoteManager.priceTable2.rows[i] = new PhoneSymInfoAndQuoteRes();
            page.quoteManager.priceTable2.rows[i].copyFrom(page.quotes[i]);
        }
        // selectedStock is created on first use and reused afterwards. currentQuote must already
        // exist.
        if (page.quoteManager.selectedQuote == null) {
            page.quoteManager.selectedQuote = new PhoneSymInfoAndQuoteRes();
        }
        // Subtracting one turns the one-based row into an array index: the right panel gives 3 and
        // reads quotes[2].
        page.quoteManager.selectedQuote.copyFrom(page.quotes[(page.quoteManager.priceTable2.selectedRow - 1)]);
        page.quoteManager.currentQuote.copyFrom(page.quotes[(page.quoteManager.priceTable2.selectedRow - 1)]);

        Intent intent = new Intent(page, StockDetailPage.class);
        intent.setFlags(0x4000000);
        page.startActivity(intent);
    }

    final HSMarketPage page;
}
