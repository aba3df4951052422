/*
 * Parses quote and tick responses for the quote being viewed and keeps the session's minute range
 * and tick list in step with them. handleResponse dispatches on the packet type: 153 loads full
 * quote records, 151 reads a tick history and trims it to the session's time range, and 251 rolls
 * new ticks into a window that grows to four. Type 250 quote pushes are handled only after a 153
 * or 151 response, or requestTickPush, has set hasTickData. init must run first to derive the
 * minute range from the market's block. State is shared with the owning MarketSession through its
 * currentQuote, which several paths read and replace, and results are signalled with MessageSender
 * codes.
 */
package com.app.session;

import com.garsanex.core.session.SessionMetrics;
import com.garsanex.core.session.TradeCalendar;
import com.garsanex.model.CharacterData;
import com.garsanex.model.GlobalState;
import com.garsanex.model.LoginData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.PositionEntry;
import com.garsanex.model.QuoteClientHead;
import com.garsanex.model.QuoteRecord;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.Snapshot;
import com.garsanex.model.PacketHead;
import com.garsanex.model.SymbolTable;
import com.garsanex.model.TickData;
import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.app.util.DosDateTime;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

import java.io.DataInputStream;
import java.util.Vector;

public final class MinuteDataHandler {
    /**
     * Starts at 1440 and is replaced in init by the slot-minute total of the market's block.
     */
    public int minutesPerDay;
    private int totalMinutes;
    public MarketSession owner;
    public PhoneSymInfoAndQuoteRes currentRecord;
    /**
     * Gates type-250 quote pushes: they are refused until a 153 or 151 response or requestTickPush
     * sets this.
     */
    public boolean hasTickData;
    /**
     * Ticks kept by the latest 151 parse, or the sliding window built by 251 updates; null when a
     * 151 parse keeps none.
     */
    public TickData[] items;
    private QuoteRecord cachedList;
    /**
     * Holds the session open time packed as a DOS date-time, set by parseMinuteData.
     */
    public int tickCount;
    public int startMinute;
    public int endMinute;
    /**
     * tickSymbol of the newest kept tick after a 151 parse.
     */
    int lastValue;
    private Snapshot tradeTimeRange;
    public CharacterData stockInfo;
    /**
     * Scratch copy of the owner's quote, created once and refreshed at the start of each tick
     * parse.
     */
    private PhoneSymInfoAndQuoteRes tickSnapshot;
    private int pageIndex;
    public int count;
    public int minuteCount;

    public MinuteDataHandler(MarketSession owner) {
        this.cachedList = null;
        this.tradeTimeRange = null;
        this.hasTickData = false;
        this.minutesPerDay = 1440;
        this.pageIndex = 0;
        this.count = 0;
        this.tickCount = 0;
        this.owner = owner;
    }

    /**
     * Needs the block for the market of the current quote; if none is found, the range fields keep
     * their previous values and owner.currentQuote is left as it was, possibly null. The block
     * must have at least one entry, since entries[0] and entries[entryCount - 1] give the first
     * low and last high as the minute range.
     */
    public final void init() {
        this.currentRecord = new PhoneSymInfoAndQuoteRes();
        if (this.owner.currentQuote != null) {
            this.currentRecord.copyFrom(this.owner.currentQuote);
        }

        this.stockInfo = RangeCalculator.getInstance().findBlock(this.currentRecord.symbolInfo.market);
        if (this.stockInfo == null) {
            return;
        }

        int entryCount = this.stockInfo.entryCount;
        this.startMinute = this.stockInfo.entries[0].low;
        this.endMinute = this.stockInfo.entries[entryCount - 1].high;
        this.totalMinutes = SessionMetrics.countSlotMinutes(this.stockInfo);
        this.minutesPerDay = this.totalMinutes;
        // Publishes the per-market minute count through the static field, replacing its 241
        // default.
        TradeConstants.tradeTypeCode = this.minutesPerDay;
        this.minuteCount = 0;
        this.pageIndex = 0;
        // The response handlers read owner.currentQuote's fields, so an empty record is put in
        // place when there was none.
        if (this.owner.currentQuote == null) {
            this.owner.currentQuote = new PhoneSymInfoAndQuoteRes();
        }

    }

