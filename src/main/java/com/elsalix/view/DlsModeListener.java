/*
 * Mirrors the list's scroll state into the activity's shared pendingState. The press listeners use
 * the same field with value 1.
 */
package com.elsalix.view;

import android.widget.AbsListView;

final class DlsModeListener implements AbsListView.OnScrollListener {
    final DLSActivity activity;

    DlsModeListener(DLSActivity dLSActivity) {
        this.activity = dLSActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int i) {
        // State 0 is idle and clears pendingState to 0. Any moving state, whether dragged or
        // flung, sets it to 2.
        if (i == 0) {
            this.activity.pendingState = 0;
        } else {
            this.activity.pendingState = 2;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the scroll state matters here.
    }
}
