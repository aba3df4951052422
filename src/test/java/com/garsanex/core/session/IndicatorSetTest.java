package com.garsanex.core.session;

import static org.junit.Assert.assertEquals;

import com.garsanex.model.KLineData;
import com.garsanex.model.TrackState;

import org.junit.Test;

public class IndicatorSetTest {
    /** Chart data holding one bar a close. */
    private static KLineData bars(double[] closes) {
        KLineData data = new KLineData();
        data.dateCount = closes.length;
        data.entries = new TrackState[closes.length];
        for (int i = 0; i < closes.length; i++) {
            data.entries[i] = new TrackState();
            data.entries[i].scale = closes[i];
        }
        return data;
    }

    @Test
    public void movingAveragesAreTheMeansOfTheCloses() {
        double[] closes = {10, 11, 12, 13, 14, 15, 16};
        KLineData data = bars(closes);
        for (int p = 0; p < data.bollCount; p++) {
            data.priceSeries[p] = new double[closes.length];
        }
        new IndicatorSet(data).fillPeriodAverages(new int[] {3, 5, 0});
        assertEquals(Integer.MAX_VALUE, data.priceSeries[0][1], 0);
        assertEquals(11.0, data.priceSeries[0][2], 1e-9);
        assertEquals(15.0, data.priceSeries[0][6], 1e-9);
        assertEquals(12.0, data.priceSeries[1][4], 1e-9);
        assertEquals(Integer.MAX_VALUE, data.priceSeries[2][6], 0);
    }

    /** Exponential averages start from the first close, so closes that never move give lines that never move. */
    @Test
    public void exponentialAveragesOfUnchangedClosesStayAtThatClose() {
        double[] closes = new double[30];
        java.util.Arrays.fill(closes, 10);
        KLineData data = bars(closes);
        IndicatorSet set = new IndicatorSet(data);
        set.computeMovingAverages();
        assertEquals(10.0, data.lineTwo[0][12], 1e-9);
        assertEquals(10.0, data.lineTwo[1][29], 1e-9);
        // Each of the six lines is the mean of an average and its two smoothings.
        set.computeMultiMa();
        assertEquals(10.0, data.lineSix[0][29], 1e-9);
        assertEquals(10.0, data.lineSix[5][29], 1e-9);
    }
}