    /**
     * Returns false only when a 250 push arrives before hasTickData is set or a 251 push is for a
     * market AppUtils rejects; other types and every caught exception return true. The stream is
     * closed in the finally block on every path, so callers must not read it afterwards.
     */
    public final boolean handleResponse(DataInputStream dataInput, QuoteClientHead header) {
        try {
            if (header.pubHead.type == 250) {
                if (!this.hasTickData) {
                    return false;
                }

                AppLog.debugLog.logDebug("行情数据推送~~");
                if (this.currentRecord == null) {
                    this.currentRecord = new PhoneSymInfoAndQuoteRes();
                }

                this.currentRecord.copyFrom(this.owner.currentQuote);
                int finished = 0;
                // remaining drops by each record's symbolCode and the loop ends only when it
                // reaches exactly zero: for originalLen 75 and two records of 30, it goes 60, 30,
                // 0 and stops after the second. An empty body returns before any read.
                int remaining = header.originalLen - 15;
                if (remaining == 0) {
                    return true;
                }

                while (finished == 0) {
                    PhoneSymInfoAndQuoteRes pushed = new PhoneSymInfoAndQuoteRes();
                    pushed.readFrom(dataInput);
                    remaining -= pushed.symbolCode;
                    if (remaining == 0) {
                        finished = 1;
                    }

                    // Only a record for the same symbol as currentRecord is merged, and only
                    // partially, into the local and session quotes before code 89 is sent; other
                    // symbols in the push are read and dropped.
                    if (pushed.symbolInfo.isSameSymbol(this.currentRecord.symbolInfo)) {
                        this.currentRecord.copyPartialFrom(pushed);
                        MarketSession.getInstance().currentQuote.copyPartialFrom(pushed);
                        MarketSession.getInstance().currentQuote.copyPartialFrom(pushed);
                        MessageSender.sendCode(89);
                    }
                }

                return true;
            } else if (header.pubHead.type == 153) {
                // Set before parsing, so later 250 pushes are accepted even if this body fails to
                // parse.
                this.hasTickData = true;
                boolean finished = false;
                int remaining = header.originalLen - 15;
                Vector records = new Vector();

                int index;
                while (!finished) {
                    PhoneSymInfoAndQuoteRes record = new PhoneSymInfoAndQuoteRes();
                    record.readFrom(dataInput);
                    records.addElement(record);
                    index = record.symbolCode;
                    remaining -= index;
                    if (remaining == 0) {
                        finished = true;
                    }
                }

                int size = records.size();
                new PhoneSymInfoAndQuoteRes();

                for (index = 0; index < size; ++index) {
                    PhoneSymInfoAndQuoteRes record = (PhoneSymInfoAndQuoteRes) records.elementAt(index);
                    // A matching record becomes a new owner.currentQuote and a new currentRecord,
                    // each built by its own copy.
                    if (record.symbolInfo.isSameSymbol(this.owner.currentQuote.symbolInfo)) {
                        this.owner.currentQuote.copyFrom(record);
                        this.owner.currentQuote = new PhoneSymInfoAndQuoteRes();
                        this.owner.currentQuote.copyFrom(record);
                        this.currentRecord = new PhoneSymInfoAndQuoteRes();
                        this.currentRecord.copyFrom(record);
                    }
                }

                // Code 6 is sent once after all records, whether or not any matched.
                MessageSender.sendCode(6);
                records.removeAllElements();
                return true;
            } else if (header.pubHead.type == 151) {
                AppLog.debugLog.logDebug("获取分笔数据");
                // parseMinuteData's result is not checked: the flag and the 87 and 4098 messages
                // follow even when it reported no data.
                this.parseMinuteData(dataInput, header);
                this.hasTickData = true;
                this.owner.groupPage.sendMessage(87);
                MessageSender.sendCode(4098);
                return true;
            } else {
                if (header.pubHead.type == 251) {
                    AppLog.debugLog.logDebug("获取分笔推送");
                    // Ticks are merged only for a market AppUtils allows; otherwise the body is
                    // left unread and false is returned.
                    if (!AppUtils.isMarketAccessible(this.currentRecord)) {
                        return false;
                    }

                    this.parseTickUpdate(dataInput, header);
                }

                return true;
            }
        } catch (Exception e) {
            // Any parse failure sends code 87 and still reports the response as handled.
            MessageSender.sendCode(87);
            e.printStackTrace();
            return true;
        } finally {
            try {
                dataInput.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets hasTickData before sending so 250 pushes are accepted from then on; currentRecord is
     * seeded from the session's quote if init has not made one.
     */
    public final void requestTickPush() {
        if (this.currentRecord == null) {
            PhoneSymInfoAndQuoteRes sessionRecord = MarketSession.getInstance().currentQuote;
            this.currentRecord = new PhoneSymInfoAndQuoteRes();
            this.currentRecord.copyFrom(sessionRecord);
        }

        PacketHead[] symbols = new PacketHead[]{new PacketHead()};
        symbols[0].copyFrom(this.currentRecord.symbolInfo);
        this.hasTickData = true;
        boolean checkFlag = AppUtils.shouldCheckFlag((int) this.currentRecord.symbolType);
        this.owner.sendTrendRequest(symbols, 1, checkFlag);
    }

    /**
     * Reads a PositionEntry, then fixed-size ticks, and keeps only those whose time falls in the
     * session range; returns false only when the body holds no whole tick.
     */
    private boolean parseMinuteData(DataInputStream dataInput, QuoteClientHead header) {
        if (this.tickSnapshot == null) {
            this.tickSnapshot = new PhoneSymInfoAndQuoteRes();
        }

        this.tickSnapshot.copyFrom(this.owner.currentQuote);
        TradeCalendar.pow10(this.tickSnapshot.quoteFlagByte);
        RangeCalculator.getInstance();
        PositionEntry position = new PositionEntry();
        position.read(dataInput);
        // After 15 and 31 bytes, each tick takes 20: originalLen 246 gives (246 - 46) / 20 = 10
        // ticks, and a remainder under 20 bytes is dropped by integer division.
        int tickTotal = (header.originalLen - 15 - 31) / 20;
        if (tickTotal <= 0) {
            MessageSender.sendCode(R.string.price_no_data);

            return false;
        } else {
            if (this.tickSnapshot != null) {
                short market = (short) this.tickSnapshot.symbolInfo.market;
                if (this.tickSnapshot != null) {
                    CharacterData block = RangeCalculator.getInstance().findBlock(this.tickSnapshot.symbolInfo.market);
                    CharacterData blockCopy = new CharacterData();
                    blockCopy.copyFrom(block);
                    // The session range is rebuilt only when the market is negative or equals the
                    // block's rank; otherwise tradeTimeRange keeps the value from an earlier call.
                    if (market < 0 || market == blockCopy.rank) {
                        short tickSize = this.tickSnapshot.tickSize;
                        int openInterest = this.tickSnapshot.openInterest;
                        this.tradeTimeRange = TradeCalendar.buildSessions(GlobalState.lastValue, blockCopy, tickSize);
                        // With tickSize 1 the block is overwritten by the summary entry the
                        // owner's row holds for itemCount and the sessions are built again; when
                        // no row is found the first result stands.
                        if (tickSize == 1) {
                            int itemCount = this.tradeTimeRange.itemCount;
                            SymbolTable row = this.owner.findRow(openInterest);
                            if (row != null) {
                                blockCopy.copyFromSummary(row.findEntry(itemCount));
                                this.tradeTimeRange = TradeCalendar.buildSessions(GlobalState.lastValue, blockCopy, tickSize);
                            }
                        }

                        DosDateTime openTime = new DosDateTime();
                        TradeCalendar.fillDateTime(this.tradeTimeRange.openValue, openTime);
                        this.tickCount = openTime.toDosDateTime();
                        this.stockInfo = null;
                        this.stockInfo = new CharacterData();
                        // stockInfo gets a separate CharacterData filled from the block the range
                        // was built from.
                        this.stockInfo.copyFrom(blockCopy);
                    }
                }
            }

            DosDateTime rangeOpen = new DosDateTime();
            if (this.tradeTimeRange != null) {
                TradeCalendar.fillDateTime(this.tradeTimeRange.openValue, rangeOpen);
            }

            this.items = new TickData[tickTotal];

            for (int index = 0; index < this.items.length; ++index) {
                this.items[index] = new TickData();
                this.items[index].read(dataInput);
            }

            // Provisional value from the first tick read; replaced at the end by the newest tick
            // that passes the filter, and kept when none passes.
            this.lastValue = this.items[0].tickSymbol;
            TickData[] parsed = this.items;
            Vector inRange = new Vector();
            if (parsed != null) {
                int parsedCount = parsed.length;
                DosDateTime tickTime = new DosDateTime();
                // tradeTimeRange must be set by now, from this call or an earlier one, since its
                // bounds are read without a check.
                long rangeStart = this.tradeTimeRange.startTime;
                long rangeEnd = this.tradeTimeRange.closeValue;

                // keep only ticks inside the trading time range
                for (int index = 0; index < parsedCount; ++index) {
                    // tickSymbol is read as a DOS date-time; the tick is kept when its epoch
                    // seconds lie in [startTime, closeValue], both ends included.
                    tickTime.fromDosDateTime((long) parsed[index].tickSymbol);
                    long seconds = TradeCalendar.toEpochSeconds(tickTime);
                    if (seconds >= rangeStart && seconds <= rangeEnd) {
                        TickData copy = new TickData();
                        copy.copyFrom(parsed[index]);
                        inRange.add(copy);
                    }
                }

                int keptCount = inRange.size();
                // With nothing in range, items ends up null rather than empty, and the method
                // still returns true.
                TickData[] kept = keptCount > 0 ? new TickData[keptCount] : null;

                for (int index = 0; index < keptCount; ++index) {
                    kept[index] = new TickData();
                    kept[index].copyFrom((TickData) inRange.elementAt(index));
                }

                parsed = kept;
            }

            this.items = parsed;
            int itemCount;
            if (this.items == null) {
                itemCount = 0;
            } else {
                itemCount = this.items.length;
            }

            if (itemCount > 0) {
                this.lastValue = this.items[itemCount - 1].tickSymbol;
            }
            return true;
        }
    }

    /**
     * Each 38-byte packet adds one tick; the list grows to four and then slides. Returns false
     * only when the body holds no whole packet.
     */
    private boolean parseTickUpdate(DataInputStream dataInput, QuoteClientHead header) {
        if (this.tickSnapshot == null) {
            this.tickSnapshot = new PhoneSymInfoAndQuoteRes();
        }

        this.tickSnapshot.copyFrom(this.owner.currentQuote);
        byte flagByte = this.tickSnapshot.quoteFlagByte;
        LoginData tickPacket = new LoginData();
        // originalLen 91 gives (91 - 15) / 38 = 2 packets.
        int packetCount = (header.originalLen - 15) / 38;
        if (packetCount <= 0) {
            return false;
        } else {
            int index;
            for (int packet = 0; packet < packetCount; ++packet) {
                TradeCalendar.pow10(flagByte);
                // One LoginData is read into again for each packet.
                tickPacket.readFrom(dataInput);
                TickData[] appended = null;
                int length;
                if (this.items != null) {
                    length = this.items.length;
                } else {
                    // With no list yet, the first tick starts one; appended being set keeps the
                    // append branch below from adding it a second time.
                    appended = new TickData[]{new TickData()};
                    appended[0].copyFrom(tickPacket.body);
                    this.items = appended;
                    length = 1;
                }

                // append until four ticks are held, then drop the oldest for each new one
                if (length >= 4) {
                    // For [a, b, c, d] and a new e, the copies give [b, c, d, d] and the last slot
                    // then takes e, giving [b, c, d, e]; the array keeps its length.
                    for (index = 0; index < length - 1; ++index) {
                        this.items[index].copyFrom(this.items[index + 1]);
                    }

                    this.items[length - 1].copyFrom(tickPacket.body);
                } else if (length < 4 && appended == null) {
                    appended = new TickData[]{new TickData()};
                    appended[0].copyFrom(tickPacket.body);
                    // Below four ticks the new one is joined on through PriceTable.appendPrice,
                    // whose result replaces items.
                    this.items = PriceTable.appendPrice(this.items, appended);
                }

                // Sent once per packet, so a two-packet body sends 4098 twice.
                MessageSender.sendCode(4098);
            }

            return true;
        }
    }
}
