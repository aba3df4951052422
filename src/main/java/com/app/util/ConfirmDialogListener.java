package com.app.util;

import android.content.DialogInterface;

import com.elsalix.framework.HomeFramework;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Adds the pending items first, then clears the session's packageName flag.
        HomeFramework.instance.sessionState.dataManager.addPendingToWatch();
        HomeFramework.instance.sessionState.packageName = false;
    }
}
