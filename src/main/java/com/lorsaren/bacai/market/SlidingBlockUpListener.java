package com.lorsaren.bacai.market;

import android.view.View;

final class SlidingBlockUpListener implements android.view.View.OnClickListener {
    SlidingBlockUpListener(SlidingBlockAdapter slidingBlockAdapter) {
        super();
        adapter = slidingBlockAdapter;
    }

    public final void onClick(View paramView) {
        // Stores the clicked button, whose id is the row's block id, before moveUp is called.
        adapter.setUp.selectedView = paramView;
        SlidingBlockSetUp.moveUp(adapter.setUp);
        return;
    }

    final SlidingBlockAdapter adapter;
}
