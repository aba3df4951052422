/*
 * Maintains a minute-by-minute trend (price, volume, ask and a derived ratio series, plus their
 * extremes) for the owner's current symbol, fed by binary quote packets. onPacket dispatches on
 * the packet type. A 152 reply rebuilds or extends the trend and subscribes to pushes, 250 pushes
 * are merged tick by tick through applyTrendPackets, 153 pushes replace owner.currentQuote, and
 * 151/251 fill the short tick table priceRows. initSession has to run for a symbol before its
 * packets arrive, because it builds sessionTable, tradeDay and a BarData sized to the session
 * length. flushToCache and handleRecord save and restore the trend through QuoteCache, evicting
 * the oldest key once five are held, and cleanExpiredCache drops cached trends whose newest point
 * lies before the current trading day.
 */
package com.app.session;

import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.app.util.DosDateTime;
import com.elsalix.network.AppConfig;
import com.garsanex.cache.QuoteCache;
import com.garsanex.cache.ResultListener;
import com.garsanex.cache.StockCache;
import com.garsanex.core.session.SessionMetrics;
import com.garsanex.core.session.TradeCalendar;
import com.garsanex.model.BarData;
import com.garsanex.model.CharacterData;
import com.garsanex.model.GlobalState;
import com.garsanex.model.LoginData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.PositionData;
import com.garsanex.model.PositionEntry;
import com.garsanex.model.QuoteClientHead;
import com.garsanex.model.QuoteData;
import com.garsanex.model.QuoteDetail;
import com.garsanex.model.QuoteRecord;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.Snapshot;
import com.garsanex.model.PacketHead;
import com.garsanex.model.SymbolTable;
import com.garsanex.model.TickData;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

import java.io.DataInputStream;
import java.util.Timer;
import java.util.Vector;

/**
 * Keeps the intraday trend of the current symbol in sync with the quote packets.
 */
public final class TrendSync {
    /**
     * Supplies quoteFlag, quoteScale, quoteExtra and quoteTime for a 152 reply; onPacket reads it
     * directly, so setListener has to be called before such a reply arrives.
     */
    private QuoteRecord listener = null;
    /**
     * Trade day built from the session table and server time; its startTime and openValue bound
     * the minutes walked for a 152 reply, and its itemCount takes part in overnight handling of
     * pushes.
     */
    Snapshot tradeDay = null;
    /**
     * Copy of the tracked symbol's quote; packet headers and pushed records are matched against
     * its symbolInfo, and it is refreshed from owner.currentQuote at several points.
     */
    public PhoneSymInfoAndQuoteRes pendingRecord;
    /**
     * Quote snapshot taken when a 151 tick reply arrives; appendPriceRows reads its quoteFlagByte,
     * so a 151 reply has to precede any 251 push.
     */
    private PhoneSymInfoAndQuoteRes cachedHeader;
    public QuoteDetail marketInfo;
    /**
     * Set once a 152, 153 or 151 packet has been handled; 250 trend pushes are rejected until
     * then.
     */
    public boolean pendingUpdate = false;
    /**
     * Capacity of the trend arrays in points; initSession replaces this default with the session
     * length in minutes.
     */
    public int maxPoints = 1440;
    public BarData trendData;
    /**
     * Minute of the newest trend point; zero means no push has been merged yet, and the first push
     * then only records its minute.
     */
    private int lastMinute = 0;
    public int tradeDate = 0;
    private int sessionMinutes;
    /**
     * Chosen from the session table's grade on each 152 reply; 1 stores settlePrice directly in
     * ratioSeries, other values derive it from openPrice, and it also picks which header price
     * serves as the reference.
     */
    private int chartType;
    /**
     * Count of filled points in the trend arrays; index pointCount - 1 always holds the newest
     * point.
     */
    public int pointCount;
    /**
     * Minutes of day at which the first session opens and the last session closes, taken from the
     * session table's first low and last high.
     */
    public int openTime;
    public int closeTime;
    /**
     * Trading sessions of the market; entries[0].low opens the day and entries[entryCount -
     * 1].high closes it.
     */
    public CharacterData sessionTable;
    /**
     * Timer started by fillToCurrentMinute to run TrendTask; stopRefresh cancels it and clears
     * both fields.
     */
    Timer refreshTimer = null;
    TrendTask refreshTask = null;

