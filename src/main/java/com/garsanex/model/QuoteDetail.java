package com.garsanex.model;

/**
 * Valuation figures of the current stock shown on the stock detail page (TrendSync.marketInfo):
 * total and float market value, price/earnings ratio and the 52-week low and high.
 */
public final class QuoteDetail {

    public double totalMarketValue;
    public double floatMarketValue;
    public float peRatio;
    public float weekLow;
    public float weekHigh;
}
