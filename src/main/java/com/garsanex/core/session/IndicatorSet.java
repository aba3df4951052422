/*
 * Computes chart indicator lines from the bars in a shared KLineData, and keeps those bars current
 * from live quotes. appendOrUpdateBar either folds a quote into the last bar or appends a new bar,
 * then refills the period averages in priceSeries and ma10. Each compute method reads data.entries
 * over the first data.dateCount bars and writes its lines into one field of data, using private
 * helpers for trailing sums and averages over a growing ArrayList, windowed moving averages and
 * recursive smoothing. Bars without a value are filled with Integer.MAX_VALUE. The compute methods
 * do not call one another; each works on whatever bars appendOrUpdateBar last left in data.
 */
package com.garsanex.core.session;

import com.garsanex.model.KLineData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.Snapshot;
import com.garsanex.model.TrackState;
import com.app.util.DosDateTime;

import java.util.ArrayList;

/**
 * Holds one KLineData and changes it in place. The compute methods return nothing, so callers read
 * each result back from the matching field of data after the call.
 */
public final class IndicatorSet {
    /**
     * Shared bar store. Methods read entries and dateCount from it and replace its series arrays,
     * and appendOrUpdateBar can swap entries for a longer array.
     */
    public KLineData data;

    /**
     * Keeps the reference only; every later call works on this same KLineData.
     */
    public IndicatorSet(KLineData data) {
        this.data = data;
    }

    /**
     * Averages the last size entries of values, or all of them when fewer exist: for [1,2,3] and
     * size 6, count drops to 3 and the result is 2. An empty list divides 0 by 0 and yields NaN.
     * Callers add one value per bar and call this straight after, so the result is a trailing
     * average ending at the current bar.
     */
    private static double lastAverage(ArrayList<Double> values, int size) {
        int count = size;
        if (values.size() < count) {
            count = values.size();
        }

        // Accumulated in single precision
        float sum = 0.0F;
        for (int i = count; i > 0; --i) {
            double value = values.get(values.size() - i);
            sum += value;
        }

        double average = sum / count;
        return average;
    }

    /**
     * Exponential smoothing that gives the new value weight 2/13, seeded with the first value. For
     * [10, 23] the second output is (46 + 110) / 13 = 12. The output is as long as the input, and
     * an empty input returns an empty array.
     */
    private static double[] smoothRecursive(double[] values) {
        double[] smoothed = new double[values.length];
        for (int i = 0; i < values.length; ++i) {
            if (i == 0) {
                smoothed[i] = values[i];
            } else {
                double value = (values[i] * 2.0 + smoothed[i - 1] * 11.0) / 13.0;
                smoothed[i] = value;
            }
        }

        return smoothed;
    }

    /**
     * Same recursion with weight 2/(weight+1), but the output is sized by data.dateCount rather
     * than values.length, so values needs at least dateCount entries. With weight 14, a new value
     * of 30 after a smoothed 15 gives (60 + 195) / 15 = 17. A dateCount of zero returns an empty
     * array.
     */
    private double[] smoothWeighted(double[] values, int weight) {
        int dateCount = this.data.dateCount;
        double[] smoothed = new double[dateCount];
        if (dateCount > 0) {
            // The weight is capped at the bar count: with 3 bars and weight 14 it becomes 3, so
            // each step is (2·v + 2·prev) / 4.
            if (weight > dateCount) {
                weight = dateCount;
            }

            smoothed[0] = values[0];
            for (int i = 1; i < dateCount; ++i) {
                double value = (values[i] * 2.0 + smoothed[i - 1] * (weight - 1)) / (weight + 1);
                smoothed[i] = value;
            }
        }

        return smoothed;
    }

    /**
     * Sums the last size entries. A size of zero or less, or one larger than the list, sums the
     * whole list; callers pass 0 to get running totals. An empty list sums to 0.
     */
    private static double lastSum(ArrayList<Double> values, int size) {
        int count = size;
        if (values.size() < count || count <= 0) {
            count = values.size();
        }

        double sum = 0.0;
        for (int i = count; i > 0; --i) {
            double value = values.get(values.size() - i);
            sum += value;
        }

        return sum;
    }

    /**
     * Trailing simple average in which the first period−1 outputs use only the bars available: for
     * [2,4,6] and period 2 the result is [2,3,5]. Each output is summed from scratch, so the cost
     * is length times period. A period of zero or less leaves count at 0, and the output is 0/0 =
     * NaN.
     */
    private static double[] movingAverage(double[] values, int period) {
        int dateCount = values.length;
        double[] sma = new double[dateCount];

        for (int i = 0; i < dateCount; ++i) {
            double sum = 0.0;
            int count = 0;
            int j = i;

            while (j > i - period && j >= 0) {
                double value = values[j];
                sum += value;
                ++count;
                --j;
            }

            sma[i] = sum / count;
        }

        return sma;
    }

    /**
     * Recursion like smoothWeighted, except the new value has weight 1 and the previous value
     * weight−1, both over weight+1. With weight 5, a new value of 18 after 6 gives (18 + 24) / 6 =
     * 7. The output is also sized by data.dateCount, and the weight is capped the same way.
     */
    private double[] smoothSimple(double[] values, int weight) {
        int dateCount = this.data.dateCount;
        double[] smoothed = new double[dateCount];
        if (dateCount > 0) {
            if (weight > dateCount) {
                weight = dateCount;
            }

            smoothed[0] = values[0];
            for (int i = 1; i < dateCount; ++i) {
                double value = (values[i] * 1.0 + smoothed[i - 1] * (weight - 1)) / (weight + 1);
                smoothed[i] = value;
            }
        }

        return smoothed;
    }

    /**
     * Writes a running total of a per-bar swing value into data.ma60[0] and its 6-bar trailing
     * average into data.ma60[1]. Bar 0 has no previous bar and gets placeholders in both rows.
     * data.ma60 needs at least two rows; both are replaced by new arrays.
     */
    public final void computeDeviationBands() {
        int dateCount = this.data.dateCount;
        TrackState[] entries = this.data.entries;
        ArrayList<Double> rawValues = new ArrayList<>();
        ArrayList<Double> smoothedValues = new ArrayList<>();
        double[] raw = new double[dateCount + 0];
        double[] smoothed = new double[dateCount + 0];
        // Keeps the last non-zero divisor across bars
        double divisor = 0.0;

        for (int i = 0; i < dateCount; ++i) {
            if (i == 0) {
                raw[i] = Integer.MAX_VALUE;
                smoothed[i] = Integer.MAX_VALUE;
            } else {
                double prevClose = entries[i - 1].scale;
                // deltaHigh and deltaLow measure this bar's originY and originZ against the
                // previous scale. deltaRange compares this originY with the previous originZ, and
                // avgRange is a quarter of the previous bar's gap between scale and originX.
                double deltaHigh = Math.abs(entries[i].originY - prevClose);
                double deltaLow = Math.abs(entries[i].originZ - prevClose);
                double deltaRange = Math.abs(entries[i].originY - entries[i - 1].originZ);
                double avgRange = Math.abs(prevClose - entries[i - 1].originX) / 4.0;
                double combined0 = 0.0 + deltaLow + deltaHigh / 2.0 + avgRange;
                double combined1 = 0.0 + deltaRange + avgRange;
                // The divisor is chosen by whichever delta is strictly largest. If deltaLow is
                // largest it is deltaLow + deltaHigh/2 + avgRange; if deltaHigh is largest it is
                // deltaHigh + deltaLow/2 + avgRange; otherwise, ties included, it is deltaRange +
                // avgRange. Example: deltaHigh 4, deltaLow 1, deltaRange 2 and avgRange 0.5 give 4
                // + 0.5 + 0.5 = 5.
                boolean case0 = deltaLow > deltaRange && deltaLow > deltaHigh;
                if (case0) {
                    combined1 = combined0;
                }

                double combined2 = deltaLow / 2.0 + deltaHigh + avgRange;
                boolean case1 = deltaHigh > deltaLow && deltaHigh > deltaRange;
                if (!case1) {
                    combined2 = combined1;
                }

                // ratio is scale, plus half of this bar's scale minus originX, minus the previous
                // originX. Example: scale 10, originX 9 and previous originX 9.5 give 10 + 0.5 −
                // 9.5 = 1, so the numerator is 16. With divisor 5 and a larger delta of 4, the
                // weighted value is 16 / 5 · 4 = 12.8.
                double ratio = entries[i].scale + (entries[i].scale - entries[i].originX) / 2.0 - entries[i - 1].originX;
                double numerator = 16.0 * ratio;
                if (0.0 != combined2) {
                    divisor = combined2;
                }

                double weighted = numerator / divisor * Math.max(deltaHigh, deltaLow);
                rawValues.add(weighted);
                // lastSum with size 0 adds every value so far, so raw is a cumulative sum;
                // smoothed then averages the last six cumulative values. The bar 0 placeholder is
                // never added to either list.
                raw[i] = lastSum(rawValues, 0);
                smoothedValues.add(raw[i]);
                smoothed[i] = lastAverage(smoothedValues, 6);
            }
        }

        this.data.ma60[0] = raw;
        this.data.ma60[1] = smoothed;
    }

