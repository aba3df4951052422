/*
 * Clicking calls the static JQuoteGprs.clearStatistics, so neither the view nor the held activity
 * changes the outcome.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class GprsOpenClickListener2 implements View.OnClickListener {
    GprsOpenClickListener2(JQuoteGprs jquotegprs) {
        activity = jquotegprs;
    }

    @Override
    public final void onClick(View view) {
        JQuoteGprs.clearStatistics();
    }

    final JQuoteGprs activity;
}
