package com.lorsaren.bacai.market;

import android.view.View;

/**
 * Click listener that calls finish() on its SlidingBlockSetUp, leaving the screen without saving.
 */
final class SetUpCancelListener implements android.view.View.OnClickListener {
    SetUpCancelListener(SlidingBlockSetUp slidingBlockSetUp) {
        super();
        setUpView = slidingBlockSetUp;
    }

    public final void onClick(View view) {
        setUpView.finish();
        return;
    }

    final SlidingBlockSetUp setUpView;
}