    /**
     * Fills data.priceSeries rows 0 to bollCount−1 with simple moving averages of scale, one row
     * per entry of periods. periods therefore needs at least bollCount entries, and each row needs
     * at least dateCount slots. Unlike movingAverage there are no partial windows: with period 3,
     * bars 0 and 1 get the placeholder and bar 2 is the mean of bars 0 to 2.
     */
    public final void fillPeriodAverages(int[] periods) {
        if (this.data.dateCount <= 0) {
            return;
        }

        for (int periodIndex = 0; periodIndex < this.data.bollCount; ++periodIndex) {
            // Periods that are not positive get only placeholder values
            if (periods[periodIndex] <= 0) {
                for (int i = 0; i < this.data.dateCount; ++i) {
                    this.data.priceSeries[periodIndex][i] = Integer.MAX_VALUE;
                }
            } else {
                // Calculate moving average for this period
                for (int i = 0; i < this.data.dateCount; ++i) {
                    // Not enough data yet
                    if (i < periods[periodIndex] - 1) {
                        this.data.priceSeries[periodIndex][i] = Integer.MAX_VALUE;
                    } else {
                        double sum = 0.0;
                        // The window runs from i+1−period to i inclusive, exactly period bars, and
                        // is summed again for every bar.
                        for (int j = i + 1 - periods[periodIndex]; j <= i; ++j) {
                            sum += this.data.entries[j].scale;
                        }
                        this.data.priceSeries[periodIndex][i] = sum / (double) periods[periodIndex];
                    }
                }
            }
        }
    }

    /**
     * Append new bar or update latest bar
     */
    public final synchronized boolean appendOrUpdateBar(int lastIndex, PhoneSymInfoAndQuoteRes quote,
            int lastMinute, int updateThreshold, int historyLimit, int maxBars,
            boolean isLatest, int[] periods, int addMode, Snapshot symbolInfo) {

        // lastIndex is the number of bars currently held. The method returns false when there is
        // no bar yet or the quote is rejected, and true once a bar has been updated or appended.
        // Calls are serialized on this instance's monitor; this is the only synchronized method
        // here.
        if (lastIndex <= 0) {
            return false;
        } else {
            // The price comes from bidPrice1 and the volume from bidVolume2, or from bidVolume1
            // when pointCount is 35082. settlePrice is truncated to long for the timestamp.
            int priceFlag = quote.priceFlagA;
            double currentPrice = quote.bidPrice1;
            int period = this.data.pointCount;
            long bidVolume = quote.bidVolume2;
            if (period == 35082) {
                bidVolume = quote.bidVolume1;
            }

            double openPrice = quote.openPrice;
            long timestamp = (long) quote.settlePrice;
            // A quote is rejected before any bar is touched if its price is not positive, if
            // marketType is 0, or if marketType is 2 and pointCount is 35084, 35082, 35083 or
            // 35092.
            if (currentPrice <= 0.0) {
                return false;
            } else if (quote.marketType == 0) {
                return false;
            } else if (quote.marketType == 2
                    && (period == 35084 || period == 35082 || period == 35083 || period == 35092)) {
                return false;
            } else {
                int recordIndex = lastIndex - 1;
                // checkTradeStatus decides from the last bar's index: 2 folds the quote into that
                // bar, 1 opens a new bar, and any other value rejects the quote.
                int tradeStatus = TradeCalendar.checkTradeStatus(this.data.entries[recordIndex].index, priceFlag, this.data, addMode, symbolInfo);
                if (tradeStatus == 2) {
                    // Update path, marked by cursor 0. scale takes the latest price, and originY
                    // and originZ can only widen: with originY 10 and originZ 8, a price of 11
                    // gives originY 11 and originZ 8.
                    this.data.cursor = 0;
                    this.data.entries[recordIndex].scale = currentPrice;
                    if (this.data.entries[recordIndex].originY < currentPrice) {
                        this.data.entries[recordIndex].originY = currentPrice;
                    }

                    if (this.data.entries[recordIndex].originZ > currentPrice) {
                        this.data.entries[recordIndex].originZ = currentPrice;
                    }

                    // For pointCount 35082 the volume replaces speed; for any other pointCount it
                    // is added, so repeated quotes accumulate.
                    if (period == 35082) {
                        this.data.entries[recordIndex].speed = bidVolume;
                    } else {
                        this.data.entries[recordIndex].speed += bidVolume;
                    }

                    // A lastMinute of 1 takes the open interest (settlePrice); any other value
                    // stores openPrice. Both are cast to long.
                    if (lastMinute == 1) {
                        this.data.entries[recordIndex].timestamp = timestamp;
                    } else {
                        this.data.entries[recordIndex].timestamp = (long) openPrice;
                    }
                } else if (tradeStatus != 1) {
                    return false;
                } else {
                    // Append path with room, marked by cursor 1. entries grows by one; each old
                    // bar is copied into a fresh TrackState through copyFrom, and an empty
                    // TrackState fills the last slot.
                    if (lastIndex < maxBars) {
                        this.data.cursor = 1;
                        ++lastIndex;
                        TrackState[] newEntries = new TrackState[lastIndex];

                        int i;
                        for (i = 0; i < newEntries.length - 1; ++i) {
                            newEntries[i] = new TrackState();
                            newEntries[i].copyFrom(this.data.entries[i]);
                        }

                        newEntries[newEntries.length - 1] = new TrackState();
                        this.data.entries = newEntries;
                        // The old rows are held in locals before their slots are reassigned, so
                        // their values can be copied into the larger arrays.
                        double[] tempArr0 = this.data.priceSeries[0];
                        double[] tempArr1 = this.data.priceSeries[1];
                        double[] tempArr2 = this.data.priceSeries[2];
                        double[] tempArr5 = this.data.ma10[0];
                        double[] tempArr6 = this.data.ma10[1];

                        this.data.priceSeries[0] = null;
                        this.data.priceSeries[0] = new double[lastIndex];
                        // After the increment, lastIndex - 2 values are copied, one fewer than the
                        // bars before the append. fillPeriodAverages later rewrites every
                        // priceSeries row below bollCount, and fillVolumeAverages every ma10 row
                        // with a positive period. Only priceSeries rows 0 to 2 and ma10 rows 0 and
                        // 1 are grown here.
                        System.arraycopy(tempArr0, 0, this.data.priceSeries[0], 0, lastIndex - 2);

                        this.data.priceSeries[1] = null;
                        this.data.priceSeries[1] = new double[lastIndex];
                        System.arraycopy(tempArr1, 0, this.data.priceSeries[1], 0, lastIndex - 2);

                        this.data.priceSeries[2] = null;
                        this.data.priceSeries[2] = new double[lastIndex];
                        System.arraycopy(tempArr2, 0, this.data.priceSeries[2], 0, lastIndex - 2);

                        this.data.ma10[0] = null;
                        this.data.ma10[0] = new double[lastIndex];
                        System.arraycopy(tempArr5, 0, this.data.ma10[0], 0, lastIndex - 2);

                        this.data.ma10[1] = null;
                        this.data.ma10[1] = new double[lastIndex];
                        System.arraycopy(tempArr6, 0, this.data.ma10[1], 0, lastIndex - 2);
                    } else {
                        // Full path, marked by cursor 2; no array grows. Once lastIndex reaches
                        // historyLimit, the bars from start to lastIndex−1 are copied down to
                        // begin at index 0. For example, lastIndex 100 and historyLimit 100 give
                        // start 1, so bars 1..99 move to 0..98. The slot at lastIndex−1 is then
                        // overwritten by the new bar below.
                        this.data.cursor = 2;
                        if (lastIndex >= historyLimit) {
                            int start = lastIndex - historyLimit + 1;

                            for (int i = start; i < lastIndex; ++i) {
                                this.data.entries[i - start].copyFrom(this.data.entries[i]);
                            }
                        }
                    }

                    // The new bar always goes at lastIndex−1, which after growth is the fresh last
                    // slot.
                    int newIndex = lastIndex - 1;
                    if (this.data.entries[newIndex] == null) {
                        return false;
                    }

                    // A new bar opens with every price field set to the quote price, so its range
                    // is zero until later updates widen it.
                    this.data.entries[newIndex].scale = currentPrice;
                    this.data.entries[newIndex].originX = currentPrice;
                    this.data.entries[newIndex].angle = currentPrice;
                    this.data.entries[newIndex].originY = currentPrice;
                    this.data.entries[newIndex].originZ = currentPrice;
                    if (period == 35082) {
                        this.data.entries[newIndex].speed = bidVolume;
                    } else {
                        this.data.entries[newIndex].speed = bidVolume;
                    }

                    this.data.entries[newIndex].timestamp = timestamp;
                    // The bar's index is the packed date-time built from TradeCalendar.resultTime.
                    // This is the value checkTradeStatus reads on the next call.
                    DosDateTime calendar = new DosDateTime();
                    TradeCalendar.fillDateTime(TradeCalendar.resultTime, calendar);
                    int timeValue = calendar.toDosDateTime();
                    this.data.entries[newIndex].index = timeValue;
                    // dateCount and recordIndex move to the new bar before the averages are
                    // refilled, so fillPeriodAverages and fillVolumeAverages include it.
                    this.data.dateCount = lastIndex;
                    recordIndex = this.data.dateCount - 1;
                    this.fillPeriodAverages(periods);
                    this.fillVolumeAverages(periods);
                }

                // Runs on both paths when lastIndex−1 equals updateThreshold. After an append,
                // lastIndex has already been incremented, so the test applies to the new bar.
                // maxPrice, maxVolume and highPrice only ever rise, taking the latest bar's
                // originY, speed and timestamp when these are higher.
                if (lastIndex - 1 == updateThreshold) {
                    this.data.prevClose = this.data.entries[this.data.dateCount - 1].scale;
                    // changeRate and flag start as the latest bar index. Each is reset to 0 when
                    // that bar sets a new maximum, and both are reset unconditionally when
                    // isLatest is false. Example: recordIndex 40, with no new maximum, leaves
                    // changeRate 40.0 and flag 40.
                    this.data.changeRate = (double) recordIndex;
                    if (this.data.maxPrice < this.data.entries[this.data.dateCount - 1].originY) {
                        this.data.maxPrice = this.data.entries[this.data.dateCount - 1].originY;
                        this.data.changeRate = 0.0;
                    }

                    this.data.flag = recordIndex;
                    if (this.data.maxVolume < this.data.entries[this.data.dateCount - 1].speed) {
                        this.data.maxVolume = this.data.entries[this.data.dateCount - 1].speed;
                        this.data.flag = 0;
                    }

                    if (this.data.highPrice < this.data.entries[this.data.dateCount - 1].timestamp) {
                        this.data.highPrice = this.data.entries[this.data.dateCount - 1].timestamp;
                        this.data.flag = 0;
                    }

                    if (!isLatest) {
                        this.data.changeRate = 0.0;
                        this.data.flag = 0;
                    }
                }

                return true;
            }
        }
    }