    /**
     * Merges a 250 push into the trend. Each record in the payload is read in turn, and only those
     * for pendingRecord's symbol update the owner's quote and the trend. Returns true early when
     * the full trend is requested again or the payload is empty; otherwise it returns update_flag,
     * which reflects the last matching record (true when that record was merged).
     */
    private boolean applyTrendPackets(final DataInputStream stream, final QuoteClientHead head) {
        if (pendingRecord == null) {
            pendingRecord = new PhoneSymInfoAndQuoteRes();
        }
        // Refresh the tracked copy first so matching below uses the symbol currently shown.
        pendingRecord.copyFrom(owner.currentQuote);

        // at the session's opening minute the whole trend is requested again
        final DosDateTime timeInfo = new DosDateTime();
        timeInfo.setFromTimeConfig();
        // Current local minute of day, e.g. 09:30 gives 570; at the first session's opening minute
        // the push is not merged.
        final int marketCode = timeInfo.hour * 60 + timeInfo.minute;
        if (marketCode == this.sessionTable.entries[0].low) {
            this.owner.requestTrendData();
            return true;
        }
        final PhoneSymInfoAndQuoteRes quoteData = new PhoneSymInfoAndQuoteRes();
        // Payload bytes after subtracting 15 from originalLen; each record's symbolCode is
        // subtracted as its length, and these must add up to exactly this count because the loop
        // stops only when it reaches zero.
        int remaining_count = head.originalLen - 15;
        if (remaining_count == 0) {
            return true;
        }
        boolean update_flag = false;
        boolean finished = false;
        while (finished == false) {
            quoteData.readFrom(stream);
            remaining_count -= quoteData.symbolCode;
            if (remaining_count == 0) {
                finished = true;
            }
            if (quoteData.symbolInfo.isSameSymbol(pendingRecord.symbolInfo)) {
                // Matching record: its fields go into the owner's quote before the trend is
                // touched.
                owner.currentQuote.copyPartialFrom(quoteData);
                final PhoneSymInfoAndQuoteRes inf = owner.currentQuote;
                // At least one point is assumed so that index pointCount - 1 below stays valid.
                if (pointCount <= 0) {
                    pointCount = 1;
                }
                // Labeled block: break apply abandons the merge for a tick that lies behind the
                // newest point and falls through to clearing update_flag.
                apply:
                if (inf != null) {
                    final PhoneSymInfoAndQuoteRes infoCopy = owner.currentQuote;
                    infoCopy.copyPartialFrom(inf);
                    owner.currentQuote.copyPartialFrom(inf);
                    // priceFlagA holds a DOS date-time; its hour and minute become a minute of
                    // day, e.g. 14:05 gives 14 * 60 + 5 = 845, with the modulo steps keeping hour
                    // and minute in range.
                    final int timeFlag = infoCopy.priceFlagA;
                    final DosDateTime mt = new DosDateTime();
                    mt.fromDosDateTime(timeFlag);
                    int now = (short) mt.hour;
                    int minute = (short) mt.minute;
                    now = (short) ((now + 24) % 24);
                    minute = (short) ((minute + 60) % 60);
                    now = (short) ((short) now * 60 + (short) minute);
                    // With tickSize 1 and a one-item trade day, a tick whose TradeCalendar day of
                    // week is not 1 is moved back a day, e.g. 21:00 becomes 1260 - 1440 = -180, so
                    // it precedes the day's later minutes.
                    if (infoCopy.tickSize == 1 && this.tradeDay.itemCount == 1) {
                        final int dow = TradeCalendar.dayOfWeek(mt);
                        if (dow != 1) {
                            now -= 1440;
                        }
                    }
                    // A zero bid falls back to the newest stored price, so the series never drops
                    // to zero for this tick.
                    float price = owner.currentQuote.bidPrice1;
                    if (price == 0) {
                        if (pointCount <= 0) {
                            update_flag = true;
                            continue;
                        }
                        price = trendData.priceSeries[pointCount - 1];
                        AppLog.debugLog.logDebug(price + "++++");
                    }
                    float askPrice = infoCopy.askPrice1;
                    // Field mapping used below: askPrice1 feeds timeSeries, bidVolume1 feeds
                    // volumeSeries, bidVolume2 feeds timeLast, and settlePrice or openPrice feeds
                    // ratioSeries.
                    long deltaValue = infoCopy.bidVolume2;

                    long deltaValue1 = infoCopy.bidVolume1;
                    // volumeRatio tracks the latest price even when the tick is not merged.
                    this.trendData.volumeRatio = price;
                    double deltaValue2 = 0;
                    if (this.chartType == 1) {
                        deltaValue2 = infoCopy.settlePrice;
                    } else {
                        deltaValue2 = infoCopy.openPrice;
                    }
                    // Merge only after a first minute is known and when both the tick minute and
                    // ask price are nonzero; otherwise the tick just sets lastMinute.
                    if (this.lastMinute != 0 && now != 0 && askPrice != 0) {
                        // With marketType 0 the volume delta is zeroed, so the point's volume does
                        // not grow.
                        if (infoCopy.marketType == 0) {
                            deltaValue1 = 0;
                        }
                        // Point count before this tick, reported afterwards as volumeTime.
                        final int vsave = pointCount;
                        // A tick earlier than the newest point is dropped.
                        if (now >= this.lastMinute) {
                            this.lastMinute %= 1440;
                        } else {
                            break apply;
                        }
                        final DosDateTime tt = new DosDateTime();
                        TradeCalendar.fillDateTime(this.tradeDay.openValue, tt);
                        tt.clear();
                        final long tmptt = TradeCalendar.toEpochSeconds(tt);
                        final DosDateTime tnt = new DosDateTime();
                        tnt.fromDosDateTime((long) GlobalState.lastValue);
                        tnt.clear();
                        final long tmptnt = TradeCalendar.toEpochSeconds(tnt);
                        // When the trade day's date differs from the server date, a positive
                        // minute is moved back 1440 before its distance is measured.
                        if (tmptt != tmptnt) {
                            if (now > 0) {
                                now = now - 1440;
                            }
                        }
                        RangeCalculator.getInstance();
                        // Session minutes from the newest point to this tick: 0 updates that
                        // point, a positive count appends points, and a negative count drops the
                        // tick.
                        final int tii = RangeCalculator.distanceBetween(this.lastMinute, now, sessionTable);
                        if (tii == 0) {
                            // Same minute: price, ask and ratio are overwritten while the volume
                            // delta accumulates onto the point.
                            trendData.priceSeries[pointCount - 1] = price;
                            trendData.volumeSeries[pointCount - 1] += deltaValue1;
                            trendData.timeSeries[pointCount - 1] = askPrice;
                            trendData.timeLast = deltaValue;
                            if (chartType == 1) {
                                trendData.ratioSeries[pointCount - 1] = deltaValue2;
                            } else {
                                trendData.ratioSeries[pointCount - 1] = SessionMetrics.remainingAfterSum(deltaValue2,
                                        trendData.ratioSeries, pointCount);
                            }
                        } else if (tii > 0) {
                            int min = tii;
                            // The gap is capped at the array capacity.
                            if (min > this.maxPoints) {
                                min = maxPoints;
                            }
                            // Gap fits: the min - 1 skipped minutes repeat the previous point and
                            // the tick lands at pointCount + min - 1, e.g. pointCount 10 and min 3
                            // fill indices 10 and 11, put the tick at 12 and leave 13 points.
                            if (pointCount + min <= maxPoints) {
                                for (int ii = pointCount; ii < pointCount + min - 1; ii++) {
                                    trendData.volumeSeries[ii] = 0;
                                    trendData.priceSeries[ii] = trendData.priceSeries[ii - 1];
                                    trendData.volumeSeries[ii] = trendData.volumeSeries[ii - 1];
                                    trendData.timeSeries[ii] = trendData.timeSeries[ii - 1];
                                    trendData.timeLast = trendData.timeLast;
                                    trendData.ratioSeries[ii] = trendData.ratioSeries[ii - 1];
                                }
                                trendData.priceSeries[pointCount + min - 1] = price;
                                trendData.volumeSeries[pointCount + min - 1] = deltaValue1;
                                trendData.timeSeries[pointCount + min - 1] = askPrice;
                                if (chartType == 1) {
                                    trendData.ratioSeries[pointCount + min - 1] = deltaValue2;
                                } else {
                                    trendData.ratioSeries[pointCount + min - 1] = SessionMetrics.remainingAfterSum(
                                            deltaValue2, trendData.ratioSeries, pointCount + min);
                                }
                                trendData.timeLast = deltaValue;
                                pointCount += min;
                            } else {
                                // Newest stored values, used to fill the minutes between the kept
                                // points and the new tick.
                                float tprice = trendData.priceSeries[pointCount - 1];
                                long tvol = trendData.volumeSeries[pointCount - 1];
                                double tamount = trendData.ratioSeries[pointCount - 1];
                                long tvolume = trendData.timeLast;
                                // buffer is full: shift the older points out to make room
                                int i1 = pointCount + min - maxPoints;
                                // i1 is the number of old points to drop. When it reaches
                                // pointCount, all of them go; otherwise the rest move to the front
                                // and i1 becomes the count kept. E.g. maxPoints 240, pointCount
                                // 238 and min 5 drop 3, keep 235, fill 235 to 238 and put the tick
                                // at 239.
                                if (i1 >= pointCount) {
                                    i1 = 0;
                                } else {
                                    for (int ii = i1; ii < pointCount; ii++) {
                                        trendData.priceSeries[ii - i1] = trendData.priceSeries[ii];
                                        trendData.timeSeries[ii - i1] = trendData.timeSeries[ii];
                                        trendData.volumeSeries[ii - i1] = trendData.volumeSeries[ii];
                                        trendData.ratioSeries[ii - i1] = trendData.ratioSeries[ii];
                                    }
                                    i1 = pointCount - i1;
                                }
                                for (int ii = i1; ii < maxPoints - 1; ii++) {
                                    trendData.priceSeries[ii] = tprice;
                                    trendData.volumeSeries[ii] = tvol;
                                    trendData.timeLast = tvolume;
                                    trendData.ratioSeries[ii] = tamount;
                                }
                                trendData.priceSeries[maxPoints - 1] = price;
                                trendData.volumeSeries[maxPoints - 1] = deltaValue1;
                                trendData.timeSeries[maxPoints - 1] = askPrice;
                                trendData.ratioSeries[maxPoints - 1] = SessionMetrics.remainingAfterSum(deltaValue2,
                                        this.trendData.ratioSeries, pointCount);
                                trendData.timeLast = deltaValue;
                                pointCount = maxPoints;
                            }
                        } else {
                            break apply;
                        }
                        // Record the tick's minute so the next push measures its distance from
                        // here.
                        this.lastMinute = now;
                        // Extremes are folded over all points; lowValue and totalB skip values of
                        // zero or below, highValue comes from timeSeries and timeFirst from
                        // volumeSeries.
                        for (int ii = 0; ii < pointCount; ii++) {
                            if (this.trendData.priceSeries[ii] > 0) {
                                this.trendData.lowValue = Math.min(trendData.lowValue, trendData.priceSeries[ii]);
                            }
                            this.trendData.highValue = Math.max(trendData.highValue, trendData.timeSeries[ii]);
                            this.trendData.timeFirst = Math.max(trendData.timeFirst, trendData.volumeSeries[ii]);
                            if (this.trendData.ratioSeries[ii] > 0) {
                                this.trendData.totalB = Math.min(trendData.totalB, trendData.ratioSeries[ii]);
                            }
                            this.trendData.totalA = Math.max(trendData.totalA, trendData.ratioSeries[ii]);
                        }
                        // volumeTime is the index of the newest point before this tick, never
                        // below 0.
                        trendData.volumeTime = vsave - 1;
                        if (trendData.volumeTime < 0) {
                            trendData.volumeTime = 0;
                        }
                        // The UI is notified after each merged tick, and continue skips clearing
                        // update_flag so the merge is reported.
                        owner.groupPage.sendMessage(9);
                        MessageSender.sendCode(6);
                        owner.groupPage.sendMessage(89);
                        update_flag = true;
                        continue;
                    } else {
                        // First tick after a reset only records its minute.
                        this.lastMinute = now;
                    }
                }
                // A matching record that was not merged leaves the result false unless a later
                // record is merged.
                update_flag = false;
            }
        }
        // Message 89 is sent once more after the whole payload.
        owner.groupPage.sendMessage(89);
        return update_flag;
    }

