package com.app.util;

import android.content.DialogInterface;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.MessageSender;

final class PromptDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sends code 34849, then marks the trade session as logged out, in the same order as the confirm
        // listener.
        MessageSender.sendCode(34849);
        HomeFramework.instance.sessionState.loggedIn = false;
    }
}
