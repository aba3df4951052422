/*
 * Click handler that delegates every click, whatever the view, straight to the home framework's
 * logout.
 */
package com.elsalix.framework;

import android.view.View;

final class HomeButtonClickListener implements View.OnClickListener {
    final HomeFramework framework;

    HomeButtonClickListener(HomeFramework framework) {
        this.framework = framework;
    }

    @Override
    public final void onClick(View v) {
        framework.logout();
    }
}
