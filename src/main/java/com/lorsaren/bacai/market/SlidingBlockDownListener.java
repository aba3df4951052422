package com.lorsaren.bacai.market;

import android.view.View;

final class SlidingBlockDownListener implements android.view.View.OnClickListener {
    SlidingBlockDownListener(SlidingBlockAdapter slidingBlockAdapter) {
        super();
        adapter = slidingBlockAdapter;
    }

    public final void onClick(View paramView) {
        // Stores the clicked button, whose id is the row's block id, before moveDown is called.
        adapter.setUp.selectedView = paramView;
        SlidingBlockSetUp.moveDown(adapter.setUp);
        return;
    }

    final SlidingBlockAdapter adapter;
}
