/*
 * Keeps the trade-by-trade price list for the quote selected in the owning MarketSession and draws
 * its newest entries into a GridTable. onPacket is the entry point and dispatches on the packet
 * type. Type 151 loads the full list and trims it to the session window that setStock stores in
 * priceRange. Type 251 pushes new ticks through onTickPush, type 250 merges quote updates through
 * onQuotePush, and type 153 replaces the selected quote. Pushes are refused until dataReady is set
 * by 151, 153 or requestData. fillTable then reads prices together with recordCount, basePrice,
 * columnMode and detailPacket, which onPacket left behind.
 */
package com.app.session;

import android.graphics.Paint;

import com.garsanex.core.session.TradeCalendar;
import com.grid.CellStyle;
import com.grid.GridTable;
import com.elsalix.framework.HomeFramework;
import com.garsanex.cache.QuoteCache;
import com.net.socket.ErrorLogFile;
import com.garsanex.model.CharacterData;
import com.garsanex.model.LoginData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.PositionEntry;
import com.garsanex.model.QuoteClientHead;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.SymbolTable;
import com.garsanex.model.Snapshot;
import com.garsanex.model.PacketHead;
import com.garsanex.model.TickData;
import com.garsanex.model.GlobalState;
import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.app.util.DosDateTime;
import com.app.util.TextCellPainter;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.gzgj.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 分笔价格
 */
public final class PriceTable {
    // ===== 数据 =====
    public TickData[] prices = null;
    /**
     * Refreshed from owner.currentQuote on every 151 packet. onTickPush uses its symbol and
     * fillTable uses its quoteFlagByte, and both dereference it directly, so they need a 151
     * packet to have been handled first.
     */
    public PhoneSymInfoAndQuoteRes detailPacket = null;
    /**
     * Reference price that AppUtils.formatChange gets for the price column. It is set from the
     * PositionEntry of the last 151 packet that carried records.
     */
    public float basePrice = 0;

    // ===== 公共属性 =====
    public boolean dataReady = false;
    /**
     * Holds the DOS-packed date-time built from priceRange.openValue during a 151 packet. It is
     * not a volume sum.
     */
    public int totalVolume = 0;
    /**
     * Session window from TradeCalendar.buildSessions. Ticks in a 151 packet are kept only when
     * their time lies between startTime and closeValue inclusive, and a null value turns that
     * filter off.
     */
    public Snapshot priceRange = null;
    /**
     * DOS-packed date-time of priceRange.openValue, written by setStock each time it gets past its
     * rank check.
     */
    public int dataSize = 0;
    /**
     * Fresh copy of the block info that setStock last accepted, including any refinement made for
     * tickSize 1.
     */
    public CharacterData stockInfo;
    /**
     * Static, so every instance shares it. A 151 packet first sets it to the tickSymbol of the
     * first raw tick, then to the tickSymbol of the newest tick that survives filtering.
     * tickSymbol is decoded elsewhere as a DOS date-time.
     */
    public static int lastPrice;

    // ===== 内部状态 =====
    private MarketSession owner = null;
    /**
     * Set per 151 packet from the block's grade: a nonzero grade gives 0, zero gives 1. It also
     * picks whether entryHigh or entryLow is tried first for basePrice.
     */
    private int columnMode = 1; // 1: five columns, 0: three columns
    /**
     * The block's extra field, passed to AppUtils.formatVolume as the digit count for the volume
     * column.
     */
    int decimalDigits = 0;
    /**
     * Number of ticks held. fillTable draws nothing while it is zero or below. Pushes cap it at
     * TextMetrics.sizeS, and a 151 packet resets it to the filtered count, or to 0 when there are
     * no records.
     */
    private int recordCount = 0;

    /**
     * Built lazily by the first fillTable call that gets a non-null array, and never rebuilt after
     * that. Its column count stays fixed to the columnMode in effect at that moment.
     */
    private GridTable gridTable;
    private int[] columnWidths;

    /**
     * Working copy of the selected quote. requestData creates it, onQuotePush re-copies it from
     * owner.currentQuote before matching, and a matching 153 record replaces it.
     */
    public PhoneSymInfoAndQuoteRes currentPacket;

    /**
     * The session supplies currentQuote, findRow and sendTrendRequest to the rest of the class.
     */
    public PriceTable(MarketSession session) {
        this.owner = session;
    }

