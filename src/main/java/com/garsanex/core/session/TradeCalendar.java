/*
 * Converts between packed date-times read through DosDateTime, seconds counted from 1970 with no
 * time-zone offset, and calendar fields, and uses them to lay out trading sessions and place times
 * into bars. buildSessions turns trading dates plus per-session minute offsets into Snapshot
 * objects and picks the current day. checkTradeStatus compares a start time with the period
 * holding an end time: for minute bars it uses a Snapshot's sessions, and for the other codes it
 * compares days, weeks or months. It answers 0, 1 or 2, leaving the period time for a 1 in the
 * shared static resultTime.
 */
package com.garsanex.core.session;

import com.app.util.AppLog;
import com.app.util.DosDateTime;
import com.garsanex.model.CharacterData;
import com.garsanex.model.Interval;
import com.garsanex.model.KLineData;
import com.garsanex.model.Snapshot;

import java.sql.Date;
import java.util.Calendar;

public final class TradeCalendar {

    /**
     * Row 0 is a common year and row 1 a leap year, picked by isLeapYear; column 0 is the year's
     * day count and columns 1 to 12 are month lengths, so monthDays[1][2] is 29.
     */
    public static final int[][] monthDays = {{365, 31, 28, 31, 30, 31, 30,
            31, 31, 30, 31, 30, 31}, {366, 31, 29, 31, 30, 31, 30, 31, 31, 30,
            31, 30, 31}};

    /**
     * Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to Sunday 0, Monday 1 up to Saturday 6,
     * the numbering that buildSessions and the weekday count test against.
     */
    public static int dayOfWeek(DosDateTime date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(date.year, date.month - 1, date.day);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        if (2 == weekday) {
            return 1;
        } else if (3 == weekday) {
            return 2;
        } else if (4 == weekday) {
            return 3;
        } else if (5 == weekday) {
            return 4;
        } else if (6 == weekday) {
            return 5;
        } else if (7 == weekday) {
            return 6;
        } else if (1 == weekday) {
            return 0;
        } else {
            return weekday - 1;
        }
    }

    /**
     * Returns 10 to the power n by repeated multiplication: n = 3 gives 1000, n of 0 or less gives
     * 1, and a product that wraps to zero or below also yields 1.
     */
    public static int pow10(int n) {
        int num = 1;
        for (int i = 0; i < n; i++) {
            num *= 10;
        }
        if (num <= 0) {
            return 1;
        }
        return num;
    }

    /**
     * Walks entry ranges [low, high) forward, counting indices that are at least both swIdx and
     * endNum, and returns the index where the count reaches startNum. Example: entries [0,3) and
     * [5,8), swIdx 1, endNum 0, startNum 3 count 1, 2 and 5, returning 5. Fewer matches than
     * startNum returns endNum; a startNum of 0 or less is never reached and returns 0.
     */
    public static int findFirstSlot(CharacterData data, int swIdx, int startNum,
                                    int endNum) {
        int nNewIdx = 0;
        int nCount = 0;
        int nEndIdx = 0;
        int nBeignIdx = 0;
        byte nTotal = data.entryCount;

        for (int i = 0; i < nTotal; i++) {
            nBeignIdx = data.entries[i].low;
            nEndIdx = data.entries[i].high;
            for (int m = nBeignIdx; m < nEndIdx; m++) {
                if (m >= swIdx && m >= endNum) {
                    if (m < nEndIdx && m >= nBeignIdx) {
                        nCount++;
                    }
                    if (nCount == startNum) {
                        nNewIdx = m;
                        return nNewIdx;
                    }
                }
            }
        }
        if (nCount < startNum) {
            return endNum;
        }
        return 0;
    }

    /**
     * Mirror of findFirstSlot walking backward from the last entry's high - 1, counting indices
     * from endNum up to swIdx inclusive. Example: entries [0,3) and [5,8), swIdx 6, endNum 0,
     * startNum 2 skip 7, count 6 and then 5, and return 5. It has the same fallbacks: too few
     * matches give endNum, and a startNum of 0 or less gives 0.
     */
    public static int findLastSlot(CharacterData data, int swIdx, int startNum,
                                   int endNum) {
        int nNewIdx = 0;
        int nCount = 0;
        int nBeignIdx = 0;
        int nTotal = data.entryCount;

        for (int i = nTotal - 1; i >= 0; i--) {
            nBeignIdx = data.entries[i].low;
            for (int m = data.entries[i].high - 1; m >= nBeignIdx; m--) {
                if (m <= swIdx && m >= endNum) {
                    if (m <= swIdx && m >= nBeignIdx) {
                        nCount++;
                    }
                    if (nCount == startNum) {
                        nNewIdx = m;
                        return nNewIdx;
                    }
                }
            }
        }
        if (nCount < startNum) {
            return endNum;
        }
        return 0;
    }

