/*
 * Suppresses repeated clicks using static state shared by every caller. A call is a duplicate when
 * its code matches the last accepted call and less than 500 ms have passed since that call.
 */
package com.app.util;

public final class ClickGuard {
    private static long interval_ms = 500;
    private static int lastCode = -1;
    private static long lastCallTime = 0;

    public static boolean isDuplicate(int code) {
        long gap = interval_ms;
        long now = System.currentTimeMillis();

        final long gap_t = now - lastCallTime;
        // lastCallTime > 0 skips the check on the first call, and duplicates don't update the
        // stored time; e.g. code 5 accepted at t=1000 makes code 5 at t=1300 a duplicate, while at
        // t=1600 it is accepted.
        if (lastCode == code && lastCallTime > 0 && gap_t < gap) {
            return true;
        }
        else {
            lastCallTime = now;
            lastCode = code;
            return false;
        }

    }
}
