/*
 * Forwards clicks on the ok button to an optional callback. Clicks that ClickGuard reports as
 * duplicates for the ok button's id are dropped first.
 */
package com.elsalix.widget;

import android.view.View;

import com.app.util.ClickGuard;
import com.lorsaren.gzgj.R;

final class OkClickListener implements View.OnClickListener {
    final CustomAlertDialog dialog;
    final ButtonClickCallback callback;

    OkClickListener(CustomAlertDialog dialog, ButtonClickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Keyed by the ok button's resource id. A reported duplicate skips the callback entirely.
        if (ClickGuard.isDuplicate(R.id.ok_btn)) {
            return;
        }

        if (null != this.callback) {
            this.callback.onButtonClick(this.dialog.okButton, this.dialog);
        }
    }
}