    /**
     * Seconds since midnight: 23:59:59 gives 86399, used for a day's last second, and 24:00:00
     * gives 86400, one whole day.
     */
    private static long toSecondOfDay(int hour, int minute, int second) {
        return ((((long) hour) * 60 + minute) * 60 + second);
    }

    /**
     * Adds whole years from 1970, then whole months of the target year, then day, hour, minute and
     * second, with no time-zone offset. Example: 1972-03-01 00:00 adds 365 + 365 days, then 31 +
     * 29 for January and February of the leap year, giving 790 days or 68256000 seconds.
     */
    public static long toEpochSeconds(DosDateTime date) {
        long days = 0;
        int fixCommonIndex;
        for (fixCommonIndex = 1970; fixCommonIndex < date.year; fixCommonIndex++) {
            days += (long) monthDays[isLeapYear(fixCommonIndex)][0] * 86400;
        }
        // For years from 1970 on, fixCommonIndex equals date.year after the loop, so the month
        // lengths come from the target year's row.
        int isLeapYear = isLeapYear(fixCommonIndex);
        for (int month = 1; month < date.month; month++) {
            days += (long) monthDays[isLeapYear][month] * 86400;
        }
        days += (long) (date.day - 1) * 86400;
        days += (long) date.hour * 3600;
        days += (long) date.minute * 60;
        days += (long) date.second;
        return days;
    }

    /**
     * Output of checkTradeStatus, written just before each return of 1 and left unchanged on 0 or
     * 2, so a caller reads it right after a 1.
     */
    public static long resultTime;