    /**
     * Returns a new array one slot longer than existing, or of length 1 when existing is null.
     * Only input[0] is placed in the last slot, so input must hold at least one element or
     * arraycopy throws. Example: existing of length 3 gives a result of length 4 with result[3] ==
     * input[0]. The references are shared, not cloned.
     */
    public static TickData[] appendPrice(TickData[] existing, TickData[] input) {
        TickData[] result;
        if (existing != null) {
            int len = existing.length;
            result = new TickData[len + 1];
            System.arraycopy(existing, 0, result, 0, len);
        } else {
            result = new TickData[1];
        }
        System.arraycopy(input, 0, result, result.length - 1, 1);
        return result;
    }

    /**
     * Applies a pushed quote batch to the selected symbol. currentPacket is refreshed from
     * owner.currentQuote first, so matching uses the latest quote. It returns true for an empty
     * payload, and otherwise only if some record matched.
     */
    private boolean onQuotePush(DataInputStream stream, QuoteClientHead head) {
        if (currentPacket == null){
            currentPacket = new PhoneSymInfoAndQuoteRes();
        }
        currentPacket.copyFrom(owner.currentQuote);

        // remainingLen counts payload bytes still to consume after the 15 bytes that every handler
        // here deducts from originalLen.
        int remainingLen = head.originalLen - 15;
        boolean found = false;
        if (remainingLen == 0) {
            return true;
        } else {
            int read = 0;
            // Each record's symbolCode is subtracted as its byte length. The loop stops only when
            // the count lands exactly on zero.
            while (read == 0) {
                PhoneSymInfoAndQuoteRes quote = new PhoneSymInfoAndQuoteRes();
                quote.readFrom(stream);
                int symLen = quote.symbolCode;
                remainingLen -= symLen;
                if (remainingLen == 0) {
                    read = 1;
                } else {
                    read = 0;
                }
                // Every matching record is merged into both currentPacket and the session's
                // currentQuote and written to QuoteCache, and code 89 is sent each time. Records
                // that do not match are still read, which keeps the stream aligned.
                if (quote.symbolInfo.isSameSymbol(currentPacket.symbolInfo)) {
                    currentPacket.copyPartialFrom(quote);
                    MarketSession.getInstance().currentQuote.copyPartialFrom(quote);
                    QuoteCache.instance.updateQuote(quote);
                    MessageSender.sendCode(89);
                    found = true;
                }
            }
        } 
        return found;
    }

    /**
     * Folds pushed ticks for detailPacket's symbol into prices as a sliding window of at most
     * TextMetrics.sizeS entries. It returns false only when the payload holds no whole record, and
     * true otherwise, even when no tick matched.
     */
    private boolean onTickPush(DataInputStream stream, QuoteClientHead head) {
        byte quoteFlag = detailPacket.quoteFlagByte;
        LoginData tickPacket = new LoginData();
        int recordSize = 38; // bytes per pushed record
        // Integer division drops any partial trailing record. Example: originalLen 91 gives (91 -
        // 15) / 38 = 2 records.
        int count = (head.originalLen - 15) / recordSize;

        if (count <= 0) {
            return false;
        }

        for (int i = 0; i < count; i++) {
            TradeCalendar.pow10(quoteFlag);
            // Every record is read, matching or not, so the next iteration starts at the next
            // record boundary.
            tickPacket.readFrom(stream);
            int len = 0;
            boolean created = false;
            // With no list yet, a matching tick becomes a one-element list and created is set, so
            // the append branch below does not add it a second time. A non-matching tick leaves
            // len at 0.
            if (this.prices != null) {
                len = this.prices.length;
            } else if (detailPacket.symbolInfo.isSameSymbol(tickPacket.header)) {
                this.prices = new TickData[1];
                this.prices[0] = new TickData();
                this.prices[0].copyFrom(tickPacket.body);
                len = 1;
                created = true;
            }
            if (detailPacket.symbolInfo.isSameSymbol(tickPacket.header)) {
                // At capacity, entries shift left by copying values, which drops the oldest, and
                // the new tick overwrites the last slot, so the array length stays at sizeS.
                // Example with sizeS 3: [a, b, c] plus d becomes [b, c, d].
                if (len == TextMetrics.sizeS) {
                    for (int j = 0; j < len - 1; j++) {
                        this.prices[j].copyFrom(this.prices[j+1]);
                    }
                    this.prices[len - 1].copyFrom(tickPacket.body);
                } else if (!created && len < TextMetrics.sizeS) {
                    TickData[] tmp = new TickData[1];
                    tmp[0] = new TickData();
                    tmp[0].copyFrom(tickPacket.body);
                    this.prices = appendPrice(this.prices, tmp);
                }

                // Counted for created lists as well, then clamped to sizeS, so it follows the
                // window size.
                this.recordCount++;
                if (this.recordCount > TextMetrics.sizeS) {
                    this.recordCount = TextMetrics.sizeS;
                }
                // Code 4098 is sent once per matching tick.
                MessageSender.sendCode(4098);
            }
        }

        return true;
    }

