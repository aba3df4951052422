package com.elsalix.widget.time;

import android.content.Context;

/**
 * Screen measure for the date picker: build() gives the screen height in pixels, which the page
 * hands to TimePicker.callback.
 */
public final class TimePickerBuilder {
    private final Context context;

    public TimePickerBuilder(Context context) {
        this.context = context;
    }

    public int build() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
