package com.lorsaren.bacai.market;

import android.view.View;

/**
 * Click listener that calls finish() on its JQuoteKLineNormSetup, closing the norm setup screen.
 */
final class KLineNormCloseListener implements android.view.View.OnClickListener {
    KLineNormCloseListener(JQuoteKLineNormSetup jQuoteKLineNormSetup) {
        super();
        normSetup = jQuoteKLineNormSetup;
    }

    public final void onClick(View paramView) {
        normSetup.finish();
    }

    final JQuoteKLineNormSetup normSetup;
}
