package com.app.session;

import android.util.Xml;

import com.app.session.model.PushMessageInfo;
import com.app.util.AppConfig;
import com.app.util.AppLog;
import com.app.util.AppUtils;
import com.app.util.DosDateTime;
import com.app.util.OrgXmlHandler;
import com.brasalix.XmlBuilder;
import com.brilaria.session.TradeAccount;
import com.elsalix.view.GZGroupPage;
import com.garsanex.core.session.TradeCalendar;
import com.garsanex.model.AuthRequest;
import com.garsanex.model.BookRecord;
import com.garsanex.model.ComplexPacket;
import com.garsanex.model.FileMessage;
import com.garsanex.model.GlobalState;
import com.garsanex.model.HeaderRecord;
import com.garsanex.model.IntPacket;
import com.garsanex.model.ItemPacket;
import com.garsanex.model.LoginReply;
import com.garsanex.model.MovePacket;
import com.garsanex.model.PacketHead;
import com.garsanex.model.PayloadPacket;
import com.garsanex.model.PhoneBrokerItem;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.PlayerRecord;
import com.garsanex.model.PositionPacket;
import com.garsanex.model.PriceMessage;
import com.garsanex.model.PriceRecord;
import com.garsanex.model.QuoteClientHead;
import com.garsanex.model.QuoteMessage;
import com.garsanex.model.QuoteRecord;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.ServerEntry;
import com.garsanex.model.ServerInfo;
import com.garsanex.model.SessionHead;
import com.garsanex.model.Snapshot;
import com.garsanex.model.StatusRecord;
import com.garsanex.model.StringRecord;
import com.garsanex.model.SymbolEntry;
import com.garsanex.model.SymbolRecord;
import com.garsanex.model.SymbolTable;
import com.garsanex.model.SymbolTableLoader;
import com.garsanex.model.ValuePacket;
import com.garsanex.model.XmlMessage;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.TextMetrics;
import com.lorsaren.bacai.system.JQuoteRegeist;
import com.lorsaren.gzgj.R;
import com.net.socket.Packet;
import com.user.model.PairValue;
import com.user.model.UserRight;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.Vector;
import javax.xml.parsers.SAXParserFactory;

/**
 * The quote session: logs in through the auth server, keeps the quote server connection, builds
 * every request to it and hands every reply to the parser that owns it.
 */
public final class MarketSession {
    /** Quote server request and reply types (PubHead.type). */
    static final short LOGIN = 1;
    static final short KEEP_ALIVE = 8;

    public static MarketSession instance = null;

    public static MarketSession getInstance() {
        if (instance == null) {
            instance = new MarketSession();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    /** Expiry of the account, from the auth reply; daysLeft below 0 means expired. */
    public static final class ExpireInfo {
        public String daysLeft = "0";
        public String expireDate = "";
        public String exchangeName = "";
        public String servicePhone = "";
    }

    public JMain context;
    public AuthTask connection = new AuthTask(this);
    public ConnectionManager connectionManager = new ConnectionManager(this);
    /** The page that receives the UI codes of the shown data. */
    public GZGroupPage groupPage;

    public ServerInfo serverInfo = new ServerInfo();
    public ServerEntry[] servers = new ServerEntry[0];
    public String[] tradeServerAddresses;
    public String[] tradeServerNames;
    public ExpireInfo expireInfo = new ExpireInfo();
    public String updateUrl = "";
    public String url = "";
    public String systemName = "";
    public String expiryDate = "";
    public String companyName = "";
    public String loginCode = "";
    public String accountName = "";

    /** The reply parsers; HomeFramework creates them once the session is logged in. */
    public PriceTable2 priceTable2;
    public PriceTable priceTable;
    public MinuteDataHandler minuteHandler;
    public TrendSync stockPanel;
    public KLineCache kLineCache;
    public NewsListManager newsListManager;

    /** What is on screen: high byte 0x70 watch list, 0x88 market list, 0x84 trend, 0x89 K-line, 0x91 ticks. */
    public int viewMode = 0;
    public boolean loginDone = false;
    public int serverOrder = 0;
    public boolean needsReload = false;
    private Timer refreshTimer;
    private short sequence = 0;
    private byte[] sessionKey = new byte[16];
    /** The traffic counts the statistics screen (JQuoteGprs) shows, counted here as bytes with the 11-byte head and packets. */
    private final TrafficStats traffic = AppConfig.getStorage().dataUsageState;

    public final void setContext(JMain main) {
        this.context = main;
    }

    // ---------------------------------------------------------------- auth server

    /**
     * The auth reply is XML: an AUTH element with Result (0 = accepted), Msg, the ServerInfo
     * attributes and the account's expiry (Days, ExpDate, Exch, Tel), then one QT element per
     * quote server and one TD element per trade server (n, ip, port).
     */
    public final void handleAuthReply(byte[] body, SessionHead head) {
        if (head.sequence == 5) {
            // The status query's reply lists the member companies as Org elements.
            List companies = new ArrayList();
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                factory.newSAXParser().parse(new ByteArrayInputStream(body), new OrgXmlHandler(companies));
            } catch (Exception e) {
                AppLog.errorLog.logError("status reply", e.toString());
            }
            connection.refresh();
            JQuoteRegeist.companies = companies;
            MessageSender.sendCode(128);
            return;
        }
        String result = "";
        String message = "";
        Vector quotes = new Vector();
        Vector trades = new Vector();
        try {
            XmlPullParser xr = Xml.newPullParser();
            xr.setInput(new ByteArrayInputStream(body), "UTF-8");
            for (int event = xr.next(); event != XmlPullParser.END_DOCUMENT; event = xr.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = xr.getName();
                if (name.equals("AUTH")) {
                    PairValue[] pairs = new PairValue[xr.getAttributeCount()];
                    for (int i = 0; i < pairs.length; i++) {
                        pairs[i] = new PairValue();
                        pairs[i].key = xr.getAttributeName(i);
                        pairs[i].value = xr.getAttributeValue(i);
                        if (pairs[i].key.equals("Result")) {
                            result = pairs[i].value;
                        } else if (pairs[i].key.equals("Msg")) {
                            message = pairs[i].value;
                        } else if (pairs[i].key.equals("Days")) {
                            expireInfo.daysLeft = pairs[i].value;
                        } else if (pairs[i].key.equals("ExpDate")) {
                            expireInfo.expireDate = pairs[i].value;
                        } else if (pairs[i].key.equals("Exch")) {
                            expireInfo.exchangeName = pairs[i].value;
                        } else if (pairs[i].key.equals("Tel")) {
                            expireInfo.servicePhone = pairs[i].value;
                        }
                    }
                    if (result.equals("0")) {
                        serverInfo.applyAttributes(pairs);
                    }
                } else if (name.equals("QT") || name.equals("TD")) {
                    ServerEntry entry = new ServerEntry();
                    entry.name = xr.getAttributeValue(null, "n");
                    entry.host = xr.getAttributeValue(null, "ip");
                    entry.port = xr.getAttributeValue(null, "port");
                    (name.equals("QT") ? quotes : trades).addElement(entry);
                }
            }
        } catch (Exception e) {
            AppLog.errorLog.logError("auth reply", e.toString());
            result = "";
        }
        connection.refresh();
        if (!result.equals("0")) {
            MessageSender.sendCode(87);
            if (!message.equals("")) {
                MessageSender.sendText(message);
            }
            MessageSender.sendCode(37);
            return;
        }
        servers = new ServerEntry[quotes.size()];
        quotes.copyInto(servers);
        tradeServerNames = new String[trades.size()];
        tradeServerAddresses = new String[trades.size()];
        for (int i = 0; i < trades.size(); i++) {
            ServerEntry entry = (ServerEntry) trades.elementAt(i);
            tradeServerNames[i] = entry.name;
            tradeServerAddresses[i] = entry.host + ":" + entry.port;
        }
        noticeText = serverInfo.description == null ? "" : serverInfo.description;
        smartAddress = serverInfo.tradeTime == null ? "" : serverInfo.tradeTime;
        systemName = serverInfo.productName == null ? "" : serverInfo.productName;
        companyName = serverInfo.orgName == null ? "" : serverInfo.orgName;
        expiryDate = expireInfo.expireDate;
        AppConfig.nickname = serverInfo.version;
        url = updateUrl = serverInfo.upgradeAd == null ? "" : serverInfo.upgradeAd;
        AppConfig.email = url;
        AppConfig.connected = true;

        // A client older than the minimum version can only update or exit.
        if (serverInfo.minVersion != null && AppUtils.isVersionNewer(AppConfig.appVersion, serverInfo.minVersion)) {
            MessageSender.sendTextWithCode(context.getString(R.string.version_updatenotice), 2);
            return;
        }
        int daysLeft = Integer.parseInt(expireInfo.daysLeft);
        AppState storage = AppConfig.getStorage();
        boolean hiddenToday = storage.reminderState.noMoreRemindToday == 1
                && storage.reminderState.reminderDay == Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (daysLeft < 0 || (daysLeft <= 7 && !hiddenToday)) {
            MessageSender.sendCode(869);
        } else if (AppConfig.pendingSave) {
            MessageSender.sendCode(3);
        } else {
            selectServer(null, 0);
        }
    }

    // ---------------------------------------------------------------- quote server

    /**
     * Connects to the quote server at index of the list from the auth reply (or to entry when one
     * is given) and logs in there with the account.
     */
    public final void selectServer(ServerEntry entry, int index) {
        ServerEntry[] list = entry != null ? new ServerEntry[] { entry } : servers;
        if (list == null || list.length == 0) {
            MessageSender.sendCode(81);
            return;
        }
        if (entry != null) {
            index = 0;
        }
        AppConfig.token = list[index].host;
        AppConfig.serverPort = list[index].port;
        AppConfig.remoteAddress = list[index].host + ":" + list[index].port;
        MessageSender.sendCode(86);
        connectionManager.connect(list, buildLogin(), index);
    }

    private Packet buildLogin() {
        FileMessage login = new FileMessage();
        login.fileHeader = newHead(LOGIN, 0);
        login.fileBody = new AuthRequest();
        login.fileBody.userId = serverInfo.userId;
        login.fileBody.userSession = serverInfo.serverId;
        copyText(AppConfig.account, login.fileBody.userName);
        copyText(AppConfig.password, login.fileBody.password);
        login.fileBody.authSerId = serverInfo.authId;
        login.fileBody.product = serverInfo.productId;
        login.fileBody.subProduct = serverInfo.subProductId;
        return measure(login.fileHeader, login);
    }

    private static void copyText(String text, byte[] target) {
        byte[] bytes = AppUtils.getUtf8Bytes(text == null ? "" : text);
        System.arraycopy(bytes, 0, target, 0, Math.min(bytes.length, target.length));
    }

    /** A request head of the given type; the lengths are set by measure once the body is known. */
    final QuoteClientHead newHead(short type, int id) {
        QuoteClientHead head = new QuoteClientHead();
        head.compressed = 0;
        head.pubHead.type = type;
        head.pubHead.id = id;
        return head;
    }

    /** Sets the head's lengths from the written size of the whole packet and returns the packet. */
    final Packet measure(QuoteClientHead head, Packet packet) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        packet.write(new DataOutputStream(bytes));
        head.headerLen = bytes.size() - 11;
        head.originalLen = head.headerLen;
        return packet;
    }

