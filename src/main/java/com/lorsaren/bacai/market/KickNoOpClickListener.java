package com.lorsaren.bacai.market;

import android.view.View;

/**
 * Click listener that keeps a JQuoteKick reference, but its onClick is empty, so clicks have no
 * effect.
 */
final class KickNoOpClickListener implements android.view.View.OnClickListener {
    KickNoOpClickListener(JQuoteKick jQuoteKick) {
        super();
        kick = jQuoteKick;
    }

    public final void onClick(View paramView) {
    }

    final JQuoteKick kick;
}
