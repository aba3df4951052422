/*
 * Counting helpers over session data: a total minus leading array values, an inclusive minute
 * count over minute ranges, and a count of session minutes that have passed a cut-off taken from
 * the current server time.
 */
package com.garsanex.core.session;

import com.app.util.AppUtils;
import com.app.util.DosDateTime;
import com.elsalix.network.AppConfig;
import com.garsanex.model.CharacterData;
import com.garsanex.model.GlobalState;
import com.garsanex.model.Snapshot;

public final class SessionMetrics {

    /**
     * sum = total-(nnum[0]+nnum[1]+...+nnum[num-2])
     */
    public static double remainingAfterSum(double total, double nnum[], long num) {
        // A null array gives 0, not total.
        if (nnum == null) {
            return 0;
        }
        double nsum = 0;
        int nIdx = 0;
        // Returns total when num is 1 or less. The running sum is a double, so fractions are kept:
        // {1.5, 2.5} gives 4.
        for (nIdx = 0; nIdx < (num - 1); nIdx++) {
            nsum += nnum[nIdx];
        }

        return total - nsum;
    }

    /**
     * 时间段得到分钟数,包括最后一个点
     *
     */
    public static int countSlotMinutes(CharacterData time) {
        int nSumCount = 0;
        try {
            int nSize = time.entryCount;
            int nBegin = 0;
            int nEnd = 0;
            int i = 0;
            for (i = 0; i < nSize; i++) {
                nBegin = time.entries[i].low;
                nEnd = time.entries[i].high;
                nSumCount += Math.abs(nEnd - nBegin);
                if (i == 0) {
                    nSumCount++;
                }
            }
        } catch (Exception ex) {
            ex.toString();
            return 0;
        }
        return nSumCount;
    }

    /**
     * 时间段得到分钟数,当前时间范围内的
     */
    public static int countTicksInRange(CharacterData time, Snapshot info) {
        int nSumCount = 0;

        int nSize = time.entryCount;

        Snapshot timeInfo = new Snapshot();
        timeInfo.copyFrom(info);
        DosDateTime curTrade = new DosDateTime();
        // The cut-off is GlobalState.lastValue read as a packed date-time, converted to seconds
        // and floored to its minute.
        curTrade.fromDosDateTime((long) GlobalState.lastValue);
        long endTime1 = TradeCalendar.toEpochSeconds(curTrade);

        // && binds before ||, so the extra 15-minute lag applies for user "0" at level 2, or
        // whenever isConnectStock accepts the rank.
        if ("0".equals(AppConfig.userId) && time.level == 2
                || AppUtils.isConnectStock((int) time.rank)) {
            endTime1 = endTime1 - (endTime1 % 60) - 60 * 15;
        } else {
            endTime1 = endTime1 - (endTime1 % 60);
        }

        long nBeginTime = timeInfo.endTime;
        long nEndTime = timeInfo.openValue;

        long nBeginTimes = nBeginTime;
        long nEndTimes = nEndTime;

        int i = 0;
        // For each of entryCount items, steps a minute at a time from the Snapshot's endTime to
        // openValue inclusive, counting minutes at or before the cut-off that lie in the item's
        // [start, end).
        for (i = 0; i < nSize; i++) {
            nBeginTimes = timeInfo.items[i].startTime;
            nEndTimes = timeInfo.items[i].endTime;

            for (long leftTime = nBeginTime; leftTime <= nEndTime; leftTime += 60) {
                if (leftTime <= endTime1 && leftTime >= nBeginTimes && leftTime < nEndTimes) {
                    nSumCount++;
                }
            }
        }

        return nSumCount;
    }
}
