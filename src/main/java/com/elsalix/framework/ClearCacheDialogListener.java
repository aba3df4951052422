/*
 * Dialog click handler for the home framework that ignores which button was pressed. It sends a
 * device-bind request through the shared market session, stops the push service and then runs the
 * version check, in that order.
 */
package com.elsalix.framework;

import android.content.DialogInterface;

import com.app.session.MarketSession;

final class ClearCacheDialogListener implements DialogInterface.OnClickListener {
    final HomeFramework framework;

    ClearCacheDialogListener(HomeFramework framework) {
        this.framework = framework;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        MarketSession.getInstance().requestDeviceBind("");
        framework.stopPushService();
        framework.checkVersion();
    }
}