    /**
     * Handles a 151 tick reply: snapshots the current quote into cachedHeader, reads a position
     * header, then replaces priceRows with every tick row in the payload. Returns false and shows
     * the no-data string when not one whole row fits.
     */
    private boolean responseMarketDetail(final DataInputStream stream, final QuoteClientHead head) {
        if (this.cachedHeader == null) {
            this.cachedHeader = new PhoneSymInfoAndQuoteRes();
        }
        this.cachedHeader.copyFrom(owner.currentQuote);
        TradeCalendar.pow10(this.cachedHeader.quoteFlagByte);
        RangeCalculator.getInstance();
        final PositionEntry rec0 = new PositionEntry();
        rec0.read(stream);
        // a 31 byte header is followed by rows of 20 bytes each
        final int itemsize = (head.originalLen - 15 - 31) / 20;
        // For example, originalLen 146 leaves 100 bytes of rows, giving five rows; any originalLen
        // under 66 gives none.
        if (itemsize <= 0) {
            MessageSender.sendCode(R.string.price_no_data);
            return false;
        }
        final Vector rows = new Vector();
        for (int i = 0; i < itemsize; i++) {
            final TickData row = new TickData();
            row.read(stream);
            rows.addElement(row);
        }
        // The table is replaced, so rows from earlier replies are dropped.
        this.priceRows = new TickData[rows.size()];
        rows.copyInto(this.priceRows);
        return true;
    }

    /**
     * Handles a 251 tick push of 38-byte rows, adding each row to priceRows and sending code 4098
     * per row. A full five-row table rolls forward and a shorter one grows by one, while a longer
     * table is left as it is. Needs cachedHeader from an earlier 151 reply.
     */
    private boolean appendPriceRows(final DataInputStream stream, final QuoteClientHead head) {
        final byte divisor = this.cachedHeader.quoteFlagByte;
        final LoginData tss = new LoginData();
        // E.g. originalLen 91 gives (91 - 15) / 38 = 2 rows.
        int itemsize = (head.originalLen - 15) / 38;
        if (itemsize <= 0) {
            return false;
        }
        for (int i = 0; i < itemsize; i++) {
            TradeCalendar.pow10(divisor);
            tss.readFrom(stream);
            int tmpsize = 0;
            if (this.priceRows != null) {
                tmpsize = this.priceRows.length;
            } else {
                this.priceRows = new TickData[1];
                this.priceRows[0] = new TickData();
                tmpsize = 1;
                this.priceRows[0].copyFrom(tss.body);
            }
            if (tmpsize == 5) {
                // only the newest five rows are kept
                for (int ii = 0; ii < tmpsize - 1; ii++) {
                    this.priceRows[ii].copyFrom(this.priceRows[ii + 1]);
                }
                this.priceRows[tmpsize - 1].copyFrom(tss.body);
            } else if (tmpsize < 5) {
                final TickData[] t = new TickData[1];
                t[0] = new TickData();
                t[0].copyFrom(tss.body);
                this.priceRows = PriceTable.appendPrice(this.priceRows, t);
            }
            MessageSender.sendCode(4098);
        }
        return true;
    }

