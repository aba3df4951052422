/*
 * Forwards clicks on the confirm button to an optional callback. Clicks that ClickGuard reports as
 * duplicates for the confirm button's id are dropped first.
 */
package com.elsalix.widget;

import android.view.View;

import com.app.util.ClickGuard;
import com.lorsaren.gzgj.R;

final class ConfirmClickListener implements View.OnClickListener {
    final CustomAlertDialog dialog;
    final ButtonClickCallback callback;

    ConfirmClickListener(CustomAlertDialog dialog, ButtonClickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // The check is keyed by the confirm button's resource id. When it reports a duplicate, the
        // callback is skipped.
        if (ClickGuard.isDuplicate(R.id.confirm_btn)) {
            return;
        }

        if (null != this.callback) {
            // The button passed is read from the dialog's field, not from the view argument.
            this.callback.onButtonClick(this.dialog.confirmButton, this.dialog);
        }
    }
}
