package com.lorsaren.bacai.market;

import android.view.View;

/**
 * Click listener that calls finish() on the JQuoteKLineAverage it was built with, when the view it
 * is set on is clicked.
 */
final class KLineAverageCloseListener implements android.view.View.OnClickListener {
    KLineAverageCloseListener(JQuoteKLineAverage jQuoteKLineAverage) {
        super();
        kLineAverage = jQuoteKLineAverage;
    }

    public final void onClick(View paramView) {
        kLineAverage.finish();
        return;
    }

    final JQuoteKLineAverage kLineAverage;
}
