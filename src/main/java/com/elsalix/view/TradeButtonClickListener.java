package com.elsalix.view;

import android.view.View;

import com.app.util.AppConfig;
import com.lorsaren.gzgj.R;

final class TradeButtonClickListener implements View.OnClickListener {
    final StockDetailPage page;

    private TradeButtonClickListener(StockDetailPage page2) {
        this.page = page2;
    }

    TradeButtonClickListener(StockDetailPage page2, byte b) {
        this(page2);
    }

    /**
     * Buy and sell both call enterTrade, with "B" and "S", and then set AppConfig.timeout to 2.
     * Clicks from any other view id do nothing.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.stock_buy_btn:
                this.page.enterTrade("B");
                AppConfig.timeout = 2;
                return;
            case R.id.stock_sell_btn:
                this.page.enterTrade("S");
                AppConfig.timeout = 2;
                return;
            default:
                return;
        }
    }
}
