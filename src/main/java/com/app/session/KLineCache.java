/*
 * Parses bar-history and quote packets from the server for one symbol, merges them into a shared
 * KLineData, keeps a visible window of bars, and fits price, volume and indicator axis bounds to
 * that window. onData dispatches each packet by type to readKLines, readMultiDayKLines,
 * handleUpdate or an inline quote loop. The two read methods run copyBars, buildBars,
 * initCanvasPos, selectPeriod and recalcRange in that order. The instance fields and the static
 * TradeConstants.marketCode, which picks the indicator, carry state between calls. reset, or a
 * cache hit in loadFromCache, must set packet before data arrives, because every parser compares
 * incoming symbols against packet.symbolInfo; saveToCache stores a snapshot that a later
 * loadFromCache can restore.
 */
package com.app.session;

import com.garsanex.core.session.IndicatorSet;
import com.garsanex.core.session.TradeCalendar;
import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.DosDateTime;
import com.app.util.AppLog;
import com.garsanex.cache.CacheSnapshot;
import com.garsanex.cache.QuoteCache;
import com.garsanex.cache.StockCache;
import com.garsanex.model.CharacterData;
import com.garsanex.model.GlobalState;
import com.garsanex.model.ItemRecord;
import com.garsanex.model.KLineData;
import com.garsanex.model.MarketHeader;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.PriceSummary;
import com.garsanex.model.QuoteClientHead;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.Snapshot;
import com.garsanex.model.PacketHead;
import com.garsanex.model.SymbolTable;
import com.garsanex.model.TrackState;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Each instance is bound to one MarketSession and reads and writes that session's klineQuote,
 * currentQuote, periodType and groupPage.
 */
public final class KLineCache {
    /**
     * Owning session; the constructor, reset and loadFromCache all replace its klineQuote.
     */
    public MarketSession host;
    /**
     * Identifies the symbol being charted; every parser compares incoming symbolInfo against it.
     * It stays null after construction until reset, loadFromCache or saveToCache assigns it.
     */
    public PhoneSymInfoAndQuoteRes packet;
    /**
     * Bar and series store handed to IndicatorSet and returned by getChartData; reset and
     * loadFromCache replace the whole object.
     */
    private KLineData chartData;
    /**
     * Copy of the trading-session block made in reset; loadFromCache reads its first and last
     * entries to get the session open and close minutes.
     */
    public CharacterData symbolInfo;
    /**
     * Number of merged bars. The first batch sets it to the batch size, and each later batch adds
     * one less than its size because one bar overlaps.
     */
    public int barCount;

    /**
     * Set after a successful full load or quote batch. Live updates of type 250 are refused until
     * it is true, and loadFromCache clears it before asking for newer bars.
     */
    public boolean dataReady = false;
    /**
     * Copied from barCount after every load; initCanvasPos compares the two to choose how to place
     * the window.
     */
    public int totalCount = 0;
    /**
     * Only the constructor writes this field; the read methods use a local variable of the same
     * name instead.
     */
    public int offset = 0;

    /**
     * Largest value in AppState.recvBuckets, recomputed by reset; initCanvasPos adds it to both
     * window ends.
     */
    public int maxCount = 0;

    /**
     * Starts at 10 and is set to barCount on every load, so the series arrays and the entries
     * array have the same length; it is also passed to appendOrUpdateBar.
     */
    public int capacity;

    /**
     * Inclusive start of the visible bar window; computeRange and recalcRange scan canvasStart up
     * to canvasEnd + 1, exclusive.
     */
    public int canvasStart = 0;


    /**
     * Inclusive end of the window; -1 together with a start of 0 means an empty window, which
     * makes computeRange return its starting pair.
     */
    public int canvasEnd = -1;

    /**
     * Upper bound of the lower panel's axis. It is mirrored into chartData.maxVolume wherever it
     * is set and is stored in cache snapshots.
     */
    private double displayMax = 0;

    /**
     * Lower bound paired with displayMax, mirrored into chartData.minVolume.
     */
    private double displayMin = 0;

    /**
     * The constructor and reset clear it, and it is handed unchanged to appendOrUpdateBar on each
     * live update.
     */
    private boolean fullLoad;

    /**
     * Width of the window as last measured by recalcRange (end + 1 - start).
     */
    public int visibleItems;
    /**
     * Window width that initCanvasPos subtracts from the end to get the start; loadFromCache sets
     * it from the cached window.
     */
    public int visibleCount;
    /**
     * While true, initCanvasPos leaves the window alone. saveToCache sets it from periodType, and
     * a cache miss in loadFromCache clears it.
     */
    public boolean paused = false;
    /**
     * When true, loadFromCache skips the cache, clears this flag and returns false.
     */
    public boolean requesting = false;


    /**
     * Session layout built by TradeCalendar.buildSessions in reset and passed to appendOrUpdateBar
     * for live bars.
     */
    private Snapshot reqResult = null;

    /**
     * Minute field of the session opening time that reset unpacks from reqResult.openValue.
     */
    public int pageCount = 0;

    /**
     * Passed to appendOrUpdateBar with each live update; nothing else here changes it from 0.
     */
    public int sequence = 0;

    /**
     * Window start recorded by the last recalcRange call.
     */
    private int savedStart;

    /**
     * Window end recorded by the last recalcRange call.
     */
    private int savedEnd;

    /**
     * Starts with an empty window (0, -1) and a capacity of 10 until the first load. It gives the
     * host a fresh klineQuote, which handleUpdate later merges into. packet is not set here, so
     * reset or loadFromCache must run before onData can compare symbols.
     */
    public KLineCache(MarketSession host) {
        this.host = host;
        this.capacity = 10;
        this.fullLoad = false;
        this.canvasStart = 0;
        this.canvasEnd = -1;
        this.host.klineQuote = new PhoneSymInfoAndQuoteRes();
        this.chartData = null;
        this.chartData = new KLineData();
        this.offset = 0;
    }

    /**
     * range is the {max, min} pair from computeRange. Both ends go into chartData's volume bounds
     * and the display bounds, so the lower panel scales to the selected indicator instead of to
     * volume.
     */
    private void applyRange(double[] range) {
        chartData.maxVolume = range[0];
        chartData.minVolume = range[1];
        displayMax = chartData.maxVolume;
        displayMin = chartData.minVolume;
    }

