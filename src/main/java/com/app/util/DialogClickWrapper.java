/*
 * Adapts a view click listener to the dialog button callback: the listener runs first, if there is
 * one, and then the dialog is dismissed in every case.
 */
package com.app.util;

import android.app.AlertDialog;
import android.view.View;

import com.elsalix.widget.ButtonClickCallback;

final class DialogClickWrapper implements ButtonClickCallback {
    final View.OnClickListener listener;

    DialogClickWrapper(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onButtonClick(View v, AlertDialog dialog) {
        if (listener != null) {
            listener.onClick(v);
        }
        dialog.dismiss();
    }
}
