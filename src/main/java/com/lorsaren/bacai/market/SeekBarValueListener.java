package com.lorsaren.bacai.market;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Mirrors seek bar changes into a TextView.
 */
final class SeekBarValueListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    public SeekBarValueListener(JQuoteKLineAverage kLineAverage, TextView textview) {
        super();
        this.kLineAverage = kLineAverage;
        valueView = textview;
    }

    public final void onProgressChanged(SeekBar paramSeekBar, int paramInt,
                                        boolean paramBoolean) {
        // A progress of 0 is shown as 1, but only in the text; the seek bar itself keeps 0.
        if (paramInt == 0) {
            paramInt = 1;
        }
        valueView.setText(String.valueOf(paramInt));
        return;
    }

    public final void onStartTrackingTouch(SeekBar paramSeekBar) {
        // Shows the raw progress when dragging starts, without the 0-to-1 change.
        valueView.setText(new StringBuilder().append(paramSeekBar.getProgress()).toString());
        return;

    }

    public final void onStopTrackingTouch(SeekBar paramSeekBar) {
        return;
    }

    final JQuoteKLineAverage kLineAverage;
    private TextView valueView;
}