    /**
     * Makes sure currentPacket exists, copying the session quote when it does not, then sends a
     * trend request for that single symbol. dataReady is set before sending, so pushes that arrive
     * right after the request are accepted. checkFlag comes from AppUtils.shouldCheckFlag on
     * symbolType.
     */
    public final void requestData() {
        if (currentPacket == null) {
            PhoneSymInfoAndQuoteRes latest = MarketSession
                    .getInstance().currentQuote;
            currentPacket = new PhoneSymInfoAndQuoteRes();
            currentPacket.copyFrom(latest);
        }
        PacketHead[] symbols = new PacketHead[1];
        symbols[0] = new PacketHead();
        symbols[0].copyFrom(currentPacket.symbolInfo);
        dataReady = true;
        boolean checkFlag = AppUtils.shouldCheckFlag((int) currentPacket.symbolType);
        owner.sendTrendRequest(symbols, 1, checkFlag);
    }


    /**
     * Accepts item's market block only when changePrev is negative or equal to the block's rank.
     * Otherwise it returns early, and priceRange, dataSize and stockInfo keep their previous
     * values. onPacket passes the market number itself as changePrev.
     */
    public final void setStock(PhoneSymInfoAndQuoteRes item, short changePrev) {
        if (item == null) {
            return;
        }
        CharacterData tempSymInfo2 = RangeCalculator
                .getInstance().findBlock(item.symbolInfo.market);
        CharacterData outSymbolInfo = new CharacterData();
        outSymbolInfo.copyFrom(tempSymInfo2);
        if (changePrev >= 0
                && (int) changePrev != outSymbolInfo.rank) {
            return;
        }
        // For tickSize 1 the block is refined: owner.findRow(openInterest) supplies a summary
        // entry selected by the first range's itemCount, and the range is rebuilt from it. When
        // findRow returns null, the first range is kept.
        short tickSize = item.tickSize;
        int findItem = item.openInterest;
        priceRange = TradeCalendar.buildSessions(
                GlobalState.lastValue, outSymbolInfo, tickSize);
        if (tickSize == 1) {
            int itemCount = priceRange.itemCount;
            SymbolTable tableEntry = owner.findRow(findItem);
            if (tableEntry != null) {
                outSymbolInfo.copyFromSummary(tableEntry.findEntry(itemCount));
                priceRange = TradeCalendar.buildSessions(
                        GlobalState.lastValue, outSymbolInfo, tickSize);
            }
        }

        // dataSize is packed from the open value of whichever range was finally kept.
        DosDateTime datetime = new DosDateTime();
        TradeCalendar.fillDateTime(priceRange.openValue, datetime);
        dataSize = datetime.toDosDateTime();
        stockInfo = null;
        stockInfo = new CharacterData();
        stockInfo.copyFrom(outSymbolInfo);
    }

