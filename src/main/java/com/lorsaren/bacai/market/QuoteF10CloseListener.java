package com.lorsaren.bacai.market;

import android.view.View;

/**
 * Click listener that calls finish() on its JQuoteF10, closing that screen.
 */
final class QuoteF10CloseListener implements android.view.View.OnClickListener {
    QuoteF10CloseListener(JQuoteF10 f) {
        super();
        quoteF10 = f;
    }

    public final void onClick(View paramView) {
        quoteF10.finish();
        return;
    }


    final JQuoteF10 quoteF10;
}