    /**
     * Writes a volume ratio into data.kdjJ[0] and its 6-bar average into data.kdjJ[1]. Each bar's
     * speed goes into exactly one of three lists, chosen by comparing scale with the previous bar,
     * and each list is summed over its last 26 entries.
     */
    public final void computeRatioIndicator() {
        int dateCount = this.data.dateCount;
        TrackState[] entries = this.data.entries;
        double[] up = new double[dateCount + 0];
        double[] down = new double[dateCount + 0];
        double[] flat = new double[dateCount + 0];
        ArrayList<Double> upVolumes = new ArrayList<>();
        ArrayList<Double> downVolumes = new ArrayList<>();
        ArrayList<Double> flatVolumes = new ArrayList<>();
        double[] ratio = new double[dateCount + 0];
        ArrayList<Double> ratioValues = new ArrayList<>();
        double[] smoothed = new double[dateCount + 0];

        for (int i = 0; i < dateCount; ++i) {
            if (i <= 0) {
                ratio[i] = Integer.MAX_VALUE;
                ratioValues.add(0.0);
                smoothed[i] = Integer.MAX_VALUE;
            } else {
                // Aggregate volume by price direction over the last 26 bars.
                boolean isUp = entries[i].scale > entries[i - 1].scale;
                double value = entries[i].speed;
                if (!isUp) {
                    value = 0.0;
                }
                upVolumes.add(value);
                up[i] = lastSum(upVolumes, 26);

                boolean isDown = entries[i].scale < entries[i - 1].scale;
                value = entries[i].speed;
                if (!isDown) {
                    value = 0.0;
                }
                downVolumes.add(value);
                down[i] = lastSum(downVolumes, 26);

                boolean isFlat = entries[i].scale == entries[i - 1].scale;
                value = entries[i].speed;
                if (!isFlat) {
                    value = 0.0;
                }
                flatVolumes.add(value);
                flat[i] = lastSum(flatVolumes, 26);

                // ratio = (2·up + flat)·100 / (2·down + flat). For example, up 300, down 100 and
                // flat 50 give 650·100/250 = 260.
                ratio[i] = (up[i] * 2.0 + flat[i]) * 100.0 / (down[i] * 2.0 + flat[i]);
                // A zero ratio or zero denominator becomes a placeholder, but 0.0 is still pushed
                // into ratioValues. The 6-bar average therefore keeps one entry per bar and counts
                // that bar, like bar 0, as zero.
                if (ratio[i] != 0.0 && down[i] * 2.0 + flat[i] != 0.0) {
                    ratioValues.add(ratio[i]);
                    smoothed[i] = lastAverage(ratioValues, 6);
                } else {
                    ratio[i] = Integer.MAX_VALUE;
                    ratioValues.add(0.0);
                    smoothed[i] = Integer.MAX_VALUE;
                }
            }
        }

        // The first six smoothed values are overwritten with placeholders. When entries has fewer
        // than 6 slots the count is entries.length−1, so the last slot keeps its value. This bound
        // uses entries.length, not dateCount.
        int warmup = entries.length < 6 ? entries.length - 1 : 6;
        for (int i = 0; i < warmup; ++i) {
            smoothed[i] = Integer.MAX_VALUE;
        }

        this.data.kdjJ[0] = ratio;
        this.data.kdjJ[1] = smoothed;
    }

    /**
     * Same windowed average as fillPeriodAverages, but over speed and into data.ma10 rows 0 to
     * periodType−1. A non-positive period skips its row, leaving it untouched rather than filled
     * with placeholders.
     */
    public final void fillVolumeAverages(int[] periods) {
        if (this.data.dateCount <= 0) {
            return;
        }

        for (int periodIndex = 0; periodIndex < this.data.periodType; ++periodIndex) {
            // Skip invalid periods
            if (periods[periodIndex] <= 0) {
                continue;
            } else
            // Calculate moving average
            {
                // Calculate moving average for this period
                for (int i = 0; i < this.data.dateCount; ++i) {
                    if (i < periods[periodIndex] - 1) {
                        this.data.ma10[periodIndex][i] = Integer.MAX_VALUE;
                    } else {
                        // sum is a long and the period an int, so the division truncates before it
                        // is widened: speeds 10 and 11 with period 2 store 10.0, not 10.5.
                        long sum = 0;
                        for (int j = i + 1 - periods[periodIndex]; j <= i; ++j) {
                            sum += this.data.entries[j].speed;
                        }
                        this.data.ma10[periodIndex][i] = sum / periods[periodIndex];
                    }
                }
            }
        }
    }

    /**
     * For windows of 10 and 6 bars, stores how far scale sits below the window's highest originY,
     * as a percent of the window's range, into data.rsi6 rows 0 and 1. The first period−1 bars of
     * each row get placeholders.
     */
    public final void computeStochastic() {
        int dateCount = this.data.dateCount;
        TrackState[] entries = this.data.entries;
        int[] periods = new int[] { 10, 6 };

        double[][] stoch = new double[2][dateCount + 0];
        double high = 0.0;
        double low = 0.0;

        for (int p = 0; p <= 1; ++p) {
            if (periods[p] <= 0) {
                for (int i = 0; i < dateCount; ++i) {
                    stoch[p][i] = Integer.MAX_VALUE;
                }
            } else {
                for (int i = 0; i < dateCount; ++i) {
                    if (i < periods[p] - 1) {
                        stoch[p][i] = Integer.MAX_VALUE;
                    } else {
                        int start = i + 1 - periods[p];

                        // Find highest high and lowest low in the window
                        for (int j = start; j <= i; ++j) {
                            if (j == start) {
                                high = entries[j].originY;
                                low = entries[j].originZ;
                            } else {
                                if (high < entries[j].originY) {
                                    high = entries[j].originY;
                                }
                                if (low > entries[j].originZ) {
                                    low = entries[j].originZ;
                                }
                            }
                        }

                        // Example: high 20, low 10 and scale 12 give (20 − 12)·100/10 = 80. A flat
                        // window, with range 0, gives 0.
                        double range = high - low;
                        if (range == 0.0) {
                            stoch[p][i] = 0.0;
                        } else {
                            double k = (high - entries[i].scale) * 100.0 / range;
                            stoch[p][i] = k;
                        }
                    }
                }
            }
        }

        this.data.rsi6 = stoch;
    }

    /**
     * Momentum is scale minus the scale 12 bars earlier, stored in data.ema12[0]; data.ema12[1] is
     * the trailing average of the last six momentum values. The first 12 bars have no earlier
     * reference and get placeholders, so values holds only real momenta. At bar 14, for example,
     * the signal averages the three momenta of bars 12 to 14.
     */
    public final void computeMomentum() {
        int dateCount = this.data.dateCount;
        TrackState[] entries = this.data.entries;
        int[] periods = new int[] { 12, 6 };
        double[] momentum = new double[dateCount + 0];
        double[] signal = new double[dateCount + 0];
        ArrayList<Double> values = new ArrayList<>();

        for (int i = 0; i < dateCount; ++i) {
            if (i < periods[0]) {
                momentum[i] = Integer.MAX_VALUE;
                signal[i] = Integer.MAX_VALUE;
            } else {
                momentum[i] = entries[i].scale - entries[i - periods[0]].scale;
                values.add(momentum[i]);
                signal[i] = lastAverage(values, periods[1]);
            }
        }

        this.data.ema12[0] = momentum;
        this.data.ema12[1] = signal;
    }

    /**
     * Closes are smoothed three times by smoothRecursive. Each bar's percent change from the
     * previous smoothed value then goes into data.kdjD[0], with its 9-bar trailing average in
     * data.kdjD[1].
     */
    public final void computeRateOfChange() {
        int dateCount = this.data.dateCount;
        TrackState[] entries = this.data.entries;
        double[] closes = new double[dateCount + 0];

        int i;
        for (i = 0; i < dateCount; ++i) {
            closes[i] = entries[i].scale;
        }

        closes = smoothRecursive(closes);
        closes = smoothRecursive(closes);
        closes = smoothRecursive(closes);
        double[] roc = new double[dateCount + 0];
        double[] signal = new double[dateCount + 0];
        ArrayList<Double> rocValues = new ArrayList<>();

        for (i = 1; i < dateCount; ++i) {
            double numerator = 0.0;
            // When the previous smoothed value is 0, the change stays 0 instead of being divided.
            // Otherwise, smoothed 100 then 101 gives 1·100/100 = 1.
            if (0.0 != closes[i - 1]) {
                numerator = (closes[i] - closes[i - 1]) * 100.0;
            }

            if (0.0 != closes[i - 1]) {
                numerator /= closes[i - 1];
            }

            roc[i] = numerator;
            rocValues.add(roc[i]);
            signal[i] = lastAverage(rocValues, 9);
        }

        this.data.kdjD[0] = roc;
        // The loop never computes bar 0, so both rows get a placeholder there. These writes need
        // at least one bar.
        this.data.kdjD[0][0] = Integer.MAX_VALUE;
        this.data.kdjD[1] = signal;
        this.data.kdjD[1][0] = Integer.MAX_VALUE;
    }

