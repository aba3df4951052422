package com.lorsaren.bacai.market;

import android.view.View;

/**
 * Click listener for a row's up button. It stores the clicked button, whose id is the row's item
 * id, in selectedView, then calls upBlock().
 */
final class KLineNormUpListener implements android.view.View.OnClickListener {

    KLineNormUpListener(KLineNormAdapter klineNormAdapter) {
        super();
        adapter = klineNormAdapter;
    }

    public final void onClick(View paramView) {
        adapter.normSetup.selectedView = paramView;
        adapter.normSetup.upBlock();
        return;
    }

    final KLineNormAdapter adapter;
}
