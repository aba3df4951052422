/*
 * Watches a verify page field for delete key releases and passes each one to
 * TradeVerifyPage.handleDeleteKey.
 */
package com.elsalix.trade;

import android.view.KeyEvent;
import android.view.View;

final class DeleteKeyListener implements View.OnKeyListener {
    final TradeVerifyPage page;

    DeleteKeyListener(TradeVerifyPage page) {
        this.page = page;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL
                && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            TradeVerifyPage.handleDeleteKey(page);
        }

        // Returning false leaves the event unconsumed, so the field still performs its own
        // deletion.
        return false;
    }
}
