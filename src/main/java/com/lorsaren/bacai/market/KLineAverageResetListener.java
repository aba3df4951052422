package com.lorsaren.bacai.market;

import android.view.View;

/**
 * Click listener that calls resetAverage() on the JQuoteKLineAverage it was built with, when its
 * view is clicked.
 */
final class KLineAverageResetListener implements android.view.View.OnClickListener {
    KLineAverageResetListener(JQuoteKLineAverage jQuoteKLineAverage) {
        super();
        kLineAverage = jQuoteKLineAverage;
    }

    public final void onClick(View paramView) {
        kLineAverage.resetAverage();
        return;
    }

    final JQuoteKLineAverage kLineAverage;
}
