package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Moves a seek bar by one step per click and shows the new value in a TextView.
 */
final class SeekBarStepListener implements android.view.View.OnClickListener {
    public SeekBarStepListener(JQuoteKLineAverage jQuoteKLineAverage, SeekBar seekbar, TextView textview,
                               int paramInt) {
        super();
        kLineAverage = jQuoteKLineAverage;
        seekBar = seekbar;
        valueView = textview;
        direction = paramInt;
    }

    public final void onClick(View paramView) {
        int i = seekBar.getProgress();
        // Up caps the value at 100. The decrement happens only when the direction is stepDown,
        // because && skips it otherwise, and a result of 0 or less becomes 1. So 100 up stays 100,
        // and 1 down stays 1.
        if (direction == kLineAverage.stepUp) {
            ++i;
            if (i > 100)
                i = 100;
        } else if ((direction == kLineAverage.stepDown)
                && (--i <= 0)) {
            i = 1;
        }
        seekBar.setProgress(i);
        valueView.setText(String.valueOf(i));
    }

    private int direction;
    final JQuoteKLineAverage kLineAverage;
    private SeekBar seekBar;
    private TextView valueView;
}
