/*
 * Click handler for the about screen: a tap finishes the given AboutActivity and then runs its
 * slide transition.
 */
package com.elsalix.setting;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        // finish() runs before slideInTransition(), in that order.
        activity.finish();
        activity.slideInTransition();
    }
}
