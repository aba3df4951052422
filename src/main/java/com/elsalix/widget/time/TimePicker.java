package com.elsalix.widget.time;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

/**
 * Date picker over the plain DatePicker in R.layout.timepicker (the layout's only child).
 */
public final class TimePicker {
    /** Screen height in pixels from TimePickerBuilder.build(); the DatePicker sizes itself. */
    public int callback;
    private final DatePicker datePicker;

    public TimePicker(View view) {
        this.datePicker = (DatePicker) ((ViewGroup) view).getChildAt(0);
    }

    /**
     * month is zero-based, as Calendar.MONTH gives it.
     */
    public void setDate(int year, int month, int day) {
        datePicker.updateDate(year, month, day);
    }

    /**
     * The shown date as "yyyy-M-d" without zero padding, e.g. "2015-3-7".
     */
    public String getDateText() {
        return datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
    }
}