    /**
     * Rebuilds chartData.entries from bars and recomputes every extreme over the first count bars.
     * Both callers pass offsetIndex 0, because capacity was just set equal to barCount, so count
     * never exceeds it.
     */
    private boolean buildBars(TrackState[] bars, int offsetIndex, int count) {
        chartData.entries = null;
        // Sized to bars.length, not count, so any slot at count or beyond stays null.
        chartData.entries = new TrackState[bars.length];
        int idx;
        for (idx = 0; idx < count; ++idx) {
            chartData.entries[idx] = null;
            chartData.entries[idx] = new TrackState();
            chartData.entries[idx].copyFrom(bars[idx + offsetIndex]);
        }
        // Maxima start at 0 and minima at 0x7fffffff, so the first real value always replaces the
        // minimum.
        chartData.maxPrice = 0;
        chartData.minPrice = 0x7fffffff;
        chartData.maxVolume = 0;
        chartData.minVolume = 0x7fffffff;
        chartData.dateCount = count;
        displayMax = chartData.maxVolume;
        displayMin = chartData.minVolume;
        chartData.highPrice = 0;
        chartData.lowPrice = 0x7fffffff;
        // Fills gaps in each bar before measuring it. A non-positive open takes the previous bar's
        // close (0 for the first bar), high takes open, low takes high, close takes open, and a
        // negative volume becomes 0. For example, with open 0, high 0, low 0 and close 12.5 after
        // a previous close of 12.0, the result is open 12.0, high 12.0, low 12.0 and close 12.5.
        for (idx = 0; idx < count; ++idx) {
            if (bars[idx].originX <= 0.0d) {
                if (idx == 0) {
                    bars[idx].originX = 0.0d;
                } else {
                    bars[idx].originX = bars[idx - 1].scale;
                }
            }
            if (bars[idx].originY <= 0.0d) {
                bars[idx].originY = bars[idx].originX;
            }
            if (bars[idx].originZ <= 0.0d) {
                bars[idx].originZ = bars[idx].originY;
            }
            if (bars[idx].scale <= 0.0d) {
                bars[idx].scale = bars[idx].originX;
            }
            if (bars[idx].speed < 0.0d) {
                bars[idx].speed = 0.0d;
            }
            // Following copyBars' field mapping, price bounds come from highs (originY) and lows
            // (originZ), volume bounds from speed, and the highPrice/lowPrice pair from timestamp,
            // which holds the record's amount.
            chartData.maxPrice = Math.max(bars[idx].originY, chartData.maxPrice);
            chartData.minPrice = Math.min(bars[idx].originZ, chartData.minPrice);
            chartData.maxVolume = Math.max(bars[idx].speed, chartData.maxVolume);
            chartData.minVolume = Math.min(bars[idx].speed, chartData.minVolume);
            displayMax = chartData.maxVolume;
            displayMin = chartData.minVolume;
            chartData.highPrice = Math.max(bars[idx].timestamp, chartData.highPrice);
            chartData.lowPrice = Math.min(bars[idx].timestamp, chartData.lowPrice);
        }
        // Period and volume averages are filled only after the bars are in place, using the bucket
        // lengths in AppState.sendBuckets.
        IndicatorSet indicatorSet = new IndicatorSet(chartData);
        indicatorSet.fillPeriodAverages(AppState.sendBuckets);
        indicatorSet.fillVolumeAverages(AppState.sendBuckets);
        // Clears both flag and changeRate to 0 in a single chained assignment.
        chartData.changeRate = (chartData.flag = 0);
        return true;
    }

    /**
     * Returns {max, min} over the first rows rows of series, limited to the columns in the visible
     * window. Cells equal to 2147483647.0 are treated as gaps and skipped. For example, with rows
     * 2 and window 3..5, row 0 holding 4, 7 and 2147483647 and row 1 holding 5, 1 and 6 give {7,
     * 1}.
     */
    private double[] computeRange(double[][] series, int rows) {
        double[] result = new double[]{-1879048193.0d, 2147483647.0d};
        // A null series, a null first row, an empty or negative window, or a window that runs past
        // the first row's length all return the starting pair unchanged; callers still apply it to
        // the axis.
        if (series == null) {
            return result;
        }
        if (series[0] == null) {
            return result;
        }
        int cols = series.length;
        int iStart = canvasStart;
        int iEnd = canvasEnd + 1;
        if ((iStart >= iEnd) || (iStart < 0)) {
            return result;
        }
        // Only the first row's length is checked, so every other row scanned must be at least as
        // long.
        if (iEnd > series[0].length) {
            return result;
        }
        int r = 0;
        while ((r < rows) && (r <= cols)) {
            for (int i = iStart; i < iEnd; i++) {
                if (series[r][i] == 2147483647.0d) {
                    continue;
                }
                if (result[0] < series[r][i]) {
                    result[0] = series[r][i];
                }
                if (result[1] <= series[r][i]) {
                    continue;
                }
                result[1] = series[r][i];
            }
            r++;
        }
        return result;
    }

    /**
     * Writes count received records into bars starting at slot offset, creating a TrackState
     * wherever a slot is null. This matters because the merge paths in the read methods allocate
     * fresh arrays of nulls. Open, high, low and close map to originX, originY, originZ and scale;
     * angle also gets close, speed gets volume, timestamp gets amount, and index gets marketId,
     * which loadFromCache later unpacks as a DOS date-time.
     */
    private static void copyBars(TrackState[] bars, PriceSummary[] cache, int count, int offset) {
        for (int i = 0; i < count; ++i) {
            int slot = offset + i;
            if (bars[slot] == null) {
                bars[slot] = new TrackState();
            }
            bars[slot].index = cache[i].marketId;
            bars[slot].originX = cache[i].openPrice;
            bars[slot].originY = cache[i].highPrice;
            bars[slot].originZ = cache[i].lowPrice;
            bars[slot].scale = cache[i].closePrice;
            bars[slot].angle = cache[i].closePrice;
            bars[slot].speed = cache[i].volume;
            bars[slot].timestamp = cache[i].amount;
        }
    }

    /**
     * Converts a period code to the form stored in chartData.pointCount. Codes 1 to 12 map to
     * 35073 to 35084 in order and 20 maps to 35092; a code that is already one of those outputs is
     * returned unchanged. Any other code of 100 or more falls back to 10, and anything else gives
     * -1. For example, 3 gives 35075, 500 gives 35082, and 0 gives -1.
     */
    static int mapPeriod(int protoPeriod) {
        if (protoPeriod >= 100) {
            switch (protoPeriod) {
                case 35092:
                case 35073:
                case 35074:
                case 35075:
                case 35076:
                case 35077:
                case 35078:
                case 35079:
                case 35080:
                case 35081:
                case 35082:
                case 35083:
                case 35084:
                    return protoPeriod;
                default:
                    protoPeriod = 10;
                    break;
            }
        }
        if (protoPeriod == 20) {
            return 35092;
        }
        switch (protoPeriod) {
            case 1:
                return 35073;
            case 2:
                return 35074;
            case 3:
                return 35075;
            case 4:
                return 35076;
            case 5:
                return 35077;
            case 6:
                return 35078;
            case 7:
                return 35079;
            case 8:
                return 35080;
            case 9:
                return 35081;
            case 10:
                return 35082;
            case 11:
                return 35083;
            case 12:
                return 35084;
        }
        return -1;
    }

    /**
     * Applies a live quote batch to the last bar. The payload is originalLen minus 15 bytes, and
     * each record's symbolCode is subtracted from that count as the record is read. Only records
     * for packet's symbol change data: they are merged into klineQuote, turned into a new or
     * updated bar by appendOrUpdateBar using the market's sort index, and followed by an axis
     * refresh. An empty payload returns true at once; otherwise the result is true only if some
     * record matched.
     */
    private boolean handleUpdate(DataInputStream stream, QuoteClientHead header) {
        PhoneSymInfoAndQuoteRes phoneSymInfoAndQuoteRes = new PhoneSymInfoAndQuoteRes();
        int incomingLen = ((header.originalLen - 15));
        if (incomingLen == 0) {
            return true;
        }
        PhoneSymInfoAndQuoteRes[] temp = new PhoneSymInfoAndQuoteRes[1];
        temp[0] = new PhoneSymInfoAndQuoteRes();
        temp[0].copyFrom(this.packet);
        boolean ret = false;
        boolean flag = false;
        // The loop stops only when the running count lands exactly on zero.
        do {
            phoneSymInfoAndQuoteRes.readFrom(stream);
            incomingLen -= phoneSymInfoAndQuoteRes.symbolCode;
            if (incomingLen == 0) {
                flag = true;
            }
            if (phoneSymInfoAndQuoteRes.symbolInfo.isSameSymbol(this.packet.symbolInfo)) {
                this.host.klineQuote.copyPartialFrom(phoneSymInfoAndQuoteRes);
                host.klineQuote.copyFrom(host.klineQuote);
                // The session block for the symbol's market supplies the grade that setSortType
                // turns into the index passed to appendOrUpdateBar.
                CharacterData stockInfo = RangeCalculator.getInstance().findBlock(this.packet.symbolInfo.market);
                int idx = MarketSession.setSortType(stockInfo.grade);

                IndicatorSet indicatorSet = new IndicatorSet(chartData);
                indicatorSet.appendOrUpdateBar(barCount, host.klineQuote, idx, canvasEnd, capacity, sequence, this.fullLoad, AppState.sendBuckets, host.currentSearchMode(), reqResult);
                // Refits the axis for the current indicator after the bar changes, without
                // rescanning every bar as recalcRange does.
                updateIndicatorRange();
                this.host.groupPage.sendMessage(16);
                MessageSender.sendCode(6);
                MessageSender.sendCode(89);
                ret = true;
            }
            // Sent for every record read, whether or not it matched the symbol.
            this.host.groupPage.sendMessage(89);
            if (flag) {
                return ret;
            }
        } while (true);
    }