    /**
     * Both packed times become seconds first; if end precedes start the answer is 2. For a code
     * with a bar length, the result is 2 when start lies in the window of the bar holding end, 0
     * when start is after that window or no bar is found, and otherwise 1 with the bar start in
     * resultTime. The calendar codes further down apply their own 0, 1 and 2 rules.
     */
    public static int checkTradeStatus(int startTime, int endTime, KLineData klineData, int minWeek, Snapshot timeInfo) {

        Snapshot localTimeInfo = new Snapshot();
        localTimeInfo.copyFrom(timeInfo);

        int kLineType = klineData.pointCount;

        DosDateTime startAtDate = new DosDateTime();
        startAtDate.fromDosDateTime((long) startTime);
        long startAtedTime = toEpochSeconds(startAtDate);

        DosDateTime endAtDate = new DosDateTime();
        endAtDate.fromDosDateTime((long) endTime);
        long endAtedTime = toEpochSeconds(endAtDate);

        if ((endAtedTime - startAtedTime) < 0) {
            return 2;
        }

        int array_length = localTimeInfo.items.length;
        // The last session's end is the reference date for the calendar codes; an empty items
        // array throws here.
        long endTimeIs = localTimeInfo.items[array_length - 1].endTime;

        int nNewMinute;
        // Each listed pointCount code sets a bar length in minutes, with 35081 taking it from
        // minWeek; any other code gives 0 and goes to the calendar branch.
        switch (kLineType) {
            case 35073:
                nNewMinute = 1;
                break;
            case 35074:
                nNewMinute = 5;
                break;
            case 35075:
                nNewMinute = 60;
                break;
            case 35076:
                nNewMinute = 3;
                break;
            case 35077:
                nNewMinute = 15;
                break;
            case 35078:
                nNewMinute = 30;
                break;
            case 35079:
                nNewMinute = 120;
                break;
            case 35080:
                nNewMinute = 240;
                break;
            case 35081:
                nNewMinute = minWeek;
                break;
            default:
                nNewMinute = 0;
                break;
        }

        if (nNewMinute > 0) {
            TimeWindow realDay = new TimeWindow();
            int nTimeItemCount = localTimeInfo.items.length;
            // The end time is floored to its minute so it lines up with session minute starts;
            // EndDate starts as the Snapshot's closeValue.
            long endAtedTime1 = endAtedTime - (endAtedTime % 60L);
            long StartDate = localTimeInfo.startTime;
            long EndDate = localTimeInfo.closeValue;
            long nSpanLength = nNewMinute;
            // nSpan is the number of minutes still needed to finish the current bar; it drops
            // below nSpanLength only while a bar is carried across a break.
            long nSpan = nSpanLength;
            int nCountIdx = 0;
            boolean bInSection = false;
            long lasteIntervalStartTime = 0L;
            long lasteIntervalEndTime = 0L;
            long sectionStartTime = 0L;
            while (nCountIdx < nTimeItemCount && !bInSection) {
                long startTimeI = localTimeInfo.items[nCountIdx].startTime;
                // Using the start of the session's last minute makes nInterval below count minutes
                // inclusively: a 09:30 to 11:30 session gives 120.
                long endTimeI = localTimeInfo.items[nCountIdx].endTime - 60;

                // 与上一时间段之间空档的中点
                long lastEndTime;
                if (nCountIdx == 0) {
                    lastEndTime = StartDate;
                } else {
                    long lastEndTimeI = localTimeInfo.items[nCountIdx - 1].endTime - 60;
                    // The window's start is pushed back into the break before this session, so
                    // times falling inside a break are split between the bars on either side.
                    lastEndTime = startTimeI - (startTimeI - lastEndTimeI) / 2 - 1;
                }

                // 与下一时间段之间空档的中点
                int lastIdx = nTimeItemCount - 1;
                long nextStartTime;
                if (nCountIdx == lastIdx) {
                    nextStartTime = EndDate;
                } else {
                    nextStartTime = endTimeI + (localTimeInfo.items[nCountIdx + 1].startTime - endTimeI) / 2;
                }

                // A fresh bar resets its window to the gap points around this session and its
                // start to the session start.
                if (nSpan == nSpanLength) {
                    lasteIntervalEndTime = nextStartTime;
                    sectionStartTime = startTimeI;
                    lasteIntervalStartTime = lastEndTime;
                }

                while (true) {
                    // Minutes left in the session from startTimeI. This loop repeats within one
                    // session while bars are skipped or advanced, and break moves on to the next
                    // session.
                    long nInterval = (endTimeI - startTimeI) / 60L + 1L;
                    if (nInterval >= nSpan) {
                        long intervalEnd;
                        if (nInterval > nSpan) {
                            if (nSpan == nSpanLength) {
                                long clampedTime;
                                if (endAtedTime1 <= endTimeI) {
                                    clampedTime = endAtedTime1;
                                } else {
                                    clampedTime = endTimeI;
                                }
                                if (clampedTime < sectionStartTime) {
                                    clampedTime = sectionStartTime;
                                }
                                // 直接跳过当前时间之前的完整周期
                                long skipped = (clampedTime - sectionStartTime) / 60L / nSpanLength;
                                // Example: a 09:30 to 11:30 session with 30-minute bars and end at
                                // 10:47. The clamped time gives 77 / 30 = 2 skipped bars, so the
                                // bar moves to 10:30. The next pass skips none and ends the bar at
                                // 10:59, and that window holds 10:47.
                                if (skipped > 0L) {
                                    long skippedSeconds = skipped * nSpanLength * 60L;
                                    lasteIntervalEndTime = nextStartTime;
                                    sectionStartTime += skippedSeconds;
                                    startTimeI += skippedSeconds;
                                    lasteIntervalStartTime = sectionStartTime;
                                    continue;
                                }
                            }
                            // A bar that fits inside the session ends at the start of its last
                            // minute, nSpan - 1 minutes after its start; a carried-over span
                            // closes early in the next session.
                            lasteIntervalEndTime = startTimeI + (nSpan - 1L) * 60L;
                            intervalEnd = lasteIntervalEndTime;
                        } else if (nCountIdx < lastIdx) {
                            intervalEnd = localTimeInfo.items[nCountIdx + 1].startTime - 1L;
                            lasteIntervalEndTime = nextStartTime;
                        } else {
                            intervalEnd = EndDate;
                            lasteIntervalEndTime = intervalEnd;
                        }
                        // If the end time falls outside this bar's window, the next bar starts one
                        // minute after intervalEnd with the full span restored, still within the
                        // same session.
                        if (endAtedTime1 < lasteIntervalStartTime || endAtedTime1 > lasteIntervalEndTime) {
                            lasteIntervalStartTime = intervalEnd + 60L;
                            startTimeI += nSpan * 60L;
                            nSpan = nSpanLength;
                            sectionStartTime = lasteIntervalStartTime;
                            continue;
                        }
                        bInSection = true;
                    } else if (nNewMinute <= 5) {
                        if (endAtedTime1 <= lasteIntervalEndTime) {
                            if (nCountIdx >= lastIdx) {
                                nextStartTime = EndDate;
                            }
                            lasteIntervalEndTime = nextStartTime;
                            bInSection = true;
                        }
                    } else {
                        // Longer bars carry over: the session's minutes are taken off nSpan, and
                        // the bar continues into the next session with its window and start kept.
                        nSpan -= nInterval;
                    }
                    nCountIdx++;
                    break;
                }
            }

            if (bInSection) {
                EndDate = lasteIntervalEndTime;
            }
            // The bar start counts only if the floored end time lies between the window start and
            // the window end found above; otherwise 0 leads to a return of 0.
            long tradeMinute = endAtedTime1 >= lasteIntervalStartTime && endAtedTime1 <= EndDate ? sectionStartTime : 0L;

            realDay.start = lasteIntervalStartTime;
            realDay.end = EndDate;
            realDay.value = tradeMinute;

            if (startAtedTime > realDay.end) {
                return 0;
            }
            if (realDay.value == 0L) {
                return 0;
            }
            if (startAtedTime >= realDay.start && startAtedTime <= realDay.end) {
                return 2;
            }
            resultTime = realDay.value;
        } else {
            // For calendar codes the reference is the last session's end, split into fields by
            // fillDateTime and turned back into seconds as lastKLineEndTime.
            DosDateTime klineEndTime = new DosDateTime();
            klineEndTime.fromDosDateTime(endTimeIs);
            TradeCalendar.fillDateTime(endTimeIs, klineEndTime);
            klineEndTime.clear();
            AppLog.debugLog.logDebug(klineEndTime.formatDateTime());

            long lastKLineEndTime = toEpochSeconds(klineEndTime);

            if (kLineType == 35084) { // 统计区间内周一至周五的天数
                // Weekdays are counted on each whole day after start up to the Snapshot's
                // openValue, and fewer than two whole days count none. Example: a Monday start
                // with openValue four days later checks Tuesday to Friday, giving 4, so minWeek 4
                // returns 1 and anything less gives 2.
                long zhouqi = localTimeInfo.openValue;
                long tian = (zhouqi - startAtedTime) / 86400;
                DosDateTime nowmonth = new DosDateTime();
                int laterDay = 0;
                if (tian > 1) {
                    for (long rr = 1; rr <= tian; rr++) {
                        long para = startAtedTime + (rr * 86400);
                        TradeCalendar.fillDateTime(para, nowmonth);
                        int zhouji = TradeCalendar.dayOfWeek(nowmonth);
                        if (zhouji != 0 && zhouji != 6)
                            laterDay++;
                    }
                } else {
                    laterDay = 0;
                }

                if (laterDay >= minWeek) {
                    resultTime = lastKLineEndTime;
                    return 1;
                }
                return 2;
            }
            if (kLineType == 35082) {
                // Start is compared with the reference to the second: earlier gives 1, equal gives
                // 2 and later gives 0.
                if (startAtedTime < lastKLineEndTime) {
                    resultTime = lastKLineEndTime;
                    return 1;
                }
                if (startAtedTime == lastKLineEndTime) {
                    return 2;
                }
                return 0;
            }
            if (kLineType == 35083) { // 判断周
                long zhouqi = localTimeInfo.openValue;
                long cuoTime = startAtedTime;

                Calendar calendar = Calendar.getInstance();
                int yCuo = 0, wCuo = 0, mCuo = 0;
                int yFocus = 0, wFocus = 0, mFocus = 0;
                java.util.Date dateCuo = new Date(cuoTime * 1000L);
                calendar.setTime(dateCuo);
                yCuo = calendar.get(Calendar.YEAR);
                mCuo = calendar.get(Calendar.MONTH) + 1;
                wCuo = calendar.get(Calendar.WEEK_OF_YEAR);

                java.util.Date dateFocus = new Date(zhouqi * 1000L);
                calendar.setTime(dateFocus);
                yFocus = calendar.get(Calendar.YEAR);
                mFocus = calendar.get(Calendar.MONTH) + 1;
                wFocus = calendar.get(Calendar.WEEK_OF_YEAR);

                // Year, month and week number of both times come from one Calendar. The same year
                // and week give 2, an earlier week or year gives 1, and a later one gives 0.
                int nFlag = 0;
                AppLog.debugLog.logDebug("year(" + yCuo + ") week(" + wCuo + ")--year(" + yFocus + ") week(" + wFocus + ")");
                AppLog.debugLog.logDebug("month(" + mCuo + ") month(" + mFocus + ")");
                if (yCuo == yFocus) {
                    if (wCuo == wFocus) {
                        nFlag = 0;
                    } else if (wCuo < wFocus) {
                        nFlag = 1;
                    } else {
                        nFlag = 2;
                    }
                } else {
                    // Across a year boundary, a December and January pair with equal week numbers
                    // still counts as the same week.
                    if ((mCuo == 12 && mFocus == 1 || mCuo == 1 && mFocus == 12) && wCuo == wFocus) {
                        nFlag = 0;
                    } else if (yCuo < yFocus) {
                        nFlag = 1;
                    } else {
                        nFlag = 2;
                    }
                }

                if (nFlag == 0) {
                    return 2;
                }
                if (nFlag == 1) {
                    resultTime = lastKLineEndTime;
                    return 1;
                }
                return 0;
            }
            // Only 35092 reaches the month test; any other code returns 0.
            if (kLineType != 35092) {
                return 0;
            }
            // 判断是否同一个月
            if ((startAtDate.year == klineEndTime.year) && (startAtDate.month == klineEndTime.month)) {
                return 2;
            }
            // Any other year or month gives 1, with the reference time stored.
            resultTime = lastKLineEndTime;
        }
        return 1;
    }

