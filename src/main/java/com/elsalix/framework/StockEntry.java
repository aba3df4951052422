/*
 * Plain data holder for one stock: a position index, a quote object, and code, name, market,
 * pinyin and type strings. Each setter stores the value as given and each getter returns it
 * unchanged. toString prints only the code and the name.
 */
package com.elsalix.framework;

import com.garsanex.model.PhoneSymInfoAndQuoteRes;

public final class StockEntry {
    private int index;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    /**
     * Stored by reference: setQuote keeps the passed object itself, so later changes to that
     * object show through getQuote.
     */
    private PhoneSymInfoAndQuoteRes quote;                //行情

    public final void setQuote(PhoneSymInfoAndQuoteRes quote) {
        this.quote = quote;
    }

    /**
     * 代码
     */
    private String code;

    public final void setCode(String code) {
        this.code = code;
    }

    public final PhoneSymInfoAndQuoteRes getQuote() {
        return quote;
    }

    /**
     * 名称
     */
    private String name;

    public final void setName(String name) {
        this.name = name;
    }

    public final String getCode() {
        return code;
    }

    /**
     * 市场
     */
    private String market;

    public final void setMarket(String market) {
        this.market = market;
    }

    public final String getName() {
        return name;
    }

    /**
     * 拼音
     */
    private String pinyin;

    public final void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public final String getMarket() {
        return market;
    }

    /**
     * 股票分类
     */
    private String type;

    public final void setType(String type) {
        this.type = type;
    }

    public final String getPinyin() {
        return pinyin;
    }

    public final String getType() {
        return type;
    }

    /**
     * An entry with code A1 and name Foo prints "[A1, Foo]". Unset fields print as null, giving
     * "[null, null]".
     */
    @Override
    public final String toString() {
        return new StringBuilder().append("[").append(this.code).append(", ").append(this.name).append("]").toString();
    }
}
