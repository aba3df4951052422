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
        // Maps the three tiles to 1-based indexes: left 1, middle 2, right 3. Any other view keeps
        // the previous index.
        switch (view.getId()) {
            default:
                break;
            case R.id.layout_left:
                page.quoteManager.state.selectedIndex = 1;
                break;
            case R.id.layout_midel:
                page.quoteManager.state.selectedIndex = 2;
                break;
            case R.id.layout_right:
                page.quoteManager.state.selectedIndex = 3;
                break;
        }

        // Without top quotes nothing opens, though selectedIndex has already been changed above.
        if (page.quotes == null) {
            return;
        }
        // Always copies exactly three quotes, so quotes must hold at least three entries.
        page.quoteManager.state.stocks = new PhoneSymInfoAndQuoteRes[3];
        for (int i = 0; i < 3; i++) {
            page.quoteManager.state.stocks[i] = new PhoneSymInfoAndQuoteRes();
            page.quoteManager.state.stocks[i].copyFrom(page.quotes[i]);
        }
        // selectedStock is created on first use and reused afterwards. currentDetail must already
        // exist.
        if (page.quoteManager.selectedStock == null) {
            page.quoteManager.selectedStock = new PhoneSymInfoAndQuoteRes();
        }
        // Index minus one: the right tile (3) copies quotes[2].
        page.quoteManager.selectedStock.copyFrom(page.quotes[(page.quoteManager.state.selectedIndex - 1)]);
        page.quoteManager.currentDetail.copyFrom(page.quotes[(page.quoteManager.state.selectedIndex - 1)]);

        Intent intent = new Intent(page, StockDetailPage.class);
        intent.setFlags(0x4000000);
        page.startActivity(intent);
    }

    final HSMarketPage page;
}
