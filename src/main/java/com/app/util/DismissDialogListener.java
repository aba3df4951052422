/*
 * Dialog button callback that only dismisses the dialog it was clicked in.
 */
package com.app.util;

import android.app.AlertDialog;
import android.view.View;

import com.elsalix.widget.ButtonClickCallback;

final class DismissDialogListener implements ButtonClickCallback {
    @Override
    public final void onButtonClick(View v, AlertDialog dialog) {
        dialog.dismiss();
    }
}