    /**
     * Reads a full bar-history reply and merges it with the bars already held. The record count is
     * the bytes left after 15 header bytes and the MarketHeader, divided by 28 bytes per record;
     * for example, 15 + H + 280 bytes gives 10 records. With no records it returns true and
     * changes nothing. A symbol mismatch returns false with the records still unread in the
     * stream.
     */
    private boolean readKLines(DataInputStream stream, QuoteClientHead header) {
        int i;
        MarketHeader marketResponse = new MarketHeader();
        marketResponse.read(stream);
        int dataOffset = header.originalLen - 15 - marketResponse.getRecordSize();
        int dataLength = dataOffset / 28;
        if (dataLength <= 0) {
            return true;
        }
        if (!marketResponse.stockInfo.isSameSymbol(this.packet.symbolInfo)) {
            return false;
        }
        // The reply's pubHead.id picks the merge direction: id 1 adds newer bars after the old
        // ones, and any other id adds older bars in front of them.
        int idx = header.pubHead.id;
        int oldBarCount = barCount;
        PriceSummary[] cache = new PriceSummary[dataLength];
        TradeCalendar.pow10(packet.quoteFlagByte);
        for (i = 0; i < dataLength; i++) {
            cache[i] = new PriceSummary();
            cache[i].read(stream);
        }
        chartData.pointCount = mapPeriod(marketResponse.flagB);
        this.host.periodType = chartData.pointCount;
        AppLog.debugLog.logDebug("请求回了数据根数", String.valueOf(dataLength));
        AppLog.debugLog.logDebug("上一次的根数", barCount + "");
        // The first batch sets the count; later batches share one bar with the existing data. For
        // example, 100 old bars plus 5 received gives 104.
        barCount = (barCount > 0) ? (barCount + dataLength - 1) : (barCount + dataLength);
        totalCount = barCount;
        TrackState[] tmpTrack = new TrackState[barCount];

        for (i = 0; i < barCount; i++) {
            tmpTrack[i] = new TrackState();
        }

        // start index in the new bar array where the received bars are written
        int offset = 0;
        // From here on, capacity equals barCount, so every series array below is exactly one slot
        // per bar.
        capacity = barCount;
        // On the first load the price series (rows 0 to 2), ma10 (rows 0 to 1) and ma5 (row 0) are
        // allocated empty. A later load rebuilds them in the same shifted layout as the bars, so
        // indicator values stay lined up with their bars.
        if (chartData.priceSeries[0] == null) {
            chartData.priceSeries[0] = new double[capacity];
            chartData.priceSeries[1] = new double[capacity];
            chartData.priceSeries[2] = new double[capacity];
            chartData.ma10[0] = new double[capacity];
            chartData.ma10[1] = new double[capacity];
            chartData.ma5[0] = new double[capacity];
        } else if (oldBarCount > 0) {
            int oldLen, offset2;
            double[] _ccc_;
            double[] _pc_;
            double[] _pp_;
            double[] _mv_;
            double[] _vol_;
            double[] _ff_;
            // Prepend: old bars and series values move right by dataLength - 1, and copyBars then
            // writes the received bars at 0. With 100 old and 5 new bars, the new ones fill 0 to
            // 4, and the fifth replaces old bar 0, which now sits at slot 4.
            if (idx != 1) {
                oldLen = chartData.entries.length;
                _ccc_ = chartData.priceSeries[0];
                _pc_ = chartData.priceSeries[1];
                _pp_ = chartData.priceSeries[2];
                _mv_ = chartData.ma10[0];
                _vol_ = chartData.ma10[1];
                _ff_ = chartData.ma5[0];
                offset2 = dataLength - 1;
                tmpTrack = new TrackState[capacity];
                // Copies only the bar references; slots 0 to offset2-1 stay null for copyBars to
                // fill.
                System.arraycopy(chartData.entries, 0, tmpTrack, offset2, oldLen);
                chartData.priceSeries[0] = null;
                chartData.priceSeries[0] = new double[capacity];
                System.arraycopy(_ccc_, 0, chartData.priceSeries[0], offset2, oldLen);
                chartData.priceSeries[1] = null;
                chartData.priceSeries[1] = new double[capacity];
                System.arraycopy(_pc_, 0, chartData.priceSeries[1], offset2, oldLen);
                chartData.priceSeries[2] = null;
                chartData.priceSeries[2] = new double[capacity];
                System.arraycopy(_pp_, 0, chartData.priceSeries[2], offset2, oldLen);
                chartData.ma10[0] = null;
                chartData.ma10[0] = new double[capacity];
                System.arraycopy(_mv_, 0, chartData.ma10[0], offset2, oldLen);
                chartData.ma10[1] = null;
                chartData.ma10[1] = new double[capacity];
                System.arraycopy(_vol_, 0, chartData.ma10[1], offset2, oldLen);
                chartData.ma5[0] = null;
                chartData.ma5[0] = new double[capacity];
                System.arraycopy(_ff_, 0, chartData.ma5[0], offset2, oldLen);
            } else {
                oldLen = chartData.entries.length;
                _ccc_ = chartData.priceSeries[0];
                _pc_ = chartData.priceSeries[1];
                _pp_ = chartData.priceSeries[2];
                _mv_ = chartData.ma10[0];
                _vol_ = chartData.ma10[1];
                _ff_ = chartData.ma5[0];
                offset = oldLen - 1;
                tmpTrack = new TrackState[capacity];
                System.arraycopy(chartData.entries, 0, tmpTrack, 0, oldLen - 1);
                chartData.priceSeries[0] = null;
                chartData.priceSeries[0] = new double[capacity];
                System.arraycopy(_ccc_, 0, chartData.priceSeries[0], 0, oldLen - 1);
                chartData.priceSeries[1] = null;
                chartData.priceSeries[1] = new double[capacity];
                System.arraycopy(_pc_, 0, chartData.priceSeries[1], 0, oldLen - 1);
                chartData.priceSeries[2] = null;
                chartData.priceSeries[2] = new double[capacity];
                System.arraycopy(_pp_, 0, chartData.priceSeries[2], 0, oldLen - 1);
                chartData.ma10[0] = null;
                chartData.ma10[0] = new double[capacity];
                System.arraycopy(_mv_, 0, chartData.ma10[0], 0, oldLen - 1);
                chartData.ma10[1] = null;
                chartData.ma10[1] = new double[capacity];
                System.arraycopy(_vol_, 0, chartData.ma10[1], 0, oldLen - 1);
                chartData.ma5[0] = null;
                chartData.ma5[0] = new double[capacity];
                System.arraycopy(_ff_, 0, chartData.ma5[0], 0, oldLen - 1);
            }
        }
        copyBars(tmpTrack, cache, dataLength, offset);
        if (barCount > 0) {
            // prevClose and averagePrice take the close and volume of the newest bar in the merged
            // array, and closePrice is cleared.
            chartData.prevClose = tmpTrack[tmpTrack.length - 1].scale;
            chartData.averagePrice = tmpTrack[tmpTrack.length - 1].speed;
            chartData.closePrice = 0.0;
        }
        int startOffset = 0;
        int count = barCount;
        AppLog.debugLog.logDebug("fffffff", String.valueOf(count));
        // This can never be true here because capacity was set to barCount above, so startOffset
        // stays 0.
        if (count > capacity) {
            startOffset = count - capacity;
            count = capacity;
            AppLog.debugLog.logDebug("hhhhhhhhh", String.valueOf(count));
        }
        buildBars(tmpTrack, startOffset, barCount);
        this.displayMax = chartData.maxVolume;
        // After a prepend the window is placed with count. An append with more than one bar uses
        // append mode. A single appended bar leaves the window where it was.
        if (idx != 1) {
            AppLog.debugLog.logDebug("111111111", String.valueOf(count));
            initCanvasPos(count, false);
        } else if (dataLength > 1) {
            initCanvasPos(barCount, true);
        }
        // Re-runs the selected indicator on the merged bars. Code 440 already calls recalcRange
        // inside selectPeriod, so it is skipped here to avoid a second scan.
        selectPeriod(TradeConstants.marketCode);
        if (TradeConstants.marketCode != 440) {
            recalcRange();
        }
        MessageSender.sendCode(87);
        return true;
    }

