package com.lorsaren.bacai.market;

import android.view.View;

import com.lorsaren.gzgj.R;

final class SetUpSaveListener implements android.view.View.OnClickListener {
    SetUpSaveListener(SlidingBlockSetUp slidingBlockSetUp) {
        super();
        setUpView = slidingBlockSetUp;
    }

    public final void onClick(View paramView) {
        // moveCount is raised by each checkbox click in SlidingBlockCheckListener. A value of 0
        // selects the nothing-changed notice instead of the success text, and either notice is
        // passed to saveBlocks.
        String notice = setUpView.getString(R.string.norm_setup_save_success);
        if (setUpView.moveCount == 0) {
            notice = setUpView.getString(R.string.norm_setup_nothing_change);
        }
        SlidingBlockSetUp.saveBlocks(setUpView, notice);
        return;
    }

    final SlidingBlockSetUp setUpView;
}