    /** Sends a request on a worker thread. */
    final void send(QuoteClientHead head, Packet packet) {
        new Thread(new SendTask(this, measure(head, packet))).start();
        traffic.accumulate(head.headerLen + 11, 0, 1, 0, 0, false);
    }

    /**
     * Inflates a compressed body, then hands the reply to the parser that owns its type and the
     * shown mode.
     */
    public final void handleServerPacket(byte[] body, QuoteClientHead head) {
        traffic.accumulate(0, head.headerLen + 11, 0, 1, 0, false);
        if (head.compressed == 1) {
            body = AppUtils.decompressData(body, head.originalLen - 15);
            if (body == null) {
                return;
            }
        }
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(body));
        short type = head.pubHead.type;
        if (type == LOGIN) {
            LoginReply reply = new LoginReply();
            reply.read(stream);
            if (reply.code != 0) {
                loginDone = false;
                connectionManager.close();
                return;
            }
            RangeCalculator.getInstance().setBlocks(reply.segments);
            loginDone = true;
            MessageSender.sendCode(87);
            requestSymbolTable();
            startRefreshTask();
            MessageSender.sendCode(36);
            return;
        }
        if (type == KEEP_ALIVE) {
            return;
        }
        dispatch(type, stream, head);
    }

    // ---------------------------------------------------------------- keep-alive

    public final synchronized void startRefreshTask() {
        cancelRefreshTimer();
        if (AppConfig.heartbeatSeconds <= 0) {
            return;
        }
        refreshTimer = new Timer();
        long period = AppConfig.heartbeatSeconds * 1000L;
        refreshTimer.schedule(new PollTask(this), period, period);
    }

    public final synchronized void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /** Sends the keep-alive that tells the quote server this client is still there. */
    public final void poll() {
        PacketWriter writer = new PacketWriter(this);
        writer.header = newHead(KEEP_ALIVE, 0);
        writer.seqNo = sequence++;
        System.arraycopy(sessionKey, 0, writer.sessionKey, 0, sessionKey.length);
        serverOrder++;
        send(writer.header, writer);
    }

    /** The text of the quote-server news item opened last; empty until one has arrived. */
    public final String getF10Text() {
        return newsListManager == null || newsListManager.currentContent == null ? "" : newsListManager.currentContent;
    }

    /** Instead of a bare keep-alive, asks again for what is on screen. */
    public final void syncData() {
        refreshCurrentView();
    }

    /**
     * Routes a reply by its type and, for the types several screens share, by the shown mode.
     */
    private void dispatch(short type, DataInputStream stream, QuoteClientHead head) {
        int mode = viewMode & 0xff00;
        switch (type) {
        case 52:
        case 53:
            if (priceTable2 != null) {
                priceTable2.handlePacket(stream, head);
            }
            return;
        case 152:
            if (stockPanel != null) {
                stockPanel.onPacket(stream, head);
            }
            return;
        case 150:
        case 156:
            if (kLineCache != null) {
                kLineCache.onData(stream, head);
            }
            return;
        case 1000:
        case 10000:
        case 1002:
        case 1150:
            if (newsListManager != null) {
                newsListManager.onPacketReceived(stream, head);
            }
            return;
        case 151:
        case 251:
        case 153:
        case 250:
            if (mode == 0x8400 && stockPanel != null) {
                stockPanel.onPacket(stream, head);
            } else if (mode == 0x8900 && kLineCache != null) {
                kLineCache.onData(stream, head);
            } else if (mode == 0x9100 && priceTable != null) {
                priceTable.onPacket(stream, head);
            } else if (mode == 0x8F00 && minuteHandler != null) {
                minuteHandler.handleResponse(stream, head);
            } else if ((type == 153 || type == 250) && priceTable2 != null) {
                priceTable2.handlePacket(stream, head);
            }
            return;
        default:
            handleOtherReply(type, stream, head);
        }
    }

    // G2: the quote list side (board pages, index bar, symbol-list snapshots and pushes, the
    // stock chosen on a list, the watch list, the market table, search, the rgz list).
    //
    // Imports this fragment needs (those MarketSession.java already has are marked *):
    //   com.garsanex.model.BookRecord
    //   com.garsanex.model.HeaderRecord
    //   com.garsanex.model.IntPacket
    //   com.garsanex.model.PacketHead
    //   com.garsanex.model.PayloadPacket
    //   com.garsanex.model.PhoneSymInfoAndQuoteRes
    //   com.garsanex.model.QuoteClientHead *
    //   com.garsanex.model.StatusRecord
    //   com.garsanex.model.SymbolEntry
    //   com.garsanex.model.SymbolRecord
    //   com.garsanex.model.SymbolTableLoader
    //   com.user.model.UserRight
    //   com.app.util.AppConfig *
    //   com.app.util.AppLog *
    //   com.app.util.AppUtils *
    //   com.lorsaren.bacai.MessageSender *
    //   com.lorsaren.bacai.TextMetrics
    //   java.io.ByteArrayInputStream *
    //   java.io.ByteArrayOutputStream *
    //   java.io.DataInputStream *
    //   java.io.DataOutputStream *
    //   java.io.IOException
    //   java.util.Arrays
    //   java.util.Vector *
    // Names used here that other groups declare: currentQuote (G3), requestTrendData() (G3).

    // ---------------------------------------------------------------- quote lists

    /** List requests and replies (PubHead.type); see PROTOCOL-G2.md. */
    static final short BLOCK_PAGE = 52;
    static final short SORTED_PAGE = 53;
    static final short SYMBOL_SNAPSHOT = 153;
    static final short QUOTE_SUBSCRIBE = 160;
    static final short SYMBOL_TABLE = 161;
    static final short RGZ_LIST = 162;
    static final short STOCK_SEARCH = 163;
    static final short INDEX_BLOCK = 164;
    /** One saved watch-list entry: the symbol (market short + 16-byte code) and three 20-byte names. */
    private static final int WATCH_ENTRY_SIZE = 78;

    /** Reply type the shown list waits for; PriceTable2 drops page and snapshot replies of other types. */
    public short waitingService = 0;
    /** True from a page request until its reply has been taken. */
    public boolean pendingRequest = false;
    /** Set while a watch page must come from the server rather than from QuoteCache. */
    public boolean skipCache = false;
    /** 1 makes PriceTable2 drop a page whose first row is of another market than marketId. */
    public int listMode = 0;
    /** Market of the last page request; also the key the page cache is stored under. */
    public short marketId = 0;
    /** Block (SymbolEntry.status), market and sort of the last page request. */
    public byte sortType = 0;
    public short marketCode = 0;
    public byte sortOrder = 1;
    private byte sortField = 1;
    /** Page of the last sorted request, as the list controller counts it. */
    public int pageIndex = 0;
    /** symbolEntries index of the market list requested by requestStockPrice (-2: market 0). */
    public int stockRow = -2;
    /** The market table: one entry per board the user may list, from the user rights record. */
    public SymbolEntry[] symbolEntries = loadSymbolEntries();
    /** The selected stock's quote while it is traded (AppConfig.updating), taken from each snapshot. */
    public PhoneSymInfoAndQuoteRes realTimeQuote;
    /** The stock chosen on a list for the detail page. */
    public PhoneSymInfoAndQuoteRes selectedQuote;
    /** Symbol of the chosen stock; null while a list without a chosen stock is shown. */
    public PacketHead activeSymbol;
    /** The stocks a detail screen steps through when it is not PriceTable2.rows (e.g. the rgz list). */
    public PhoneSymInfoAndQuoteRes[] stockArray;

    /** The watch list as last written to or read from the selection store (SEL129). */
    public byte[] cachedWatchData;
    public Vector watchList = loadWatchList();
    /** Set when the watch list changed, so the next saveWatchList writes it. */
    public boolean watchListChanged = false;

    /** The rgz (warrant) list of the chosen stock, and the copy the rgz dialog shows. */
    public PhoneSymInfoAndQuoteRes[] rgzList;
    public PhoneSymInfoAndQuoteRes[] currentStocks;

    /** Search results (codes 83/84 when found, 14212 when not) and the search kind sent with them. */
    public PhoneSymInfoAndQuoteRes[] searchResults;
    public int searchMode = 0;

    /**
     * The page reply starts with the 13-byte RawRecord when PriceTable2 is in sorted mode or its
     * loadState is neither 0 nor 1, else with the 12-byte SessionRecord; the request says which.
     */
    private byte pageLeadForm() {
        if (priceTable2 != null
                && (priceTable2.isRefreshing || (priceTable2.loadState != 0 && priceTable2.loadState != 1))) {
            return 1;
        }
        return 0;
    }

    private void rememberPage(short type, byte block, short market, byte field, byte order) {
        sortType = block;
        marketCode = market;
        marketId = market;
        sortField = field;
        sortOrder = order;
        waitingService = type;
        pendingRequest = true;
    }

    private static boolean pushAllowed() {
        return !"0".equals(com.elsalix.network.AppConfig.userId);
    }

    /**
     * One page of a board sorted by a server sort key (PriceTable2.mapFieldType): count rows from
     * start, order 1 descending, 0 ascending. Reply 53, then 885 and 881.
     */
    public final boolean requestSortedQuotes(byte block, short market, byte field, byte order, int start,
            int count, boolean push) {
        if (!loginDone) {
            return false;
        }
        BookRecord packet = new BookRecord();
        packet.bookHeader = newHead(SORTED_PAGE, 0x8800);
        packet.bookBody.kind = block;
        packet.bookBody.subKind = field;
        packet.bookBody.serial = start;
        packet.bookBody.value = count;
        packet.bookBody.flag = order;
        packet.bookBody.extra = push ? 1 : 0;
        packet.bookBody.count = 1;
        packet.bookBody.entries = new StatusRecord[] { new StatusRecord() };
        packet.bookBody.entries[0].statusCode = market;
        packet.bookBody.entries[0].statusFlag = pageLeadForm();
        rememberPage(SORTED_PAGE, block, market, field, order);
        send(packet.bookHeader, packet);
        return true;
    }

    /** One page of a board in the server's own order. Reply 52, then 885 and 881. */
    public final boolean requestBlockQuotes(short market, byte block, int start, int count) {
        if (!loginDone) {
            return false;
        }
        HeaderRecord packet = new HeaderRecord();
        packet.header = newHead(BLOCK_PAGE, 0x8800);
        packet.headerBody.ackHeader.statusCode = market;
        packet.headerBody.ackHeader.statusFlag = block;
        packet.headerBody.ackCode = (short) start;
        packet.headerBody.ackSubcode = (short) count;
        packet.headerBody.ackFlag = pageLeadForm();
        packet.headerBody.ackValue = pushAllowed() ? 1 : 0;
        rememberPage(BLOCK_PAGE, block, market, sortField, sortOrder);
        send(packet.header, packet);
        return true;
    }

    /** A sorted page of the board of the last page request. */
    public final boolean requestQuote(byte field, byte order, int start, int count) {
        return requestSortedQuotes(sortType, marketCode, field, order, start, count, true);
    }

    /** The current page (PriceTable2.pageNo and pageOffset) of the board of the last page request. */
    public final boolean requestCurrentPage() {
        int start = priceTable2 == null ? 0 : priceTable2.pageNo * TextMetrics.sizeR + priceTable2.pageOffset;
        return requestBlockQuotes(marketCode, sortType, start, TextMetrics.sizeS);
    }

    /** The current page of the board symbolEntries[index]; index -2 asks for market 0. */
    public final boolean requestStockPrice(int index) {
        stockRow = index;
        short market = 0;
        byte block = 0;
        if (symbolEntries != null && index >= 0 && index < symbolEntries.length) {
            market = symbolEntries[index].marketCode;
            block = (byte) symbolEntries[index].status;
        }
        int start = priceTable2 == null ? 0 : priceTable2.pageNo * TextMetrics.sizeR + priceTable2.pageOffset;
        return requestBlockQuotes(market, block, start, TextMetrics.sizeS);
    }

    /**
     * The index bar of a market page: code 8000 A-shares, 8001 HK, 8002 US, 8003 HK connect. The
     * server answers with a 153 snapshot of the bar's symbols (PriceTable2.rawPrices, then 886).
     */
    public final boolean requestIndexBlock(int code) {
        if (!loginDone) {
            return false;
        }
        IntPacket packet = new IntPacket();
        packet.header = newHead(INDEX_BLOCK, 0x8800);
        packet.code = (short) (pushAllowed() ? 1 : 0);
        packet.value = code;
        waitingService = SYMBOL_SNAPSHOT;
        send(packet.header, packet);
        return true;
    }

    /** Null entries are left out, so a list with gaps is still written whole. */
    private static PacketHead[] presentSymbols(PacketHead[] symbols) {
        if (symbols == null) {
            return new PacketHead[0];
        }
        Vector present = new Vector(symbols.length);
        for (int i = 0; i < symbols.length; i++) {
            if (symbols[i] != null) {
                present.addElement(symbols[i]);
            }
        }
        PacketHead[] result = new PacketHead[present.size()];
        present.copyInto(result);
        return result;
    }

    /**
     * A snapshot (reply 153) of the symbols: kind 0 for a watch-list page, 1 for the stock of a
     * detail screen. With push the server then sends 250 updates for them until unsubscribed. The
     * id names the list (0x7000) or the detail mode, so the reply is routed whatever mode the
     * screen sets after asking.
     */
    public final boolean sendTrendRequest(PacketHead[] symbols, int kind, boolean push) {
        PacketHead[] list = presentSymbols(symbols);
        if (!loginDone || list.length == 0) {
            return false;
        }
        SymbolRecord packet = new SymbolRecord();
        packet.symbolHeader = newHead(SYMBOL_SNAPSHOT, kind == 0 ? 0x7000 : viewMode);
        packet.symbols = list;
        packet.symbolInfo.tickValue = list.length;
        packet.symbolInfo.tickFlag = (byte) ((kind << 1) | (push ? 1 : 0));
        waitingService = SYMBOL_SNAPSHOT;
        send(packet.symbolHeader, packet);
        return true;
    }

    /**
     * Pushes only (no snapshot) for symbols whose quotes are already cached; a null or empty list
     * stops every push of this connection.
     */
    public final void subscribe(PacketHead[] symbols, int kind) {
        if (!loginDone) {
            return;
        }
        PacketHead[] list = presentSymbols(symbols);
        SymbolRecord packet = new SymbolRecord();
        packet.symbolHeader = newHead(QUOTE_SUBSCRIBE, viewMode);
        packet.symbols = list;
        packet.symbolInfo.tickValue = list.length;
        packet.symbolInfo.tickFlag = (byte) ((kind << 1) | 1);
        if (list.length == 0) {
            waitingService = 0;
        }
        send(packet.symbolHeader, packet);
    }

    /** Pushes for one symbol; null stops every push (sent when a screen is left). */
    public final void sendQuoteRequest(PacketHead symbol) {
        subscribe(symbol == null ? null : new PacketHead[] { symbol }, 1);
    }

    /** Called by PriceTable2 once a page reply has been read. */
    public final void onPageLoaded() {
        pendingRequest = false;
        if (priceTable2 != null && priceTable2.grid != null) {
            priceTable2.refreshGrid();
        }
    }

    /** The watch page PriceTable2.pageNo of the watch list; fresh skips QuoteCache. */
    public final boolean loadWatchPage(boolean fresh) {
        if (priceTable2 == null) {
            return false;
        }
        skipCache = fresh;
        boolean requested = priceTable2.loadPage(watchList);
        skipCache = false;
        return requested;
    }

    /** Stores what the shown screen holds: the trend, the K-line or the sorted page. */
    public final void saveCache() {
        switch (viewMode & 0xff00) {
        case 0x8400:
            if (stockPanel != null) {
                stockPanel.flushToCache();
            }
            break;
        case 0x8900:
            if (kLineCache != null) {
                kLineCache.saveToCache();
            }
            break;
        case 0x8800:
            if (priceTable2 != null) {
                priceTable2.saveSortedCache();
            }
            break;
        default:
            break;
        }
    }

    /** Asks again for the data of the shown screen. */
    public final void refreshCurrentView() {
        switch (viewMode & 0xff00) {
        case 0x7000:
            loadWatchPage(false);
            break;
        case 0x8800:
            requestCurrentPage();
            break;
        case 0x8400:
            requestTrendData();
            break;
        default:
            restoreView();
            break;
        }
    }

    /** Snapshot and pushes of the current stock again, for a detail view shown anew. */
    public final void restoreView() {
        if (currentQuote == null) {
            return;
        }
        PacketHead symbol = new PacketHead();
        symbol.copyFrom(currentQuote.symbolInfo);
        sendTrendRequest(new PacketHead[] { symbol }, 1, AppUtils.shouldCheckFlag(currentQuote.symbolType));
    }

    // ---------------------------------------------------------------- the chosen stock

    /**
     * Makes row PriceTable2.selectedRow (1-based) of PriceTable2.rows the stock of the detail page.
     * The rows become the list the detail screens step through, so stockArray is dropped. Null
     * when no row is selected.
     */
    public final PhoneSymInfoAndQuoteRes currentStock() {
        if (priceTable2 == null || priceTable2.rows == null) {
            return null;
        }
        int index = priceTable2.selectedRow - 1;
        if (index < 0 || index >= priceTable2.rows.length || priceTable2.rows[index] == null) {
            return null;
        }
        stockArray = null;
        return selectStock(priceTable2.rows[index]);
    }

    /**
     * Shows stock index (0-based) of stockArray, or of PriceTable2.rows when there is none; a
     * shown trend is loaded again for it, and the detail page is told of the change.
     */
    public final PhoneSymInfoAndQuoteRes showStock(int index) {
        PhoneSymInfoAndQuoteRes[] list = stockArray != null ? stockArray
                : (priceTable2 == null ? null : priceTable2.rows);
        if (list == null || index < 0 || index >= list.length || list[index] == null) {
            return null;
        }
        if (priceTable2 != null) {
            priceTable2.selectedRow = index + 1;
        }
        PhoneSymInfoAndQuoteRes stock = selectStock(list[index]);
        if ((viewMode & 0xff00) == 0x8400 && stockPanel != null) {
            stockPanel.initSession();
            requestTrendData();
        }
        // 14199 tells the detail page and its shown tab that the stock changed.
        if (groupPage != null) {
            groupPage.sendMessage(14199);
        }
        MessageSender.sendCode(14199);
        return stock;
    }

    /** The stock becomes selectedQuote and currentQuote, and its rgz list is asked for. */
    private PhoneSymInfoAndQuoteRes selectStock(PhoneSymInfoAndQuoteRes stock) {
        if (selectedQuote == null) {
            selectedQuote = new PhoneSymInfoAndQuoteRes();
        }
        selectedQuote.copyFrom(stock);
        currentQuote = new PhoneSymInfoAndQuoteRes();
        currentQuote.copyFrom(stock);
        activeSymbol = selectedQuote.symbolInfo;
        rgzList = null;
        requestRgzList(selectedQuote.symbolInfo);
        return selectedQuote;
    }

    private void requestRgzList(PacketHead stock) {
        if (!loginDone) {
            return;
        }
        SymbolRecord packet = new SymbolRecord();
        packet.symbolHeader = newHead(RGZ_LIST, viewMode);
        packet.symbols = new PacketHead[] { new PacketHead() };
        packet.symbols[0].copyFrom(stock);
        packet.symbolInfo.tickValue = 1;
        packet.symbolInfo.tickFlag = 0;
        send(packet.symbolHeader, packet);
    }

    /** Copies the rgz list for the dialog, so a later reply cannot change the rows it shows. */
    public final void loadCurrentStocks() {
        if (rgzList == null) {
            currentStocks = null;
            return;
        }
        currentStocks = new PhoneSymInfoAndQuoteRes[rgzList.length];
        for (int i = 0; i < rgzList.length; i++) {
            currentStocks[i] = new PhoneSymInfoAndQuoteRes();
            currentStocks[i].copyFrom(rgzList[i]);
        }
    }

    // ---------------------------------------------------------------- watch list

    public final boolean hasStock(PhoneSymInfoAndQuoteRes stock) {
        return indexInWatchList(stock) >= 0;
    }

    private int indexInWatchList(PhoneSymInfoAndQuoteRes stock) {
        if (stock == null) {
            return -1;
        }
        int size = watchList.size();
        for (int i = 0; i < size; i++) {
            if (((PhoneSymInfoAndQuoteRes) watchList.elementAt(i)).symbolInfo.isSameSymbol(stock.symbolInfo)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the stock of the detail page is in the watch list. */
    public final boolean isInWatchList() {
        return hasStock(currentQuote);
    }

    /** Appends a copy of stock and saves the list; false when it is already there. */
    public final boolean addToWatchList(PhoneSymInfoAndQuoteRes stock) {
        if (stock == null || hasStock(stock)) {
            return false;
        }
        PhoneSymInfoAndQuoteRes entry = new PhoneSymInfoAndQuoteRes();
        entry.copyFrom(stock);
        watchList.addElement(entry);
        watchListChanged = true;
        saveWatchList();
        return true;
    }

    public final boolean addCurrentToWatch() {
        return addToWatchList(currentQuote);
    }

    /** Adds the stock chosen for trading (after an order, when auto-add is on). */
    public final boolean addPendingToWatch() {
        return addToWatchList(selectedQuote);
    }

    public final boolean removeFromWatch(PhoneSymInfoAndQuoteRes stock) {
        int index = indexInWatchList(stock);
        if (index < 0) {
            return false;
        }
        watchList.removeElementAt(index);
        watchListChanged = true;
        saveWatchList();
        return true;
    }

    public final boolean removeFromWatchList() {
        return removeFromWatch(currentQuote);
    }

    /** Writes the watch list to the selection store unless it is unchanged since the last write. */
    public final void saveWatchList() {
        byte[] data = encodeWatchList();
        if (!watchListChanged && cachedWatchData != null && Arrays.equals(data, cachedWatchData)) {
            return;
        }
        AppConfig.getStorage().notifyState.saveSelection(data, data.length / WATCH_ENTRY_SIZE);
        cachedWatchData = data;
        watchListChanged = false;
    }

    /** Saves the watch list and has the list screens redraw it. */
    public final void refreshAllPanels() {
        saveWatchList();
        MessageSender.sendCode(881);
    }

    private byte[] encodeWatchList() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            int size = watchList.size();
            for (int i = 0; i < size; i++) {
                PhoneSymInfoAndQuoteRes stock = (PhoneSymInfoAndQuoteRes) watchList.elementAt(i);
                stock.symbolInfo.write(out);
                out.write(stock.bookKeyAsk, 0, 20);
                out.write(stock.bookKeyTwo, 0, 20);
                out.write(stock.bookKeyFour, 0, 20);
            }
        } catch (IOException e) {
            AppLog.errorLog.logError("watch list", e.toString());
        }
        return bytes.toByteArray();
    }

    private Vector loadWatchList() {
        Vector list = new Vector();
        AppState storage = AppConfig.getStorage();
        byte[] data = storage.notifyState.loadSelection();
        int count = Math.min(storage.notifyState.stockLen, data.length / WATCH_ENTRY_SIZE);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            for (int i = 0; i < count; i++) {
                PhoneSymInfoAndQuoteRes stock = new PhoneSymInfoAndQuoteRes();
                stock.symbolInfo.read(in);
                stock.symbolType = (short) stock.symbolInfo.market;
                System.arraycopy(stock.symbolInfo.code, 0, stock.signature, 0, stock.signature.length);
                in.readFully(stock.bookKeyAsk);
                in.readFully(stock.bookKeyTwo);
                in.readFully(stock.bookKeyFour);
                list.addElement(stock);
            }
        } catch (IOException e) {
            AppLog.errorLog.logError("watch list", e.toString());
        }
        cachedWatchData = data;
        return list;
    }

    // ---------------------------------------------------------------- market table

    /** Asks for the user rights record whose market list becomes symbolEntries (reply 161). */
    public final void requestSymbolTable() {
        if (!loginDone) {
            return;
        }
        PayloadPacket packet = new PayloadPacket();
        packet.head = newHead(SYMBOL_TABLE, 0);
        send(packet.head, packet);
    }

    private SymbolEntry[] loadSymbolEntries() {
        UserInfoStore store = AppConfig.getStorage().sessionState;
        if (store.userInfo == null) {
            store.load();
        }
        return toSymbolEntries(store.userInfo);
    }

    private static SymbolEntry[] toSymbolEntries(UserRight rights) {
        if (rights == null || rights.marketSmalls == null || rights.marketSmalls.length == 0) {
            return null;
        }
        SymbolTableLoader loader = new SymbolTableLoader();
        try {
            loader.loadSymbols(rights.marketSmalls);
        } catch (NumberFormatException e) {
            AppLog.errorLog.logError("market table", e.toString());
            return null;
        }
        return loader.entries;
    }

    /** Reply 161: the user rights record; it is kept in USERINFO129 and its markets listed. */
    private void readSymbolTable(DataInputStream stream) {
        UserRight rights = new UserRight();
        rights.readFrom(stream);
        SymbolEntry[] entries = toSymbolEntries(rights);
        if (entries == null) {
            return;
        }
        UserInfoStore store = AppConfig.getStorage().sessionState;
        store.userInfo = rights;
        store.save();
        symbolEntries = entries;
    }

    // ---------------------------------------------------------------- search and rgz replies

    /** Stocks whose code or name matches text (UTF-8), of the kind searchMode. Reply 163. */
    public final boolean searchByInput(String text) {
        if (!loginDone || text == null || text.trim().length() == 0) {
            return false;
        }
        PayloadPacket packet = new PayloadPacket();
        packet.head = newHead(STOCK_SEARCH, searchMode);
        packet.payload = AppUtils.getUtf8Bytes(text.trim());
        send(packet.head, packet);
        return true;
    }

    public final void resetSearch() {
        searchResults = null;
        searchMode = 0;
    }

    /** N quote records up to the reply's length, as PriceTable2 reads them. */
    private static PhoneSymInfoAndQuoteRes[] readQuoteRecords(DataInputStream stream, QuoteClientHead head) {
        Vector records = new Vector();
        int remain = head.originalLen - 15;
        while (remain > 0) {
            PhoneSymInfoAndQuoteRes record = new PhoneSymInfoAndQuoteRes();
            if (!record.readFrom(stream) || record.symbolCode <= 0) {
                break;
            }
            records.addElement(record);
            remain -= record.symbolCode;
        }
        PhoneSymInfoAndQuoteRes[] result = new PhoneSymInfoAndQuoteRes[records.size()];
        records.copyInto(result);
        return result;
    }

    private void readSearchReply(DataInputStream stream, QuoteClientHead head) {
        searchResults = readQuoteRecords(stream, head);
        MessageSender.sendCode(searchResults.length > 0 ? 83 : 14212);
    }

    private void readRgzList(DataInputStream stream, QuoteClientHead head) {
        rgzList = readQuoteRecords(stream, head);
        MessageSender.sendCode(4099);
    }

    /** Clears the list state when the session is left. */
    public final void clear() {
        sendQuoteRequest(null);
        saveWatchList();
        if (priceTable2 != null) {
            priceTable2.release();
        }
        waitingService = 0;
        pendingRequest = false;
        selectedQuote = null;
        realTimeQuote = null;
        activeSymbol = null;
        stockArray = null;
        rgzList = null;
        currentStocks = null;
        searchResults = null;
    }

