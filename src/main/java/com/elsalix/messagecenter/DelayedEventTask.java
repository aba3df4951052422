package com.elsalix.messagecenter;

import android.content.Context;
import android.os.Vibrator;

import com.elsalix.view.GZGroupPage;

/**
 * Handles event 870 for PersonCenterMain: wakes a locked screen, plays the alert sound, vibrates
 * and opens the message dialog (424), as the other pages do for 870.
 */
final class DelayedEventTask implements Runnable {

    final PersonCenterMain main;

    DelayedEventTask(PersonCenterMain main) {
        super();
        this.main = main;
    }

    @Override
    public final void run() {
        Context context = this.main.getApplicationContext();
        if (!GZGroupPage.isScreenUnlocked(context)) {
            this.main.acquireWakeLock();
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.main.playAlertSound(context);
        this.main.vibrator = (Vibrator) this.main.getSystemService("vibrator");
        this.main.vibrator.vibrate(500L);
        this.main.showNotice(424);
    }
}
