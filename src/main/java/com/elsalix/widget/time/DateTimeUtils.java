package com.elsalix.widget.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Date text checks for the date picker.
 */
public final class DateTimeUtils {

    /**
     * True when date is a real calendar date written in pattern, e.g. "2015-02-28" with
     * "yyyy-MM-dd"; "2015-02-30" or an empty text give false.
     */
    public static boolean isValidDate(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
