package com.lorsaren.bacai.market;

import android.os.Message;
import android.view.View;

import java.util.TimerTask;

/**
 * Timer task that repeats a step while a view stays pressed and reports each new value through
 * progressHandler.
 */
final class RepeatStepTask extends TimerTask {
    RepeatStepTask(RepeatClickListener listener, View view) {
        super();
        owner = listener;
        pressedView = view;
    }

    public final void run() {
        // Steps the value while the view stays pressed, otherwise stops the timer.
        if (pressedView.isPressed()) {
            // Up adds 1 with a cap of 100. Down subtracts 1 and turns any result of 0 or less into
            // 1, so the value stays within 1 to 100; for example, 1 stepped down gives 0, then 1.
            // Any other direction leaves progress as it is, but a message is still sent.
            if (owner.direction == owner.kLineAverage.stepUp) {
                owner.progress++;
                owner.progress = owner.progress <= 100 ? owner.progress : 100;
            } else if (owner.direction == owner.kLineAverage.stepDown) {
                owner.progress--;
                owner.progress = (owner.progress <= 0 ? 1 : owner.progress);
            }
            // The value goes out as a Message rather than straight to the widgets, because run()
            // executes on the timer thread.
            Message msg = new Message();
            msg.what = owner.messageWhat;
            msg.arg1 = owner.progress;
            owner.kLineAverage.progressHandler.sendMessage(msg);
        } else {
            // Once the view is released, the shared timer is cancelled and cleared, which ends the
            // repeats. The null check covers runs that happen after another task has already
            // cleared it.
            if (owner.kLineAverage.repeatTimer != null) {
                owner.kLineAverage.repeatTimer.cancel();
                owner.kLineAverage.repeatTimer = null;
            }
        }
    }

    final RepeatClickListener owner;
    final View pressedView;
}
