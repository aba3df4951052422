package com.brilaria.session;

/**
 * Quote snapshot of the stock picked for trading, handed to TradeSession.setPendingOrder and
 * read back by the order page. Every field is display text and starts as "".
 */
public final class TradeAccount {
    public String accountId = ""; // TradeSession.orderId is taken from here
    public String stockName = ""; // 股票名称
    public String stockCode = ""; // 股票代码
    public String marketName = "";
    public String marketIndexText = "";
    public String marketCodeText = "";
    public String priceText = ""; // 现价
    public String askText = "";
    public String bidText = "";
    public String bidLevelText = "";
    public String askLevelText = "";
    public String changeText = ""; // 涨跌额
    public String changePercentText = ""; // 涨跌幅
    public String latestText = "";
    public String referenceText = ""; // 昨收价
    public String volumeDiffText = "";
    public String unitText = "";
    public String tradeTimeText = "";

    /**
     * Copies every field of other into this object.
     * @param other 来源
     */
    public final void copyFrom(TradeAccount other) {
        this.accountId = other.accountId;
        this.stockName = other.stockName;
        this.stockCode = other.stockCode;
        this.marketName = other.marketName;
        this.marketIndexText = other.marketIndexText;
        this.marketCodeText = other.marketCodeText;
        this.priceText = other.priceText;
        this.askText = other.askText;
        this.bidText = other.bidText;
        this.bidLevelText = other.bidLevelText;
        this.askLevelText = other.askLevelText;
        this.changeText = other.changeText;
        this.changePercentText = other.changePercentText;
        this.latestText = other.latestText;
        this.referenceText = other.referenceText;
        this.volumeDiffText = other.volumeDiffText;
        this.unitText = other.unitText;
        this.tradeTimeText = other.tradeTimeText;
    }
}
