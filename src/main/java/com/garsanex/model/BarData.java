/*
 * Holds one bar's summary values plus four parallel series arrays, all sized by the constructor's
 * argument; the class only stores data and neither reads nor writes anything itself.
 */
package com.garsanex.model;

public final class BarData {
    public float highValue;
    public float lowValue;
    public long timeFirst;
    public long timeLast;
    public float volumeHigh;
    public float volumeLow;
    public long volumeTime;
    public float volumeRatio;
    public long timeMiddle;
    public long timeEnd;
    public double totalA;
    public double totalB;
    public float[] priceSeries = null;
    public float[] timeSeries = null;
    public long[] volumeSeries = null;
    public double[] ratioSeries = null;
    public int barFlags = 33792;

    /**
     * A size of zero gives four empty arrays; a negative size throws NegativeArraySizeException.
     */
    public BarData(int size) {
        this.priceSeries = new float[size];
        this.timeSeries = new float[size];
        this.volumeSeries = new long[size];
        this.ratioSeries = new double[size];
    }
}
