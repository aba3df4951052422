package com.lorsaren.bacai.market;

import android.view.View;

import com.elsalix.messagecenter.PersonCenterMain;

/**
 * Opens PersonCenterMain through startMessageActivity and then closes the dialog as a Back press
 * would. The checked tab decides the arguments: the dialog title and 424 when infoTab is checked,
 * otherwise empty strings and 2.
 */
final class MessageDialogSubmitListener implements android.view.View.OnClickListener {
    MessageDialogSubmitListener(JQuoteMessageDialog messageDialog) {
        dialog = messageDialog;
    }

    public void onClick(View paramView) {
        if (this.dialog.infoTab.isChecked()) {
            this.dialog.startMessageActivity(PersonCenterMain.class,
                    this.dialog.title, "", 424);
        } else {
            this.dialog.startMessageActivity(PersonCenterMain.class,
                    "", "", 2);
        }
        this.dialog.onKeyDown(4, null);
    }

    final JQuoteMessageDialog dialog;
}