    /**
     * Builds per-bar series from bar 1 onward, one shorter than the bar count, combines them into
     * an oscillator, and stores its 14-bar average and that line's 9-bar average in data.macdDea,
     * shifted back to bar indices. Needs at least two bars: the helper arrays have dateCount−1
     * slots, and result[0][1] is written.
     */
    public final void computeOscillatorSmooth() {
        int dateCount = this.data.dateCount;
        TrackState[] entries = this.data.entries;
        int[] periods = new int[] { 14, 9 };

        double[][] result = new double[2][dateCount + 0];
        double[] volume = new double[dateCount + 0 - 1];
        double[] priceChange = new double[dateCount + 0 - 1];
        double[] amplitude = new double[dateCount + 0 - 1];
        double[] volatility = new double[dateCount + 0 - 1];

        // Compute aggregate series used by the oscillator.
        for (int i = 1; i < dateCount; ++i) {
            volume[i - 1] = entries[i].speed;
            amplitude[i - 1] = entries[i].originY + entries[i].originZ;
            double current = entries[i].originY + entries[i].originZ;
            double previous = entries[i - 1].originY + entries[i - 1].originZ;
            double change = 0.0;
            // priceChange is the percent change of originY+originZ from the previous bar, measured
            // against the current bar's value: 110 after 100 gives 10·100/110 ≈ 9.09. A zero
            // current value gives 0.
            if (current != 0.0) {
                change = (current - previous) * 100.0 / current;
            }

            priceChange[i - 1] = change;
            volatility[i - 1] = entries[i].originY - entries[i].originZ;
        }

        // Apply moving averages to the volume series.
        double[] volumeSma = movingAverage(volume, periods[0]);

        // amplitudeRatio is the 14-bar average volume divided by this bar's speed, where slot i
        // belongs to bar i+1. A zero volume leaves the average undivided.
        double[] amplitudeRatio = new double[volumeSma.length];
        for (int i = 0; i < volumeSma.length; ++i) {
            double ratio = volumeSma[i];
            if (0.0 != entries[i + 1].speed) {
                ratio /= entries[i + 1].speed;
            }

            amplitudeRatio[i] = ratio;
        }

        // Apply moving averages to the volatility series.
        double[] volatilitySma = movingAverage(volatility, periods[0]);

        // Combine price change, volume ratio and volatility into one series.
        double[] oscillator = new double[priceChange.length];

        for (int i = 0; i < priceChange.length; ++i) {
            double combined = 0.0;
            double change = priceChange[i];
            double volRatio = amplitudeRatio[i];
            double amplitudeValue = volatility[i];
            double volatilityAvg = volatilitySma[i];

            // combined = change × volume ratio × this bar's originY−originZ spread ÷ the 14-bar
            // average spread; for example 2 × 1.5 × 4 ÷ 3 = 4. A zero average repeats the previous
            // value, or 0 at the first slot.
            if (0.0 != volatilityAvg) {
                combined = change * volRatio * amplitudeValue / volatilityAvg;
            } else if (i > 0) {
                combined = oscillator[i - 1];
            } else {
                combined = 0.0;
            }

            oscillator[i] = combined;
        }

        // Smooth the oscillator and its signal line.
        double[] fastLine = movingAverage(oscillator, periods[0]);
        double[] slowLine = movingAverage(fastLine, periods[1]);

        // Slot i−1 of each smoothed series belongs to bar i, hence the shift. result[1][0] keeps
        // its default 0, while row 0 gets placeholders at bars 0 and 1.
        for (int i = 1; i < dateCount; ++i) {
            result[0][i] = fastLine[i - 1];
            result[1][i] = slowLine[i - 1];
        }

        result[0][0] = Integer.MAX_VALUE;
        result[0][1] = Integer.MAX_VALUE;
        this.data.macdDea = result;
    }

    /**
     * Writes a running total of signed volume into data.macdDif[0] and its 30-bar average into
     * data.macdDif[1]. Here dateCount is the last bar index, so the loop covers every bar.
     */
    public final void computeCumulativeDelta() {
        int dateCount = this.data.dateCount - 1;
        TrackState[] entries = this.data.entries;
        int[] periods = new int[] { 30 };

        double[][] result = new double[2][dateCount + 0 + 1];
        ArrayList<Double> values = new ArrayList<>();
        ArrayList<Double> signalValues = new ArrayList<>();

        for (int i = 0; i <= dateCount; ++i) {
            if (i <= 0) {
                result[0][i] = Integer.MAX_VALUE;
                result[1][i] = Integer.MAX_VALUE;
            } else {
                // A rise adds speed, a fall subtracts it, and an unchanged scale adds 0. The
                // equality test runs after the negation and so overrides it. Example: speeds 5, 3
                // and 4 on a rise, a fall and a flat bar give totals 5, 2 and 2.
                double volume = entries[i].speed;
                boolean isUp = entries[i].scale > entries[i - 1].scale;
                if (!isUp) {
                    volume = -volume;
                }

                if (entries[i].scale == entries[i - 1].scale) {
                    volume = 0.0;
                }

                values.add(volume);
                double delta = lastSum(values, 0);
                result[0][i] = delta;
                signalValues.add(delta);
                result[1][i] = lastAverage(signalValues, periods[0]);
            }
        }

        this.data.macdDif = result;
    }

    public final void computeRelativeStrength() {
        int dateCount = this.data.dateCount - 1;
        TrackState[] entries = this.data.entries;
        int[] periods = new int[] { 26, 10, 20, 40, 62 };

        double[][] result = new double[5][dateCount + 0 + 1];
        ArrayList<Double> gains = new ArrayList<>();
        ArrayList<Double> losses = new ArrayList<>();
        double[] smoothedLines = null;

        for (int i = 0; i <= dateCount; ++i) {
            if (i <= 0) {
                result[0][i] = Integer.MAX_VALUE;
                result[1][i] = Integer.MAX_VALUE;
                result[2][i] = Integer.MAX_VALUE;
                result[3][i] = Integer.MAX_VALUE;
                result[4][i] = Integer.MAX_VALUE;
            } else {
                // Gain is how far originY rose above the previous (originY+originZ)/2, and loss
                // how far originZ fell below it, each floored at 0. Previous values 12 and 8 give
                // a midpoint of 10, so a bar with 13 and 9 adds a gain of 3 and a loss of 1.
                double midpoint = (entries[i - 1].originY + entries[i - 1].originZ) / 2.0;
                gains.add(0.0 > entries[i].originY - midpoint ? 0.0 : (entries[i].originY - midpoint));
                losses.add(0.0 > midpoint - entries[i].originZ ? 0.0 : (midpoint - entries[i].originZ));

                double gainSum = lastSum(gains, periods[0]);
                double lossSum = lastSum(losses, periods[0]);
                // The ratio is gainSum/lossSum·100 over the last 26 bars, so gains of 30 and
                // losses of 20 give 150. With no losses the ratio is 0.
                if (lossSum != 0.0) {
                    result[0][i] = gainSum / lossSum * 100.0;
                } else {
                    result[0][i] = 0.0;
                }
            }
        }

        // Bar 0 holds a placeholder. It is swapped for bar 1's value while the averages run, so
        // the large number does not enter them, and is restored afterwards.
        double primary = result[0][0];
        result[0][0] = result[0][1];

        for (int line = 1; line < result.length; ++line) {
            smoothedLines = movingAverage(result[0], periods[line]);

            for (int i = 1; i <= dateCount; ++i) {
                // Each line is shifted back by period/2.5 bars. For period 10, bars 1 to 4 get
                // placeholders and bar 5 takes the average ending at bar 0, since (int)(5−1−4) =
                // 0. For period 62 the shift is 24.8, so bars up to 25 are placeholders and bar 26
                // reads index (int)0.2 = 0.
                if (i < periods[line] / 2.5 + 1.0) {
                    result[line][i] = Integer.MAX_VALUE;
                } else {
                    result[line][i] = smoothedLines[(int) (i - 1 - periods[line] / 2.5)];
                }
            }
        }

        result[0][0] = primary;
        this.data.maFive = result;
    }

    /**
     * Writes two 26-bar ratios into data.ema26. Row 0 sets how far each originY rises above the
     * previous scale against how far each originZ falls below it; row 1 does the same for originY
     * and originZ around the bar's own originX. The first 26 bars get placeholders because the
     * window reaches back to bar i−26.
     */
    public final void computeBullBearPower() {
        int dateCount = this.data.dateCount - 1;
        TrackState[] entries = this.data.entries;
        int[] periods = new int[] { 26 };

        double[][] result = new double[2][dateCount + 0 + 1];

        for (int i = 0; i <= dateCount; ++i) {
            if (i < periods[0]) {
                result[0][i] = Integer.MAX_VALUE;
                result[1][i] = Integer.MAX_VALUE;
            } else {
                double gainSum = 0.0;
                double lossSum = 0.0;
                int start = i - periods[0];
                int end = i;

                // j runs from i−25 to i, so the j−1 reference reaches bar i−26. Example: a gain
                // sum of 52 and a loss sum of 26 give 200.
                for (int j = start + 1; j <= end; ++j) {
                    if (0.0 <= entries[j].originY - entries[j - 1].scale) {
                        gainSum += entries[j].originY - entries[j - 1].scale;
                    }

                    if (0.0 <= entries[j - 1].scale - entries[j].originZ) {
                        lossSum += entries[j - 1].scale - entries[j].originZ;
                    }
                }

                // If either sum is zero the ratio is set to 0.
                if (0.0 != gainSum && 0.0 != lossSum) {
                    result[0][i] = gainSum / lossSum * 100.0;
                } else {
                    result[0][i] = 0.0;
                }

                start = i - periods[0];
                end = i;
                double amplitudeSum = 0.0;
                double volatilitySum = 0.0;

                // Example for row 1: originY 12, originX 10 and originZ 9 add 2 to amplitudeSum
                // and 1 to volatilitySum.
                for (int j = start + 1; j <= end; ++j) {
                    if (0.0 < entries[j].originY - entries[j].originX) {
                        amplitudeSum += entries[j].originY - entries[j].originX;
                    }

                    if (0.0 < entries[j].originX - entries[j].originZ) {
                        volatilitySum += entries[j].originX - entries[j].originZ;
                    }
                }

                if (0.0 != amplitudeSum && 0.0 != volatilitySum) {
                    result[1][i] = amplitudeSum / volatilitySum * 100.0;
                } else {
                    result[1][i] = 0.0;
                }
            }
        }

        this.data.ema26 = result;
    }

