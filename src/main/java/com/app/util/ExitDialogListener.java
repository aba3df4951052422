/*
 * Dialog click listener that exits the application through the home framework, whichever button
 * was pressed.
 */
package com.app.util;

import android.content.DialogInterface;

import com.elsalix.framework.HomeFramework;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeFramework.exitApp();
    }
}
