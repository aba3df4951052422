package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.SeekBar;

import java.util.Timer;

/**
 * On a long click, the current seek bar progress is copied into progress. A new Timer stored on
 * the JQuoteKLineAverage then runs a RepeatStepTask after 50 ms and every 100 ms after that. The
 * task reads direction, messageWhat and progress.
 */
final class RepeatClickListener implements android.view.View.OnLongClickListener {
    RepeatClickListener(JQuoteKLineAverage jQuoteKLineAverage, SeekBar seekbar,
                        int paramInt1, int paramInt2) {
        seekBar = seekbar;
        direction = paramInt1;
        messageWhat = paramInt2;
        kLineAverage = jQuoteKLineAverage;
    }

    public final boolean onLongClick(View paramView) {
        progress = seekBar.getProgress();
        kLineAverage.repeatTimer = new Timer();
        kLineAverage.repeatTimer.schedule(new RepeatStepTask(this, paramView), 50L, 100L);
		// Returning false leaves the long click unconsumed.
		return false;
    }


    int direction;
    int messageWhat;
    final JQuoteKLineAverage kLineAverage;
    private SeekBar seekBar;
    int progress;

}
