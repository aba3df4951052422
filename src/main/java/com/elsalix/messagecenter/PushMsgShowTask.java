package com.elsalix.messagecenter;

import android.content.Intent;

/**
 * PersonCenterMain is a GZGroupPage, not an ActivityInterface, so it has no ComingReceiver. This
 * task gives it the same answer to PUSHMESSAGE.SHOW: the SHOWSECOND broadcast, which tells the push
 * service that a screen of the app is in front, so the message is shown there (870 or 871) instead
 * of as a notification. The service acts on the first answer per message id only.
 */
final class PushMsgShowTask implements Runnable {

    final PushMessageReceiver receiver;

    PushMsgShowTask(PushMessageReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        PersonCenterMain main = this.receiver.main;
        main.sendBroadcast(new Intent(main.getPackageName() + ".action.PUSHMESSAGE.SHOWSECOND"));
    }
}