    /**
     * Writes the percent change of scale over 12 bars into data.ma30[0] and its trailing 6-value
     * average into data.ma30[1]; 110 now against 100 twelve bars earlier gives 10. The first 12
     * bars get placeholders.
     */
    public final void computeRocWithSignal() {
        int dateCount = this.data.dateCount - 1;
        TrackState[] entries = this.data.entries;
        int[] periods = new int[] { 12, 6 };

        double[][] result = new double[2][dateCount + 0 + 1];
        ArrayList<Double> values = new ArrayList<>();

        for (int i = 0; i <= dateCount; ++i) {
            if (i < periods[0]) {
                result[0][i] = Integer.MAX_VALUE;
                result[1][i] = Integer.MAX_VALUE;
            } else {
                double reference = entries[i - periods[0]].scale;
                // A zero reference yields a placeholder, and that value is still pushed into
                // values and averaged like any other number.
                if (0.0 == reference) {
                    result[0][i] = Integer.MAX_VALUE;
                } else {
                    result[0][i] = (entries[i].scale - reference) * 100.0 / reference;
                }

                values.add(result[0][i]);
                result[1][i] = lastAverage(values, periods[1]);
            }
        }

        this.data.ma30 = result;
    }

    /**
     * Row 0 of data.bollMid is the 20-bar moving average, partial at the start. Rows 1 and 2 are
     * that average plus and minus twice the 20-bar standard deviation.
     */
    public final void computeBollingerBands() {
        int dateCount = this.data.dateCount - 1;
        int closeCount = this.data.dateCount;
        TrackState[] entries = this.data.entries;
        int[] periods = new int[] { 20 };

        double[][] result = new double[3][dateCount + 0 + 1];
        double[] closes = new double[closeCount];

        for (int i = 0; i < closeCount; ++i) {
            closes[i] = entries[i].scale;
        }

        int period = periods[0];
        int length = closes.length;
        double[] stdDev = new double[length];
        int start = period - 1;

        int i;
        for (i = 0; i < start; ++i) {
            if (i >= length) {
                break;
            }

            stdDev[i] = Integer.MAX_VALUE;
        }

        for (i = start; i < length; ++i) {
            double sumSquares = 0.0;
            double sum = 0.0;
            int startPos = i - period + 1;

            for (int j = startPos; j <= i; ++j) {
                sumSquares += closes[j] * closes[j];
                sum += closes[j];
            }

            // Sample standard deviation from sums: sqrt(|n·Σx² − (Σx)²| / n / (n−1)), with n = 20
            // and start = n−1. With n = 2 and values 1 and 3 this gives |2·10 − 16| / 2 / 1 = 2,
            // whose root is ≈ 1.414. The abs keeps a rounding result just below zero from turning
            // into NaN.
            stdDev[i] = Math.sqrt(Math.abs((double) period * sumSquares - sum * sum) / (double) period / start);
        }

        double[] sma = movingAverage(closes, periods[0]);

        for (i = 0; i <= dateCount; ++i) {
            // The bands begin at bar 20 even though the deviation exists from bar 19; earlier bars
            // show only the middle line.
            if (i < periods[0]) {
                result[0][i] = sma[i];
                result[1][i] = Integer.MAX_VALUE;
                result[2][i] = Integer.MAX_VALUE;
            } else {
                result[0][i] = sma[i];
                result[1][i] = sma[i] + stdDev[i] * 2.0;
                result[2][i] = sma[i] - stdDev[i] * 2.0;
            }
        }

        this.data.bollMid = result;
    }

    /**
     * Writes the percent distance of scale from its 6-, 12- and 24-bar moving averages into
     * data.bollLower rows 0 to 2; scale 105 against an average of 100 gives 5. movingAverage uses
     * partial windows, so every bar gets a value, and bar 0 is always 0 because its average is
     * itself.
     */
    public final void computeMaDeviation() {
        int dateCount = this.data.dateCount - 1;
        int closeCount = this.data.dateCount;
        TrackState[] entries = this.data.entries;
        int[] periods = new int[] { 6, 12, 24 };

        double[][] deviation = new double[3][dateCount + 0 + 1];
        double[] closes = new double[closeCount];

        for (int i = 0; i < closeCount; ++i) {
            closes[i] = entries[i].scale;
        }

        double[] sma6 = movingAverage(closes, periods[0]);
        double[] sma12 = movingAverage(closes, periods[1]);
        double[] sma24 = movingAverage(closes, periods[2]);

        for (int i = 0; i <= dateCount; ++i) {
            deviation[0][i] = (closes[i] - sma6[i]) / sma6[i] * 100.0;
            deviation[1][i] = (closes[i] - sma12[i]) / sma12[i] * 100.0;
            deviation[2][i] = (closes[i] - sma24[i]) / sma24[i] * 100.0;
        }

        this.data.bollLower = deviation;
    }

    /**
     * Writes the difference of two exponential averages of a weighted price, a signal line, and
     * twice the gap between them into data.bollUpper rows 0 to 2.
     */
    public final void computeWeightedTrend() {
        int dateCount = this.data.dateCount - 1;
        TrackState[] entries = this.data.entries;
        double[][] result = new double[3][dateCount + 0 + 1];
        int[] periods = new int[] { 12, 26, 9 };

        double fastEma = 0.0;
        double slowEma = 0.0;
        double signal = 0.0;

        for (int i = 0; i <= dateCount; ++i) {
            double price;
            // The price is (originY + originZ + 2·scale)/4, with each part divided by 1000 first
            // when originY exceeds 1.0E7. For example, 12, 8 and 10 give 40/4 = 10.
            if (entries[i + 0].originY > 1.0E7) {
                price = entries[i + 0].originY / 1000.0 + entries[i + 0].originZ / 1000.0 + 2.0 * entries[i + 0].scale / 1000.0;
            } else {
                price = entries[i + 0].originY + entries[i + 0].originZ + 2.0 * entries[i + 0].scale;
            }

            price /= 4.0;
            // Update fast EMA
            if (i + 0 < periods[0] - 1) {
                fastEma += price;
            } else if (i + 0 == periods[0] - 1) {
                fastEma += price;
                fastEma /= periods[0];
            } else {
                fastEma += (price - fastEma) * 1538.0 / 10000.0;
            }

            // Update slow EMA
            if (i + 0 < periods[1] - 1) {
                result[0][i + 0] = Integer.MAX_VALUE;
                result[1][i + 0] = Integer.MAX_VALUE;
                result[2][i + 0] = Integer.MAX_VALUE;
                slowEma += price;
            } else if (i + 0 == periods[1] - 1) {
                slowEma += price;
                slowEma /= periods[1];
                signal = fastEma - slowEma;
                result[0][i + 0] = signal;
                result[1][i + 0] = Integer.MAX_VALUE;
                result[2][i + 0] = Integer.MAX_VALUE;
            } else {
                slowEma += (price - slowEma) * 741.0 / 10000.0;
                result[0][i + 0] = fastEma - slowEma;
                // signal collects row 0 from bar 25 through bar 33, nine values, and is divided by
                // 9 at bar 33; after that it moves 0.2 of the gap each bar. Row 2 is 2·(row 0 −
                // row 1), so 0.5 and 0.3 give 0.4.
                if (i + 0 < periods[1] - 1 + periods[2] - 1) {
                    signal += result[0][i + 0];
                    result[1][i + 0] = Integer.MAX_VALUE;
                    result[2][i + 0] = Integer.MAX_VALUE;
                } else if (i + 0 == periods[1] - 1 + periods[2] - 1) {
                    signal += result[0][i + 0];
                    signal /= periods[2];
                    result[1][i + 0] = signal;
                    result[2][i + 0] = (result[0][i + 0] - result[1][i + 0]) * 2.0;
                } else {
                    signal = signal + (result[0][i + 0] - signal) * 2.0 / 10.0;
                    result[1][i + 0] = signal;
                    result[2][i + 0] = (result[0][i + 0] - result[1][i + 0]) * 2.0;
                }
            }
        }

        this.data.bollUpper = result;
    }

