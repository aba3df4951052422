/*
 * Click handler that does no preference work itself. It passes a new PushEnableCallback, bound to
 * this listener, to AppUtils.runInBackground.
 */
package com.elsalix.framework;

import android.view.View;

import com.app.util.AppUtils;

final class PushEnableClickListener implements View.OnClickListener {
    final HomeFramework framework;

    PushEnableClickListener(HomeFramework framework) {
        this.framework = framework;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.runInBackground(new PushEnableCallback(this));
    }
}