    /**
     * Recent tick rows shown beside the trend, filled by 151 replies and 251 pushes.
     */
    public TickData[] priceRows;

    /**
     * Session holding the current quote, the UI page and the request methods called from here.
     */
    public MarketSession owner;

    public TrendSync(final MarketSession owner) {
        super();
        this.owner = owner;
    }

    /**
     * Extends the trend up to the current session minute by repeating the last point.
     */
    static void fillToCurrentMinute(final TrendSync sync) {
        // points is TradeCalendar's count of session minutes so far; only a trend shorter than
        // that is extended.
        final int points = SessionMetrics.countTicksInRange(sync.sessionTable, sync.tradeDay);
        if (points > sync.pointCount) {
            // Stopping first means the check below starts a new timer, so every extension restarts
            // the two-minute delay.
            sync.stopRefresh();
            // Indices from pointCount up to points - 1 copy the newest point, skipping any beyond
            // the array; pointCount must be at least 1 here.
            for (int i = points - 1; i >= sync.pointCount; i--) {
                if (sync.trendData.volumeSeries.length > i) {
                    sync.trendData.volumeSeries[i] = sync.trendData.volumeSeries[sync.pointCount - 1];
                    sync.trendData.priceSeries[i] = sync.trendData.priceSeries[sync.pointCount - 1];
                    sync.trendData.timeSeries[i] = sync.trendData.timeSeries[sync.pointCount - 1];
                    sync.trendData.ratioSeries[i] = sync.trendData.ratioSeries[sync.pointCount - 1];
                }
            }
            sync.pointCount = points;
            if (sync.owner.refreshEnabled && sync.refreshTimer == null) {
                sync.refreshTimer = new Timer();
                sync.refreshTask = new TrendTask(sync);
                // First run after 120000 ms, then every 1000 ms.
                sync.refreshTimer.schedule(sync.refreshTask, 120000L, 1000L);
            }
        }
        // The page is refreshed even when nothing was added.
        sync.owner.groupPage.sendMessage(9);
        sync.owner.groupPage.sendMessage(6);
    }

    /**
     * Rebuilds the session state for the owner's current quote: session table, trade day, open and
     * close minutes and capacity, then an empty trend. It must run before packets for a new
     * symbol, as the packet handlers index sessionTable and trendData.
     */
    public final void initSession() {
        this.pendingRecord = new PhoneSymInfoAndQuoteRes();
        if (this.owner.currentQuote != null) {
            this.pendingRecord.copyFrom(owner.currentQuote);
        }
        final PhoneSymInfoAndQuoteRes record = this.pendingRecord;
        if (record != null) {
            // Session table for the symbol's market, worked on through a local CharacterData.
            final CharacterData origin = RangeCalculator.getInstance().findBlock(record.symbolInfo.market);
            final CharacterData table = new CharacterData();
            table.copyFrom(origin);
            final short tradeType = record.tickSize;
            final int symbolType = record.openInterest;
            // For tickSize 1 the table is then replaced by the summary row that
            // owner.findRow(openInterest) holds for the trade day's item count, and the trade day
            // is rebuilt from it.
            this.tradeDay = TradeCalendar.buildSessions(GlobalState.lastValue, table, tradeType);
            if (tradeType == 1) {
                AppLog.debugLog.logDebug("\u591c\u76d8\u591c\u76d8");
                final int itemcount = this.tradeDay.itemCount;
                final SymbolTable symtable = this.owner.findRow(symbolType);
                if (symtable != null) {
                    table.copyFromSummary(symtable.findEntry(itemcount));
                    this.tradeDay = TradeCalendar.buildSessions(GlobalState.lastValue, table, tradeType);
                }
            } else {
                AppLog.debugLog.logDebug("\u6b63\u5e38\u4ea4\u6613");
                final byte tableSize = table.entryCount;
                this.openTime = table.entries[0].low;
                this.closeTime = table.entries[tableSize - 1].high;
                AppLog.debugLog.logDebug("Time--" + this.openTime);
            }
            // Set for both branches: maxPoints and the shared TradeConstants.tradeTypeCode take
            // the session length in minutes, which sizes every BarData created later.
            final byte tableSize = table.entryCount;
            this.openTime = table.entries[0].low;
            this.closeTime = table.entries[tableSize - 1].high;
            this.sessionMinutes = SessionMetrics.countSlotMinutes(table);
            this.maxPoints = this.sessionMinutes;
            TradeConstants.tradeTypeCode = this.maxPoints;
            this.sessionTable = null;
            this.sessionTable = new CharacterData();
            this.sessionTable.copyFrom(table);
        }
        if (this.sessionTable == null) {
            MessageSender.sendCode(87);
            return;
        }
        final byte size = this.sessionTable.entryCount;
        this.openTime = this.sessionTable.entries[0].low;
        this.closeTime = this.sessionTable.entries[size - 1].high;
        this.sessionMinutes = SessionMetrics.countSlotMinutes(this.sessionTable);
        this.maxPoints = this.sessionMinutes;
        TradeConstants.tradeTypeCode = this.maxPoints;
        // The trend is emptied: no points, no known minute, and new arrays sized by tradeTypeCode.
        this.pointCount = 0;
        this.trendData = null;
        this.lastMinute = 0;
        this.trendData = new BarData(
                TradeConstants.tradeTypeCode);
        // Ensures a quote object exists for handlers that copy into owner.currentQuote.
        if (this.owner.currentQuote == null) {
            this.owner.currentQuote = new PhoneSymInfoAndQuoteRes();
        }
    }

    /**
     * Stores the record that onPacket reads when a 152 reply arrives.
     */
    public final void setListener(final QuoteRecord mc) {
        this.listener = mc;
    }

    public final void setTradeDay(final Snapshot tradeDay) {
        this.tradeDay = tradeDay;
    }