    /**
     * Row 0 of data.rsi12 is the 10-bar minus the 50-bar average of scale, starting at bar 49. Row
     * 1 is the mean of the last 10 row 0 values, starting at bar 58, the first bar whose ten
     * lookbacks all reach computed values (58 − 9 = 49).
     */
    public final void computeMaCrossDiff() {
        int dateCount = this.data.dateCount - 1;
        TrackState[] entries = this.data.entries;
        double[][] result = new double[2][dateCount + 0 + 1];
        int[] periods = new int[] { 10, 50 };

        // Keeps periods[0] ≤ periods[1]; starting at bar periods[1]−1 then also keeps the shorter
        // window's start at or above 0.
        if (periods[0] > periods[1]) {
            int temp = periods[0];
            periods[0] = periods[1];
            periods[1] = temp;
        }

        for (int i = 0; i <= dateCount; ++i) {
            if (i + 0 < periods[1] - 1) {
                result[0][i + 0] = Integer.MAX_VALUE;
                result[1][i + 0] = Integer.MAX_VALUE;
            } else {
                // Each window runs from i−period+1 to i, exactly period bars.
                int start = i + 0 - periods[0];
                int end = i + 0;
                double fastSum = 0.0;

                for (int j = start + 1; j <= end; ++j) {
                    fastSum += entries[j].scale;
                }

                start = i + 0 - periods[1];
                end = i + 0;
                double slowSum = 0.0;

                for (int j = start + 1; j <= end; ++j) {
                    slowSum += entries[j].scale;
                }

                double fastAvg = fastSum / periods[0];
                double slowAvg = slowSum / periods[1];
                result[0][i + 0] = fastAvg - slowAvg;
                if (i + 0 < periods[0] + periods[1] - 2) {
                    result[1][i + 0] = Integer.MAX_VALUE;
                } else {
                    double aggregated = 0.0;

                    for (int ix = 0; ix < periods[0]; ++ix) {
                        aggregated += result[0][i + 0 - ix];
                    }

                    result[1][i + 0] = aggregated / periods[0];
                }
            }
        }

        this.data.rsi12 = result;
    }

    /**
     * Writes two strength lines over 6 and 12 bars into data.ma20, each 100·gains/(gains+losses)
     * of scale changes. After its seed bar, each line keeps (n−1)/n of the old averages and adds
     * 1/n of the new change.
     */
    public final void computeUpDownRatio() {
        int dateCount = this.data.dateCount - 1;
        TrackState[] entries = this.data.entries;
        double[][] result = new double[2][dateCount + 0 + 1];
        int[] periods = new int[] { 6, 12 };

        double g6 = 0.0;
        double l6 = 0.0;
        double avgGain6 = 0.0;
        double avgLoss6 = 0.0;
        double g12 = 0.0;
        double l12 = 0.0;
        double avgGain12 = 0.0;
        double avgLoss12 = 0.0;

        for (int i = 0; i <= dateCount; ++i) {
            if (i == 0) {
                result[0][i + 0] = Integer.MAX_VALUE;
                result[1][i + 0] = Integer.MAX_VALUE;
            } else {
                // Through bar 6 the raw gains and losses are summed. At bar 6 the line is seeded
                // from those six changes: g6 = 3 and l6 = 1 give 75. Both sums at zero give 0.
                if (i < periods[0]) {
                    if (entries[i].scale > entries[i - 1].scale) {
                        g6 += entries[i].scale - entries[i - 1].scale;
                    } else if (entries[i].scale < entries[i - 1].scale) {
                        l6 += entries[i - 1].scale - entries[i].scale;
                    }

                    result[0][i + 0] = Integer.MAX_VALUE;
                } else if (i == periods[0]) {
                    if (entries[i].scale > entries[i - 1].scale) {
                        g6 += entries[i].scale - entries[i - 1].scale;
                    } else if (entries[i].scale < entries[i - 1].scale) {
                        l6 += entries[i - 1].scale - entries[i].scale;
                    }

                    // The averages carry a factor of 10, which cancels in the ratio.
                    avgGain6 = g6 * 10.0 / periods[0];
                    avgLoss6 = l6 * 10.0 / periods[0];
                    if (avgGain6 + avgLoss6 != 0.0) {
                        result[0][i + 0] = 1000.0 * g6 / (g6 + l6) / 10.0;
                    } else {
                        result[0][i + 0] = 0.0;
                    }
                } else {
                    // After the seed, each average decays by 5/6, and the side that moved adds
                    // change·10/6; an unchanged bar only decays both. Example: avgGain6 30,
                    // avgLoss6 10 and a rise of 1 give (150 + 10)/6 ≈ 26.67 and 50/6 ≈ 8.33, so
                    // the line is ≈ 76.2.
                    if (entries[i].scale > entries[i - 1].scale) {
                        avgGain6 = (avgGain6 * (periods[0] - 1) + (entries[i].scale - entries[i - 1].scale) * 10.0) / periods[0];
                        avgLoss6 = avgLoss6 * (periods[0] - 1) / periods[0];
                    } else if (entries[i].scale < entries[i - 1].scale) {
                        avgGain6 = avgGain6 * (periods[0] - 1) / periods[0];
                        avgLoss6 = (avgLoss6 * (periods[0] - 1) + (entries[i - 1].scale - entries[i].scale) * 10.0) / periods[0];
                    } else {
                        avgGain6 = avgGain6 * (periods[0] - 1) / periods[0];
                        avgLoss6 = avgLoss6 * (periods[0] - 1) / periods[0];
                    }

                    if (avgGain6 + avgLoss6 != 0.0) {
                        result[0][i + 0] = 1000.0 * avgGain6 / (avgGain6 + avgLoss6) / 10.0;
                    } else {
                        result[0][i + 0] = 0.0;
                    }
                }

                // The same steps run with 12 bars, so the 12-bar line stays a placeholder through
                // bar 11.
                if (i < periods[1]) {
                    if (entries[i].scale > entries[i - 1].scale) {
                        g12 += entries[i].scale - entries[i - 1].scale;
                    } else if (entries[i].scale < entries[i - 1].scale) {
                        l12 += entries[i - 1].scale - entries[i].scale;
                    }

                    result[1][i + 0] = Integer.MAX_VALUE;
                } else if (i == periods[1]) {
                    if (entries[i].scale > entries[i - 1].scale) {
                        g12 += entries[i].scale - entries[i - 1].scale;
                    } else if (entries[i].scale < entries[i - 1].scale) {
                        l12 += entries[i - 1].scale - entries[i].scale;
                    }

                    avgGain12 = g12 * 10.0 / periods[1];
                    avgLoss12 = l12 * 10.0 / periods[1];
                    if (avgGain12 + avgLoss12 != 0.0) {
                        result[1][i + 0] = 1000.0 * g12 / (g12 + l12) / 10.0;
                    } else {
                        result[1][i + 0] = 0.0;
                    }
                } else {
                    if (entries[i].scale > entries[i - 1].scale) {
                        avgGain12 = (avgGain12 * (periods[1] - 1) + (entries[i].scale - entries[i - 1].scale) * 10.0) / periods[1];
                        avgLoss12 = avgLoss12 * (periods[1] - 1) / periods[1];
                    } else if (entries[i].scale < entries[i - 1].scale) {
                        avgGain12 = avgGain12 * (periods[1] - 1) / periods[1];
                        avgLoss12 = (avgLoss12 * (periods[1] - 1) + (entries[i - 1].scale - entries[i].scale) * 10.0) / periods[1];
                    } else {
                        avgGain12 = avgGain12 * (periods[1] - 1) / periods[1];
                        avgLoss12 = avgLoss12 * (periods[1] - 1) / periods[1];
                    }

                    if (avgGain12 + avgLoss12 != 0.0) {
                        result[1][i + 0] = 1000.0 * avgGain12 / (avgGain12 + avgLoss12) / 10.0;
                    } else {
                        result[1][i + 0] = 0.0;
                    }
                }
            }
        }

        this.data.ma20 = result;
    }

    /**
     * Writes K, D and J lines from 9-bar windows into data.wrLine. They are seeded at 50 at bar 8
     * and then updated from the previous bar's K and D.
     */
    public final void computeStochasticSmoothed() {
        int dateCount = this.data.dateCount - 1;
        TrackState[] entries = this.data.entries;
        double[][] result = new double[3][dateCount + 0 + 1];
        int[] periods = new int[] { 9 };

        double high = 0.0;
        double low = 0.0;

        for (int i = 0; i <= dateCount; ++i) {
            if (i + 0 < periods[0] - 1) {
                result[0][i + 0] = Integer.MAX_VALUE;
                result[1][i + 0] = Integer.MAX_VALUE;
                result[2][i + 0] = Integer.MAX_VALUE;
            } else if (i + 0 == periods[0] - 1) {
                result[0][i + 0] = 50.0;
                result[1][i + 0] = 50.0;
                result[2][i + 0] = 3.0 * result[1][i + 0] - 2.0 * result[0][i + 0];
            } else {
                int start = i + 1 - periods[0];
                int end = i;

                // Find highest and lowest values in the window
                for (int j = start; j <= end; ++j) {
                    if (j == start) {
                        high = entries[j].originY;
                        low = entries[j].originZ;
                    } else {
                        if (high < entries[j].originY) {
                            high = entries[j].originY;
                        }
                        if (low > entries[j].originZ) {
                            low = entries[j].originZ;
                        }
                    }
                }

                // The raw value is where scale sits in the window's originZ..originY range, as a
                // percent; a flat window gives 0.
                double range = high - low;
                double k;
                if (range != 0.0) {
                    k = (entries[i].scale - low) * 100.0 / range;
                } else {
                    k = 0.0;
                }

                // K keeps two thirds of the previous K, D keeps two thirds of the previous D, and
                // J = 3K − 2D. From the seed with a raw value of 80: K = (100 + 80)/3 = 60, D =
                // (60 + 100)/3 ≈ 53.33, J ≈ 73.33.
                result[0][i + 0] = (2.0 * result[0][i + 0 - 1] + k) / 3.0;
                result[1][i + 0] = (result[0][i + 0] + 2.0 * result[1][i + 0 - 1]) / 3.0;
                result[2][i + 0] = 3.0 * result[0][i + 0] - 2.0 * result[1][i + 0];
            }
        }

        this.data.wrLine = result;
    }

