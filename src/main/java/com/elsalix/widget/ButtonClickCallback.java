/*
 * Callback that the dialog's button listeners invoke with that button and the dialog.
 */
package com.elsalix.widget;

import android.app.AlertDialog;
import android.view.View;

public interface ButtonClickCallback {
    public void onButtonClick(View buttonView, AlertDialog dialog);
}
