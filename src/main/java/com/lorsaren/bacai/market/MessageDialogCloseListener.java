package com.lorsaren.bacai.market;

import android.view.View;

/**
 * Treats a click as a Back press by passing key code 4, KEYCODE_BACK, with a null event to the
 * dialog's onKeyDown.
 */
final class MessageDialogCloseListener implements android.view.View.OnClickListener {
    MessageDialogCloseListener(JQuoteMessageDialog messageDialog) {
        dialog = messageDialog;
    }

    public void onClick(View paramView) {
        dialog.onKeyDown(4, null);
    }

    final JQuoteMessageDialog dialog;
}
