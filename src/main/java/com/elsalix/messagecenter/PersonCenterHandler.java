/*
 * Dispatches on message.arg1, on the thread whose looper created this handler. Some codes show a
 * toast or a notice with the screen's warnNowTag text, two codes show or hide the shared loading
 * indicator, and every other code is passed to the screen's onEvent.
 */
package com.elsalix.messagecenter;

import android.os.Handler;
import android.os.Message;

import com.app.util.DialogHelper;
import com.app.util.LoadingIndicator;

final class PersonCenterHandler extends Handler {

    final PersonCenterMain main;
    
    PersonCenterHandler(PersonCenterMain main) {
        super();
        this.main = main;
    }

    @Override
    public final void handleMessage(Message message) {
        int type = message.arg1;
        if (type == 0) {
            DialogHelper.showToastTop(this.main, this.main.warnNowTag);
            return;
        }
        if (type == 86) {
            // The indicator is given this screen as its context before each show; a failure while
            // showing is printed and ignored.
            LoadingIndicator.setContext(this.main);
            try {
                LoadingIndicator.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (type == 87) {
            LoadingIndicator.hide();
            return;
        }
        if (type == 34841) {
            LoadingIndicator.hide();
            DialogHelper.showNotice(this.main, this.main.warnNowTag);

        } else {
            this.main.onEvent(message.arg1);
        }
    }
}