// G3: the stock detail side of MarketSession (shown stock, intraday trend, K-line, ticks, HK
// broker queue, quote-server news).
//
// Imports this fragment needs beyond the ones MarketSession.java already has:
// import com.brasalix.XmlBuilder;
// import com.garsanex.core.session.TradeCalendar;
// import com.garsanex.model.ComplexPacket;
// import com.garsanex.model.GlobalState;
// import com.garsanex.model.IntPacket;
// import com.garsanex.model.ItemPacket;
// import com.garsanex.model.PacketHead;
// import com.garsanex.model.PayloadPacket;
// import com.garsanex.model.PhoneBrokerItem;
// import com.garsanex.model.PhoneSymInfoAndQuoteRes;
// import com.garsanex.model.PriceMessage;
// import com.garsanex.model.PriceRecord;
// import com.garsanex.model.QuoteMessage;
// import com.garsanex.model.QuoteRecord;
// import com.garsanex.model.Snapshot;
// import com.garsanex.model.SymbolTable;
// import com.app.util.DosDateTime;
// import com.lorsaren.bacai.TextMetrics;
// import java.io.IOException;
// import java.util.ArrayList;
// import java.util.HashMap;
// import java.util.Hashtable;
// (com.elsalix.news.ResultListener is written out in full below: TrendSync's package has another
// ResultListener.)

    // ---------------------------------------------------------------- stock detail

    /** Request and reply types of the detail screens (PubHead.type). */
    static final short KLINE_DATA = 150;
    static final short TICK_LIST = 151;
    static final short TREND_DATA = 152;
    static final short MULTI_KLINE_DATA = 156;
    static final short NEWS_PAGE = 10000;
    static final short BROKER_QUEUE = 180;
    static final short BROKER_NAMES = 181;
    static final short SESSION_TABLES = 183;

    /**
     * The stock on the detail screens and its newest snapshot. The list pages copy the chosen
     * stock here; the trend, K-line, tick and deal-detail parsers replace it with each snapshot
     * (153) of the same symbol and merge each push (250) into it. Never null.
     */
    public PhoneSymInfoAndQuoteRes currentQuote = new PhoneSymInfoAndQuoteRes();
    /** The K-line chart's own quote of its symbol; KLineCache replaces it on every reset. */
    public PhoneSymInfoAndQuoteRes klineQuote;
    /** While set, a shown intraday chart is carried on to the current minute by TrendSync's timer. */
    public boolean refreshEnabled = true;
    /** Period code (0x8900 | period) of the bars KLineCache holds; its own field, not viewMode. */
    public int periodType = 0x8900;
    /**
     * Span of the custom K-line periods (9: minutes, 12: days). No screen of this version sets
     * it, and no period button offers 9 or 12.
     */
    public int customSpan = 10;
    /** The news level the title screen returns to, left here by NewsListManager.goBack. */
    public int newsParentIndex = -1;
    /** HK broker queue of the shown stock, buy side (A) and sell side (B): rows of name, code, flag. */
    public ArrayList tradeRowsA = new ArrayList();
    public ArrayList tradeRowsB = new ArrayList();
    /** Broker names by code (String), from the broker name table reply. */
    private final Hashtable brokerNames = new Hashtable();
    /** Session tables for night trading; a quote names its table by openInterest. */
    private Vector sessionTables = new Vector();
    /** Hands search results to the page that asked for them (related stocks of a news article). */
    public final SearchRelay quoteService = new SearchRelay();
    /** Comparison lines drawn over the trend; nothing in this version loads any, so it stays null. */
    public TrendOverlay overlay;

    /** Holds the listener of the last request and hands it the next search results. */
    public static final class SearchRelay {
        private com.elsalix.news.ResultListener listener;

        public final void request(com.elsalix.news.ResultListener listener) {
            this.listener = listener;
        }

        /** Called by the page once the search results (codes 83/84) are in. */
        public final void subscribeByteQuote(PhoneSymInfoAndQuoteRes[] quotes) {
            com.elsalix.news.ResultListener target = listener;
            if (target != null && quotes != null) {
                target.onResult(quotes);
            }
        }
    }

    /** Two extra lines over the intraday chart. */
    public static final class TrendOverlay {
        public float[] primaryLine;
        public float[] secondaryLine;
    }

    /**
     * 1 for the futures grades of a market (0, 5, 8, 9, 11: the reference price is the previous
     * settlement and the open interest is shown), 0 for stocks, forex and indices.
     */
    public static int setSortType(byte grade) {
        return AppUtils.mapByteCode(grade) == 1 ? 1 : 0;
    }

    /** The night-session table whose id (SymbolTable.version) a quote names in openInterest. */
    public final SymbolTable findRow(int id) {
        Vector tables = sessionTables;
        for (int i = 0; i < tables.size(); i++) {
            SymbolTable table = (SymbolTable) tables.elementAt(i);
            if (table.version == id) {
                return table;
            }
        }
        return null;
    }

    /** DOS date-time of 00:00 on the trading day of the given sessions (today when unknown). */
    private static int tradingDay(Snapshot day) {
        DosDateTime date = new DosDateTime();
        if (day != null && day.openValue != 0) {
            TradeCalendar.fillDateTime(day.openValue, date);
        } else {
            date.fromDosDateTime((long) GlobalState.lastValue);
        }
        date.clear();
        return date.toDosDateTime();
    }

    // ---------------------------------------------------------------- intraday trend

    /** Asks for the whole intraday trend of the stock the trend panel shows (reply 152). */
    public final void requestTrendData() {
        if (stockPanel == null) {
            return;
        }
        PhoneSymInfoAndQuoteRes shown = stockPanel.pendingRecord != null ? stockPanel.pendingRecord : currentQuote;
        sendTrendQuery(shown, stockPanel.openTime, stockPanel.closeTime, 0);
    }

    /**
     * Asks for the trend minutes of quote from fromMin to toMin (minutes of the day); flag 1
     * appends them to the points held, 0 rebuilds the trend.
     */
    public final void requestMinuteDetail(PhoneSymInfoAndQuoteRes quote, int fromMin, int toMin, int flag) {
        if (stockPanel == null || quote == null) {
            return;
        }
        sendTrendQuery(quote, fromMin, toMin, flag);
    }

    private void sendTrendQuery(PhoneSymInfoAndQuoteRes quote, int fromMin, int toMin, int flag) {
        QuoteMessage message = new QuoteMessage();
        message.quoteHeader = newHead(TREND_DATA, flag);
        QuoteRecord record = message.quoteRecord;
        record.symbol.copyFrom(quote.symbolInfo);
        record.quoteFlag = (byte) flag;
        record.quoteScale = (short) fromMin;
        record.quoteExtra = (short) toMin;
        record.quoteValue = stockPanel.maxPoints;
        record.quoteTime = tradingDay(stockPanel.getTradeDay());
        // TrendSync reads the request back when the reply arrives.
        stockPanel.setListener(record);
        send(message.quoteHeader, message);
    }

    // ---------------------------------------------------------------- K-line

    /**
     * Asks for bars of period (1-12, 20, or the 0x89xx code) of the charted stock (reply 150).
     * direction 0: the bars from time up to limit (a time); direction 2: the bar at time and up
     * to limit bars before it. mode comes back as the reply's PubHead.id: 1 appends the bars to
     * the chart, 0 puts them in front. False when nothing was sent.
     */
    public final boolean requestKLineData(int period, int direction, int time, int limit, int mode) {
        if (!loginDone) {
            return false;
        }
        PriceMessage message = new PriceMessage();
        message.priceHeader = newHead(KLINE_DATA, mode);
        message.priceRecord = new PriceRecord();
        message.priceRecord.priceSymbol = new PacketHead();
        message.priceRecord.priceSymbol.copyFrom(chartSymbol());
        message.priceRecord.priceScale = (short) (period & 0xff);
        message.priceRecord.priceFlag = (byte) direction;
        message.priceRecord.priceValue = time;
        message.priceRecord.priceTime = limit;
        send(message.priceHeader, message);
        return true;
    }

    /**
     * Asks for multi-minute (kind 1, span in minutes) or multi-day (kind 0, span in days) bars
     * of the charted stock (reply 156); direction, time, limit and mode as in requestKLineData.
     */
    public final boolean requestMinuteLine(int kind, int span, int direction, int time, int limit, int mode) {
        if (!loginDone) {
            return false;
        }
        ComplexPacket packet = new ComplexPacket();
        packet.header = newHead(MULTI_KLINE_DATA, mode);
        packet.info = new PacketHead();
        packet.info.copyFrom(chartSymbol());
        packet.kind = (byte) kind;
        packet.level = (short) span;
        packet.flagA = (byte) direction;
        // the chart period the bars belong to, as readMultiDayKLines maps them back
        packet.flagB = (byte) (kind != 1 ? 12 : span == 120 ? 7 : span == 240 ? 8 : 9);
        packet.timeA = time;
        packet.timeB = limit;
        send(packet.header, packet);
        return true;
    }

    private PacketHead chartSymbol() {
        if (kLineCache != null && kLineCache.packet != null) {
            return kLineCache.packet.symbolInfo;
        }
        return currentQuote.symbolInfo;
    }

    /** The custom K-line span (periods 9 and 12). */
    public final int currentSearchMode() {
        return customSpan;
    }

    /**
     * Shows the K-line of period type (TradeConstants.klineType) for the shown stock: from the
     * cache when it holds the chart, else a fresh chart one screen wide is requested. False when
     * nothing could be shown or asked for.
     */
    public final boolean selectStockType(int type) {
        TradeConstants.klineType = type;
        if (kLineCache == null) {
            return false;
        }
        PhoneSymInfoAndQuoteRes shown = new PhoneSymInfoAndQuoteRes();
        shown.copyFrom(currentQuote);
        if (kLineCache.loadFromCache(shown, type)) {
            return true;
        }
        kLineCache.reset();
        int count = kLineCache.visibleCount > 0 ? kLineCache.visibleCount : TextMetrics.sizeE / 8;
        int now = GlobalState.lastValue;
        switch (type) {
        case 7:
            return requestMinuteLine(1, 120, 2, now, count, 0);
        case 8:
            return requestMinuteLine(1, 240, 2, now, count, 0);
        case 9:
            return requestMinuteLine(1, currentSearchMode(), 2, now, count, 0);
        case 12:
            return requestMinuteLine(0, currentSearchMode(), 2, now, count, 0);
        default:
            return requestKLineData(type, 2, now, count, 0);
        }
    }

    /** Makes code (440-470) the sub-pane indicator of the K-line and computes it. */
    public final void setCurrentIndex(int code) {
        TradeConstants.marketCode = code;
        if (kLineCache != null) {
            kLineCache.selectPeriod(code);
        }
    }

    // ---------------------------------------------------------------- ticks and broker queue

    /**
     * Asks for the tick list of the shown stock (reply 151, read by the parser of the shown
     * mode): the newest screenful on the DLS tab, the whole day on the deal-detail tab, which
     * also subscribes the stock's quotes there (the DLS tab does that through
     * priceTable.requestData).
     */
    public final void requestDetail() {
        int mode = viewMode & 0xff00;
        ItemPacket packet = symbolPacket(TICK_LIST);
        packet.value = mode == 0x9100 ? TextMetrics.sizeS : 0;
        packet.flagA = 1;
        send(packet.header, packet);
        if (mode == 0x8F00 && minuteHandler != null) {
            minuteHandler.requestTickPush();
        }
    }

    /** Asks for the HK broker queue of the shown stock, both sides, kept up to date (reply 180). */
    public final void requestNewsList() {
        tradeRowsA = new ArrayList();
        tradeRowsB = new ArrayList();
        ItemPacket packet = symbolPacket(BROKER_QUEUE);
        packet.flagA = 1;
        send(packet.header, packet);
    }

    /** Asks for the broker name table of the shown stock's market (reply 181). */
    public final void requestNameDetail() {
        IntPacket packet = new IntPacket();
        packet.header = newHead(BROKER_NAMES, 0);
        packet.code = (short) currentQuote.symbolInfo.market;
        packet.value = brokerNames.size();
        send(packet.header, packet);
    }

    private ItemPacket symbolPacket(short type) {
        ItemPacket packet = new ItemPacket();
        packet.header = newHead(type, 0);
        packet.code = (short) currentQuote.symbolInfo.market;
        System.arraycopy(currentQuote.symbolInfo.code, 0, packet.name, 0, packet.name.length);
        return packet;
    }

    // ---------------------------------------------------------------- quote-server news

    /**
     * Asks for a news page (reply 10000): the list or the content under infoIndex, count
     * entries from begin.
     */
    public final void requestNewsPage(boolean list, int infoIndex, int begin, int count) {
        XmlBuilder fields = new XmlBuilder();
        fields.setFields(new String[] { "ReqType", "InfoIndex", "BeginPos", "Count" });
        fields.appendField(list ? "1" : "0");
        fields.appendField(String.valueOf(infoIndex));
        fields.appendField(String.valueOf(begin));
        fields.appendField(String.valueOf(count));
        PayloadPacket packet = new PayloadPacket();
        packet.head = newHead(NEWS_PAGE, infoIndex);
        packet.payload = AppUtils.getUtf8Bytes(fields.toXmlString());
        NewsListManager.startTime = System.currentTimeMillis();
        send(packet.head, packet);
    }

    // ---------------------------------------------------------------- replies

    /** Broker queue (180), broker names (181) and session tables (183). */
    private void handleDetailReply(short type, DataInputStream stream, QuoteClientHead head) {
        try {
            if (type == BROKER_QUEUE) {
                readBrokerQueue(stream);
            } else if (type == BROKER_NAMES) {
                int count = stream.readShort();
                PhoneBrokerItem item = new PhoneBrokerItem();
                for (int i = 0; i < count; i++) {
                    item.readFrom(stream);
                    brokerNames.put(String.valueOf(item.code), AppUtils.decodeSwappedString(item.name));
                }
                tradeRowsA = nameRows(tradeRowsA);
                tradeRowsB = nameRows(tradeRowsB);
                MessageSender.sendCode(4100);
            } else if (type == SESSION_TABLES) {
                int count = stream.readByte();
                Vector tables = new Vector();
                for (int i = 0; i < count; i++) {
                    SymbolTable table = new SymbolTable();
                    if (!table.read(stream)) {
                        break;
                    }
                    tables.addElement(table);
                }
                sessionTables = tables;
            }
        } catch (IOException e) {
            AppLog.errorLog.logError("detail reply " + type, e.toString());
        }
    }

    /** Symbol, side (0 buy, 1 sell), count, then the brokers in queue order. */
    private void readBrokerQueue(DataInputStream stream) throws IOException {
        PacketHead symbol = new PacketHead();
        symbol.read(stream);
        byte side = stream.readByte();
        int count = stream.readShort();
        ArrayList rows = new ArrayList();
        PhoneBrokerItem item = new PhoneBrokerItem();
        for (int i = 0; i < count; i++) {
            item.readFrom(stream);
            HashMap row = new HashMap();
            row.put("code", String.valueOf(item.code));
            row.put("name", AppUtils.decodeSwappedString(item.name));
            row.put("flag", String.valueOf(item.flag));
            rows.add(row);
        }
        if (!symbol.isSameSymbol(currentQuote.symbolInfo)) {
            return;
        }
        if (side == 0) {
            tradeRowsA = nameRows(rows);
        } else {
            tradeRowsB = nameRows(rows);
        }
        MessageSender.sendCode(4097);
    }

    /** A copy of rows where a row without a name takes it from the broker name table. */
    private ArrayList nameRows(ArrayList rows) {
        ArrayList named = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            HashMap row = new HashMap((HashMap) rows.get(i));
            Object name = brokerNames.get(row.get("code"));
            if ("".equals(row.get("name")) && name != null) {
                row.put("name", name);
            }
            named.add(row);
        }
        return named;
    }

    // G4: message center, price warnings, the quote side of the trade screens, device binding and
    // the end of the session.
    //
    // Imports this fragment needs (those MarketSession.java already has are marked *):
    //   com.brilaria.session.TradeAccount
    //   com.app.session.model.PushMessageInfo
    //   com.garsanex.model.IntPacket
    //   com.garsanex.model.ItemPacket
    //   com.garsanex.model.MovePacket
    //   com.garsanex.model.PacketHead
    //   com.garsanex.model.PayloadPacket
    //   com.garsanex.model.PhoneSymInfoAndQuoteRes
    //   com.garsanex.model.PlayerRecord
    //   com.garsanex.model.PositionPacket
    //   com.garsanex.model.QuoteClientHead *
    //   com.garsanex.model.QuoteMessage
    //   com.garsanex.model.QuoteRecord
    //   com.garsanex.model.StringRecord
    //   com.garsanex.model.SymbolEntry
    //   com.garsanex.model.ValuePacket
    //   com.garsanex.model.XmlMessage
    //   com.app.util.AppLog *
    //   com.app.util.AppUtils *
    //   com.lorsaren.bacai.MessageSender *
    //   org.json.JSONArray
    //   org.json.JSONObject
    //   java.io.DataInputStream *
    //   java.io.IOException
    //   java.util.HashMap
    //   java.util.Iterator
    //   java.util.LinkedList
    //   java.util.Vector *
    // Names used here that other groups declare: currentQuote (G3), symbolEntries and
    // readQuoteRecords(DataInputStream, QuoteClientHead) (G2).

    // ---------------------------------------------------------------- message center

    /** Message center, warning, trade quote and device requests (PubHead.type); see PROTOCOL-G4.md. */
    static final short MSG_TYPES = 200;
    static final short MSG_LIST = 201;
    static final short MSG_CONTENT = 202;
    static final short STOCK_QUOTE = 205;
    static final short DEVICE_BIND = 207;
    static final short LOGOUT = 208;
    static final short ALERT_QUERY = 210;
    static final short ALERT_ADD = 211;
    static final short ALERT_MODIFY = 212;
    static final short ALERT_DELETE = 213;

    /** Message categories, info_type to info_type_name, from the MSG_TYPES reply (code 1157). */
    public HashMap messageStatusMap = new HashMap();
    /**
     * Messages loaded per category: info_type to a LinkedList of StringRecord (name info_id, value
     * title, extra create_time "yyyy-MM-dd HH:mm:ss", remark info_type), newest first.
     */
    public HashMap pushInfoMap = new HashMap();
    /** How many messages the server holds per category (info_type to Integer). */
    private HashMap messageTotals = new HashMap();
    /** The message of the last requestMessageContent (code 873). */
    public PushMessageInfo pushInfo;
    /** Pages of the message dialog, String[] {title, body}: the info tab and the warning tab. */
    public Vector pushQueue = new Vector();
    public Vector pushQueueExtra = new Vector();
    /** Set by requestAllMessages: the category reply then asks for the first page of each. */
    private boolean loadAllMessages = false;

    /** Sends a request whose body is the XML text of xml. */
    private void sendXml(short type, XmlMessage xml) {
        PayloadPacket packet = new PayloadPacket();
        packet.head = newHead(type, 0);
        packet.payload = xml.toBytes();
        send(packet.head, packet);
    }

    /** Asks for the message categories (reply MSG_TYPES, then code 1157). */
    public final void requestMessageTypes() {
        if (!loginDone) {
            return;
        }
        sendXml(MSG_TYPES, new XmlMessage(MSG_TYPES));
    }

    /**
     * Asks for count messages of category older than message lastId ("0": the newest); page is
     * passed on as it is. Reply MSG_LIST, then code 872.
     */
    public final void requestMessageList(String category, String lastId, String page, String count) {
        if (!loginDone) {
            return;
        }
        XmlMessage xml = new XmlMessage(MSG_LIST);
        xml.appendAttr("Ty", category);
        xml.appendAttr("Last", lastId);
        xml.appendAttr("Pg", page);
        xml.appendAttr("Cnt", count);
        sendXml(MSG_LIST, xml);
    }

    /** Asks for one whole message (reply MSG_CONTENT, then code 873). */
    public final void requestMessageContent(String infoId) {
        if (!loginDone) {
            return;
        }
        XmlMessage xml = new XmlMessage(MSG_CONTENT);
        xml.appendAttr("Id", infoId);
        sendXml(MSG_CONTENT, xml);
    }

    /**
     * Drops the messages of an earlier login and loads the categories, then the newest page of
     * every category.
     */
    public final void requestAllMessages() {
        messageStatusMap.clear();
        pushInfoMap.clear();
        messageTotals.clear();
        loadAllMessages = loginDone;
        requestMessageTypes();
    }

    /** Number of messages the server holds in category, from its last list reply; 0 before one. */
    public final int indexForCode(String category) {
        Integer total = (Integer) messageTotals.get(category);
        return total == null ? 0 : total.intValue();
    }

    /** The rest of a reply as a UTF-8 JSON object; null when it is not one. */
    private static JSONObject readJson(DataInputStream stream) {
        try {
            byte[] body = new byte[stream.available()];
            stream.readFully(body);
            return new JSONObject(new String(body, "UTF-8"));
        } catch (Exception e) {
            AppLog.errorLog.logError("message reply", e.toString());
            return null;
        }
    }

    /** {"types":[{"info_type","info_type_name"}...]} */
    private void readMessageTypes(DataInputStream stream) {
        JSONObject reply = readJson(stream);
        if (reply == null) {
            return;
        }
        JSONArray types = reply.optJSONArray("types");
        HashMap map = new HashMap();
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject type = types.optJSONObject(i);
            if (type != null) {
                map.put(type.optString("info_type"), type.optString("info_type_name"));
            }
        }
        messageStatusMap = map;
        if (loadAllMessages) {
            loadAllMessages = false;
            for (Iterator keys = map.keySet().iterator(); keys.hasNext();) {
                requestMessageList((String) keys.next(), "0", "1", "20");
            }
        }
        MessageSender.sendCode(1157);
    }

    /**
     * {"info_type","last_id","total","list":[{"info_id","title","create_time"}...]}: a reply to
     * last_id "0" replaces the category's list, any other is appended to it. The list is rebuilt,
     * so a screen copying the old one is not disturbed.
     */
    private void readMessageList(DataInputStream stream) {
        JSONObject reply = readJson(stream);
        if (reply == null) {
            return;
        }
        String category = reply.optString("info_type");
        LinkedList held = (LinkedList) pushInfoMap.get(category);
        LinkedList list = new LinkedList();
        if (held != null && !"0".equals(reply.optString("last_id", "0"))) {
            list.addAll(held);
        }
        JSONArray items = reply.optJSONArray("list");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            StringRecord record = new StringRecord();
            record.name = item.optString("info_id");
            record.value = item.optString("title");
            record.extra = item.optString("create_time");
            record.remark = category;
            list.add(record);
        }
        pushInfoMap.put(category, list);
        messageTotals.put(category, Integer.valueOf(reply.optInt("total", list.size())));
        MessageSender.sendCode(872);
    }

    /** {"info_type","info_id","title","content","create_time","info_type_name"}, as the push server sends it. */
    private void readMessageContent(DataInputStream stream) {
        JSONObject reply = readJson(stream);
        if (reply == null) {
            return;
        }
        pushInfo = new PushMessageInfo(reply.optInt("info_type"), reply.optInt("info_id"),
                reply.optString("title"), reply.optString("content"), reply.optString("create_time"),
                reply.optString("info_type_name"), 0);
        MessageSender.sendCode(873);
    }

    // ---------------------------------------------------------------- price warnings

    /** Warnings of the last queryAlert reply (code 896). */
    public PlayerRecord[] warnRecords;

    /** Asks for the warnings of a kind: 1 those in force, 2 the history (reply ALERT_QUERY, code 896). */
    public final void queryAlert(int type) {
        if (!loginDone) {
            return;
        }
        ValuePacket packet = new ValuePacket();
        packet.head = newHead(ALERT_QUERY, 0);
        packet.value = type;
        send(packet.head, packet);
    }

    /** An empty or unreadable price or number goes out as 0 (no limit). */
    private static float parsePrice(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    private static int parseNumber(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A new warning on stock code of market: price at or above upper, or at or below lower, for
     * days days (100: a year). Reply ALERT_ADD: code 1153, or 1158 with the server's text.
     */
    public final void addWarning(String code, String market, String upper, String lower, String days) {
        if (!loginDone) {
            return;
        }
        PositionPacket packet = new PositionPacket();
        packet.header = newHead(ALERT_ADD, 0);
        packet.code = (short) parseNumber(market);
        copyText(code, packet.name);
        packet.posX = parsePrice(upper);
        packet.posY = parsePrice(lower);
        packet.flag = (byte) parseNumber(days);
        send(packet.header, packet);
    }

    /** Replaces warning warnId with these values (reply ALERT_MODIFY: code 1156, or 1158). */
    public final void modifyWarning(String warnId, String code, String market, String upper, String lower,
            String days) {
        if (!loginDone) {
            return;
        }
        MovePacket packet = new MovePacket();
        packet.header = newHead(ALERT_MODIFY, 0);
        packet.code = (short) parseNumber(market);
        packet.level = (short) parseNumber(warnId);
        copyText(code, packet.name);
        packet.posX = parsePrice(upper);
        packet.posY = parsePrice(lower);
        packet.flag = (byte) parseNumber(days);
        send(packet.header, packet);
    }

    /**
     * Deletes warning warnId (type 1), or the whole history (type 2). Reply ALERT_DELETE: code 1152,
     * or the server's text as a toast.
     */
    public final void deleteWarning(int type, int warnId) {
        if (!loginDone) {
            return;
        }
        IntPacket packet = new IntPacket();
        packet.header = newHead(ALERT_DELETE, 0);
        packet.code = (short) type;
        packet.value = warnId;
        send(packet.header, packet);
    }

    /** Short count, then count PlayerRecords. */
    private void readAlertList(DataInputStream stream) {
        int count = 0;
        try {
            count = stream.readShort();
        } catch (IOException e) {
            AppLog.errorLog.logError("warning list", e.toString());
        }
        PlayerRecord[] records = new PlayerRecord[Math.max(count, 0)];
        for (int i = 0; i < records.length; i++) {
            records[i] = new PlayerRecord();
            records[i].readFrom(stream);
        }
        warnRecords = records;
        MessageSender.sendCode(896);
    }

    /** Short result (0 done), then on failure the server's text in UTF-8. */
    private void readAlertResult(short type, DataInputStream stream) {
        short result = -1;
        String text = "";
        try {
            result = stream.readShort();
            byte[] rest = new byte[stream.available()];
            stream.readFully(rest);
            text = new String(rest, "UTF-8");
        } catch (IOException e) {
            AppLog.errorLog.logError("warning reply " + type, e.toString());
        }
        if (result == 0) {
            MessageSender.sendCode(type == ALERT_ADD ? 1153 : type == ALERT_MODIFY ? 1156 : 1152);
        } else if (type == ALERT_DELETE) {
            MessageSender.sendText(text);
        } else {
            MessageSender.sendTextWithCode(text, 1158);
        }
    }

    // ---------------------------------------------------------------- quotes for the warning and trade screens

    /** Quotes of the last addStockToWatch reply. */
    public static final class QuoteReply {
        public PhoneSymInfoAndQuoteRes[] quotes;
    }

    /** Filled by the STOCK_QUOTE reply to addStockToWatch (code 14208). */
    public final QuoteReply quoteResponse = new QuoteReply();
    /** The trade page's copies of the stock picked there: for the trend, and the one it shows (886). */
    public PhoneSymInfoAndQuoteRes trendQuote;
    public PhoneSymInfoAndQuoteRes detailQuote;
    /** The code the trade page searched last. */
    public String queryCode = "";
    /** The trade page's quote request and its symbol; a reply counts only while both name it. */
    public QuoteRecord quoteInfo;
    public PacketHead stockInfo;

    /** A STOCK_QUOTE request for the symbol of record; its reply posts code. */
    private void sendQuoteRecord(QuoteRecord record, int code) {
        if (!loginDone) {
            return;
        }
        QuoteMessage message = new QuoteMessage();
        message.quoteHeader = newHead(STOCK_QUOTE, code);
        message.quoteRecord = record;
        send(message.quoteHeader, message);
    }

    /** Asks for the quote of stock for the warning screen (reply STOCK_QUOTE, code 14208). */
    public final void addStockToWatch(PhoneSymInfoAndQuoteRes stock) {
        QuoteRecord record = new QuoteRecord();
        record.symbol.copyFrom(stock.symbolInfo);
        sendQuoteRecord(record, 14208);
    }

    /** Sets the trade page's quote request and sends it; null drops its replies from now on. */
    public final void setQuote(QuoteRecord record) {
        quoteInfo = record;
        if (record != null) {
            sendQuoteRecord(record, 886);
        }
    }

    /** Sets the symbol the trade page shows; null drops the replies for it from now on. */
    public final void setSymbol(PacketHead symbol) {
        stockInfo = symbol;
    }

    /** Asks for the quote of the stock picked on the trade page: detailQuote, then code 886. */
    public static void requestBottomData(PhoneSymInfoAndQuoteRes stock) {
        MarketSession session = getInstance();
        QuoteRecord record = new QuoteRecord();
        record.symbol.copyFrom(stock.symbolInfo);
        session.setSymbol(record.symbol);
        session.setQuote(record);
    }

    /** PubHead.id is the code the request asked for: 14208 the warning screen, 886 the trade page. */
    private void readStockQuote(DataInputStream stream, QuoteClientHead head) {
        PhoneSymInfoAndQuoteRes[] quotes = readQuoteRecords(stream, head);
        if (head.pubHead.id == 14208) {
            quoteResponse.quotes = quotes;
            MessageSender.sendCode(14208);
        } else if (head.pubHead.id == 886) {
            QuoteRecord request = quoteInfo;
            PacketHead symbol = stockInfo;
            if (quotes.length == 0 || request == null || symbol == null
                    || !request.symbol.isSameSymbol(symbol) || !quotes[0].symbolInfo.isSameSymbol(symbol)) {
                return;
            }
            if (detailQuote == null) {
                detailQuote = new PhoneSymInfoAndQuoteRes();
            }
            detailQuote.copyFrom(quotes[0]);
            MessageSender.sendCode(886);
        }
    }

    /** Position of market in the market table symbolEntries; -1 when it is not listed there. */
    public static int indexOfMarket(int market) {
        SymbolEntry[] entries = getInstance().symbolEntries;
        for (int i = 0; entries != null && i < entries.length; i++) {
            if (entries[i] != null && entries[i].marketCode == market) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The shown stock (currentQuote) as the trade screens take it, with the texts the order page
     * reads the same way as its own quote; null while no stock is shown.
     */
    public final TradeAccount buildStockInfo() {
        PhoneSymInfoAndQuoteRes quote = currentQuote;
        if (quote == null || quote.symbolInfo.code[0] == 0) {
            return null;
        }
        TradeAccount info = new TradeAccount();
        info.stockName = AppUtils.decodeSwappedString(quote.getLocalizedBytes());
        info.stockCode = new String(quote.sessionKey).trim();
        info.marketName = new String(quote.symbolInfo.code).trim();
        info.marketIndexText = String.valueOf(indexOfMarket(quote.symbolInfo.market));
        info.marketCodeText = String.valueOf(quote.symbolInfo.market);
        info.priceText = AppUtils.formatFloatDigits(quote.bidPrice1, quote.quoteFlagByte);
        info.unitText = String.valueOf(quote.updateTime);
        info.tradeTimeText = AppUtils.bytesToString(quote.reserveB);
        return info;
    }

    // ---------------------------------------------------------------- device and session end

    /** Announcement shown after login (noticeFlag 1), from the auth reply. */
    public String noticeText = "";
    /** US market opening time "HHmm" the smart sort of the watch list uses, from the auth reply. */
    public String smartAddress = "";

    /**
     * Binds the push device id (the IMEI kept in AppConfig.lastError) to the logged-in account, or
     * clears the binding when deviceId is empty. No reply.
     */
    public final void requestDeviceBind(String deviceId) {
        if (!loginDone) {
            return;
        }
        ItemPacket packet = new ItemPacket();
        packet.header = newHead(DEVICE_BIND, 0);
        copyText(deviceId, packet.name);
        packet.flagA = (byte) (deviceId == null || deviceId.length() == 0 ? 0 : 1);
        send(packet.header, packet);
    }

    /**
     * Logs out of the quote server before the app leaves the session: the server stops every push
     * of the connection and forgets its login. No reply.
     */
    public final void sendRequestForTrend() {
        if (!loginDone) {
            return;
        }
        PayloadPacket packet = new PayloadPacket();
        packet.head = newHead(LOGOUT, 0);
        send(packet.head, packet);
    }

    /** Ends the session: no more keep-alives, and the quote connection is closed for good. */
    public final void closeSession() {
        cancelRefreshTimer();
        connectionManager.stopHeartbeat();
        connectionManager.refresh();
        loginDone = false;
    }

    /** Replies whose types only one group of screens asks for. */
    private void handleOtherReply(short type, DataInputStream stream, QuoteClientHead head) {
        switch (type) {
        // G2: replies of the list side (the 52/53/153/250 list replies are routed by dispatch).
        case 161:
            readSymbolTable(stream);
            break;
        case 162:
            readRgzList(stream, head);
            break;
        case 163:
            readSearchReply(stream, head);
            break;
        case 180:
        case 181:
        case 183:
            handleDetailReply(type, stream, head);
            break;
        // G4: message center, warnings, quotes of the warning and trade screens.
        case 200:
            readMessageTypes(stream);
            break;
        case 201:
            readMessageList(stream);
            break;
        case 202:
            readMessageContent(stream);
            break;
        case 205:
            readStockQuote(stream, head);
            break;
        case 210:
            readAlertList(stream);
            break;
        case 211:
        case 212:
        case 213:
            readAlertResult(type, stream);
            break;
        default:
            break;
        }
    }
}