    /**
     * Tries to restore a cached trend for record's symbol. A cached trend older than the current
     * trading day, per isTimeInSession, is removed. A current one with points becomes the live
     * trend, and the remaining minutes are requested. Returns true only when a trend was restored;
     * a cached K-line quote, when found, becomes the owner's quote in the other cases too.
     */
    public final boolean handleRecord(final PhoneSymInfoAndQuoteRes record) {
        synchronized (this) {
            boolean ret = false;
            {
                MessageSender.sendCode(65);
                final QuoteCache quoteCache = QuoteCache.instance;
                // Cached quote for the symbol, installed as the owner's quote when present.
                final PhoneSymInfoAndQuoteRes temp = quoteCache.findKLine(record.symbolInfo);

                QuoteCache cache = QuoteCache.instance;
                final PacketHead symbol = record.symbolInfo;
                ResultListener obj = null;
                StockCache group = null;
                if (symbol != null) {
                    final short market = (short) symbol.market;
                    group = cache.getGroup(market, false);
                    if (group != null) {
                        final String code = new String(symbol.code);
                        obj = group.getTrend(code);
                    }
                }
                if (obj != null) {
                    final BarData trend = obj.getData();
                    final int count = obj.getCount();
                    final int date = obj.getDate();
                    final int time = obj.getOffsetMinutes();
                    final DosDateTime f1dt = new DosDateTime();
                    f1dt.fromDosDateTime((long) date);
                    final long f1 = TradeCalendar.toEpochSeconds(f1dt);
                    // Newest cached point in epoch seconds: the date plus the offset in minutes,
                    // e.g. offset 570 adds 34200 seconds.
                    final long offset = f1 + time * 60;
                    // True when the server time is inside the current trading day and this point
                    // lies before its start.
                    if (this.isTimeInSession(offset, this.pendingRecord)) {
                        final QuoteCache expiredCache = QuoteCache.instance;
                        if (symbol != null) {
                            final short market = (short) symbol.market;
                            final StockCache expiredGroup = expiredCache.getGroup(market, false);
                            if (expiredGroup != null) {
                                final String code = new String(symbol.code);
                                expiredGroup.removeItem(code);
                            }
                        }
                        if (temp != null) {
                            this.owner.currentQuote = temp;
                        }
                    } else {
                        if (temp != null && trend != null) {
                            if (count > 0) {
                                // Restores everything flushToCache saved: trend arrays, point
                                // count, date and newest minute.
                                this.pendingRecord = null;
                                this.owner.currentQuote = null;
                                this.trendData = null;
                                this.pendingRecord = record;
                                this.owner.currentQuote = temp;
                                this.trendData = trend;
                                this.pointCount = count;
                                this.tradeDate = date;
                                this.lastMinute = time;
                                // A newest minute equal to the open is advanced by pointCount - 1
                                // session minutes, e.g. 100 points from the open end 99 session
                                // minutes later.
                                if (this.lastMinute == this.openTime) {
                                    RangeCalculator.getInstance();
                                    this.lastMinute = RangeCalculator.advanceBy((long) this.openTime,
                                            this.pointCount - 1, this.sessionTable);
                                }
                                // Only a minute inside the session, before its last minute, leaves
                                // minutes to fetch from lastMinute to closeTime.
                                if (this.lastMinute >= this.openTime && this.lastMinute < this.closeTime - 1) {
                                    // Re-entering this object's monitor is allowed because the
                                    // thread already holds it.
                                    synchronized (this) {
                                        this.owner.requestMinuteDetail(this.pendingRecord, this.lastMinute,
                                                this.closeTime, 1);
                                    }
                                }
                                this.owner.groupPage.sendMessage(9);
                                MessageSender.sendCode(6);
                                MessageSender.sendCode(89);
                                ret = true;
                            }
                        }
                    }
                } else if (temp != null) {
                    this.owner.currentQuote = temp;
                }
            }
            return ret;
        }
    }

