/*
 * Listens for the push-message broadcast, whose action is the app's package name plus a fixed
 * suffix. After a one second delay it runs a PushMsgShowTask on the normal-trade button's message
 * queue.
 */
package com.elsalix.messagecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PushMessageReceiver extends BroadcastReceiver {

    final PersonCenterMain main;
    
    PushMessageReceiver(PersonCenterMain main) {
        super();
        this.main = main;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(this.main.getPackageName() + ".action.PUSHMESSAGE.SHOW")) {
            this.main.normalTradeButton.postDelayed(new PushMsgShowTask(this), 1000);
        }
    }
}