    /**
     * Gregorian leap rule giving a monthDays row index: 2000 gives 1 and 1900 gives 0.
     */
    private static int isLeapYear(int year) {
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            return 1;
        }
        return 0;
    }

    /**
     * For each trading date in data.values it builds a Snapshot from that date's midnight plus
     * minute offsets. startTime comes from startMinutes, endTime from the first entry's low,
     * openValue from the last entry's high, closeValue is startTime plus 86399, and there is one
     * Interval per entry. It returns the chosen day, an empty Snapshot if no day began before the
     * iYear time, or null when there are no dates.
     */
    public static Snapshot buildSessions(int iYear, CharacterData data, int isCCFX) {
        int index = 0;

        if (data.values.length <= 0)
            return null;

        DosDateTime serverDate = new DosDateTime();
        serverDate.fromDosDateTime((long) iYear);
        long currentTrade = toEpochSeconds(serverDate);

        int dayCount = data.values.length;

        DosDateTime dosDate = new DosDateTime();
        Snapshot[] tradeInfo = new Snapshot[dayCount];
        for (index = 0; index < dayCount; index++) {
            tradeInfo[index] = new Snapshot();
            dosDate.fromDosDateTime((long) data.values[index]);
            long curMdayTime = toEpochSeconds(dosDate);
            int dayOfWeekIs = TradeCalendar.dayOfWeek(dosDate);
            // itemCount carries the weekday from dayOfWeek (Sunday 0), not a count; it is set
            // again on the session below.
            tradeInfo[index].itemCount = dayOfWeekIs;
            Snapshot session = new Snapshot();
            int arraySesionCount = data.entries.length;
            int moring_start = data.startMinutes;
            short noon_start = data.entries[0].low;
            short end_time = data.entries[arraySesionCount - 1].high;

            session.startTime = curMdayTime;
            session.startTime += moring_start * 60;
            session.endTime = curMdayTime;
            session.endTime += noon_start * 60;
            session.openValue = curMdayTime;
            session.openValue += end_time * 60;
            session.closeValue = session.startTime + toSecondOfDay(23, 59, 59);

            // With isCCFX 1 on a Monday, each negative offset (a time before midnight) is pulled
            // back two more days, so a session starting the evening before lands on Friday: -180
            // minutes gives Friday 21:00 instead of Sunday 21:00.
            if (isCCFX == 1) {

                if ((moring_start < 0) && (dayOfWeekIs == 1)) {
                    session.startTime -= toSecondOfDay(24, 0, 0) * 2;
                }

                if ((noon_start < 0) && (dayOfWeekIs == 1)) {
                    session.endTime -= toSecondOfDay(24, 0, 0) * 2;
                }

                if ((end_time < 0) && (dayOfWeekIs == 1)) {
                    session.openValue -= toSecondOfDay(24, 0, 0) * 2;
                }
            }

            // Each entry's low and high minute offsets become absolute start and end seconds on
            // the same day, with the same Monday shift for negative offsets.
            session.items = new Interval[arraySesionCount];
            for (int k = 0; k < arraySesionCount; k++) {
                session.items[k] = new Interval();
                short zuoqi_start_time1 = data.entries[k].low;
                session.items[k].startTime = curMdayTime + zuoqi_start_time1 * 60;

                short zuoqi_end_time1 = data.entries[k].high;
                session.items[k].endTime = curMdayTime + zuoqi_end_time1 * 60;

                if (isCCFX == 1) {
                    if ((zuoqi_start_time1 < 0) && (dayOfWeekIs == 1)) {
                        session.items[k].startTime -= toSecondOfDay(24, 0, 0) * 2;
                    }

                    if ((zuoqi_end_time1 < 0) && (dayOfWeekIs == 1)) {
                        session.items[k].endTime -= toSecondOfDay(24, 0, 0) * 2;
                    }
                }
                session.itemCount = dayOfWeekIs;
            }

            tradeInfo[index] = session;
        }

        Snapshot result = new Snapshot();

        // Both flags stay set once raised. rightTi keeps the last day whose start precedes
        // currentTrade, and the loop stops once a day whose closeValue is after currentTrade has
        // also been seen. Example: with currentTrade inside the second of three days' sessions,
        // day one sets rightTi 0, day two sets it to 1 and its closeValue ends the loop.
        boolean bIsThroughZero = false;
        int tindex = 0;
        boolean isCurrentTradeDayTime = false;
        int rightTi = -1;
        // 取开始时间早于当前时间的最后一个交易日
        while (tindex <= (dayCount - 1)) {
            if (currentTrade > tradeInfo[tindex].startTime) {
                bIsThroughZero = true;
                rightTi = tindex;
            }

            if (currentTrade < tradeInfo[tindex].closeValue) {
                isCurrentTradeDayTime = true;
            }

            tindex++;

            if (bIsThroughZero && isCurrentTradeDayTime)
                break;
        }

        if (bIsThroughZero)
            result = tradeInfo[rightTi];

        return result;
    }

    /**
     * Reverses toEpochSeconds: it takes whole years from 1970 until the remainder goes negative,
     * then whole months of that year, and splits the rest into day, hour, minute and second.
     * Example: 86400 gives 1970-01-02 00:00:00.
     */
    public static void fillDateTime(long time, DosDateTime dt) {
        long value = time;
        int year = 0;

        while (true) {
            int isLeapYear = isLeapYear(year + 1970);
            value -= (long) monthDays[isLeapYear][0] * 86400L;// 逐年判断是第几个年
            if (value < 0L) {
                // year counts from 1970, so adding 70 here and 1900 below gives the calendar year.
                year += 70;
                dt.year = year;
                long rest = value + (long) monthDays[isLeapYear][0] * 86400L;
                for (int month = 1; month <= 12; month++) {
                    rest -= (long) monthDays[isLeapYear][month] * 86400L;// 逐月判断是第几个日期
                    if (rest < 0L) {
                        // month is stored zero-based here and raised by one below, giving 1 to 12.
                        dt.month = month - 1;
                        rest += (long) monthDays[isLeapYear][month] * 86400L;
                        break;
                    }
                }
                dt.year += 1900;// 转换为公历年份
                dt.month++;// month 从 1-12

                dt.day = (int) (rest / 86400L + 1L);
                long secondOfDay = rest % 86400L;
                dt.hour = (int) (secondOfDay / 3600L);
                long secondOfHour = (int) (secondOfDay % 3600L);
                dt.minute = (int) (secondOfHour / 60L);
                dt.second = (int) (secondOfHour % 60L);
                return;
            }
            year++;
        }
    }

    /**
     * Returns true when any entry of time.values, read as a packed date-time, has the same year,
     * month and day as esTime; a null or empty table gives false.
     */
    public static boolean isTradingDay(long esTime, CharacterData time) {
        boolean bIsTradingDay = false;
        DosDateTime serverDate = null;
        int nCount_test = 0;

        if (time == null) {
            return bIsTradingDay;
        }

        serverDate = new DosDateTime();
        serverDate.fromDosDateTime(esTime);

        nCount_test = time.values.length;

        int nIdx = 0;
        DosDateTime dosDate = new DosDateTime();
        while (nIdx < nCount_test) {
            dosDate.fromDosDateTime((long) time.values[nIdx]);
            if ((serverDate.year == dosDate.year) && (serverDate.month == dosDate.month) && (serverDate.day == dosDate.day)) {
                bIsTradingDay = true;
                break;
            }
            nIdx++;
        }

        return bIsTradingDay;
    }
}