    /**
     * Dispatches on pubHead.type while holding this object's lock, so the handlers never run
     * concurrently on one instance. It returns false only for 251 or 250 before dataReady. Any
     * exception sends code 87, is logged and still returns true. The stream is closed in every
     * case, so the caller cannot read from it afterwards.
     */
    public final boolean onPacket(DataInputStream stream, QuoteClientHead head) {
        try {
            synchronized (this) {
                if (head.pubHead.type == 151) {
                    // 取得当前选中的股票
                    if (this.detailPacket == null) {
                        this.detailPacket = new PhoneSymInfoAndQuoteRes();
                    }

                    // Re-copied on every 151 packet, so later pushes and fillTable follow the
                    // quote selected at that time.
                    this.detailPacket.copyFrom(owner.currentQuote);
                    TradeCalendar.pow10(this.detailPacket.quoteFlagByte);

                    CharacterData outSymbolInfo = RangeCalculator
                            .getInstance().findBlock(
                                    this.detailPacket.symbolInfo.market);

                    // Block lookup by market decides the column layout and the volume digits
                    // before any records are parsed.
                    this.columnMode = outSymbolInfo.grade != 0 ? 0 : 1;
                    this.decimalDigits = outSymbolInfo.extra;

                    PositionEntry unit = new PositionEntry();
                    unit.read(stream);

                    // The remaining bytes, after 15 and then 31 are deducted, are split into
                    // 20-byte tick records. Example: originalLen 246 gives (246 - 15 - 31) / 20 =
                    // 10.
                    int count = (head.originalLen
                            - 15
                            - (31))
                            / 20;

                    // With no records, prices and priceRange keep their old contents, but
                    // recordCount 0 makes fillTable return false.
                    if (count <= 0) {
                        this.recordCount = 0;
                        MessageSender.sendCode(R.string.price_no_data);
                    } else {
                        if (this.detailPacket != null) {
                        	// Recomputes priceRange for the filter below. If the rank check fails,
                        	// the previous range stays in use.
                        	setStock(this.detailPacket,
                                    (short) this.detailPacket.symbolInfo.market);
                        }
                        // When priceRange is null, the DosDateTime is packed without being filled.
                        DosDateTime datetime = new DosDateTime();
                        if (this.priceRange != null) {
                            TradeCalendar
                                    .fillDateTime(this.priceRange.openValue,
                                            datetime);
                        }
                        this.totalVolume = datetime.toDosDateTime();
                        this.prices = new TickData[count];
                        for (int i = 0; i < count; i++){
                            this.prices[i] = new TickData();
                            this.prices[i].read(stream);
                        }

                        // Taken before filtering, so it reflects the first raw record.
                        lastPrice = this.prices[0].tickSymbol;
                        
                        //根据交易时间 过滤数据
                        TickData[] rawData = this.prices;
                        // Keeps only ticks whose tickSymbol, decoded as a DOS date-time and
                        // converted to epoch seconds, falls within [startTime, closeValue].
                        // Survivors are copied twice, into the Vector and then into the result
                        // array, and no survivors leave prices null.
                        Vector resultVector = new Vector();
                        TickData[] result;
                        if (rawData == null) {
                            result = null;
                        } else if (this.priceRange == null) {
                            result = rawData;
                        } else {
                            int rawDataLength = rawData.length;
                            DosDateTime tempDate = new DosDateTime();
                            long startTime = this.priceRange.startTime;
                            long endTime = this.priceRange.closeValue;
                            for (int i = 0; i < rawDataLength; i++) {
                                tempDate.fromDosDateTime((long) rawData[i].tickSymbol);
                                long dateTime = TradeCalendar.toEpochSeconds(tempDate);

                                if (dateTime >= startTime && dateTime <= endTime) {
                                    TickData conver = new TickData();
                                    conver.copyFrom(rawData[i]);
                                    resultVector.add(conver);
                                }
                            }
                            int resultLength = resultVector.size();
                            if (resultLength > 0) {
                                result = new TickData[resultLength];
                            } else {
                                result = null;
                            }
                            for (int i = 0; i < resultLength; i++) {
                                result[i] = new TickData();
                                result[i].copyFrom((TickData) resultVector.elementAt(i));
                            }
                        }
                        this.prices = result;
                        //根据交易时间 过滤数据

                        int filteredCount;
                        if (this.prices == null) {
                            filteredCount = 0;
                        } else {
                            filteredCount = this.prices.length;
                        }
                        if(filteredCount > 0){
                            // The newest surviving tick replaces the earlier value. When nothing
                            // survives, the raw first tick's value remains.
                            lastPrice = this.prices[filteredCount - 1].tickSymbol; //日期
                        }
                        
                        // Ties recordCount to the filtered length, not the raw count.
                        this.recordCount = filteredCount;

                        // Five-column mode prefers entryHigh and three-column mode prefers
                        // entryLow. Each falls back to the other when the preferred value is 0.
                        if (this.columnMode == 1) {
                            this.basePrice = unit.entryHigh;
                            if (this.basePrice == 0) {
                                this.basePrice = unit.entryLow;
                            }
                        } else {
                            this.basePrice = unit.entryLow;
                            if (this.basePrice == 0) {
                                this.basePrice = unit.entryHigh;
                            }
                        }
                        MessageSender.sendCode(4098);
                    }

                    // Set even when the packet held no records, so pushes are accepted from here
                    // on.
                    this.dataReady = true;
                    MessageSender.sendCode(4098);
                    MessageSender.sendCode(87);
                    return true;
                }
                // Code 87 is sent before the push is parsed.
                if (head.pubHead.type == 251) {
                    // 获取分笔推送
                    if (!dataReady){
                        return false;
                    }
                    AppLog.debugLog.logDebug("获取分笔推送222");
                    MessageSender.sendCode(87);
                    onTickPush(stream, head);
                    return true;
                }

                if (head.pubHead.type == 250) {
                    // 行情数据推送
                    if (!dataReady){
                        return false;
                    }
                    AppLog.debugLog.logDebug("行情数据推送~~");
                    onQuotePush(stream, head);
                    return true;
                }

                // Reads records until the byte count reaches exactly zero, using symbolCode as
                // each record's length, in the same way as onQuotePush.
                if (head.pubHead.type == 153) {
                    dataReady = true;
                    int remaining = head.originalLen - 15;
                    Vector vector = new Vector();

                    boolean endFlag = false;
                    while (!endFlag) {
                        PhoneSymInfoAndQuoteRes temp = new PhoneSymInfoAndQuoteRes();
                        temp.readFrom(stream);
                        vector.addElement(temp);
                        remaining -= temp.symbolCode;
                        if (remaining == 0) {
                            endFlag = true;
                        }
                    }

                    int sliceSize = vector.size();
                    PhoneSymInfoAndQuoteRes item;
                    item = new PhoneSymInfoAndQuoteRes();
                    for (int j = 0; j < sliceSize; j++) {
                        item = (PhoneSymInfoAndQuoteRes) vector.elementAt(j);
                        AppLog.debugLog.logDebug("-----------",  AppUtils.decodeSwappedString(item.getLocalizedBytes()));
                        AppLog.debugLog.logDebug("+++++++++",  AppUtils.decodeSwappedString(owner.currentQuote.getLocalizedBytes()));
                        // The matching record replaces owner.currentQuote and currentPacket with
                        // fresh copies and is stored in the quote cache.
                        if (item.symbolInfo.isSameSymbol(owner.currentQuote.symbolInfo)) {
                            QuoteCache.instance.putQuote(item);
                            owner.currentQuote = new PhoneSymInfoAndQuoteRes();
                            owner.currentQuote.copyFrom(item);
                            currentPacket = new PhoneSymInfoAndQuoteRes();
                            currentPacket.copyFrom(item);
                        }
                    }

                    MessageSender.sendCode(89);

                    vector.removeAllElements();
                    return true;
                }

                // Unknown packet types are reported as handled without reading the stream.
                return true;
            }
        } catch (Exception e) {
            // Sends the same code 87 that the 151 and 251 paths send.
            MessageSender.sendCode(87);
            e.printStackTrace();
            ErrorLogFile.writeLog("trycatch错误处理,异常处理逻辑", e);
            return true;
        } finally {
            // Runs on every path, including the early returns.
            try {
                stream.close();
            } catch (IOException e) {
                ErrorLogFile.writeLog("trycatch错误处理,异常处理逻辑", e);
            }
        }
    }


