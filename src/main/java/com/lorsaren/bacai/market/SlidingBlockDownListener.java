package com.lorsaren.bacai.market;

import android.view.View;

final class SlidingBlockDownListener implements android.view.View.OnClickListener {
    SlidingBlockDownListener(SlidingBlockAdapter slidingBlockAdapter) {
        super();
        adapter = slidingBlockAdapter;
    }

    public final void onClick(View paramView) {
        // Stores the clicked button, whose id is the row's block id, before downBlock is called.
        adapter.setUp.selectedView = paramView;
        adapter.setUp.downBlock();
        return;
    }

    final SlidingBlockAdapter adapter;
}