    /**
     * Builds a stop line that trails price and flips side when crossed, stored in data.cciLine
     * rows 0 to 2. position is a four-state machine: states 2 and 3 open an upward or downward run
     * at a window extreme, and states 0 and 1 trail that run.
     */
    public final void computeTrailingBands() {
        TrackState[] entries = this.data.entries;
        int dateCount = this.data.dateCount - 1;

        double[] conversionLine = new double[this.data.dateCount];
        int position = 0;
        int step = 0;
        double multiplier = 0.0;
        int i = 0;

        // The first stop goes at bar 9 with a 10-bar window. With fewer than 9 entry slots it
        // starts at the last slot and the window spans slots 1 to i. Bars before the start stay 0.
        // These bounds use entries.length, while the loop ends at dateCount−1.
        if (entries.length < 9) {
            i = entries.length - 1;
            step = i;
        } else {
            i = 9;
            step = 10;
        }

        // The run starts upward when scale at the start bar is not below bar 0's scale.
        if (entries[i].scale >= entries[0].scale) {
            position = 2;
            multiplier = 0.0;
        } else {
            position = 3;
            multiplier = 0.0;
        }

        while (i <= dateCount) {
            switch (position) {
                case 0:
                    // In an upward run the acceleration grows by 0.04 for each higher originY, up
                    // to 0.2, and the line moves that fraction toward the previous bar's originY:
                    // a line of 10, a previous originY of 12 and 0.08 give 10.16.
                    if (entries[i].originY > entries[i - 1].originY) {
                        multiplier += 0.04;
                    }

                    if (multiplier > 0.2) {
                        multiplier = 0.2;
                    }

                    conversionLine[i] = conversionLine[i - 1]
                            + (entries[i - 1].originY - conversionLine[i - 1]) * multiplier;
                    // When originZ drops below the line, i is stepped back so the ++i at the end
                    // reprocesses this same bar in state 3, which replaces the line with the
                    // window's highest originY.
                    if (entries[i].originZ < conversionLine[i]) {
                        i -= 1;
                        position = 3;
                    }
                    break;
                case 1:
                    // The downward run mirrors this: acceleration grows on each lower originZ, the
                    // line moves toward the previous originZ, and an originY above the line
                    // reprocesses the bar in state 2.
                    if (entries[i].originZ < entries[i - 1].originZ) {
                        multiplier += 0.04;
                    }

                    if (multiplier > 0.2) {
                        multiplier = 0.2;
                    }

                    conversionLine[i] = conversionLine[i - 1]
                            + (entries[i - 1].originZ - conversionLine[i - 1]) * multiplier;
                    if (entries[i].originY > conversionLine[i]) {
                        i -= 1;
                        position = 2;
                    }
                    break;
                case 2:
                    // Opening an upward run sets the line to the lowest originZ of the step bars
                    // ending at i and resets the acceleration to 0.04.
                    double low = entries[i - step + 1].originZ;

                    int k;
                    for (k = i - step + 2; k <= i; ++k) {
                        if (entries[k].originZ < low) {
                            low = entries[k].originZ;
                        }
                    }

                    conversionLine[i] = low;
                    multiplier = 0.04;
                    position = 0;
                    break;
                case 3:
                    double high = entries[i - step + 1].originY;

                    for (int t = i - step + 2; t <= i; ++t) {
                        if (entries[t].originY > high) {
                            high = entries[t].originY;
                        }
                    }

                    conversionLine[i] = high;
                    multiplier = 0.04;
                    position = 1;
            }

            ++i;
        }

        double[] lowerBand = new double[conversionLine.length];
        double[] upperBand = new double[conversionLine.length];
        entries = this.data.entries;

        // The line goes to row 0 when it is below scale and to row 1 otherwise, with the other row
        // holding a placeholder; row 2 keeps the line itself. The zeros before the start go to row
        // 0 whenever scale is positive.
        for (int i1 = 0; i1 < conversionLine.length; ++i1) {
            if (conversionLine[i1] < entries[i1].scale) {
                lowerBand[i1] = conversionLine[i1];
                upperBand[i1] = Integer.MAX_VALUE;
            } else {
                lowerBand[i1] = Integer.MAX_VALUE;
                upperBand[i1] = conversionLine[i1];
            }
        }

        this.data.cciLine[0] = lowerBand;
        this.data.cciLine[1] = upperBand;
        this.data.cciLine[2] = conversionLine;
    }

    /**
     * Writes directional lines into data.maFour. Rows 0 and 1 are positive and negative movement
     * as a percent of smoothed true range, row 2 is the smoothed spread between them, and row 3 is
     * that value smoothed again. Needs at least two bars, since smoothedTr[1] is read whenever
     * dateCount is positive.
     */
    public final void computeVolatilityRatio() {
        TrackState[] entries = this.data.entries;
        int dateCount = this.data.dateCount;

        double[] dmPlus = new double[dateCount];
        double[] dmMinus = new double[dateCount];
        double[] tr = new double[dateCount];

        for (int i = 1; i < dateCount; ++i) {
            double spread = entries[i].originY - entries[i].originZ;
            double highClose = Math.abs(entries[i].originY - entries[i - 1].scale);
            double lowClose = Math.abs(entries[i - 1].scale - entries[i].originZ);
            // True range is the largest of the bar's originY−originZ and the distances of its
            // originY and originZ from the previous scale. Bar 0 keeps 0 in all three arrays.
            tr[i] = Math.max(Math.max(spread, highClose), lowClose);
            dmPlus[i] = entries[i].originY - entries[i - 1].originY;
            dmMinus[i] = entries[i - 1].originZ - entries[i].originZ;
        }

        double[] smoothedTr = this.smoothWeighted(tr, 14);
        if (dateCount > 0) {
            // smoothedTr[0] equals tr[0], which is 0, so bar 1's value replaces it.
            smoothedTr[0] = smoothedTr[1];
        }

        double[] filteredDmPlus = new double[dateCount];
        double[] filteredDmMinus = new double[dateCount];

        for (int i = 0; i < dateCount; ++i) {
            // Only the larger of the two moves is kept, and only if it is positive; equal moves
            // both become 0. For +DM 3 and −DM 1, 3 is kept and 1 is dropped.
            if (dmPlus[i] > 0.0 && dmPlus[i] > dmMinus[i]) {
                filteredDmPlus[i] = dmPlus[i];
            } else {
                filteredDmPlus[i] = 0.0;
            }

            if (dmMinus[i] > 0.0 && dmMinus[i] > dmPlus[i]) {
                filteredDmMinus[i] = dmMinus[i];
            } else {
                filteredDmMinus[i] = 0.0;
            }
        }

        double[] smoothedDmPlus = this.smoothWeighted(filteredDmPlus, 14);
        double[] smoothedDmMinus = this.smoothWeighted(filteredDmMinus, 14);

        double[] mdi = new double[dateCount];
        double[] pdi = new double[dateCount];

        // Where the smoothed range is 0, both lines stay 0.
        for (int i = 0; i < dateCount; ++i) {
            if (smoothedTr[i] != 0.0) {
                pdi[i] = smoothedDmPlus[i] * 100.0 / smoothedTr[i];
                mdi[i] = smoothedDmMinus[i] * 100.0 / smoothedTr[i];
            }
        }

        double[] dx = new double[dateCount];

        // dx = |mdi − pdi| / (mdi + pdi) · 100, so 30 and 10 give 50. A zero sum repeats the
        // previous dx, or leaves 0 at bar 0.
        for (int i = 0; i < dateCount; ++i) {
            double s = mdi[i] + pdi[i];
            if (s == 0.0) {
                if (i > 0) {
                    dx[i] = dx[i - 1];
                }
            } else {
                dx[i] = Math.abs(mdi[i] - pdi[i]) / s * 100.0;
            }
        }

        // Weight 6 makes each step (2·dx + 5·prev)/7.
        double[] adx = this.smoothWeighted(dx, 6);
        double[] adxr = this.smoothWeighted(adx, 6);

        // The placeholders are written after all the smoothing, so they never enter it.
        if (dateCount > 0) {
            pdi[0] = Integer.MAX_VALUE;
            mdi[0] = Integer.MAX_VALUE;
        }

        int limit = dateCount < 6 ? dateCount : 6;
        for (int i = 0; i < limit; ++i) {
            adx[i] = Integer.MAX_VALUE;
            adxr[i] = Integer.MAX_VALUE;
        }

        this.data.maFour[0] = pdi;
        this.data.maFour[1] = mdi;
        this.data.maFour[2] = adx;
        this.data.maFour[3] = adxr;
    }

    /**
     * Compares the typical price (originY + originZ + scale)/3 with its 14-bar average, scaled by
     * 0.015 times the mean absolute deviation, and writes the result into data.volumeSeries[0].
     */
    public final void computeCommodityIndex() {
        TrackState[] entries = this.data.entries;
        int dateCount = this.data.dateCount;

        double[] typicalPrices = new double[dateCount];
        for (int i = 0; i < dateCount; ++i) {
            typicalPrices[i] = (entries[i].originY + entries[i].originZ + entries[i].scale) / 3.0;
        }

        double[] ma = movingAverage(typicalPrices, 14);
        double[] meanDeviation = new double[this.data.dateCount];

        int lastIndex = this.data.dateCount - 1;
        // Mean deviation is computed only from bar 13, over full windows; earlier bars keep 0 and
        // so become placeholders below. From bar 13 the window mean here equals ma[i], since
        // movingAverage also uses a full window there.
        for (int i = 14 - 1; i <= lastIndex; ++i) {
            double sourceMean = 0.0;
            int windowStart = i - 14 + 1;

            int j;
            for (j = windowStart; j <= i; ++j) {
                sourceMean += typicalPrices[j];
            }

            sourceMean /= 14.0;

            for (j = windowStart; j <= i; ++j) {
                double diff = Math.abs(typicalPrices[j] - sourceMean);
                meanDeviation[i] += diff;
            }

            meanDeviation[i] /= 14.0;
        }

        double[] cciIndex = new double[dateCount];
        for (int i = 0; i < dateCount; ++i) {
            if (meanDeviation[i] != 0.0) {
                // Example: a typical price of 106, an average of 100 and a mean deviation of 4
                // give 6/0.06 = 100.
                cciIndex[i] = (typicalPrices[i] - ma[i]) / (0.015 * meanDeviation[i]);
            } else {
                cciIndex[i] = Integer.MAX_VALUE;
            }
        }

        this.data.volumeSeries[0] = cciIndex;
    }

