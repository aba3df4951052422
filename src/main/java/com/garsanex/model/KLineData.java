/*
 * Plain holder of chart data for one K-line view: price and volume ranges, open, high, low and
 * close values, and many series stored as two-dimensional arrays. The outer length of each series
 * is fixed here, but every inner array starts as null and is left for the code that fills this
 * object. The only method is toString.
 */
package com.garsanex.model;

public final class KLineData {
	public TrackState entries[];
	public int dateCount;
	public double minPrice;
	public double maxPrice;
	public double prevClose;
	/**
	 * Three rows, each null until assigned.
	 */
	public double[][] priceSeries = new double[3][];
	public double averagePrice;
	public double minVolume;
	public double maxVolume;
	public double[][] volumeSeries = new double[1][];
	/**
	 * Starts at 2 until set.
	 */
	public int periodType = 2;
	public int pointCount;
	public int flag;
	public double[][] ma5 = new double[1][];
	public double[][] ma10 = new double[2][];
	public double[][] ma20 = new double[2][];
	public double[][] ma30 = new double[2][];
	public double[][] ma60 = new double[2][];
	public double open;
	public double lowPrice;
	public double closePrice;
	public double highPrice;
	public double[][] ema12 = new double[2][];
	public double[][] ema26 = new double[2][];
	public double[][] macdDif = new double[2][];
	public double[][] macdDea = new double[2][];
	public double[][] kdjK = new double[2][];
	public double[][] kdjD = new double[2][];
	public double[][] kdjJ = new double[2][];
	public double[][] rsi6 = new double[2][];
	public double[][] rsi12 = new double[2][];
	/**
	 * Equals the row count of the three arrays that follow.
	 */
	public int bollCount = 3;
	public double[][] bollUpper = new double[3][];
	public double[][] bollMid = new double[3][];
	public double[][] bollLower = new double[3][];
	public double[][] wrLine = new double[3][];
	public double[][] cciLine = new double[3][];
	public double[][] dmiLine = new double[3][];
	public double[][] maFour = new double[4][];
	public double[][] maFive = new double[5][];
	public double[][] lineTwo = new double[2][];
	public double[][] lineThree = new double[3][];
	public double[][] lineSix = new double[6][];
	/**
	 * Six rows, the same count as lineSix.
	 */
	public double[][] lineSeven = new double[6][];

	public int cursor = 0;
	public double changeRate;

	/**
	 * Reports only the price and volume ranges, under the labels shown.
	 */
	@Override
	public final String toString() {
		return "KLineData [m_nMinPrice=" + minPrice + ", m_nMaxPrice="
				+ maxPrice + ", m_nMinVol=" + minVolume
				+ ", m_nMaxVol=" + maxVolume + "]";
	}

}