    /**
     * Entry point for quote packets; dispatches on head.pubHead.type to the handlers above and
     * closes the stream in finally once the access check passes. Returns false when the market is
     * not accessible or a 250 push arrives before pendingUpdate is set, and true otherwise,
     * including after an exception, which is reported with code 87.
     */
    public final boolean onPacket(final DataInputStream dis, final QuoteClientHead head) {
        if (!AppUtils.isMarketAccessible(owner.currentQuote)) {
            return false;
        }
        try {
            // Full trend reply: a header checked against the tracked symbol, then 18-byte minute
            // rows.
            if (head.pubHead.type == 152) {
                boolean ret = false;
                // pendingRecord must already exist here; initSession creates it.
                TradeCalendar.pow10(pendingRecord.quoteFlagByte);
                PositionData headerReader = new PositionData();
                headerReader.read(dis);
                if (!headerReader.positionHeader.isSameSymbol(pendingRecord.symbolInfo)) {
                    MessageSender.sendCode(87);
                } else {
                    // Rows after 15 bytes and a 34-byte header, e.g. originalLen 229 gives 180 /
                    // 18 = 10 rows.
                    int itemcount = (int) (head.originalLen - 15 - 34) / 18;
                    final Vector rowsRead = new Vector();
                    for (int i = 0; i < itemcount; i++) {
                        QuoteData subItemTmp = new QuoteData();
                        subItemTmp.read(dis);
                        rowsRead.addElement(subItemTmp);
                    }
                    final QuoteData[] subItemsTmp = new QuoteData[rowsRead.size()];
                    rowsRead.copyInto(subItemsTmp);
                    // encode 1 means the rows extend the current trend; any other value rebuilds
                    // it.
                    final int quoteFlag = head.pubHead.encode;
                    if (itemcount > 0) {
                        this.chartType = MarketSession.setSortType(this.sessionTable.grade);
                        // Reference price: chartType 0 prefers positionLow, other types prefer
                        // positionHigh, each falling back to the other when zero; a rebuild stores
                        // it as volumeLow and volumeHigh.
                        float ltemp = 0;
                        if (this.chartType == 0) {
                            ltemp = headerReader.positionLow;
                            if (ltemp == 0) {
                                ltemp = headerReader.positionHigh;
                            }
                        } else {
                            ltemp = headerReader.positionHigh;
                            if (ltemp == 0) {
                                ltemp = headerReader.positionLow;
                            }
                        }
                        // listener.quoteFlag 1 calls the first-slot lookup and any other nonzero
                        // value calls the last-slot lookup on the session table.
                        if (this.listener.quoteFlag != 0) {
                            if (this.listener.quoteFlag == 1) {
                                TradeCalendar.findFirstSlot(this.sessionTable,
                                        this.listener.quoteScale, this.listener.quoteExtra, this.openTime);
                            } else {
                                TradeCalendar.findLastSlot(this.sessionTable,
                                        this.listener.quoteScale, this.listener.quoteExtra, this.openTime);
                            }
                        }
                        // Expected number of rows, at least 1 so the array built below is never
                        // empty.
                        int pointsize = SessionMetrics.countTicksInRange(sessionTable, tradeDay);
                        if (pointsize == 0) {
                            pointsize = 1;
                        }
                        QuoteData[] subItems;
                        if (pointsize != itemcount) {
                            // spread the received rows over every session minute up to now
                            final CharacterData table = this.sessionTable;
                            final Snapshot day = this.tradeDay;
                            final int startTime = listener.quoteTime;
                            final int length = subItemsTmp.length;
                            subItems = new QuoteData[pointsize];
                            for (int i = 0; i < pointsize; i++) {
                                subItems[i] = new QuoteData();
                            }
                            final Snapshot range = new Snapshot();
                            range.copyFrom(day);
                            final byte segmentCount = table.entryCount;
                            final DosDateTime nowTime = new DosDateTime();
                            final long serverTime = GlobalState.lastValue;
                            nowTime.fromDosDateTime(serverTime);
                            final long nowSeconds = TradeCalendar.toEpochSeconds(nowTime);
                            // Latest minute to fill: the server time rounded down to a whole
                            // minute, 900 seconds earlier when branchCode is "0" and the table
                            // level is 2, or when isConnectStock accepts the table rank; && binds
                            // before ||.
                            final long lastSecond = "0".equals(AppConfig.branchCode)
                                    && table.level == 2 || AppUtils.isConnectStock((int) table.rank)
                                    ? nowSeconds - nowSeconds % 60L - 900L : nowSeconds - nowSeconds % 60L;
                            final DosDateTime startDt = new DosDateTime();
                            startDt.fromDosDateTime((long) startTime);
                            final long startSeconds = TradeCalendar.toEpochSeconds(startDt);
                            // The minute walk runs from the trade day's startTime to its
                            // openValue, in epoch seconds.
                            final long firstSecond = range.startTime;
                            final long endSecond = range.openValue;
                            int source = 0;
                            int target = 0;
                            int previous = 0;
                            for (int s = 0; s < segmentCount; s++) {
                                final long segmentStart = range.items[s].startTime;
                                final long segmentEnd = range.items[s].endTime;
                                // Every minute of the day up to lastSecond is tested against each
                                // segment, so only minutes inside a segment produce a row.
                                for (long t = firstSecond; t <= endSecond && t <= lastSecond; t += 60L) {
                                    if (t >= segmentStart && t < segmentEnd) {
                                        // Once rows run out, the source index stays on the last
                                        // row, so later minutes repeat it.
                                        if (source >= length) {
                                            source = length - 1;
                                        }
                                        // A row's time is quoteTime plus quoteSize minutes. With
                                        // rows at offsets 0, 1 and 3, minutes 0 and 1 copy their
                                        // rows, minute 2 copies row 1 with offset 2 and
                                        // quoteBidTime 0, and minute 3 copies row 2.
                                        final long rowTime = startSeconds + subItemsTmp[source].quoteSize * 60;
                                        if (t == rowTime) {
                                            subItems[target].copyFrom(subItemsTmp[source]);
                                            previous = source;
                                            source++;
                                        } else if (t < rowTime) {
                                            subItems[target].copyFrom(subItemsTmp[previous]);
                                            subItems[target].quoteSize = (short) (int) ((t - startSeconds) / 60L);
                                            subItems[target].quoteBidTime = 0L;
                                        } else if (t > rowTime) {
                                            subItems[target].copyFrom(subItemsTmp[previous]);
                                            subItems[target].quoteSize = (short) (int) ((t - startSeconds) / 60L);
                                            subItems[target].quoteBidTime = 0L;
                                            previous = source;
                                            source++;
                                        }
                                        target++;
                                    }
                                }
                            }
                            // The spread rows replace the received count.
                            itemcount = pointsize;
                        } else {
                            subItems = subItemsTmp;
                        }
                        // Fallbacks when no capacity or no points are set yet.
                        if (maxPoints <= 0) {
                            maxPoints = itemcount;
                        }
                        if (pointCount == 0) {
                            pointCount = itemcount;
                        }
                        if (quoteFlag == 1) {
                            for (int i = 0; i < itemcount; i++) {
                                // Append writes start at pointCount - 1, so the first row
                                // overwrites the newest point; e.g. 50 points and 5 rows write
                                // indices 49 to 53 and leave 54 points.
                                if (pointCount > 0 && pointCount + i - 1 < this.trendData.volumeSeries.length) {
                                    this.trendData.volumeSeries[pointCount + i
                                            - 1] = subItems[i].quoteBidTime;
                                    this.trendData.priceSeries[pointCount + i
                                            - 1] = subItems[i].quoteBid;
                                    this.trendData.timeSeries[pointCount + i
                                            - 1] = subItems[i].quoteAsk;
                                    this.trendData.ratioSeries[pointCount + i
                                            - 1] = subItems[i].quoteAskTime;

                                    this.trendData.highValue = Math.max(trendData.highValue,
                                            this.trendData.priceSeries[pointCount + i - 1]);
                                    this.trendData.lowValue = Math.min(trendData.lowValue,
                                            this.trendData.priceSeries[pointCount + i - 1]);
                                    this.trendData.timeFirst = Math.max(this.trendData.timeFirst,
                                            this.trendData.volumeSeries[pointCount + i - 1]);
                                    this.trendData.totalA = Math.max(trendData.totalA,
                                            this.trendData.ratioSeries[pointCount + i - 1]);
                                    this.trendData.totalB = Math.min(trendData.totalB,
                                            this.trendData.ratioSeries[pointCount + i - 1]);
                                }

                            }
                            pointCount = Math.min(pointCount + itemcount - 1, this.trendData.volumeSeries.length);
                        } else {
                            // rebuild the trend from the received points
                            this.trendData = null;
                            this.trendData = new BarData(
                                    TradeConstants.tradeTypeCode);
                            this.trendData.barFlags = owner.viewMode;
                            // Rows beyond the array capacity are dropped.
                            pointCount = Math.min(itemcount, this.trendData.volumeSeries.length);
                            this.trendData.volumeLow = ltemp;
                            this.trendData.timeMiddle = 0;
                            this.trendData.timeLast = 0;
                            // highValue and totalA start at 0 and lowValue and totalB at
                            // 100000000, so the first point sets each extreme.
                            this.trendData.highValue = 0;
                            this.trendData.lowValue = 100000000;
                            this.trendData.timeFirst = 0;
                            this.trendData.totalA = 0;
                            this.trendData.totalB = 100000000;
                            this.trendData.volumeHigh = ltemp;
                            this.trendData.timeEnd = trendData.volumeTime = 0;

                            for (int i = 0; i < pointCount; i++) {
                                this.trendData.volumeSeries[i] = subItems[i].quoteBidTime;
                                this.trendData.priceSeries[i] = subItems[i].quoteBid;
                                this.trendData.timeSeries[i] = subItems[i].quoteAsk;
                                this.trendData.ratioSeries[i] = subItems[i].quoteAskTime;
                                this.trendData.highValue = Math.max(trendData.highValue,
                                        this.trendData.priceSeries[i]);
                                this.trendData.lowValue = Math.min(trendData.lowValue,
                                        this.trendData.priceSeries[i]);
                                this.trendData.timeFirst = Math.max(trendData.timeFirst, this.trendData.volumeSeries[i]);
                                this.trendData.totalA = Math.max(trendData.totalA, this.trendData.ratioSeries[i]);
                                this.trendData.totalB = Math.min(trendData.totalB, this.trendData.ratioSeries[i]);
                            }
                        }
                        // The header's positionA becomes tradeDate, the newest row's quoteSize
                        // becomes lastMinute, and the newest price becomes volumeRatio.
                        if (pointCount != 0) {
                            this.tradeDate = headerReader.positionA;
                            this.lastMinute = subItems[subItems.length - 1].quoteSize;
                            this.trendData.volumeRatio = trendData.priceSeries[pointCount - 1];
                        }
                    }
                    // Page refresh with codes 9, 882 and 6.
                    this.owner.groupPage.sendMessage(9);
                    this.owner.groupPage.sendMessage(882);
                    this.owner.groupPage.sendMessage(6);
                    ret = true;
                }

                // After a matching reply, the tracked copy is refreshed, pendingUpdate opens the
                // way for 250 pushes, and a push request is sent for this one symbol.
                if (ret) {
                    if (pendingRecord == null) {
                        final PhoneSymInfoAndQuoteRes temp = this.owner.currentQuote;
                        pendingRecord = new PhoneSymInfoAndQuoteRes();
                        pendingRecord.copyFrom(temp);
                    } else {
                        pendingRecord.copyFrom(this.owner.currentQuote);
                    }
                    final PacketHead[] symCode = new PacketHead[1];
                    symCode[0] = new PacketHead();
                    symCode[0].copyFrom(pendingRecord.symbolInfo);
                    this.pendingUpdate = true;

                    AppLog.debugLog.logDebug("走势请求底部数据", AppUtils.decodeUtf8(pendingRecord.signature) + "");
                    boolean isCheckFlag = AppUtils.shouldCheckFlag((int) pendingRecord.symbolType);
                    this.owner.sendTrendRequest(symCode, 1, isCheckFlag);
                }
                // The cache is saved for every 152 reply, matching or not.
                owner.saveCache();
                return true;
            }
            else if ((int) head.pubHead.type == 250) {
                if (!this.pendingUpdate) {
                    return false;
                }
                applyTrendPackets(dis, head);
                return true;
            }
            else if (head.pubHead.type == 153) {
                this.pendingUpdate = true;
                int remaining_count = head.originalLen - 15;
                final Vector v = new Vector();
                boolean f = false;
                while (f == false) {
                    final PhoneSymInfoAndQuoteRes temp = new PhoneSymInfoAndQuoteRes();
                    temp.readFrom(dis);
                    v.addElement(temp);
                    remaining_count -= temp.symbolCode;

                    if (remaining_count == 0) {
                        f = true;
                    }
                }
                int len = v.size();
                PhoneSymInfoAndQuoteRes phone = new PhoneSymInfoAndQuoteRes();
                for (int i = 0; i < len; i++) {
                    phone = (PhoneSymInfoAndQuoteRes) v.elementAt(i);
                    if (phone.symbolInfo.isSameSymbol(this.owner.currentQuote.symbolInfo)) {
                        // The existing quote object is updated first and then replaced by a new
                        // copy; pendingRecord gets its own copy as well.
                        this.owner.currentQuote.copyFrom(phone);
                        this.owner.currentQuote = new PhoneSymInfoAndQuoteRes();
                        this.owner.currentQuote.copyFrom(phone);
                        AppLog.debugLog.logDebug("实时推送copy数据", AppUtils.decodeSwappedString(owner.currentQuote.bookKeyBid));
                        this.pendingRecord = new PhoneSymInfoAndQuoteRes();
                        this.pendingRecord.copyFrom(phone);
                    }
                }
                owner.groupPage.sendMessage(89);
                v.removeAllElements();
                return true;
            } else if (head.pubHead.type == 251) {
                AppLog.debugLog.logDebug("获取分笔推送");
                MessageSender.sendCode(87);
                appendPriceRows(dis, head);
                return true;

            } else if (head.pubHead.type == 151) {
                AppLog.debugLog.logDebug("获取分笔数据");
                responseMarketDetail(dis, head);
                pendingUpdate = true;
                MessageSender.sendCode(4098);
                MessageSender.sendCode(6);
                return true;
            }

            // Other packet types are accepted without reading.
            return true;
        } catch (Exception e) {
            MessageSender.sendCode(87);
            e.printStackTrace();
            return true;
        } finally {
            try {
                dis.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final Snapshot getTradeDay() {
        return this.tradeDay;
    }

    /**
     * Cancels the refresh timer; clearing both fields lets fillToCurrentMinute start a new one.
     */
    public final void stopRefresh() {
        synchronized (this) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
                refreshTask = null;
            }
        }

    }

    /**
     * Saves the live trend (arrays, point count, newest minute, date) in QuoteCache under market
     * and code. subscriptions is kept in order of saving: an existing key moves to the end, and a
     * new key evicts the first entry once five are held, e.g. [a,b,c,d,e] plus f drops a and gives
     * [b,c,d,e,f].
     */
    public final synchronized void flushToCache() {
        if (this.pendingRecord != null) {
            if (this.pendingRecord.symbolInfo.code != null) {
                // The quote comes from the MarketSession singleton, not from owner.
                this.pendingRecord.copyFrom(MarketSession.getInstance().currentQuote);
                if (!AppUtils.decodeSwappedString(owner.currentQuote.getLocalizedBytes()).equals("")) {
                    QuoteCache.initialize();
                }

                final ResultListener cachedData = new ResultListener();
                cachedData.setData(this.trendData, this.pointCount, this.lastMinute,
                        this.tradeDate);

                final QuoteCache cache = QuoteCache.instance;

                final PhoneSymInfoAndQuoteRes temp = this.pendingRecord;
                final PhoneSymInfoAndQuoteRes param = new PhoneSymInfoAndQuoteRes();
                param.copyFrom(temp);

                final StockCache group = cache.getGroup(
                        (short) param.symbolInfo.market, true);
                // A null group is logged and nothing is stored.
                if (group == null) {
                    AppLog.debugLog.logDebug("得到市场数据出错");
                    return;
                }
                // The key is the group type, a '|' and the code; splitPair divides it again on
                // eviction and cleanup.
                final String key = (int) group.getType() + "|" + new String(
                        param.symbolInfo.code);

                final int len = cache.subscriptions.size();
                int index = -1;
                for (int ii = 0; ii < len; ii++) {
                    if (((String) cache.subscriptions.elementAt(ii)).equals(key)) {
                        index = ii;
                        break;
                    }
                }
                if (index != -1) {
                    cache.subscriptions.removeElementAt(index);
                } else {
                    if (len >= 5) { // at most five trends are cached; the oldest one is dropped
                        String[] disSymbol = QuoteCache.splitPair((String) cache.subscriptions.elementAt(0));
                        if (disSymbol != null) {
                            int type = Integer.parseInt(disSymbol[0]);
                            cache.getGroup((short) type, false).removeItem(disSymbol[1]);
                        }
                        cache.subscriptions.removeElementAt(0);
                    }
                }

                // The key goes to the end as the most recent entry.
                cache.subscriptions.addElement(key);

                group.putTrend(new String(param.symbolInfo.code), cachedData);
            }
        }

    }

    /**
     * Drops cached trends that belong to an earlier session and reloads the
     * current trend when it is among them.
     */
    public final void cleanExpiredCache() {
        final DosDateTime timeInfo = new DosDateTime();
        timeInfo.fromDosDateTime((long) GlobalState.lastValue);
        int ii;
        long tmptnt;
        // Walks every cached key; a trend whose newest point lies before the current trading day
        // is removed from its group and from the list, with ii and len stepped back so the next
        // key is not skipped.
        int len = QuoteCache.instance.subscriptions.size();
        boolean isContains = false;
        DosDateTime tnt = new DosDateTime();
        for (ii = 0; ii < len; ii++) {
            String name = (String) QuoteCache.instance.subscriptions.elementAt(ii);
            String[] disSymbol = QuoteCache.splitPair(name);
            if (disSymbol != null) {
                short type = (short) Integer.parseInt(disSymbol[0]);
                StockCache obj = QuoteCache.instance.getGroup(type, false);
                if (obj != null) {
                    ResultListener objlist = obj.getTrend(disSymbol[1]);
                    final long offset;
                    // A missing trend or a bad date throws here, and that key is skipped.
                    try {
                        tnt.fromDosDateTime((long) objlist.getDate());
                        int time = objlist.getOffsetMinutes();
                        tmptnt = TradeCalendar.toEpochSeconds(tnt);
                        offset = tmptnt + time * 60;
                    } catch (final Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    if (objlist == null) {
                        continue;
                    }
                    try {
                        if (!this.isTimeInSession(offset, pendingRecord)) {
                            continue;
                        }
                        obj.removeItem(disSymbol[1]);
                        QuoteCache.instance.subscriptions.removeElementAt(ii);
                        ii--;
                        len--;
                    } catch (final Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    try {
                        // When the removed trend belongs to the tracked symbol and viewMode is
                        // 33792, the session is rebuilt and the full trend requested.
                        String userId = AppUtils.bytesToString(pendingRecord.symbolInfo.code);
                        if (userId.equals(disSymbol[1]) && owner.viewMode == 33792) {
                            AppLog.debugLog.logDebug("Upgrade", "==已清理走势1==");
                            initSession();
                            MessageSender.sendCode(6);
                            this.owner.requestTrendData();
                        }
                        // Set after any removal, not only the tracked symbol's, which turns off
                        // the final check below.
                        isContains = true;
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Final check on the live trend: its date plus lastMinute minutes, tested the same way as
        // cached entries.
        tnt.fromDosDateTime((long) tradeDate);
        tmptnt = TradeCalendar.toEpochSeconds(tnt);
        final long offset = tmptnt + lastMinute * 60;
        if (pendingRecord != null && !isContains
                && this.isTimeInSession(offset, pendingRecord) && owner.viewMode == 33792) {
            AppLog.debugLog.logDebug("Upgrade", "==已清理走势2==");
            this.initSession();
            MessageSender.sendCode(6);
            this.owner.requestTrendData();
        }
    }

    /**
     * Tells whether the current time lies inside the trading day of the given
     * record while the given time lies before that day's start.
     */
    private boolean isTimeInSession(long offset, PhoneSymInfoAndQuoteRes object) {
        if (object == null)
            return false;

        // The trade day is built as in initSession, except that the summary table is used whenever
        // openInterest is positive, not only for tickSize 1.
        boolean isSession = false;
        RangeCalculator manager = RangeCalculator.getInstance();
        CharacterData originTable = manager.findBlock(object.symbolInfo.market);
        if (originTable == null) {
            return false;
        }
        CharacterData sessTable = new CharacterData();
        sessTable.copyFrom(originTable);
        short currTradeType = object.tickSize;
        int type = object.openInterest;
        Snapshot tradeDay = TradeCalendar.buildSessions(GlobalState.lastValue, sessTable, object.tickSize);
        if (type > 0) {
            int itemcount = tradeDay.itemCount;
            SymbolTable symtable = this.owner.findRow(type);
            if (symtable != null) {
                sessTable.copyFromSummary(symtable.findEntry(itemcount));
                tradeDay = TradeCalendar.buildSessions(GlobalState.lastValue, sessTable, currTradeType);
            }
        }

        // The trading day spans startTime to openValue, in epoch seconds.
        final long openValue = tradeDay.startTime;
        final long endValue = tradeDay.openValue;
        DosDateTime nt = new DosDateTime();
        nt.fromDosDateTime((long) GlobalState.lastValue);
        long tmptnt = TradeCalendar.toEpochSeconds(nt);

        // Example: for a day from X to X + 21600 with server time X + 3600, offset X - 60 gives
        // true and X + 60 gives false; outside the day the result is false.
        if (openValue <= tmptnt && tmptnt < endValue) {
            if (offset < openValue) {
                isSession = true;
            }
        }
        return isSession;

    }
}
