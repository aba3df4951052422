package com.lorsaren.bacai.market;

import android.view.View;

/**
 * Click listener for a row's down button. It stores the clicked button, whose id the adapter set
 * to the row's item id, in selectedView, then calls downBlock().
 */
final class KLineNormDownListener implements android.view.View.OnClickListener {

    KLineNormDownListener(KLineNormAdapter klineNormAdapter) {
        super();
        adapter = klineNormAdapter;
    }

    public final void onClick(View paramView) {
        adapter.normSetup.selectedView = paramView;
        adapter.normSetup.downBlock();
        return;
    }

    final KLineNormAdapter adapter;
}
