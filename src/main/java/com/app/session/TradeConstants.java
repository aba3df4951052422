/*
 * Holds app-wide static settings and tables: numeric codes, arrays of string resource ids for
 * column headers, session flags and lists of field ids. Every field is public and mutable, and
 * MinuteDataHandler.init overwrites tradeTypeCode with the session's minute count. Each getter
 * builds a fresh byte array on every call, so a caller may change its copy without affecting
 * others, and every list begins with 0, 1, 2, 15.
 */
package com.app.session;

import com.lorsaren.gzgj.R;

public final class TradeConstants {
    /**
     * The 241 default holds until MinuteDataHandler.init writes the slot-minute total of a found
     * market block here.
     */
    public static int tradeTypeCode = 241;
    public static int marketCode = 440;
    public static int sessionCode = 501;
    // Selected K-line period code (1..12, 20; 10 is the day line, which the trend screen opens by
    // default).
    public static int klineType = 10;
    /**
     * Holds 32 resource ids in display order.
     */
    public static int[] quoteColumnTitles = new int[]{R.string.hq_name,
            R.string.hq_new, R.string.hq_zd,
            R.string.hq_buy_price,
            R.string.hq_sell_price,
            R.string.hq_buy_acount,
            R.string.hq_sell_account,
            R.string.hq_trade_acount,
            R.string.hq_chicang,
            R.string.hq_jiesuan,
            R.string.hq_open,
            R.string.hq_max, R.string.hq_min,
            R.string.hq_close_price,
            R.string.hq_xianshou,
            R.string.hq_zdf, R.string.hq_code,
            R.string.hq_time,
            R.string.hq_zhengfu,
            R.string.hq_jine,
            R.string.hq_changcha,
            R.string.hq_kaicang,
            R.string.hq_pingcang,
            R.string.hq_dankai,
            R.string.hq_danping,
            R.string.hq_danzeng,
            R.string.hq_liangbi,
            R.string.hq_neipan,
            R.string.hq_waipan,
            R.string.hq_weibi, R.string.hq_weicha
            , R.string.hq_zuoshou
    };
    /**
     * Holds 14 resource ids in display order.
     */
    public static int[] holdTitles = new int[]{R.string.holdtitle1,
            R.string.holdtitle2,
            R.string.holdtitle3,
            R.string.holdtitle4,
            R.string.holdtitle5,
            R.string.holdtitle6,
            R.string.holdtitle7,
            R.string.holdtitle8,
            R.string.holdtitle9,
            R.string.holdtitle10,
            R.string.holdtitle11,
            R.string.holdtitle12,
            R.string.holdtitle13,
            R.string.holdtitle14};
    /**
     * Holds 13 resource ids in display order.
     */
    public static int[] dealTitles = new int[]{R.string.dealtitle1,
            R.string.dealtitle2,
            R.string.dealtitle3,
            R.string.dealtitle4,
            R.string.dealtitle5,
            R.string.dealtitle6,
            R.string.dealtitle7,
            R.string.dealtitle8,
            R.string.dealtitle9,
            R.string.dealtitle10,
            R.string.dealtitle11,
            R.string.dealtitle12,
            R.string.dealtitle13};
    /**
     * Holds 7 resource ids in display order.
     */
    public static int[] orderTitles = new int[]{R.string.maimaititle1,
            R.string.maimaititle2,
            R.string.maimaititle3,
            R.string.maimaititle4,
            R.string.maimaititle5,
            R.string.maimaititle6,
            R.string.maimaititle7};
    public static String tradeDbName = "zscf_androidzpns.db";
    public static String tradeDbIdName = "zscf_androidzpnsid.db";
    public static boolean isHoldPushed = false;
    public static boolean isDealPushed = false;
    public static boolean isOrderPushed = false;
    public static int currentMode = 0;

    public static int rowLimit = 10;

    public static boolean hasQuoteData = false;

    public static boolean hasLogin = false;

    /**
     * Sixteen ids; getCommonFieldIds below is the same list without 8 and 20.
     */
    public static byte[] getFullFieldIds() {
        return new byte[]{0, 1, 2, 15, 3, 4, 5, 6, 8, 20, 10, 11, 12, 31, 14, 7};
    }

    public static byte[] getCommonFieldIds() {
        return new byte[]{0, 1, 2, 15, 3, 4, 5, 6, 10, 11, 12, 31, 14, 7};
    }

    /**
     * Ten ids: the basic four, then 7, 19 and the run 10, 11, 12, 31.
     */
    public static byte[] getShortFieldIds() {
        return new byte[]{0, 1, 2, 15, 7, 19, 10, 11, 12, 31};
    }

    /**
     * Ten ids: the basic four, then 3, 4 and the run 10, 11, 12, 31.
     */
    public static byte[] getHoldFieldIds() {
        return new byte[]{0, 1, 2, 15, 3, 4, 10, 11, 12, 31};
    }

    /**
     * These four ids are the prefix of every other list here.
     */
    public static byte[] getBasicFieldIds() {
        return new byte[]{0, 1, 2, 15};
    }

    /**
     * Thirty-two ids holding each value from 0 to 31 once; the order, push, alternate push and
     * trade lists hold the same set in other orders.
     */
    public static byte[] getExtendedFieldIds() {
        return new byte[]{0, 1, 2, 15, 3, 4, 5, 6, 8, 20, 10, 11, 12, 31, 14, 7, 16, 17, 13, 9, 18, 19, 21, 22, 23, 24,
                25, 26, 29, 30, 27, 28};
    }

    /**
     * Same ids in the same order as getTradeFieldIds.
     */
    public static byte[] getOrderFieldIds() {
        return new byte[]{0, 1, 2, 15, 3, 4, 5, 6, 10, 11, 12, 31, 14, 7, 16, 17, 13, 9, 18, 19, 8, 20, 21, 22, 23, 24,
                25, 26, 29, 30, 27, 28};
    }

    public static byte[] getPushFieldIds() {
        return new byte[]{0, 1, 2, 15, 7, 19, 10, 11, 12, 31, 16, 17, 13, 9, 18, 14, 8, 20, 21, 22, 23, 24, 25, 26, 29,
                30, 27, 28, 3, 5, 4, 6};
    }

    /**
     * Ends with 5 and 6, which getPushFieldIds places among its last four.
     */
    public static byte[] getAltPushFieldIds() {
        return new byte[]{0, 1, 2, 15, 3, 4, 10, 11, 12, 31, 16, 17, 13, 9, 18, 7, 14, 19, 8, 20, 21, 22, 23, 24, 25,
                26, 29, 30, 27, 28, 5, 6};
    }

    public static byte[] getTradeFieldIds() {
        return new byte[]{0, 1, 2, 15, 3, 4, 5, 6, 10, 11, 12, 31, 14, 7, 16, 17, 13, 9, 18, 19, 8, 20, 21, 22, 23, 24,
                25, 26, 29, 30, 27, 28};
    }
}
