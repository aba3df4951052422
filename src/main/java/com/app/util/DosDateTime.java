/*
 * Holds date and time fields and packs them into an int, or unpacks them from a long, using fixed
 * bit ranges: seconds in bits 0-5, minutes 6-11, hours 12-16, day 17-21, month 22-25, and years
 * since 1980 from bit 26. The formatters build zero-padded strings. formatShortDateTime and
 * formatTime add 8 to the hour before printing, while formatDateTime prints the stored hour.
 */
package com.app.util;

import com.garsanex.model.GlobalState;

public final class DosDateTime {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    /**
     * Pads only values below 10, e.g. 7 gives "07" and 12 gives "12".
     */
    public static String twoDigits(int n) {
        return n < 10 ? ("0" + n) : String.valueOf(n);
    }

    /**
     * Left-pads with zeros up to width, and longer values are returned unchanged; e.g. padLeft(5,
     * 4) is "0005" and padLeft(12345, 4) is "12345".
     */
    public static String padLeft(int n, int width) {
        String s = String.valueOf(n);
        if (s.length() < width) {
            String zeros = new String();
            for (int i = 0; i < width - s.length(); i++) {
                zeros = zeros + "0";
            }
            s = zeros + s;
        }
        return s;
    }

    /**
     * Produces yyyy/MM/dd, or MM/dd when includeYear is false.
     */
    public final String formatDate(boolean includeYear) {
        StringBuffer buffer = new StringBuffer();
        if (includeYear) {
            buffer.append(padLeft(year, 4));
            buffer.append("/");
        }
        buffer.append(padLeft(month, 2));
        buffer.append("/");
        buffer.append(padLeft(day, 2));
        return buffer.toString();
    }

    public final void setFromTimeConfig() {
        // Decodes the packed value held in the shared GlobalState.lastValue field.
        fromDosDateTime((long) GlobalState.lastValue);
    }

    public final void fromDosDateTime(long time) {
        // Each field is shifted down and masked to its width; e.g. 38799 = (9<<12)|(30<<6)|15
        // decodes to hour 9, minute 30, second 15.
        second = (int) time & 63;
        minute = (int) (time >> 6) & 63;
        hour = (int) (time >> 12) & 31;
        day = (int) (time >> 17 & 31L);
        month = (int) (time >> 22 & 15L);
        // The year field is an offset from 1980, so its 6 bits reach at most 2043.
        year = (int) (time >> 26 & 63L) + 1980;
    }

    public final int toDosDate() {
        // Subtracts 1980 from the year field in place before packing, so year holds the offset
        // after this call. Only the date bits are set.
        year -= 1980;
        return year << 26 | month << 22 | day << 17;
    }

    public final String formatShortDateTime(boolean includeYear) {
        StringBuffer buffer = new StringBuffer();
        // Shifts the hour by 8 and wraps it into 0-23, e.g. hour 20 gives (20+8+24)%24 = 4. The
        // day is not moved when the hour wraps.
        int timeZone = 8;
        int hour2 = (hour + timeZone + 24) % 24;

        // The flag adds the month, not the year, so the output is MM/dd HH:mm or dd HH:mm.
        if (includeYear) {
            buffer.append(padLeft(month, 2));
            buffer.append("/");
        }
        buffer.append(padLeft(day, 2));
        buffer.append(" ");
        buffer.append(padLeft(hour2, 2));
        buffer.append(":");
        buffer.append(padLeft(minute, 2));
        return buffer.toString();
    }

    public final String formatTime() {
        // Uses the same +8 hour shift and wrap as formatShortDateTime.
        int hour2 = (hour + 8 + 24) % 24;

        StringBuffer buffer = new StringBuffer();
        buffer.append(padLeft(hour2, 2));
        buffer.append(":");
        buffer.append(padLeft(minute, 2));
        buffer.append(":");
        buffer.append(padLeft(second, 2));

        return buffer.toString();
    }

    /**
     * The year is appended without padding, and the hour is printed without the +8 shift.
     */
    public final String formatDateTime() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(year);
        buffer.append("-");
        buffer.append(padLeft(month, 2));
        buffer.append("-");
        buffer.append(padLeft(day, 2));
        buffer.append(" ");
        buffer.append(padLeft(hour, 2));
        buffer.append(":");
        buffer.append(padLeft(minute, 2));
        buffer.append(":");
        buffer.append(padLeft(second, 2));
        return buffer.toString();
    }

    /**
     * Clears only the time of day; the date fields keep their values.
     */
    public final void clear() {
        hour = 0;
        minute = 0;
        second = 0;
    }

    public final int toDosDateTime() {
        return hour << 12 | ((year - 1980) << 26 | (month << 22 | day << 17) | minute << 6);
    }
}