    /**
     * Same merge as readKLines for multi-day or multi-minute replies, except the header is a fixed
     * 30-byte ItemRecord. The record count is therefore (originalLen - 15 - 30) / 28; for example,
     * originalLen 325 gives 10 records.
     */
    private boolean readMultiDayKLines(DataInputStream stream, QuoteClientHead header) {
        ItemRecord multiDayResponse = new ItemRecord();
        multiDayResponse.read(stream);
        AppLog.debugLog.logDebug("---返回类型--->" + (int) multiDayResponse.mode);
        AppLog.debugLog.logDebug("---返回几分钟或几日--->" + (int) multiDayResponse.level);
        AppLog.debugLog.logDebug("---返回最旧时间--->" + multiDayResponse.startTime);
        AppLog.debugLog.logDebug("---返回K线类型--->" + (int) multiDayResponse.flagB);
        int i;
        int dataLength = (header.originalLen - 15 - 30) / 28;
        if (dataLength <= 0) {
            return true;
        }
        if (!multiDayResponse.stockInfo.isSameSymbol(this.packet.symbolInfo)) {
            return false;
        }
        // As in readKLines, id 1 appends newer bars and any other id prepends older ones.
        int idx = header.pubHead.id;
        int oldBarCount = barCount;
        PriceSummary[] cache = new PriceSummary[dataLength];
        TradeCalendar.pow10(packet.quoteFlagByte);
        for (i = 0; i < dataLength; ++i) {
            cache[i] = new PriceSummary();
            cache[i].read(stream);
        }
        // The period comes from the reply's mode and level: mode 1 with level 120 gives 7, with
        // level 240 gives 8, and with any other level gives 9; any other mode gives 12. mapPeriod
        // then turns these into 35079, 35080, 35081 and 35084.
        int serverType = 12;
        if (multiDayResponse.mode == 1) {
            if (multiDayResponse.level == 120) {
                serverType = 7;
            } else if (multiDayResponse.level == 240) {
                serverType = 8;
            } else {
                serverType = 9;
            }
        }
        chartData.pointCount = mapPeriod(serverType);
        this.host.periodType = chartData.pointCount;
        // The first batch sets the count, and later batches add dataLength - 1 for the shared
        // boundary bar.
        this.barCount = (this.barCount > 0) ? (this.barCount + dataLength - 1) : (this.barCount + dataLength);
        this.totalCount = this.barCount;
        TrackState[] tmpTrack = new TrackState[this.barCount];
        for (i = 0; i < this.barCount; ++i) {
            tmpTrack[i] = new TrackState();
        }
        // start index in the new bar array where the received bars are written
        int offset = 0;
        // capacity matches barCount, so each rebuilt series array has one slot per bar.
        capacity = barCount;
        if (chartData.priceSeries[0] == null) {
            chartData.priceSeries[0] = new double[capacity];
            chartData.priceSeries[1] = new double[capacity];
            chartData.priceSeries[2] = new double[capacity];
            chartData.ma10[0] = new double[capacity];
            chartData.ma10[1] = new double[capacity];
            chartData.ma5[0] = new double[capacity];
        } else if (oldBarCount > 0) {
            int oldLen, offset2;
            double[] _ccc_;
            double[] _pc_;
            double[] _pp_;
            double[] _mv_;
            double[] _vol_;
            double[] _ff_;
            // Prepend path: old data shifts right by dataLength - 1, and the received bars land at
            // the front, the last one replacing old bar 0.
            if (idx != 1) {
                oldLen = chartData.entries.length;
                offset2 = dataLength - 1;
                _ccc_ = chartData.priceSeries[0];
                _pc_ = chartData.priceSeries[1];
                _pp_ = chartData.priceSeries[2];
                _mv_ = chartData.ma10[0];
                _vol_ = chartData.ma10[1];
                _ff_ = chartData.ma5[0];
                tmpTrack = new TrackState[capacity];
                System.arraycopy(chartData.entries, 0, tmpTrack, offset2, oldLen);
                chartData.priceSeries[0] = null;
                chartData.priceSeries[0] = new double[capacity];
                System.arraycopy(_ccc_, 0, chartData.priceSeries[0], offset2, oldLen);
                chartData.priceSeries[1] = null;
                chartData.priceSeries[1] = new double[capacity];
                System.arraycopy(_pc_, 0, chartData.priceSeries[1], offset2, oldLen);
                chartData.priceSeries[2] = null;
                chartData.priceSeries[2] = new double[capacity];
                System.arraycopy(_pp_, 0, chartData.priceSeries[2], offset2, oldLen);
                chartData.ma10[0] = null;
                chartData.ma10[0] = new double[capacity];
                System.arraycopy(_mv_, 0, chartData.ma10[0], offset2, oldLen);
                chartData.ma10[1] = null;
                chartData.ma10[1] = new double[capacity];
                System.arraycopy(_vol_, 0, chartData.ma10[1], offset2, oldLen);
                chartData.ma5[0] = null;
                chartData.ma5[0] = new double[capacity];
                System.arraycopy(_ff_, 0, chartData.ma5[0], offset2, oldLen);
            } else {
                // Append path: the last old bar is dropped and the first received bar is written
                // at its slot, oldLen - 1.
                oldLen = chartData.entries.length;
                offset2 = 0;
                _ccc_ = chartData.priceSeries[0];
                _pc_ = chartData.priceSeries[1];
                _pp_ = chartData.priceSeries[2];
                _mv_ = chartData.ma10[0];
                _vol_ = chartData.ma10[1];
                _ff_ = chartData.ma5[0];
                offset = oldLen - 1;
                tmpTrack = new TrackState[capacity];
                System.arraycopy(chartData.entries, 0, tmpTrack, offset2, oldLen - 1);
                chartData.priceSeries[0] = null;
                chartData.priceSeries[0] = new double[capacity];
                System.arraycopy(_ccc_, 0, chartData.priceSeries[0], offset2, oldLen - 1);
                chartData.priceSeries[1] = null;
                chartData.priceSeries[1] = new double[capacity];
                System.arraycopy(_pc_, 0, chartData.priceSeries[1], offset2, oldLen - 1);
                chartData.priceSeries[2] = null;
                chartData.priceSeries[2] = new double[capacity];
                System.arraycopy(_pp_, 0, chartData.priceSeries[2], offset2, oldLen - 1);
                chartData.ma10[0] = null;
                chartData.ma10[0] = new double[capacity];
                System.arraycopy(_mv_, 0, chartData.ma10[0], offset2, oldLen - 1);
                chartData.ma10[1] = null;
                chartData.ma10[1] = new double[capacity];
                System.arraycopy(_vol_, 0, chartData.ma10[1], offset2, oldLen - 1);
                chartData.ma5[0] = null;
                chartData.ma5[0] = new double[capacity];
                System.arraycopy(_ff_, 0, chartData.ma5[0], offset2, oldLen - 1);
            }
        }
        copyBars(tmpTrack, cache, dataLength, offset);
        if (this.barCount > 0) {
            chartData.prevClose = tmpTrack[tmpTrack.length - 1].scale;
            chartData.averagePrice = tmpTrack[tmpTrack.length - 1].speed;
            chartData.closePrice = 0.0;
        }
        int startOffset = 0;
        int count = this.barCount;
        // Never true, since capacity equals barCount, so startOffset stays 0.
        if (count > capacity) {
            startOffset = count - capacity;
            count = capacity;
        }
        buildBars(tmpTrack, startOffset, this.barCount);
        this.displayMax = chartData.maxVolume;
        // Window placement follows the same rule as readKLines: prepend uses count, and append
        // moves the window only when more than one bar arrived.
        if (idx != 1) {
            initCanvasPos(count, false);
        } else if (dataLength > 1) {
            initCanvasPos(this.barCount, true);
        }
        // Recomputes the selected indicator; for code 440 selectPeriod already ran recalcRange, so
        // it is not repeated.
        selectPeriod(TradeConstants.marketCode);
        if (TradeConstants.marketCode != 440) {
            recalcRange();
        }
        MessageSender.sendCode(87);

        return true;
    }