    /**
     * Writes the newest ticks, up to TextMetrics.sizeR of them, into rows 1 onward, newest first,
     * under a header in row 0. It returns false for a null array or when recordCount is 0 or
     * below, and true for an empty array or after drawing. Cells beyond the rows drawn keep their
     * earlier content.
     */
    public final boolean fillTable(
            TickData[] xobjects) {
        if (xobjects == null) {
            return false;
        }
        if (gridTable == null) {
            String[] szTitles;
            // Five titles or three, depending on columnMode, each taking an equal share of
            // TextMetrics.sizeE. Integer division may leave a few pixels unused.
            if (columnMode == 1) {
                szTitles = new String[] {
                        MessageSender.activity
                                .getString(R.string.hq_time),
                        MessageSender.activity
                                .getString(R.string.hq_price),
                        MessageSender.activity
                                .getString(R.string.hq_xianshou),
                        MessageSender.activity
                                .getString(R.string.hq_changcha),
                        MessageSender.activity
                                .getString(R.string.hq_properties) };
                int size = TextMetrics.sizeE / 5;
                columnWidths = new int[] { size, size, size, size, size };
            } else {
                szTitles = new String[] {
                        MessageSender.activity
                                .getString(R.string.hq_time),
                        MessageSender.activity
                                .getString(R.string.hq_price),
                        MessageSender.activity
                                .getString(R.string.hq_xianshou) };
                int size = TextMetrics.sizeE / 3;
                columnWidths = new int[] { size, size, size };
            }

            int iCol = szTitles.length;
            // One header row plus sizeR data rows share the height sizeF - sizeH. Example: sizeF
            // 800, sizeH 200 and sizeR 14 give rowHeight 600 / 15 = 40.
            int lineCount = (TextMetrics.sizeR + 1);
            int rowHeight = (TextMetrics.sizeF
                    - TextMetrics.sizeH)
                    / lineCount;
            gridTable = new GridTable(
                    TextMetrics.sizeR + 1, iCol,
                    columnWidths, rowHeight, columnWidths[0],
                    rowHeight,
                    TextMetrics.sizeE,
                    TextMetrics.sizeF
                            - TextMetrics.sizeH,
                    TextMetrics.sizeE,
                    TextMetrics.sizeF, 0,
                    TextMetrics.sizeQ,
                    szTitles.length);

            // Header text and background color are set only once, when the grid is created.
            for (int i = 0; i < iCol; i++) {
                gridTable.cells[0][i].style
                        .setText(szTitles[i]);
                gridTable.cells[0][i].style
                        .setBackgroundColor(0xFF00FFFF);
            }

            new TextCellPainter(null, TextMetrics.sizeQ);
            gridTable.cells[0][0].style.setFontSize(TextCellPainter.ALIGN_LEFT);
        }

        if (xobjects.length <= 0) {
            return true;
        }

        int total = xobjects.length;
        DosDateTime dosTime = new DosDateTime();
        // Price precision comes from detailPacket, so a 151 packet must have been handled before
        // this runs.
        byte col = this.detailPacket.quoteFlagByte;

        if (this.recordCount <= 0) {
            return false;
        }

        String numText;
        String lastSfg = "";
        boolean isFirstColDiff = false;
        int startData = total;
        int typeItem;
        int rowIndex = 0;
        if (this.columnMode == 1) {
            typeItem = 5;
        } else {
            typeItem = 3;
        }

        // The loop covers indices total-1 down to total-sizeR. Example: total 20 and sizeR 14 walk
        // 19 down to 6, filling 14 rows. When total is below sizeR, startData goes negative.
        startData -= TextMetrics.sizeR;

        new TextCellPainter(null, TextMetrics.sizeQ);

        for (int i = total - 1; i >= startData; i--) {
            // Index 0 is never drawn, because every row needs the previous tick's tickAsk. With
            // total 5 and sizeR 14, only indices 4 to 1 fill rows 1 to 4.
            if (i > 0) {
                TickData item = new TickData();
                item.copyFrom(xobjects[i]);
                // Increments only for drawn rows, so the first drawn row lands at row 1, just
                // under the header.
                rowIndex++;

                long preBrokerVol = 0;

                // preBrokerVol is the previous tick's tickAsk. Columns 3 and 4 use it as the base
                // for this tick's change.
                if ((xobjects.length > i) && (xobjects.length > 1)) {
                    TickData tickData = xobjects[i - 1];
                    preBrokerVol = tickData.tickAsk;
                }

                DosDateTime tempDos = new DosDateTime();
                tempDos.fromDosDateTime((long) item.tickSymbol);
                tempDos.toDosDate();

                long dbTempValue;
                for (int j = 0; j < typeItem; j++) {
                    switch (j) {
                        case 0:
                            // The hour is shifted by 8 and wrapped into 0-23. Example: hour 18
                            // gives (18 + 8 + 24) % 24 = 2, shown as " 02:" followed by the
                            // two-digit minute.
                            dosTime.fromDosDateTime(
                                    item.tickSymbol);
                            numText = " "
                                    + AppUtils.padLeft(
                                            (dosTime.hour + 8 + 24) % 24, 2)
                                    + ":" + AppUtils.padLeft(dosTime.minute, 2);
                            gridTable.cells[rowIndex][j].style
                                    .setFontSize(TextCellPainter.ALIGN_LEFT);
                            gridTable.cells[rowIndex][j].style.setText(numText);

                            // When the time text differs from the row above, except on the first
                            // row, the row starts a new group: grey, stroked text with a top line.
                            // isFirstColDiff carries this styling to every later column of the
                            // same row.
                            if ((!lastSfg.equals(numText))
                                    && (rowIndex != 1)) {
                                isFirstColDiff = true;
                                gridTable.cells[rowIndex][j].style
                                        .setTextColor(0xFF7C7C7C);
                                gridTable.cells[rowIndex][j].style
                                        .setPaintStyle(Paint.Style.FILL_AND_STROKE);
                                gridTable.cells[rowIndex][j].style.setTopLine(true);

                            } else {
                                isFirstColDiff = false;
                                gridTable.cells[rowIndex][j].style
                                        .setTextColor(0xff000000);
                                gridTable.cells[rowIndex][j].style
                                        .setPaintStyle(Paint.Style.FILL);
                                gridTable.cells[rowIndex][j].style.setTopLine(false);
                            }
                            lastSfg = numText;
                            break;
                        case 1:
                            // Formatted against basePrice with the precision from quoteFlagByte.
                            numText = AppUtils.formatChange(
                                    item.tickPrice, basePrice, col);
                            gridTable.cells[rowIndex][j].style.setText(numText);
                            if (isFirstColDiff) {
                                gridTable.cells[rowIndex][j].style
                                        .setTextColor(0xFF7C7C7C);
                                gridTable.cells[rowIndex][j].style
                                        .setPaintStyle(Paint.Style.FILL_AND_STROKE);
                                gridTable.cells[rowIndex][j].style.setTopLine(true);

                            } else {
                                gridTable.cells[rowIndex][j].style
                                        .setTextColor(0xff000000);
                                gridTable.cells[rowIndex][j].style
                                        .setPaintStyle(Paint.Style.FILL);

                                gridTable.cells[rowIndex][j].style.setTopLine(false);
                            }
                            break;
                        case 2:
                            String bsFlag;
                            // tickFlagB 2 is marked "+", 1 is marked "-", and any other value gets
                            // a blank.
                            switch (item.tickFlagB) {
                                case 2:
                                    bsFlag = "+";
                                    break;
                                case 1:
                                    bsFlag = "-";
                                    break;
                                default:
                                    bsFlag = " ";
                                    break;
                            }

                            numText = AppUtils.formatVolume(
                                    item.tickBid, 0, true,
                                    decimalDigits);
                            // Zero volume is shown as "-" before the flag is prefixed, so a flag-2
                            // tick with no volume reads "+-".
                            if (numText.equals("0")) {
                                numText = "-";
                            }
                            numText = bsFlag + numText;

                            gridTable.cells[rowIndex][j].style.setText(numText);
                            if (isFirstColDiff) {
                                gridTable.cells[rowIndex][j].style
                                        .setTextColor(0xFF7C7C7C);
                                gridTable.cells[rowIndex][j].style
                                        .setPaintStyle(Paint.Style.FILL_AND_STROKE);

                                gridTable.cells[rowIndex][j].style.setTopLine(true);
                            } else {
                                gridTable.cells[rowIndex][j].style
                                        .setTextColor(0xff000000);
                                gridTable.cells[rowIndex][j].style
                                        .setPaintStyle(Paint.Style.FILL);

                                gridTable.cells[rowIndex][j].style.setTopLine(false);
                            }
                            break;
                        case 3:
                            long btData = 0L;
                            // The change in tickAsk from the previous tick. Example: 1250 after
                            // 1200 shows " 50".
                            btData = item.tickAsk - preBrokerVol;

                            numText = " " + String.valueOf(btData);

                            AppLog.debugLog.logDebug("ddd", item.tickAsk+"");
                            AppLog.debugLog.logDebug("ddd", String.valueOf(preBrokerVol));

                            gridTable.cells[rowIndex][j].style
                                    .setBackgroundColor(0xFFFFC700);
                            gridTable.cells[rowIndex][j].style.setText(numText);

                            if (isFirstColDiff) {
                                gridTable.cells[rowIndex][j].style
                                        .setTextColor(0xFF7C7C7C);
                                gridTable.cells[rowIndex][j].style
                                        .setPaintStyle(Paint.Style.FILL_AND_STROKE);

                                gridTable.cells[rowIndex][j].style.setTopLine(true);
                            } else {
                                gridTable.cells[rowIndex][j].style
                                        .setTextColor(0xff000000);
                                gridTable.cells[rowIndex][j].style
                                        .setPaintStyle(Paint.Style.FILL);

                                gridTable.cells[rowIndex][j].style.setTopLine(false);
                            }
                            break;
                        case 4:
                            // Classifies the tick from its volume d = tickBid and the tickAsk
                            // change l. If l is 0, flag 2 gives price_duohuan and flag 1 gives
                            // price_konghuan. If d equals l, the result is price_shuangkai, and if
                            // d equals -l it is price_shuangpin. If l is less than d and positive,
                            // flag 2 gives price_duokai and flag 1 gives price_kongkai. If l is
                            // less than d and negative, flag 2 gives price_kongpin and flag 1
                            // gives price_duopin. Anything else stays "-".
                            dbTempValue = item.tickBid;
                            long lLtghph =
                                    item.tickAsk
                                            - preBrokerVol;

                            char chPmft =
                                    (char) item.tickFlagB;

                            numText = "-";

                            String sign;
                            switch (chPmft) {
                                case 1:
                                    sign = "-";
                                    break;
                                case 2:
                                    sign = "+";
                                    break;
                                default:
                                    sign = " ";
                                    break;
                            }
                            if (lLtghph == 0) {
                                switch (chPmft) {
                                    case 2:
                                        numText = HomeFramework.instance
                                                .getString(R.string.price_duohuan);
                                        break;
                                    case 1:
                                        numText = HomeFramework.instance
                                                .getString(R.string.price_konghuan);
                                        break;
                                }
                            } else {
                                // Example: d = 10 and l = 4 with flag 2 reaches the l < d, l > 0
                                // branch and shows "+" followed by the price_duokai text.
                                if (dbTempValue == lLtghph) {
                                    numText = HomeFramework.instance
                                            .getString(R.string.price_shuangkai);
                                } else if (dbTempValue == -lLtghph) {
                                    numText = HomeFramework.instance
                                            .getString(R.string.price_shuangpin);
                                } else if (lLtghph < dbTempValue) {
                                    if (lLtghph > 0) {
                                        switch (chPmft) {
                                            case 2:
                                                numText = HomeFramework.instance
                                                        .getString(R.string.price_duokai);
                                                break;
                                            case 1:
                                                numText = HomeFramework.instance
                                                        .getString(R.string.price_kongkai);
                                                break;
                                        }
                                    } else if (lLtghph < 0) {
                                        switch (chPmft) {
                                            case 2:
                                                numText = HomeFramework.instance
                                                        .getString(R.string.price_kongpin);
                                                break;
                                            case 1:
                                                numText = HomeFramework.instance
                                                        .getString(R.string.price_duopin);
                                                break;
                                        }
                                    }
                                }
                            }

                            // The sign comes from the same tickFlagB mapping used in column 2. A
                            // case with no match shows it in front of "-".
                            numText = sign + numText;
                            gridTable.cells[rowIndex][j].style.setText(numText);

                            if (isFirstColDiff) {
                                gridTable.cells[rowIndex][j].style
                                        .setTextColor(0xFF7C7C7C);
                                gridTable.cells[rowIndex][j].style
                                        .setPaintStyle(Paint.Style.FILL_AND_STROKE);

                                gridTable.cells[rowIndex][j].style.setTopLine(true);
                            } else {
                                gridTable.cells[rowIndex][j].style
                                        .setTextColor(0xff000000);
                                gridTable.cells[rowIndex][j].style
                                        .setPaintStyle(Paint.Style.FILL);

                                gridTable.cells[rowIndex][j].style.setTopLine(false);
                            }
                            break;
                        default:
                            break;
                    }
                } 
            } 
        } 
        return true;
    }

    /**
     * Null until fillTable has been called with a non-null array.
     */
    public final GridTable getTable() {
        return gridTable;
    }
}