    /**
     * Writes the percent of the last 12 bars whose scale rose into data.kdjK[0], with its 6-bar
     * average in data.kdjK[1].
     */
    public final void computeUpDayPercent() {
        TrackState[] entries = this.data.entries;
        int dateCount = this.data.dateCount;

        double[] closes = new double[dateCount];
        for (int i = 0; i < dateCount; ++i) {
            closes[i] = entries[i].scale;
        }

        int[] directions = new int[dateCount];

        for (int i = 1; i < dateCount; ++i) {
            if (closes[i] > entries[i - 1].scale) {
                directions[i] = 1;
            } else {
                directions[i] = 0;
            }
        }

        double[] upDaysBuffer = new double[this.data.dateCount];

        int lastIndex = this.data.dateCount - 1;
        // Windows are clipped at bar 0, but the count is still divided by 12, so early bars read
        // low: 3 rises by bar 4 give 25.
        for (int i = 0; i <= lastIndex; ++i) {
            double count = 0.0;
            int windowStart = i - 12 + 1;

            if (windowStart < 0) {
                windowStart = 0;
            }

            for (int k = windowStart; k <= i; ++k) {
                if (directions[k] != 0) {
                    ++count;
                }
            }

            upDaysBuffer[i] = count;
        }

        int period = 12;
        double[] percent = new double[dateCount];

        for (int i = 1; i < dateCount; ++i) {
            percent[i] = upDaysBuffer[i] / period * 100.0;
        }

        // The average is taken while percent[0] is still 0, so that bar counts as 0 and the
        // placeholder written next does not enter it.
        double[] ma = movingAverage(percent, 6);
        percent[0] = Integer.MAX_VALUE;
        ma[0] = Integer.MAX_VALUE;

        this.data.kdjK[0] = percent;
        this.data.kdjK[1] = ma;
    }

    /**
     * Smooths scale through smoothWeighted with weights 12 and 50, that is (2·x + 11·prev)/13 and
     * (2·x + 49·prev)/51, into data.lineTwo. Both rows, including the 50 line, hold placeholders
     * for the first 12 bars. With fewer than 50 bars, smoothWeighted cuts that weight to the bar
     * count.
     */
    public final void computeMovingAverages() {
        int dateCount = this.data.dateCount - 1;
        int closeCount = this.data.dateCount;
        TrackState[] entries = this.data.entries;
        int[] periods = new int[] { 12, 50 };

        double[][] result = new double[2][dateCount + 0 + 1];
        double[] fastCloses = new double[closeCount];
        double[] slowCloses = new double[closeCount];

        for (int i = 0; i < closeCount; ++i) {
            fastCloses[i] = entries[i].scale;
            slowCloses[i] = entries[i].scale;
        }

        double[] fast = smoothWeighted(fastCloses, periods[0]);
        double[] slow = smoothWeighted(slowCloses, periods[1]);

        for (int i = 0; i <= dateCount; ++i) {
            if (i + 0 < periods[0]) {
                result[0][i + 0] = Integer.MAX_VALUE;
                result[1][i + 0] = Integer.MAX_VALUE;
            } else {
                result[0][i + 0] = fast[i + 0];
                result[1][i + 0] = slow[i + 0];
            }
        }

        this.data.lineTwo = result;
    }

    /**
     * Writes three smoothSimple lines with weights 5, 10 and 20 into data.lineThree; with weight
     * 10 each step is (x + 9·prev)/11. All three rows are placeholders for the first 5 bars.
     */
    public final void computeSmoothedAverages() {
        int dateCount = this.data.dateCount - 1;
        int closeCount = this.data.dateCount;
        TrackState[] entries = this.data.entries;
        int[] periods = new int[] { 5, 10, 20 };

        double[][] result = new double[3][dateCount + 0 + 1];
        double[] shortCloses = new double[closeCount];
        double[] mediumCloses = new double[closeCount];
        double[] longCloses = new double[closeCount];

        for (int i = 0; i < closeCount; ++i) {
            shortCloses[i] = entries[i].scale;
            mediumCloses[i] = entries[i].scale;
            longCloses[i] = entries[i].scale;
        }

        double[] shortMa = smoothSimple(shortCloses, periods[0]);
        double[] mediumMa = smoothSimple(mediumCloses, periods[1]);
        double[] longMa = smoothSimple(longCloses, periods[2]);

        for (int i = 0; i <= dateCount; ++i) {
            if (i + 0 < periods[0]) {
                result[0][i + 0] = Integer.MAX_VALUE;
                result[1][i + 0] = Integer.MAX_VALUE;
                result[2][i + 0] = Integer.MAX_VALUE;
            } else {
                result[0][i + 0] = shortMa[i + 0];
                result[1][i + 0] = mediumMa[i + 0];
                result[2][i + 0] = longMa[i + 0];
            }
        }

        this.data.lineThree = result;
    }

    /**
     * For each of six periods, takes a weighted smoothing of scale and the moving averages of that
     * smoothing over 2 and 4 times the period, then averages the three into data.lineSix rows 0 to
     * 5. For period 3, smoothWeighted steps as (2·x + 2·prev)/4 and the windows are 6 and 12. Only
     * the first 3 bars get placeholders; after that, movingAverage uses partial windows until
     * enough bars exist.
     */
    public final void computeMultiMa() {
        int dateCount = this.data.dateCount - 1;
        int closeCount = this.data.dateCount;
        TrackState[] entries = this.data.entries;
        int[] periods = new int[] { 3, 5, 8, 13, 21, 26 };

        double[][] result = new double[6][dateCount + 0 + 1];
        double[] closes1 = new double[closeCount];
        double[] closes2 = new double[closeCount];
        double[] closes3 = new double[closeCount];
        double[] closes4 = new double[closeCount];
        double[] closes5 = new double[closeCount];
        double[] closes6 = new double[closeCount];

        for (int i = 0; i < closeCount; ++i) {
            closes1[i] = entries[i].scale;
            closes2[i] = entries[i].scale;
            closes3[i] = entries[i].scale;
            closes4[i] = entries[i].scale;
            closes5[i] = entries[i].scale;
            closes6[i] = entries[i].scale;
        }

        double[] smooth1 = smoothWeighted(closes1, periods[0]);
        double[] smooth1b = movingAverage(smooth1, periods[0] * 2);
        double[] smooth1c = movingAverage(smooth1, periods[0] * 4);

        double[] smooth2 = smoothWeighted(closes2, periods[1]);
        double[] smooth2b = movingAverage(smooth2, periods[1] * 2);
        double[] smooth2c = movingAverage(smooth2, periods[1] * 4);

        double[] smooth3 = smoothWeighted(closes3, periods[2]);
        double[] smooth3b = movingAverage(smooth3, periods[2] * 2);
        double[] smooth3c = movingAverage(smooth3, periods[2] * 4);

        double[] smooth4 = smoothWeighted(closes4, periods[3]);
        double[] smooth4b = movingAverage(smooth4, periods[3] * 2);
        double[] smooth4c = movingAverage(smooth4, periods[3] * 4);

        double[] smooth5 = smoothWeighted(closes5, periods[4]);
        double[] smooth5b = movingAverage(smooth5, periods[4] * 2);
        double[] smooth5c = movingAverage(smooth5, periods[4] * 4);

        double[] smooth6 = smoothWeighted(closes6, periods[5]);
        double[] smooth6b = movingAverage(smooth6, periods[5] * 2);
        double[] smooth6c = movingAverage(smooth6, periods[5] * 4);

        for (int i = 0; i <= dateCount; ++i) {
            if (i + 0 < periods[0]) {
                result[0][i + 0] = Integer.MAX_VALUE;
                result[1][i + 0] = Integer.MAX_VALUE;
                result[2][i + 0] = Integer.MAX_VALUE;
                result[3][i + 0] = Integer.MAX_VALUE;
                result[4][i + 0] = Integer.MAX_VALUE;
                result[5][i + 0] = Integer.MAX_VALUE;
            } else {
                result[0][i + 0] = (smooth1[i + 0] + smooth1b[i + 0] + smooth1c[i + 0]) / 3.0;
                result[1][i + 0] = (smooth2[i + 0] + smooth2b[i + 0] + smooth2c[i + 0]) / 3.0;
                result[2][i + 0] = (smooth3[i + 0] + smooth3b[i + 0] + smooth3c[i + 0]) / 3.0;
                result[3][i + 0] = (smooth4[i + 0] + smooth4b[i + 0] + smooth4c[i + 0]) / 3.0;
                result[4][i + 0] = (smooth5[i + 0] + smooth5b[i + 0] + smooth5c[i + 0]) / 3.0;
                result[5][i + 0] = (smooth6[i + 0] + smooth6b[i + 0] + smooth6c[i + 0]) / 3.0;
            }
        }

        this.data.lineSix = result;
    }
}