    /**
     * Refits axis bounds for the indicator in TradeConstants.marketCode after a live bar update.
     * Most cases replace the bounds with computeRange over that indicator's series, using its row
     * count. If the series is null, the case breaks out and the bounds stay as they were. The
     * default case copies chartData's volume bounds into the display pair.
     */
    private void updateIndicatorRange() {
        switch (TradeConstants.marketCode) {
            case 440: {
                // Code 440 widens rather than replaces: the ma10 rows extend the volume bounds and
                // the ma5 row extends the highPrice/lowPrice pair, on top of what the bar scan
                // produced.
                double[] range = this.computeRange(chartData.ma10, 2);
                double highValue = range[0];
                double lowValue = range[1];
                chartData.maxVolume = Math.max(highValue, chartData.maxVolume);
                chartData.minVolume = Math.min(lowValue, chartData.minVolume);
                this.displayMax = chartData.maxVolume;
                this.displayMin = chartData.minVolume;
                range = this.computeRange(chartData.ma5, 1);
                highValue = range[0];
                lowValue = range[1];
                chartData.highPrice = Math.max(highValue, chartData.highPrice);
                chartData.lowPrice = Math.min(lowValue, chartData.lowPrice);
                return;
            }
            case 441: {
                // Case 441 and the following cases each use the same series and row count as the
                // matching case in selectPeriod, so a live update and a full recompute fit the
                // axis the same way.
                if (chartData.bollUpper != null) {
                    double[] range3 = this.computeRange(chartData.bollUpper, 3);
                    this.displayMax = range3[0];
                    this.displayMin = range3[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 442: {
                if (chartData.wrLine != null) {
                    double[] range2 = this.computeRange(chartData.wrLine, 3);
                    this.displayMax = range2[0];
                    this.displayMin = range2[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 443: {
                if (chartData.rsi12 != null) {
                    double[] range15 = this.computeRange(chartData.rsi12, 2);
                    this.displayMax = range15[0];
                    this.displayMin = range15[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 444: {
                if (chartData.ma20 != null) {
                    double[] range14 = this.computeRange(chartData.ma20, 2);
                    this.displayMax = range14[0];
                    this.displayMin = range14[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 445: {
                if (chartData.ma60 != null) {
                    double[] range13 = this.computeRange(chartData.ma60, 2);
                    this.displayMax = range13[0];
                    this.displayMin = range13[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 446: {
                if (chartData.bollLower != null) {
                    double[] range12 = this.computeRange(chartData.bollLower, 3);
                    this.displayMax = range12[0];
                    this.displayMin = range12[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 447: {
                if (chartData.bollMid != null) {
                    double[] range11 = this.computeRange(chartData.bollMid, 3);
                    this.displayMax = range11[0];
                    this.displayMin = range11[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 448: {
                if (chartData.ema26 != null) {
                    double[] range10 = this.computeRange(chartData.ema26, 2);
                    this.displayMax = range10[0];
                    this.displayMin = range10[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 449: {
                if (chartData.volumeSeries != null) {
                    double[] range9 = this.computeRange(chartData.volumeSeries, 1);
                    this.displayMax = range9[0];
                    this.displayMin = range9[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 450: {
                if (chartData.maFive != null) {
                    double[] range8 = this.computeRange(chartData.maFive, 5);
                    this.displayMax = range8[0];
                    this.displayMin = range8[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 451: {
                if (chartData.maFour != null) {
                    double[] range7 = this.computeRange(chartData.maFour, 4);
                    this.displayMax = range7[0];
                    this.displayMin = range7[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 452: {
                if (chartData.macdDea != null) {
                    double[] range6 = this.computeRange(chartData.macdDea, 2);
                    this.displayMax = range6[0];
                    this.displayMin = range6[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 453: {
                if (chartData.ema12 != null) {
                    double[] range5 = this.computeRange(chartData.ema12, 2);
                    this.displayMax = range5[0];
                    this.displayMin = range5[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 454: {
                if (chartData.macdDif != null) {
                    double[] range4 = this.computeRange(chartData.macdDif, 2);
                    this.displayMax = range4[0];
                    this.displayMin = range4[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 455: {
                if (chartData.kdjK != null) {
                    double[] range3_ = this.computeRange(chartData.kdjK, 2);
                    this.displayMax = range3_[0];
                    this.displayMin = range3_[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 456: {
                if (chartData.ma30 != null) {
                    double[] range2_ = this.computeRange(chartData.ma30, 2);
                    this.displayMax = range2_[0];
                    this.displayMin = range2_[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 457: {
                if (chartData.cciLine != null) {
                    double[] range = this.computeRange(chartData.cciLine, 3);
                    this.displayMax = range[0];
                    this.displayMin = range[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    // For code 457 the upper bound is also raised to at least the bars' maxPrice.
                    chartData.maxVolume = Math.max(chartData.maxVolume, chartData.maxPrice);
                    chartData.minVolume = Math.max(chartData.minVolume, chartData.minPrice);
                    return;
                }
                break;
            }
            case 458: {
                if (chartData.kdjD != null) {
                    // computeRange runs once per bound here. Both calls see the same window and
                    // series, so they return the same pair.
                    this.displayMax = this.computeRange(chartData.kdjD, 2)[0];
                    this.displayMin = this.computeRange(chartData.kdjD, 2)[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 459: {
                if (chartData.kdjJ != null) {
                    this.displayMax = this.computeRange(chartData.kdjJ, 2)[0];
                    this.displayMin = this.computeRange(chartData.kdjJ, 2)[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 460: {
                if (chartData.rsi6 != null) {
                    this.displayMax = this.computeRange(chartData.rsi6, 2)[0];
                    this.displayMin = this.computeRange(chartData.rsi6, 2)[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 461: {
                if (chartData.lineTwo != null) {
                    this.displayMax = this.computeRange(chartData.lineTwo, 2)[0];
                    this.displayMin = this.computeRange(chartData.lineTwo, 2)[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 462: {
                if (chartData.lineThree != null) {
                    this.displayMax = this.computeRange(chartData.lineThree, 3)[0];
                    this.displayMin = this.computeRange(chartData.lineThree, 3)[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 463: {
                if (chartData.lineSix != null) {
                    // Cases 463 and 464 both scan 6 rows, even though 464 reads a different array.
                    this.displayMax = this.computeRange(chartData.lineSix, 6)[0];
                    this.displayMin = this.computeRange(chartData.lineSix, 6)[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            case 464: {
                if (chartData.lineSeven != null) {
                    this.displayMax = this.computeRange(chartData.lineSeven, 6)[0];
                    this.displayMin = this.computeRange(chartData.lineSeven, 6)[1];
                    chartData.maxVolume = this.displayMax;
                    chartData.minVolume = this.displayMin;
                    return;
                }
                break;
            }
            // An unknown code, or 470, only mirrors chartData's current volume bounds into the
            // display pair.
            default: {
                this.displayMax = chartData.maxVolume;
                this.displayMin = chartData.minVolume;
                return;
            }
        }

    }

    /**
     * Prepares for a new symbol. It sets periodType to 35072, empties the window, and replaces
     * klineQuote and chartData. It copies host.currentQuote into packet, then builds the session
     * layout for the symbol's market and stores a copy of that market's session block in
     * symbolInfo. All bar counts are cleared, so the next reply is treated as a first load.
     */
    public final void reset() {
        host.periodType = 35072;
        fullLoad = false;
        canvasStart = 0;
        canvasEnd = -1;
        host.klineQuote = new PhoneSymInfoAndQuoteRes();
        chartData = null;
        chartData = new KLineData();
        packet = null;
        packet = new PhoneSymInfoAndQuoteRes();
        packet.copyFrom(host.currentQuote);
        PhoneSymInfoAndQuoteRes source = this.packet;
        if (source != null) {
            CharacterData matchedBlock = RangeCalculator.getInstance().findBlock(source.symbolInfo.market);
            CharacterData clonedBlock = new CharacterData();
            clonedBlock.copyFrom(matchedBlock);
            short marketCode = source.tickSize;
            int blockId = source.openInterest;
            // The session layout depends on GlobalState.lastValue, the market's block and the
            // quote's tickSize.
            this.reqResult = TradeCalendar.buildSessions(GlobalState.lastValue, clonedBlock, marketCode);
            // When tickSize is 1, the row selected by openInterest can supply an entry at
            // reqResult.itemCount. That entry replaces the block's sessions and the layout is
            // built again; if no row is found, the first layout is kept.
            if (marketCode == 1) {

                int cachedOffset = this.reqResult.itemCount;
                SymbolTable symbolTable = host.findRow(blockId);
                if (symbolTable != null) {
                    clonedBlock.copyFromSummary(symbolTable.findEntry(cachedOffset));
                    this.reqResult = TradeCalendar.buildSessions(GlobalState.lastValue, clonedBlock, marketCode);
                }
            }
            DosDateTime dosDateTime = new DosDateTime();
            // Only the minute field of the unpacked opening time is kept, in pageCount.
            TradeCalendar.fillDateTime(this.reqResult.openValue, dosDateTime);
            this.pageCount = (dosDateTime.minute);
            this.symbolInfo = null;
            this.symbolInfo = new CharacterData();
            this.symbolInfo.copyFrom(clonedBlock);
        }
        // Reports a permission message through MessageSender when no session block has been
        // stored.
        if (this.symbolInfo == null) {
            MessageSender.sendCode(R.string.dialog_no_permiss);
        }
        barCount = 0;
        canvasStart = 0;
        canvasEnd = -1;
        // chartData is replaced a second time, after the session lookup, so the bar count and
        // window cleared above match an empty store.
        chartData = null;
        chartData = new KLineData();
        if (chartData != null) {
            chartData.dateCount = 0;
            chartData.prevClose = 0.0;
        }
        maxCount = 0;
        // maxCount becomes the largest entry in AppState.recvBuckets, or 0 if the array is empty
        // or all its entries are 0 or less.
        for (int idx = 0; idx < AppState.recvBuckets.length; ++idx) {
            if (AppState.recvBuckets[idx] <= maxCount) {
                continue;
            }
            maxCount = AppState.recvBuckets[idx];
        }
    }

    /**
     * Stores period in the static TradeConstants.marketCode, which the read methods and
     * updateIndicatorRange later read. It then runs the matching IndicatorSet computation on
     * chartData and fits the axis with applyRange. A null series is handled by computeRange
     * returning its starting pair. Code 470, and any code without a case, is stored but computes
     * nothing and leaves the bounds unchanged.
     */
    public final void selectPeriod(int period) {
        TradeConstants.marketCode = period;
        IndicatorSet ind = new IndicatorSet(chartData);
        switch (period) {
            // Code 440 has no indicator computation; it rescans the visible bars, which sets the
            // volume bounds from the bars themselves.
            case 440: {
                recalcRange();
                return;
            }
            case 441: {
                ind.computeWeightedTrend();
                double[] range3 = computeRange(chartData.bollUpper, 3);
                applyRange(range3);
                return;
            }
            case 442: {
                ind.computeStochasticSmoothed();
                double[] range16 = computeRange(chartData.wrLine, 3);
                applyRange(range16);
                return;
            }
            case 443: {
                ind.computeMaCrossDiff();
                double[] range15 = computeRange(chartData.rsi12, 2);
                applyRange(range15);
                return;
            }
            case 444: {
                ind.computeUpDownRatio();
                double[] range14 = computeRange(chartData.ma20, 2);
                applyRange(range14);
                return;
            }
            case 445: {
                ind.computeDeviationBands();
                double[] range13 = computeRange(chartData.ma60, 2);
                applyRange(range13);
                return;
            }
            case 446: {
                ind.computeMaDeviation();
                double[] range12 = computeRange(chartData.bollLower, 3);
                applyRange(range12);
                return;
            }
            case 447: {
                ind.computeBollingerBands();
                double[] range11 = computeRange(chartData.bollMid, 3);
                applyRange(range11);
                return;
            }
            case 448: {
                ind.computeBullBearPower();
                double[] range10 = computeRange(chartData.ema26, 2);
                applyRange(range10);
                return;
            }
            case 449: {
                ind.computeCommodityIndex();
                double[] range9 = computeRange(chartData.volumeSeries, 1);
                applyRange(range9);
                return;
            }
            case 450: {
                ind.computeRelativeStrength();
                double[] range8 = computeRange(chartData.maFive, 5);
                applyRange(range8);
                return;
            }
            case 451: {
                ind.computeVolatilityRatio();
                double[] range7 = computeRange(chartData.maFour, 4);
                applyRange(range7);
                return;
            }
            case 452: {
                ind.computeOscillatorSmooth();
                double[] range6 = computeRange(chartData.macdDea, 2);
                applyRange(range6);
                return;
            }
            case 453: {
                ind.computeMomentum();
                double[] range5 = computeRange(chartData.ema12, 2);
                applyRange(range5);
                return;
            }
            case 454: {
                ind.computeCumulativeDelta();
                double[] range4 = computeRange(chartData.macdDif, 2);
                applyRange(range4);
                return;
            }
            case 455: {
                ind.computeUpDayPercent();
                double[] range3_ = computeRange(chartData.kdjK, 2);
                applyRange(range3_);
                return;
            }
            case 456: {
                ind.computeRocWithSignal();
                double[] range2 = computeRange(chartData.ma30, 2);
                applyRange(range2);
                return;
            }
            case 457: {
                ind.computeTrailingBands();
                double[] range = computeRange(chartData.cciLine, 3);
                applyRange(range);
                return;
            }
            case 458: {
                ind.computeRateOfChange();
                applyRange(computeRange(chartData.kdjD, 2));
                return;
            }
            case 459: {
                ind.computeRatioIndicator();
                applyRange(computeRange(chartData.kdjJ, 2));
                return;
            }
            case 460: {
                ind.computeStochastic();
                applyRange(computeRange(chartData.rsi6, 2));
                return;
            }
            case 461: {
                ind.computeMovingAverages();
                applyRange(computeRange(chartData.lineTwo, 2));
                return;
            }
            case 462: {
                ind.computeSmoothedAverages();
                applyRange(computeRange(chartData.lineThree, 3));
                return;
            }
            case 463: {
                ind.computeMultiMa();
                applyRange(computeRange(chartData.lineSix, 6));
                return;
            }
            // Code 464 runs no computation and only refits the axis to whatever lineSeven already
            // holds.
            case 464: {
                applyRange(computeRange(chartData.lineSeven, 6));
                return;
            }
            case 470: {
                return;
            }
        }
    }

    /**
     * Places the visible window so that it ends count bars after maxCount and spans visibleCount
     * bars. For example, with maxCount 0, count 104 and visibleCount 60, the window is 44 to 103.
     * While paused, nothing changes.
     */
    public final void initCanvasPos(int count, boolean append) {
        if (paused) {
            return;
        }
        // After either read method, totalCount equals barCount, so this branch is taken; the else
        // branch only runs if barCount has grown past totalCount.
        if (append || (barCount <= totalCount)) {
            canvasEnd = maxCount + count - 1;
            canvasStart = maxCount + count - visibleCount;
        } else {
            canvasEnd = barCount - 1;
            canvasStart = barCount - count;
        }
        AppLog.debugLog.logDebug("----initCanvasPos", canvasEnd + "结束");
        // A negative start, such as when visibleCount exceeds maxCount + count, is clamped to 0.
        if (canvasStart < 0) {
            canvasStart = 0;
        }
        // In wifiOnly mode, an end beyond maxCount + totalCount is pulled back to the last bar,
        // and the start is set totalCount - 1 before it, clamped at 0.
        if (AppConfig.wifiOnly) {
            if (canvasEnd < 0) {
                canvasEnd = -1;
            }
            if (canvasEnd >= (maxCount + totalCount)) {
                canvasEnd = barCount + maxCount - 1;
                canvasStart = canvasEnd - (totalCount - 1);
                if (canvasStart < 0) {
                    canvasStart = 0;
                }
            }
        }
    }

    /**
     * Restores a saved chart for param's symbol and period. The cache key is 0x8900 | klineType,
     * which for klineType 1 to 12 equals mapPeriod(klineType); for example, 7 gives 35079. A
     * missing stored quote or snapshot, or a pending request, clears requesting and paused and
     * returns false without touching the data. On a hit, it resets, adopts the snapshot's data,
     * bounds and window, and may request bars newer than the last cached one.
     */
    public final synchronized boolean loadFromCache(PhoneSymInfoAndQuoteRes param, int klineType) {
        boolean fromCache = false;
        QuoteCache quoteCache = QuoteCache.instance;
        if (quoteCache != null && param != null) {
            PhoneSymInfoAndQuoteRes localReq = QuoteCache.instance.findKLine(param.symbolInfo);
            PacketHead symbol = param.symbolInfo;
            int cacheKey = 0x8900 | klineType;
            StockCache stockCache = QuoteCache.instance.getGroup((short) symbol.market, false);
            CacheSnapshot snap;
            if (stockCache == null) {
                snap = null;
            } else {
                snap = stockCache.getItemByPeriod(new String(symbol.code), cacheKey);
            }
            if ((localReq == null) || (snap == null) || (requesting)) {
                requesting = false;
                paused = false;

                return false;
            }
            // reset runs before the snapshot is adopted, so packet, klineQuote and chartData are
            // then overwritten with the cached values. reset also supplies the symbolInfo read
            // below.
            reset();
            MessageSender.sendCode(66);
            KLineData chart = snap.getData();
            int rows = snap.getCount();
            if ((localReq != null) && (chart != null) && (rows > 0)) {
                packet = null;
                host.klineQuote = null;
                chartData = null;
                packet = param;
                host.klineQuote = localReq;
                chartData = chart;
                displayMax = snap.getMax();
                displayMin = snap.getMin();
                barCount = rows;
                canvasStart = snap.getStart();
                canvasEnd = snap.getEnd();
                AppLog.debugLog.logDebug("----pressCacheKLineData", canvasEnd + "结束");
                // The visible width is derived from the cached window, so later initCanvasPos
                // calls keep that width.
                visibleCount = canvasEnd - canvasStart + 1;
                host.periodType = chartData.pointCount;
                // symbolInfo must have at least one session entry. Its first entry's low is the
                // open minute and its last entry's high is the close minute; both are compared
                // with now, which is hour * 60 + minute.
                byte lastSession = symbolInfo.entryCount;
                short lastClose = symbolInfo.entries[lastSession - 1].high;
                short firstOpen = symbolInfo.entries[0].low;
                DosDateTime dosDateTime = new DosDateTime();
                // Each bar's index holds a DOS date-time, and the time of day of the last bar
                // decides whether newer bars are needed.
                dosDateTime.fromDosDateTime((long) chartData.entries[barCount - 1].index);
                int now = (dosDateTime.hour * 60) + dosDateTime.minute;
                int window = 0;
                boolean todayOnly = true;
                // window shortens the active period by a per-period number of minutes. Codes 35092
                // and 35082 to 35084 keep todayOnly true, which forces a refresh regardless of the
                // time.
                switch (chartData.pointCount) {
                    case 35073: {
                        window = 1;
                        todayOnly = false;
                        break;
                    }
                    case 35074: {
                        window = 5;
                        todayOnly = false;
                        break;
                    }
                    case 35075: {
                        window = 45;
                        todayOnly = false;
                        break;
                    }
                    case 35076: {
                        window = 3;
                        todayOnly = false;
                        break;
                    }
                    case 35077: {
                        window = 15;
                        todayOnly = false;
                        break;
                    }
                    case 35078: {
                        window = 15;
                        todayOnly = false;
                        break;
                    }
                    case 35079: {
                        window = 45;
                        todayOnly = false;
                        break;
                    }
                    case 35080: {
                        window = 45;
                        todayOnly = false;
                        break;
                    }
                    case 35081: {
                        window = 45;
                        todayOnly = false;
                        break;
                    }
                    case 35092: {
                        break;
                    }
                    case 35082:
                    case 35083:
                    case 35084: {
                        break;
                    }
                    default: {
                        todayOnly = false;
                        break;
                    }
                }
                // For example, with an open of 570, a close of 900 and code 35074 (window 5), a
                // last bar at 890 triggers a request and one at 897 does not. dataReady is
                // cleared, so live updates wait until the reply arrives.
                if (((now >= firstOpen) && (now < lastClose - window)) || (todayOnly)) {
                    dataReady = false;
                    // klineType selects the request. Types 7 and 8 ask for minute lines of level
                    // 120 and 240, 9 uses the host's search mode, and 12 does the same with a
                    // first argument of 0. Any other type uses requestKLineData. Every request
                    // starts from the last cached bar's index.
                    if (klineType == 7) {
                        host.requestMinuteLine(1, 120, 0, chartData.entries[barCount - 1].index, GlobalState.lastValue, 1);
                    } else if (klineType == 8) {
                        host.requestMinuteLine(1, 240, 0, chartData.entries[barCount - 1].index, GlobalState.lastValue, 1);
                    } else if (klineType == 9) {
                        host.requestMinuteLine(1, host.currentSearchMode(), 0, chartData.entries[barCount - 1].index, GlobalState.lastValue, 1);
                    } else if (klineType == 12) {
                        host.requestMinuteLine(0, host.currentSearchMode(), 0, chartData.entries[barCount - 1].index, GlobalState.lastValue, 1);
                    } else {
                        host.requestKLineData(klineType, 0, chartData.entries[barCount - 1].index, GlobalState.lastValue, 1);
                    }
                }
                host.groupPage.sendMessage(16);
                MessageSender.sendCode(6);
                MessageSender.sendCode(89);
                fromCache = true;
            } else {
                // The snapshot had no data or rows, but the stored quote is still adopted, and the
                // method returns false.
                if (localReq != null) {
                    host.klineQuote = localReq;
                }
            }
            MessageSender.sendCode(96);
            // On a hit, bars are rescanned before the indicator is recomputed, the reverse of the
            // order used in the read methods.
            if (fromCache) {
                if (TradeConstants.marketCode != 440) {
                    recalcRange();
                }
                selectPeriod(TradeConstants.marketCode);
            }
            return fromCache;
        }
        return false;
    }

    /**
     * Dispatches one packet by pubHead.type while holding the lock on this: 150 is a bar history,
     * 156 a multi-day or multi-minute history, 250 a live bar update, and 153 a quote batch. Any
     * exception sends code 87 and is printed rather than thrown. The stream is closed in every
     * case, including the early returns. The result is true except when a 250 packet arrives
     * before data is ready or while the market is not accessible.
     */
    public final boolean onData(DataInputStream stream, QuoteClientHead header) {
        try {
            synchronized (this) {
                short command = header.pubHead.type;
                if (command == 150) {
                    AppLog.debugLog.logDebug("接收KLIne成功...." + System.currentTimeMillis());
                    // A successful read marks the data ready, notifies listeners and asks the host
                    // for trend data for this one symbol. A mismatch or empty reply still sends
                    // codes 882 and 87 below.
                    if (this.readKLines(stream, header)) {
                        this.dataReady = true;
                        MessageSender.sendCode(6);
                        this.host.groupPage.sendMessage(89);
                        PacketHead[] groups = new PacketHead[1];
                        groups[0] = new PacketHead();
                        groups[0].copyFrom(this.packet.symbolInfo);
                        boolean checkFlag = AppUtils.shouldCheckFlag((int) this.packet.symbolType);
                        this.host.sendTrendRequest(groups, 1, checkFlag);
                    }
                    this.host.groupPage.sendMessage(882);
                    MessageSender.sendCode(87);
                } else if (header.pubHead.type == 156) {
                    AppLog.debugLog.logDebug("接收多日多分钟KLine成功...." + System.currentTimeMillis());
                    if (this.readMultiDayKLines(stream, header)) {
                        this.dataReady = true;
                        MessageSender.sendCode(6);
                        this.host.groupPage.sendMessage(89);
                        PacketHead[] groups = new PacketHead[1];
                        groups[0] = new PacketHead();
                        groups[0].copyFrom(this.packet.symbolInfo);
                        boolean checkFlag = AppUtils.shouldCheckFlag((int) this.packet.symbolType);
                        this.host.sendTrendRequest(groups, 1, checkFlag);
                    }
                    MessageSender.sendCode(87);
                } else if (header.pubHead.type == 250) {
                    // Live updates are dropped until a full load or quote batch has set dataReady;
                    // otherwise appendOrUpdateBar would work on an empty store.
                    if (!this.dataReady) {
                        return false;
                    }
                    boolean inTime = AppUtils.isMarketAccessible(this.packet);
                    if (!inTime) {
                        return false;
                    }
                    this.handleUpdate(stream, header);
                } else if (header.pubHead.type == 153) {
                    // Marked ready before parsing, so live updates are accepted after the first
                    // quote batch even without bar history.
                    this.dataReady = true;
                    int incomingLen = header.originalLen - 15;
                    Vector<PhoneSymInfoAndQuoteRes> temp = new Vector<>();
                    boolean flag = false;
                    // Like handleUpdate, this loop ends only when the subtracted record lengths
                    // bring the payload count exactly to zero. Matching records are copied into
                    // both klineQuote and currentQuote, so the next reset starts from the newest
                    // quote.
                    do {
                        PhoneSymInfoAndQuoteRes phoneSymInfoAndQuoteRes = new PhoneSymInfoAndQuoteRes();
                        phoneSymInfoAndQuoteRes.readFrom(stream);
                        temp.addElement(phoneSymInfoAndQuoteRes);
                        incomingLen -= phoneSymInfoAndQuoteRes.symbolCode;
                        if (incomingLen == 0) {
                            flag = true;
                        }
                        if (phoneSymInfoAndQuoteRes.symbolInfo.isSameSymbol(this.packet.symbolInfo)) {
                            this.host.klineQuote.copyFrom(phoneSymInfoAndQuoteRes);
                            this.host.currentQuote.copyFrom(phoneSymInfoAndQuoteRes);
                        }
                    } while (!flag);
                    this.host.groupPage.sendMessage(16);
                    this.host.groupPage.sendMessage(882);
                    MessageSender.sendCode(6);
                    this.host.groupPage.sendMessage(89);
                    temp.removeAllElements();
                }
            }
        } catch (Exception e) {
            MessageSender.sendCode(87);
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Re-derives the bounds from the visible window only. It records the window, resets every
     * extreme to its sentinel, and fills gaps and measures each bar in the window that is below
     * dateCount, the same way buildBars does. It then refits the indicator axis and widens the
     * price bounds with the three price series rows. For example, with window 44 to 103 and
     * dateCount 100, only bars 44 to 99 are scanned. An empty window leaves maxPrice at 0 and
     * minPrice at 2147483647.
     */
    public final void recalcRange() {
        this.savedStart = this.canvasStart;
        this.savedEnd = this.canvasEnd;
        int begin = this.canvasStart;
        int end = this.canvasEnd + 1;
        this.visibleItems = (end - begin);
        TrackState[] bars = chartData.entries;
        chartData.maxPrice = 0.0d;
        chartData.minPrice = 2147483647.0d;
        chartData.maxVolume = 0.0d;
        chartData.minVolume = 2147483647.0d;
        displayMax = chartData.maxVolume;
        displayMin = chartData.minVolume;
        chartData.highPrice = 0.0d;
        chartData.lowPrice = 2147483647.0d;
        for (int idx = begin; idx < end; ++idx) {
            if (idx < chartData.dateCount) {
                if (bars[idx].originX <= 0.0d) {
                    if (idx == 0) {
                        bars[idx].originX = 0.0d;
                    } else {
                        bars[idx].originX = bars[idx - 1].scale;
                    }
                }
                if (bars[idx].originY <= 0.0d) {
                    bars[idx].originY = bars[idx].originX;
                }
                if (bars[idx].originZ <= 0.0d) {
                    bars[idx].originZ = bars[idx].originY;
                }
                if (bars[idx].scale <= 0.0d) {
                    bars[idx].scale = bars[idx].originX;
                }
                bars[idx].speed = bars[idx].speed;
                if (bars[idx].speed < 0.0d) {
                    bars[idx].speed = 0.0d;
                }
                chartData.maxPrice = Math.max(bars[idx].originY, chartData.maxPrice);
                chartData.minPrice = Math.min(bars[idx].originZ, chartData.minPrice);
                chartData.maxVolume = Math.max(bars[idx].speed, chartData.maxVolume);
                chartData.minVolume = Math.min(bars[idx].speed, chartData.minVolume);
                chartData.highPrice = Math.max(bars[idx].timestamp, chartData.highPrice);
                chartData.lowPrice = Math.min(bars[idx].timestamp, chartData.lowPrice);
            }
        }
        // Runs after the bar scan because several indicator cases merge with, or read, the
        // bar-derived bounds just computed.
        this.updateIndicatorRange();
        // Price series values extend the candle bounds, so overlays drawn on the price panel stay
        // inside the axis.
        double[] range = this.computeRange(chartData.priceSeries, 3);
        double highValue = range[0];
        double lowValue = range[1];
        chartData.maxPrice = Math.max(highValue, chartData.maxPrice);
        chartData.minPrice = Math.min(lowValue, chartData.minPrice);
    }

    /**
     * Returns the live object, which reset and loadFromCache replace, so a reference held across
     * those calls goes stale.
     */
    public final KLineData getChartData() {
        return chartData;
    }

    /**
     * Stores the current bars, bar count, window and display bounds as a snapshot under packet's
     * market and code; getGroup is asked to create the market group if it is missing. packet is
     * first filled from host.currentQuote if no request has set it.
     */
    public final synchronized void saveToCache() {
        if (packet == null) {
            packet = new PhoneSymInfoAndQuoteRes();
            packet.copyFrom(host.currentQuote);
        }
        String data = AppUtils.decodeSwappedString(host.klineQuote.symbolInfo.code);
        if (!data.equals("")) {
            QuoteCache.initialize();
        }
        CacheSnapshot cacheSnapshot = new CacheSnapshot();
        cacheSnapshot.save(chartData, barCount, canvasStart, canvasEnd, displayMax, displayMin);
        PhoneSymInfoAndQuoteRes current = packet;
        StockCache stockCache = QuoteCache.instance.getGroup((short) current.symbolInfo.market, true);
        if (stockCache == null) {
            AppLog.debugLog.logDebug("得到市场数据出错");
        } else {
            stockCache.putKLine(new String(current.symbolInfo.code), cacheSnapshot);
        }
        // paused follows the high byte of periodType. Every non-negative output of mapPeriod, and
        // reset's 35072, have the high byte of 0x8900, so paused becomes true; for example, 35075
        // & 0xFF00 = 35072. The value -1 gives 0xFF00, so paused becomes false.
        if ((host.periodType & 0xFF00) == 35072) {
            paused = true;
        } else {
            paused = false;
        }
    }

}
