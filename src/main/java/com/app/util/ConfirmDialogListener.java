package com.app.util;

import android.content.DialogInterface;

import com.app.session.MarketSession;
import com.elsalix.framework.HomeFramework;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Adds the pending items first, then marks the trade session as logged out.
        MarketSession.getInstance().addPendingToWatch();
        HomeFramework.instance.sessionState.loggedIn = false;
    }
}
