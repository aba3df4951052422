/*
 * Runs a trading session as a series of requests and replies. Each request method fills
 * requestBuilder with named fields in a fixed order, stores its function number in currentFunc,
 * and sends the UTF-8 XML through connection. Replies come back through onResponse. It splits the
 * 0x01-separated payload, lets codec decide whether the reply failed, and passes the reply to a
 * handler only when its function number matches currentFunc (the heartbeat, 200, is checked
 * separately). Handlers store their rows in public lists and maps and report to the UI through
 * MessageSender codes. Login is a chain of calls: 201, optionally 927, 925 and 926, then 406 for
 * fund accounts and one 405 per fund account before 34821. Account identifiers live in static
 * fields, so every instance shares them.
 */
package com.brilaria.session;

import com.app.util.AppLog;
import android.text.TextUtils;
import android.util.Base64;

import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.CryptoUtil;
import com.app.util.EntrustNoComparator;
import com.grid.GridTable;
import com.brasalix.NameValue;
import com.brasalix.ResponseHolder;
import com.brasalix.XmlBuilder;
import com.brasalix.XmlTable;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.bacai.TextMetrics;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.Vector;

/**
 * Static fields hold the account identity taken from login replies. Instance fields hold query
 * results and per-session flags. Because one requestBuilder and one currentFunc serve every
 * request, only one request's reply can be dispatched at a time.
 */
public final class TradeSession {
    // 交易会话信息
    public static String sessionNo = "0"; // 会话号
    /**
     * Sent as op_station with every request built here.
     */
    public static String opStation; // 操作站点
    public static String defaultCode = "0";
    /**
     * Picks which shareholder row becomes stockAccount, and is sent with order, max-buy, holding,
     * asset and deal requests. submitOrder also checks it to decide whether tradeType is forced to
     * "0".
     */
    public static String exchangeType = "0"; // 交易所类型
    public static String emptyText = "";
    /**
     * Set from the 201 reply, then stepped through each fund account while the 405 queries run,
     * and finally set to the saved or first account. Every account-scoped request sends it as
     * fund_account.
     */
    public static String currentFundAccount = "0"; // 当前资金账户
    public static boolean isReady = false;
    private static String savedKey = "0";
    /**
     * Reset to "0" by login and set again from a successful 201 reply; sent as branch_no.
     */
    private static String branchNo = "0"; // 分支机构号
    /**
     * Taken from the 201 reply and sent by the 406, 925, 926, 927, 811, 884 and 502 requests.
     */
    private static String clientId = "0"; // 客户ID
    /**
     * The stock_account of the shareholder row whose exchange_type equals exchangeType; empty when
     * no row matches.
     */
    private static String stockAccount = "0"; // 股东账户
    public static String errorCode = "0";


    /**
     * Row count of the latest successful list reply; every handler that calls getResultCode
     * overwrites it.
     */
    public int count; // 返回记录数
    /**
     * Built once in the constructor and updated in place through copyFrom by setPendingOrder and
     * onOrderPush.
     */
    public TradeAccount pendingOrder;
    public Timer timer;
    public String account;
    public String password;
    protected String currentMessage;
    public StringBuffer logBuffer;
    private XmlBuilder requestBuilder; // 请求构建器
    /**
     * Built on responseBuffer. A parseResponse result of true is treated everywhere as a failed
     * reply, whose errorNo, errorInfo and message are then read.
     */
    public ResponseHolder codec; // 响应解析器
    /**
     * Empty until setPendingOrder runs; while it is empty, onOrderPush accepts any push.
     */
    public String orderId;
    public String entrustWay;
    /**
     * Nine values from row 0 of a 205 reply, in the order of the key list in handleAssetQuery.
     */
    public String[] assetValues; // 资产数值数组
    public String[] fundFields;
    public GridTable listener;
    /**
     * Rows of a 402 reply, each a map of 25 named fields.
     */
    public ArrayList balances; // 资金列表
    /**
     * Rows of a 501 or 503 reply, sorted by EntrustNoComparator.
     */
    public ArrayList entrusts; // 委托列表
    /**
     * Rows of a 504 reply, each a map of 22 named fields.
     */
    public ArrayList positions; // 持仓列表
    /**
     * Filled by both the 502 and the 602 handlers, so it holds whichever of those replies was
     * handled last.
     */
    public ArrayList entrustList; // 成交列表
    /**
     * Rows of a 405 reply. After the last fund account is processed, it is replaced by the list
     * stored for the selected account.
     */
    public ArrayList shareholderAccounts; // 股东账户列表
    /**
     * Maps each fund account number to its shareholder row list from 405. It is recreated for each
     * 406 reply.
     */
    public HashMap fundAccountsByBranch; // 按资金账户保存的股东账户列表
    public HashMap orderResult;
    /**
     * Single-row result of a 404 reply; while it is set, requestAssets takes money_type from it.
     */
    public HashMap stockInfo; // 证券信息
    /**
     * Rows of a 406 reply; their order sets the order of the per-account 405 queries.
     */
    public ArrayList fundAccounts; // 资金账户列表
    /**
     * enable_amount from a 403 reply, announced with 34820.
     */
    public String enableAmount; // 可用数量
    /**
     * enable_balance from a 401 reply, announced with 34867.
     */
    public String enableBalance; // 可用资金
    /**
     * remain_times and, below, sms_serialno are stored from a successful 925 reply.
     */
    public String remainTimes; // 剩余次数
    public String smsSerialNo; // 短信流水号
    /**
     * Its value holds the account from onLogin params[0]. Its name holds the encrypted password,
     * which several requests send as password.
     */
    public NameValue sender; // 账号与密码
    /**
     * Sent as account_type in the 201 login request.
     */
    public int accountType; // 账户类型
    /**
     * Counts the fund accounts whose 405 reply has been handled; the chain stops when it equals
     * fundAccounts.size().
     */
    public int fundIndex; // 当前查询的资金账户下标
    private XmlTable responseBuffer;
    private XmlTable receiveBuffer;
    public int retryCount;
    public boolean firstLogin;
    /**
     * Set by a successful 201 or 926 reply and cleared by onSessionExpired. While it is true,
     * every reply that reaches the end of onResponse restarts the heartbeat timer.
     */
    public boolean loggedIn; // 是否已登录
    public boolean pendingQuery;
    /**
     * Compared with the buy label in onOrderPush to derive orderSide.
     */
    public String orderDirection; // 交易方向
    public int retries;
    /**
     * 1 when orderDirection is the buy label, 0 for anything else.
     */
    public int orderSide; // 交易方向(买入/卖出)
    private ArrayList lockList;
    protected String ticket;
    protected String sessionToken;
    public String[][] tableData;
    public boolean connected;
    public int tableIndex;
    /**
     * onOrderPush calls notifyAll on it after it has handled an accepted push.
     */
    private Object lock; // 锁对象
    /**
     * Set by onLogin. login reads entries 0 to 3 from it to save the login settings.
     */
    private String[] loginParams; // 登录参数
    public SessionConnection connection; // 连接
    /**
     * -1 means no request has been sent and blocks dispatch. Every request method overwrites it,
     * sendHeartbeat included, so only a reply whose number equals the latest request's number
     * reaches a handler.
     */
    private short currentFunc = -1; // 当前功能号
    /**
     * Read by onTradeFinished to add code 559108; cleared by setPendingOrder and after each
     * accepted push.
     */
    public boolean busyFlag;
    private Vector pendingVector;
    private String userKey;
    /**
     * From the 201 reply. "0" or "7" goes straight to 406; any other value starts the 927
     * verification path.
     */
    private String loginStatus; // 登录状态
    /**
     * The three contact lists are cleared before each 927 request and filled with deduplicated
     * entries from its reply.
     */
    public ArrayList mobileNumbers; // 手机号码列表
    public ArrayList emailAddresses; // 邮箱地址列表
    public ArrayList phoneCodes;
    /**
     * The send_ways of the last row of a 927 reply, sent to the UI with 14213.
     */
    public String sendWay; // 发送方式
    public String tradeType; // 委托属性
    public int pollCount;
    public int pageIndex;
    public boolean needRefresh;
    public boolean autoSave;
    private String pendingKeyword;



    /**
     * Sets starting values; firstLogin and connected start true and loggedIn starts false.
     */
    public TradeSession() {
        account = "";
        password = "";

        currentMessage = "";
        logBuffer = new StringBuffer();
        pendingOrder = new TradeAccount();
        orderId = "";
        entrustWay = "0";
        assetValues = null;
        fundFields = null;
        listener = null;
        retryCount = 0;
        firstLogin = true;
        loggedIn = false;
        userKey = "";
        orderDirection = "";
        pendingQuery = false;
        retries = 0;
        orderSide = 0;
        connected = true;
        lock = new Object();
        connection = null;

        tableData = (String[][]) null;
        tableIndex = 0;
        loginParams = null;
        busyFlag = false;
        lockList = null;
        orderResult = null;
        enableAmount = "";
        pendingVector = new Vector();
        loginStatus = "0";

        mobileNumbers = new ArrayList();
        emailAddresses = new ArrayList();
        phoneCodes = new ArrayList();
        sendWay = "";
        tradeType = "";
        pollCount = 0;
        pageIndex = 0;
        needRefresh = false;
        autoSave = true;
        pendingKeyword = "";
        fundIndex = 0;
        enableBalance = "";


        sender = new NameValue();
        responseBuffer = new XmlTable();
        receiveBuffer = new XmlTable();
        requestBuilder = new XmlBuilder();
        // codec is built on responseBuffer. receiveBuffer is separate and gets the raw field list
        // in onResponse.
        codec = new ResponseHolder(responseBuffer);
        // connection is created last, after the builder, buffers and codec exist, and is given
        // this session.
        connection = new SessionConnection(this);
    }


    /**
     * Returns a new list holding each distinct element once. Going through a HashSet drops
     * duplicates but does not keep the input order, so [b, a, b] may come back as [a, b].
     */
    private static ArrayList dedupeList(ArrayList src) {
        ArrayList result = new ArrayList();
        if (src.size() > 0) {
            result.addAll(new HashSet(src));
        }
        return result;
    }

    /**
     * Splits a reply into fields, each ended by byte 0x01, decodes each as UTF-8 and removes
     * escapes. start holds the index of the previous separator (-1 before the first). For the
     * bytes a b 0x01 c d 0x01 the fields are "ab" (i=2, len=2) and "cd" (i=5, len=5-2-1=2). Bytes
     * after the last separator are not returned.
     */
    private static Vector parseMessage(byte[] data) {
        Vector vec = new Vector();
        String part = null;
        int start = -1;
        for (int i = 0; i < data.length; i++) {
            // 0x01 为字段分隔符，前一字节为反斜杠时视为转义
            if (data[i] == 1 && data[i - 1] != 92) {
                // Length of the bytes strictly between the previous separator and this one.
                int len = (i - start) - 1;
                if (len > data.length) {
                    len = data.length;
                }
                try {
                    // An empty field becomes a single space, so decodeEscaped always gets at least
                    // one byte.
                    if (len <= 0) {
                        part = " ";
                    } else {
                        part = new String(data, ++start, len, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                }
                part = decodeEscaped(part);
                vec.addElement(part);
                // The next field starts after this separator.
                start = i;
            }
        }
        AppLog.debugLog.logDebug(vec.toString());
        return vec;
    }

    /**
     * Drops a backslash that escapes a backslash, 0x01 or '|' byte. i indexes dest and j the
     * source. On an escape, the escaped byte is written at dest[i] without advancing i, and the
     * next pass writes it again at the same slot and then advances. For the four bytes a \ | b the
     * result is "a|b", length chars.length - len = 4 - 1 = 3.
     */
    private static String decodeEscaped(String src) {
        byte[] chars = AppUtils.getUtf8Bytes(src);
        byte[] dest = new byte[chars.length];
        int len = 0;
        int i = 0; // 目标下标
        int j = 0; // 源下标
        do {
            if (chars[j] == 92) {
                if (chars[j + 1] == 92 || chars[j + 1] == 1 || chars[j + 1] == 124) {
                    dest[i] = chars[j + 1];
                    j++;
                    len = 1;
                } else {
                    dest[i] = chars[j];
                    i++;
                    j++;
                }
            } else {
                dest[i] = chars[j];
                i++;
                j++;
            }
        } while (j != chars.length);
        try {
            return new String(dest, 0, chars.length - len, "UTF-8");
        } catch (Exception e) {
            String r = new String(" ");
            e.printStackTrace();
            return r;
        }
    }

    /**
     * Same as dedupeList, but for an array; null or empty input gives an empty list.
     */
    private static ArrayList toUniqueList(String[] arr) {
        ArrayList result = new ArrayList();
        if (arr != null && arr.length > 0) {
            result.addAll(new HashSet(Arrays.asList(arr)));
        }
        return result;
    }

    /**
     * Removes every ideographic space (U+3000) and ASCII space anywhere in the text, not only at
     * the ends, so " a b,c d " becomes "ab,cd". null gives "".
     */
    private static String trimSpaces(String text) {
        String r = ""; // 返回值
        if (text != null) {
            r = text.trim();
            r = r.replaceAll("\u3000", "");
            r = r.replaceAll(" ", "");
        }
        return r;
    }

    /**
     * 获取当前会话号
     * @return 会话号字符串
     */
    public static String getSessionNo() {
        // "0" until a successful 201 reply sets it, and login resets it to "0" before each new
        // attempt.
        return sessionNo;
    }


    /**
     * 设置待处理订单
     * @param order 订单对象
     */
    public final void setPendingOrder(TradeAccount order) {
        // Copies into the existing pendingOrder. The order's accountId becomes the id that later
        // pushes must match in onOrderPush.
        this.pendingOrder.copyFrom(order);
        this.orderId = order.accountId;
        this.retries = 0;
        this.busyFlag = false;
    }

    /**
     * 处理订单推送
     * @param order 订单推送对象
     * @param source 推送来源
     */
    public final void onOrderPush(TradeAccount order, int source) {
        // A push is accepted when no order is pending, when its trimmed accountId equals the
        // trimmed orderId, or when source is 0. Any other push is ignored entirely.
        if (this.orderId.equals("") || this.orderId.trim().equals(order.accountId.trim()) || source == 0) {
            this.pendingOrder.copyFrom(order);

            // Any text other than the buy label, including empty, gives side 0.
            if (this.orderDirection.equals("买入")) {
                this.orderSide = 1;
            } else {
                this.orderSide = 0;
            }

            // onTradeFinished reads busyFlag, so it has to run before busyFlag is cleared below.
            this.onTradeFinished();
            // Wakes threads waiting on lock, after the push has been copied and reported.
            synchronized (this.lock) {
                this.lock.notifyAll();
            }
            this.busyFlag = false;
        }
    }


    /**
     * 按代码查询证券信息
     * @param code 证券代码
     */
    public final void requestHoldingByCode(String code) {
        AppLog.debugLog.logDebug("----------------- " + this.currentFunc);

        String[] keys = {"branch_no", "fund_account", "exchange_type", "stock_account", "stock_code", "op_station"};
        // The reply is handled by handleStockInfoQuery, which fills stockInfo and sends 34871.
        this.currentFunc = 404;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField(this.currentFundAccount);
        this.requestBuilder.appendField(this.exchangeType);
        // The value sent as stock_account is the logged-in account held in sender, not
        // stockAccount.
        this.requestBuilder.appendField(this.sender.getValue());
        this.requestBuilder.appendField(code);
        this.requestBuilder.appendField(this.opStation);

        // Every request ends this way: the builder's XML is encoded as UTF-8 and sent tagged with
        // currentFunc.
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }


    /**
     * 查询另一只证券前清除上一只的证券信息，404 失败时不会沿用旧的 stockInfo 发出 34871
     */
    public final void prepareQuery() {
        this.stockInfo = null;
    }

    /**
     * 请求最大可买数量
     * @param code 证券代码
     * @param price 价格
     */
    public final void requestMaxBuyAmount(String code, String price) {
        // Returns without sending when price is null, empty or "0", or when code is null or empty.
        // "0".equals(price) comes before the null check and returns false for null.
        if (!"0".equals(price) && code != null && !"".equals(code) && price != null) {
            if ("".equals(price)) {
                return;
            }

            String[] keys = {"branch_no", "fund_account", "exchange_type", "stock_account", "stock_code", "entrust_price", "op_station"};
            this.currentFunc = 403;
            this.requestBuilder.setFields(keys);
            this.requestBuilder.appendField(this.branchNo);
            this.requestBuilder.appendField(this.currentFundAccount);
            this.requestBuilder.appendField(this.exchangeType);
            // Uses the stockAccount selected for the current exchangeType.
            this.requestBuilder.appendField(this.stockAccount);
            this.requestBuilder.appendField(code);
            this.requestBuilder.appendField(price);
            this.requestBuilder.appendField(this.opStation);

            this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
        }
    }

    /**
     * 提交交易订单
     * @param price 委托价格
     * @param code 证券代码
     * @param amount 委托数量
     * @param direction 买卖方向，偶数为买入
     */
    public final void submitOrder(String price, String code, String amount, String direction) {
        // Only code is trimmed; price and amount are sent exactly as given.
        String stockCode = code.trim();

        String[] keys = {"branch_no", "fund_account", "exchange_type", "stock_account", "stock_code",
                "entrust_amount", "entrust_price", "entrust_bs", "entrust_prop", "op_station", "language_type"};

        // For these exchange types entrust_prop is forced to "0". The assignment stays in
        // tradeType, so later orders also send "0".
        if ("P".equals(this.exchangeType.toUpperCase()) || "5".equals(this.exchangeType.toUpperCase()) ||
                "6".equals(this.exchangeType.toUpperCase()) || "T".equals(this.exchangeType.toUpperCase()) ||
                "V".equals(this.exchangeType.toUpperCase())) {
            this.tradeType = "0";
        }

        this.currentFunc = 301;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField(this.currentFundAccount);
        this.requestBuilder.appendField(this.exchangeType);
        this.requestBuilder.appendField(this.stockAccount);
        this.requestBuilder.appendField(stockCode);
        this.requestBuilder.appendField(amount);
        this.requestBuilder.appendField(price);
        // direction must parse as an int: even values send "B" and odd values send "S", so "1"
        // gives S and "2" gives B. Non-numeric text throws NumberFormatException before anything
        // is sent.
        this.requestBuilder.appendField(Integer.parseInt(direction) % 2 == 0 ? "B" : "S");
        AppLog.debugLog.logDebug("trade_type aaaaaa---:" + this.tradeType);
        this.requestBuilder.appendField(this.tradeType);
        this.requestBuilder.appendField(this.opStation);
        // language_type is "2" when TextMetrics.sizeA is 0, and "1" otherwise.
        this.requestBuilder.appendField(TextMetrics.sizeA == 0 ? "2" : "1");

        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }

    /**
     * 按委托记录撤单
     * @param params 委托记录
     */
    public final void cancelOrderByMap(HashMap params) {
        // Takes exchange type, amount and price from the record itself and sends cancel_type "0".
        // A null record sends nothing.
        if (params != null) {
            String[] keys = {"branch_no", "fund_account", "exchange_type", "stock_code", "entrust_amount",
                    "entrust_price", "batch_flag", "entrust_no_first", "entrust_no", "cancel_type", "op_station"};
            this.currentFunc = 302;
            this.requestBuilder.setFields(keys);
            this.requestBuilder.appendField(this.branchNo);
            this.requestBuilder.appendField(this.currentFundAccount);
            this.requestBuilder.appendField((String) params.get("exchange_type"));
            this.requestBuilder.appendField((String) params.get("stock_code"));
            this.requestBuilder.appendField((String) params.get("entrust_amount"));
            this.requestBuilder.appendField((String) params.get("entrust_price"));
            // batch_flag is "0". The record's entrust_no then fills both entrust_no_first and
            // entrust_no.
            this.requestBuilder.appendField("0");
            this.requestBuilder.appendField((String) params.get("entrust_no"));
            this.requestBuilder.appendField((String) params.get("entrust_no"));
            this.requestBuilder.appendField("0");
            this.requestBuilder.appendField(this.opStation);
            this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
        }
    }

    /**
     * 撤销订单
     * @param params 委托记录
     * @param price 委托价格
     * @param amount 委托数量
     */
    public final void cancelOrder(HashMap params, String price, String amount) {
        // Unlike cancelOrderByMap, uses the session exchangeType and the caller's price and
        // amount, and sends cancel_type "1"; a null record sends nothing.
        if (params != null) {
            String[] keys = {"branch_no", "fund_account", "exchange_type", "stock_code", "entrust_amount",
                    "entrust_price", "batch_flag", "entrust_no_first", "entrust_no", "cancel_type", "op_station"};
            this.currentFunc = 302;
            this.requestBuilder.setFields(keys);
            this.requestBuilder.appendField(this.branchNo);
            this.requestBuilder.appendField(this.currentFundAccount);
            this.requestBuilder.appendField(this.exchangeType);
            this.requestBuilder.appendField((String) params.get("stock_code"));
            this.requestBuilder.appendField(amount);
            this.requestBuilder.appendField(price);
            this.requestBuilder.appendField("0");
            this.requestBuilder.appendField((String) params.get("entrust_no"));
            this.requestBuilder.appendField((String) params.get("entrust_no"));
            this.requestBuilder.appendField("1");
            this.requestBuilder.appendField(this.opStation);
            this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
        }
    }

    /**
     * 处理通用响应数据
     * @param funcID 功能ID
     * @param data 响应数据
     */
    public final void onResponse(short funcID, byte[] data) {
        Vector strR;
        // A pending login notice is shown once, on the first reply of any kind after connection
        // sets the flag.
        if (this.connection.loginNoticePending) {
            MessageSender.sendText("登錄成功！");
            this.connection.loginNoticePending = false;
        }
        try {
            // A payload that cannot be split is reported with code 5 and nothing else runs, the
            // heartbeat restart included.
            strR = parseMessage(data);
        } catch (Exception e) {
            MessageSender.sendTextWithCode("交易请求数据转换错误：" + e.toString(), 5);
            return;
        }
        // receiveBuffer gets the raw field list. A failure here is ignored and dispatch goes on.
        try {
            this.receiveBuffer.setItems(strR);
        } catch (Exception e) {
        }
        AppLog.debugLog.logDebug("m_funID==" + funcID, "strR--" + strR);
        if (strR.size() > 0) {
            // Checked before dispatch for every function number: a failed reply with errorNo "-64"
            // only shows the re-login notice with 34852.
            if (this.codec.parseResponse(strR) && this.codec.errorNo.equals("-64")) {
                MessageSender.sendTextWithCode("操作停止時間超過20分鐘，請重新登錄！", 34852);
            } else if (funcID == 200 && this.codec.parseResponse(strR)) {
                // 心跳处理
                if (this.codec.errorNo.equals("-1")) {
                    // On a heartbeat reply, errorNo "-1" expires the session.
                    onSessionExpired();
                } else {
                    // Other failed heartbeat replies are shown with 34841. A successful one falls
                    // through and matches no handler.
                    MessageSender.sendTextWithCode(this.codec.message, 34841);
                }
            } else if (this.currentFunc != -1 && funcID == this.currentFunc) {
                if (funcID == 201) {
                    try {
                        if (this.codec.parseResponse(strR)) {
                            // 登陆失败
                            if (this.codec.errorNo.equals("-1")) {
                                onSessionExpired();
                            } else {
                                // A failed login that is not an expiry closes the connection
                                // before the failure is reported.
                                if (this.connection != null) {
                                    this.connection.disconnect();
                                }
                                String errorNo = this.codec.getValueAt("error_no", 0);
                                // Error 152011 maps to code 14215. Other failures show the server
                                // message with 34840.
                                if (errorNo.equals("152011")) {
                                    MessageSender.sendCode(14215);
                                } else {
                                    MessageSender.sendTextWithCode(this.codec.message, 34840);
                                }
                            }
                        } else {
                            // 登陆成功

                            try {
                                // 获取登录成功后的返回值
                                sessionNo = this.codec.getValueAt("session_no", 0) + "";
                                // These static values feed every later request. A field that
                                // cannot be read is only logged, and the login still counts as
                                // successful.
                                branchNo = this.codec.getValueAt("branch_no", 0);
                                this.currentFundAccount = this.codec.getValueAt("fund_account", 0);
                                clientId = this.codec.getValueAt("client_id", 0);
                                this.loginStatus = this.codec.getValueAt("login_status", 0);
                            } catch (Exception e) {
                                AppLog.debugLog.logDebug("服務器返回數據錯誤：" + strR + " | " + e.toString());
                            }
                            this.loggedIn = true;
                            AppLog.debugLog.logDebug("response-201", "loginStatus=" + this.loginStatus);
                            // Status "0" or "7" skips verification and goes straight to the fund
                            // account query (406).
                            if (this.loginStatus.equals("0") || this.loginStatus.equals("7")) {
                                requestClientLogin();
                            } else {
                                // 其他登录状态先查询验证码发送方式
                                this.mobileNumbers.clear();
                                // Emptied before the 927 request because handleSendWayQuery
                                // appends to these lists.
                                this.emailAddresses.clear();
                                this.phoneCodes.clear();
                                String[] keys = {"op_entrust_way", "op_station", "branch_no", "fund_account", "client_id", "password", "language_type"};
                                // handleSendWayQuery handles the 927 reply. The chain then goes
                                // through 925 (request a code) and 926 (verify it) before reaching
                                // 406.
                                this.currentFunc = 927;
                                this.requestBuilder.setFields(keys);
                                this.requestBuilder.appendField("");
                                this.requestBuilder.appendField(this.opStation);
                                this.requestBuilder.appendField(this.branchNo);
                                this.requestBuilder.appendField(this.currentFundAccount);
                                this.requestBuilder.appendField(this.clientId);
                                // password takes the encrypted password held in sender's name.
                                this.requestBuilder.appendField(this.sender.getName());
                                // language_type is "2" when fantiEnabled is set, otherwise "1".
                                this.requestBuilder.appendField(AppConfig.getStorage().settingsState.fantiEnabled ? "2" : "1");
                                this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);

                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if (funcID == 202) {
                    try {
                        if (this.codec.parseResponse(strR)) {
                            // 修改登陆密码
                            if (this.codec.errorNo.equals("-1") && !this.codec.message.equals("原口令不正确!")) {
                                onSessionExpired();
                            } else if (this.codec.errorNo.equals("-61")) {
                                String errorInfo = this.codec.errorInfo;
                                String errorCode = "";
                                // The code is the text between the first '[' and the first ']'.
                                // For example "failed [112120]" gives "112120", which is sent as
                                // code 112120; any other bracketed code is sent as 1876.
                                if (errorInfo.contains("[") && errorInfo.contains("]")) {
                                    errorCode = errorInfo.substring(errorInfo.indexOf("[") + 1, errorInfo.indexOf("]"));
                                }
                                if (!TextUtils.isEmpty(errorCode)) {
                                    if (errorCode.equals("112120")) {
                                        MessageSender.sendCode(112120);
                                    } else {
                                        MessageSender.sendCode(1876);
                                    }
                                } else {
                                    // -61 without a bracketed code shows the server message with
                                    // 34841.
                                    MessageSender.sendTextWithCode(this.codec.message, 34841);
                                }
                            } else {
                                MessageSender.sendTextWithCode(this.codec.message, 34841);
                            }
                        } else {
                            // On success the localized success text goes out with 34896.
                            MessageSender.sendTextWithCode(MessageSender.activity.getString(com.lorsaren.gzgj.R.string.trade_changepwdsuccess), 34896);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (funcID == 205) {
                    // Asset replies (205) are handled in handleAssetQuery, which sends 34870, 87
                    // and 38 on success.
                    handleAssetQuery(strR);
                }

                if (funcID == 301) {
                    try {
                        if (this.codec.parseResponse(strR)) {
                            // 提交订单
                            if (this.codec.errorNo.equals("-1")) {
                                onSessionExpired();
                            } else {
                                MessageSender.sendTextWithCode(this.codec.message, 34841);
                            }
                        } else {
                            // The new entrust number is appended to the success text. 34853
                            // follows, and retries resets to 0.
                            String entrustNo = this.codec.getValueAt("entrust_no", 0);
                            MessageSender.sendTextWithCode(MessageSender.activity.getString(com.lorsaren.gzgj.R.string.trade_ordersuccess) + entrustNo, 34841);
                            MessageSender.sendCode(34853);
                            this.retries = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (funcID == 302) {
                    try {
                        if (this.codec.parseResponse(strR)) {
                            // 撤单
                            if (this.codec.errorNo.equals("-1")) {
                                onSessionExpired();
                            } else {
                                MessageSender.sendTextWithCode(this.codec.message, 34841);
                            }
                        } else {
                            try {
                                // 撤单
                                MessageSender.sendCode(87);
                                // Sends orderResult's entrust_no with 34833. An exception here is
                                // logged and does not stop the reply handling.
                                MessageSender.sendTextWithCode((String) this.orderResult.get("entrust_no"), 34833);
                            } catch (Exception e) {
                                AppLog.debugLog.logDebug("服務器返回數據錯誤：" + strR + " | " + e.toString());
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if (funcID == 401) {
                    try {
                        if (this.codec.parseResponse(strR)) {
                            // 请求可用资金
                            if (this.codec.errorNo.equals("-1")) {
                                onSessionExpired();
                            } else {
                                MessageSender.sendTextWithCode(this.codec.message, 34841);
                            }
                        } else {
                            try {
                                // enable_balance is stored; 34867 is sent even if reading it
                                // failed.
                                this.enableBalance = this.codec.getValueAt("enable_balance", 0);
                            } catch (Exception e) {
                                AppLog.debugLog.logDebug("服務器返回數據錯誤：" + strR + " | " + e.toString());
                            }

                            MessageSender.sendCode(34867);
                        }
                    } catch (Exception e) {
                    }
                }
                if (funcID == 402) {
                    handleBalanceQuery(strR);
                }
                if (funcID == 403) {
                    // 87 is sent before the reply is inspected, so it goes out on both success and
                    // failure.
                    MessageSender.sendCode(87);
                    try {
                        if (this.codec.parseResponse(strR)) {
                            // 请求可用数量
                            if (this.codec.errorNo.equals("-1")) {
                                onSessionExpired();
                            } else {
                                MessageSender.sendTextWithCode(this.codec.message, 34841);
                            }
                        } else {
                            try {
                                // 34820 below announces the new enableAmount; it is sent even if
                                // reading the field failed.
                                this.enableAmount = this.codec.getValueAt("enable_amount", 0);
                            } catch (Exception e) {
                                AppLog.debugLog.logDebug("服務器返回數據錯誤：" + strR + " | " + e.toString());
                            }

                            MessageSender.sendCode(34820);
                        }
                    } catch (Exception e) {
                    }
                }
                if (funcID == 404) {
                    handleStockInfoQuery(strR);
                }
                if (funcID == 405) {
                    handleShareholderQuery(strR);
                }
                if (funcID == 406) {
                    handleFundAccountQuery(strR);
                }
                if (funcID == 502) {
                    handleDealQuery(strR);
                }
                // 501 and 503 share one handler, which chooses its final code from funcID.
                if (funcID == 503 || funcID == 501) {
                    handleEntrustQuery(strR,funcID);
                }
                if (funcID == 504) {
                    handlePositionQuery(strR);
                }
                if (funcID == 602) {
                    handleTodayEntrustQuery(strR);
                }
                if (funcID == 811) {
                    // 811 is also sent automatically after a successful 884 reply, so this branch
                    // ends that chain.
                    if (this.codec.parseResponse(strR)) {
                        String errorNo = this.codec.errorNo;
                        if (errorNo.equals("-1")) {
                            onSessionExpired();
                        } else if (errorNo.equals("610556")) {
                            MessageSender.sendCode(14227);
                        } else {
                            String errorInfo = this.codec.message;
                            // A Base64 message is decoded only for the debug log; the user sees
                            // code 14229 either way.
                            if (AppUtils.isBase64(errorInfo)) {
                                String decoded = new String(Base64.decode(errorInfo, 0));
                                AppLog.debugLog.logDebug("2trade-811", decoded);
                            }
                            MessageSender.sendCode(14229);
                        }
                    } else {
                        try {
                            String warnFlag = this.codec.getValueAt("warning_flag", 0);
                            String expiryDays = this.codec.getValueAt("expiry_days", 0);
                            // warning_flag "1" sends expiry_days with 14226. Any other flag, or a
                            // field that cannot be read, ends with 14229.
                            if (warnFlag.equals("1")) {
                                MessageSender.sendTextWithCode(expiryDays, 14226);
                            } else {
                                MessageSender.sendCode(14229);
                            }
                        } catch (Exception e) {
                            AppLog.debugLog.logDebug("服務器返回數據錯誤：" + strR + " | " + e.toString());
                            MessageSender.sendCode(14229);
                        }
                    }
                }
                if (funcID == 884) {
                    if (this.codec.parseResponse(strR)) {
                        String errorNo = this.codec.errorNo;
                        // Server codes in this list are passed to the UI unchanged; any other
                        // failure gives 14229.
                        ArrayList extraCodes = new ArrayList();
                        extraCodes.add(610547);
                        extraCodes.add(610548);
                        extraCodes.add(331036);
                        extraCodes.add(331065);
                        extraCodes.add(330030);
                        extraCodes.add(610759);
                        extraCodes.add(331066);
                        extraCodes.add(331067);
                        extraCodes.add(331068);
                        extraCodes.add(331069);
                        extraCodes.add(331070);
                        extraCodes.add(112120);
                        // An empty errorNo becomes -111, which is not in the list, so it ends as
                        // 14229. errorNo "-1" expires the session and then also ends as 14229.
                        int code = TextUtils.isEmpty(errorNo) ? -111 : Integer.parseInt(errorNo);
                        String errorInfo = this.codec.message;
                        if (this.codec.errorNo.equals("-1")) {
                            onSessionExpired();
                        } else if (AppUtils.isBase64(errorInfo)) {
                            String decoded = new String(Base64.decode(errorInfo, 0));
                            AppLog.debugLog.logDebug("trade-884", decoded);
                        }
                        if (extraCodes.contains(Integer.valueOf(code))) {
                            MessageSender.sendCode(code);
                        } else {
                            MessageSender.sendCode(14229);
                        }
                    } else {
                        // On success, 14229 is sent and the risk warning query (811) follows,
                        // which replaces currentFunc with 811.
                        MessageSender.sendCode(14229);
                        requestRiskWarning();
                    }
                }
                if (funcID == 927) {
                    handleSendWayQuery(strR);
                }

                if (funcID == 925) {
                    // checkErrorResponse has already reported the failure; 14214 is sent in
                    // addition.
                    if (checkErrorResponse(strR)) {
                        MessageSender.sendCode(14214);
                    } else {
                        try {

                            // Stores remain_times and sms_serialno. Nothing is sent to the UI on
                            // success.
                            this.remainTimes = this.codec.getValueAt("remain_times", 0);
                            this.smsSerialNo = this.codec.getValueAt("sms_serialno", 0);
                        } catch (Exception e) {
                            AppLog.debugLog.logDebug("服務器返回數據錯誤：" + strR + " | " + e.toString());
                        }
                    }
                }
                // A verified code marks the session as logged in and continues with the fund
                // account query (406).
                if (funcID == 926 && !checkErrorResponse(strR)) {
                    this.loggedIn = true;
                    requestClientLogin();
                }
            }
        }
        // Runs after every reply that got this far, not only after login, so the delay restarts on
        // each reply while logged in. onSessionExpired clears loggedIn first, which skips the
        // restart.
        if (this.loggedIn) {
            // 登录后重新启动定时任务：60 秒后开始，每秒执行一次
            SessionConnection conn = this.connection;
            if (AppConfig.heartbeatEnabled) {
                // The old timer is cancelled first, so at most one heartbeat timer runs on the
                // connection.
                if (conn.heartbeatTimer != null) {
                    conn.heartbeatTimer.cancel();
                    conn.heartbeatTimer = null;
                    conn.heartbeatTask = null;
                }
                conn.heartbeatTimer = new Timer();
                conn.heartbeatTask = new HeartbeatTask(conn);
                conn.heartbeatTimer.schedule(conn.heartbeatTask, 60000L, 1000L);
            }
        }
    }

    /**
     * 处理用户登录
     * @param params 登录参数数组
     */
    public final void onLogin(String[] params) {
        // params holds the account, the plain password, the save and auto-connect settings, the
        // session id and the device id at indexes 0 to 5. Only the encrypted password is kept, in
        // sender's name.
        this.loginParams = params;
        String passField = CryptoUtil.encrypt(params[1]);
        this.sender.setValue(params[0]);
        this.sender.setName(passField);
        AppConfig.sessionId = params[4];
        AppConfig.deviceId = params[5];
        // Disconnects before connecting again, so the previous link is dropped before
        // authenticating.
        this.connection.disconnect();
        this.connection.connect(AppConfig.sessionId, AppConfig.deviceId);
        this.connection.authenticate(params[0], passField);
    }

    /**
     * 请求可用资金
     */
    public final void requestAssets() {
        String[] keys = {"password", "branch_no", "fund_account", "money_type", "exchange_type", "op_station"};
        this.currentFunc = 401;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField(this.sender.getName());
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField(this.currentFundAccount);
        // money_type follows the last 404 reply while stockInfo is held, and is "2" otherwise.
        if (this.stockInfo != null) {
            this.requestBuilder.appendField((String) this.stockInfo.get("money_type"));
        } else {
            this.requestBuilder.appendField("2");
        }
        this.requestBuilder.appendField(this.exchangeType);
        this.requestBuilder.appendField(this.opStation);
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }

    /**
     * 根据交易所类型更新股东账号
     * @param exchangeType 交易所类型
     */
    public final void updateStockAccountForExchange(String exchangeType) {
        // shareholderAccounts must already be filled by the 405 chain. With several rows for the
        // same exchange type the last one wins; with no match stockAccount becomes empty.
        int size = this.shareholderAccounts.size();
        boolean found = false;
        for (int i = 0; i < size; i++) {
            HashMap map = (HashMap) this.shareholderAccounts.get(i);
            String excType = (String) map.get("exchange_type");
            if (excType.equals(exchangeType)) {
                found = true;
                this.stockAccount = (String) map.get("stock_account");
            }
        }
        if (!found) {
            this.stockAccount = "";
        }
    }

    /**
     * 请求持仓信息
     * @param code 证券代码
     * @param exchange 交易所类型
     */
    public final void requestPositions(String code, String exchange) {
        // Code 86 is answered by 87 in handlePositionQuery. Each query here that sends 86 has a
        // handler that sends 87.
        MessageSender.sendCode(86);
        String[] keys = {"branch_no", "fund_account", "exchange_type", "stock_account", "stock_code", "query_direction", "query_mode", "request_num", "position_str", "op_station"};
        this.currentFunc = 504;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField(this.currentFundAccount);
        this.requestBuilder.appendField(exchange);
        // stock_account is sent empty and request_num is "1000"; the reply fills positions.
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(code);
        this.requestBuilder.appendField("1");
        this.requestBuilder.appendField("0");
        this.requestBuilder.appendField("1000");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.opStation);
        AppLog.debugLog.logDebug("----------------- " + this.currentFunc);
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }

    /**
     * 提交短信验证码验证
     * @param params 验证参数
     */
    public final void submitSmsVerify(String[] params) {
        // params must have five entries, used in order as sms_serialno, token, mobiletel_encrypt,
        // email_encrypt and send_way. A successful 926 reply continues to 406.
        String[] keys = {"op_entrust_way", "op_station", "branch_no", "fund_account", "client_id", "password", "language_type", "sms_serialno", "token", "mobiletel_encrypt", "email_encrypt", "send_way"};
        this.currentFunc = 926;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.opStation);
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField(this.currentFundAccount);
        this.requestBuilder.appendField(this.clientId);
        this.requestBuilder.appendField(this.sender.getName());
        this.requestBuilder.appendField(AppConfig.getStorage().settingsState.fantiEnabled ? "2" : "1");
        this.requestBuilder.appendField(params[0]);
        this.requestBuilder.appendField(params[1]);
        this.requestBuilder.appendField(params[2]);
        this.requestBuilder.appendField(params[3]);
        this.requestBuilder.appendField(params[4]);
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }

    /**
     * 查询资金信息
     */
    public final void requestOperatorInfo() {
        // The 402 reply goes to handleBalanceQuery, which builds balances and sends 34867.
        MessageSender.sendCode(86);
        String[] keys = {"operator_no", "branch_no", "fund_account", "money_type", "exchange_type", "op_station"};
        this.currentFunc = 402;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField(this.currentFundAccount);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.opStation);
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }

    /**
     * 按日期区间查询成交
     * @param startDate 开始日期
     * @param endDate 结束日期
     */
    public final void requestTodayEntrust(String startDate, String endDate) {
        // startDate and endDate are sent as given. The 602 reply fills entrustList through
        // handleTodayEntrustQuery.
        MessageSender.sendCode(86);
        String[] keys = {"branch_no", "fund_account", "exchange_type", "stock_account", "stock_code", "query_direction", "query_mode", "request_num", "position_str", "start_date", "end_date", "op_station"};
        this.currentFunc = 602;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField(this.currentFundAccount);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField("0");
        this.requestBuilder.appendField("0");
        this.requestBuilder.appendField("999");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(startDate);
        this.requestBuilder.appendField(endDate);
        this.requestBuilder.appendField(this.opStation);
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }

    /**
     * 查询委托（功能号 501）
     */
    public final void requestShareholders() {
        // Sends function 501, which shares handleEntrustQuery with 503 but ends with code 6
        // instead of 34856.
        MessageSender.sendCode(86);
        String[] keys = {"branch_no", "fund_account", "exchange_type", "stock_account", "stock_code", "query_direction", "request_num", "position_str", "op_station"};
        this.currentFunc = 501;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField(this.currentFundAccount);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField("0");
        this.requestBuilder.appendField("1000");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.opStation);
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }

    /**
     * 修改登录密码
     * @param oldPwd 原密码
     * @param newPwd 新密码
     */
    public final void changePassword(String oldPwd, String newPwd) {
        // Both passwords are encrypted with CryptoUtil before sending. The reply's -1 and -61
        // cases are sorted out in onResponse.
        String[] keys = {"branch_no", "fund_account", "password", "password_type", "new_password", "op_station"};
        this.currentFunc = 202;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField(this.currentFundAccount);
        this.requestBuilder.appendField(CryptoUtil.encrypt(oldPwd));
        this.requestBuilder.appendField("2");
        this.requestBuilder.appendField(CryptoUtil.encrypt(newPwd));
        this.requestBuilder.appendField(this.opStation);
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }

    /**
     * 请求委托列表
     */
    public final void requestEntrustList() {
        // The 503 reply fills entrusts, sorted by entrust number, and ends with 34856.
        MessageSender.sendCode(86);
        String[] keys = {"branch_no", "fund_account", "exchange_type", "stock_account", "stock_code", "query_direction", "request_num", "position_str", "op_station"};
        this.currentFunc = 503;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField(this.currentFundAccount);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField("0");
        this.requestBuilder.appendField("1000");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.opStation);
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }



    /**
     * 用户登录
     * @param userId 用户ID
     * @param password 密码
     */
    public final void login(String userId, String password) {
        // Static sessionNo and branchNo are reset to "0" before the request; a successful reply
        // sets them again.
        sessionNo = "0";
        branchNo = "0";
        String[] keys = {"account", "password", "branch_no", "account_type", "op_station"};
        this.currentFunc = 201;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField(userId);
        this.requestBuilder.appendField(password);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(String.valueOf(this.accountType));
        this.requestBuilder.appendField(this.opStation);
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
        // Runs only when password is non-null. It needs onLogin to have set loginParams, and
        // entries 2 and 3 must parse as ints for saveTrade and autoConnect.
        if (password != null) {
            AppConfig.getStorage().configState.userId = this.loginParams[0];
            AppConfig.getStorage().configState.password = this.loginParams[1];
            AppConfig.getStorage().configState.saveTrade = Integer.parseInt(this.loginParams[2]);
            AppConfig.getStorage().configState.autoConnect = Integer.parseInt(this.loginParams[3]);
            AppConfig.getStorage().configState.save();
        }

    }

    /**
     * 请求成交信息
     */
    public final void requestDeals() {
        // Sent with the session exchangeType, stockAccount and clientId. The 502 reply replaces
        // entrustList, which the 602 query also fills.
        MessageSender.sendCode(86);
        String[] keys = {"branch_no", "fund_account", "exchange_type", "stock_account", "stock_code", "client_id", "query_direction", "query_mode", "request_num", "position_str", "op_station"};
        this.currentFunc = 502;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField(this.currentFundAccount);
        this.requestBuilder.appendField(this.exchangeType);
        this.requestBuilder.appendField(this.stockAccount);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.clientId);
        this.requestBuilder.appendField("0");
        this.requestBuilder.appendField("2");
        this.requestBuilder.appendField("999");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.opStation);
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }


    /**
     * 请求短信验证码
     * @param contact 手机号码或邮箱
     * @param way 发送方式，"S" 为短信，"E" 为邮件
     */
    public final void requestSmsCode(String contact, String way) {
        String[] keys = {"op_entrust_way", "op_station", "branch_no", "fund_account", "client_id", "password", "language_type", "mobiletel_encrypt", "email_encrypt", "send_way"};
        this.currentFunc = 925;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.opStation);
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField(this.currentFundAccount);
        this.requestBuilder.appendField(this.clientId);
        this.requestBuilder.appendField(this.sender.getName());
        this.requestBuilder.appendField(AppConfig.getStorage().settingsState.fantiEnabled ? "2" : "1");
        // way "S" fills only mobiletel_encrypt and "E" only email_encrypt; any other value sends
        // both empty. The 925 reply stores the serial number and remaining tries.
        this.requestBuilder.appendField(way.equals("S") ? contact : "");
        this.requestBuilder.appendField(!way.equals("E") ? "" : contact);
        this.requestBuilder.appendField(way);
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }

    /**
     * 处理交易完成
     */
    public final void onTradeFinished() {
        // 559108 is added only while busyFlag is set; 34823 is always sent.
        if (this.busyFlag) {
            MessageSender.sendCode(559108);
        }
        MessageSender.sendCode(34823);
    }

    /**
     * 发送心跳包
     */
    public final void sendHeartbeat() {
        // Does nothing when there is no connection.
        if (this.connection == null) {
            return;
        }
        String[] keys = {"session_no", "account"};
        // Overwrites currentFunc, so a reply to an earlier request that arrives after this point
        // is no longer dispatched.
        this.currentFunc = 200;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField(sessionNo);
        this.requestBuilder.appendField(this.sender.getValue());
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }

    /**
     * 请求风险提示
     */
    public final void requestRiskWarning() {
        // Sends password_type "2" with the encrypted password from sender. The reply ends with
        // 14226, 14227 or 14229 in onResponse.
        String[] keys = {"op_entrust_way", "op_station", "op_branch_no", "operator_no", "branch_no", "sys_flag", "fund_account", "client_id", "password_type", "password", "license_str"};
        this.currentFunc = 811;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.opStation);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.currentFundAccount);
        this.requestBuilder.appendField(this.clientId);
        this.requestBuilder.appendField("2");
        this.requestBuilder.appendField(this.sender.getName());
        this.requestBuilder.appendField("");
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }

    /**
     * 请求许可证检查
     */
    public final void requestLicenseCheck() {
        // A successful 884 reply chains to requestRiskWarning; a failed one maps listed server
        // codes straight to the UI.
        String[] keys = {"op_entrust_way", "op_station", "op_branch_no", "operator_no", "branch_no", "user_type", "fund_account", "client_id", "menu_id", "password", "license_str"};
        this.currentFunc = 884;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.opStation);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.branchNo);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.currentFundAccount);
        this.requestBuilder.appendField(this.clientId);
        this.requestBuilder.appendField("");
        this.requestBuilder.appendField(this.sender.getName());
        this.requestBuilder.appendField("");
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }

    /**
     * 检查响应错误
     * @param strR 响应字符串
     * @return 是否有错误
     */
    private boolean checkErrorResponse(Vector strR) {
        // Returns true on failure, after reporting it. "-1" expires the session, four known codes
        // map to fixed UI codes, and any other shows the server message with 14225. Callers treat
        // false as the go-ahead to read values.
        boolean failed = this.codec.parseResponse(strR);
        if (failed) {
            if (this.codec.errorNo.equals("-1")) {
                onSessionExpired();
            } else {
                String errorNo = this.codec.errorNo;
                if (errorNo.equals("152011")) {
                    MessageSender.sendCode(14215);
                } else if (errorNo.equals("611623")) {
                    MessageSender.sendCode(14216);
                } else if (errorNo.equals("871503")) {
                    MessageSender.sendCode(14217);
                } else if (errorNo.equals("871502")) {
                    MessageSender.sendCode(14224);
                } else {
                    MessageSender.sendTextWithCode(this.codec.message, 14225);
                }
            }
        }
        return failed;
    }



    /**
     * 处理会话过期
     */
    private void onSessionExpired() {
        // loggedIn is cleared first so that the heartbeat restart at the end of onResponse is
        // skipped for this reply.
        this.loggedIn = false;
        if (this.connection != null) {
            this.connection.disconnect();
        }
        // Shows the server message of the reply that caused the expiry, with 34837.
        MessageSender.sendTextWithCode(this.codec.message, 34837);
    }

    /**
     * 处理持仓查询响应
     * @param responseData 响应数据
     */
    private void handlePositionQuery(Vector responseData) {
        // 87 is sent before the reply is inspected, so it goes out on both success and failure.
        MessageSender.sendCode(87);
        try {
            if (this.codec.parseResponse(responseData)) {
                // 持仓查询
                if (this.codec.errorNo.equals("-1")) {
                    onSessionExpired();
                    return;
                } else {
                    MessageSender.sendTextWithCode(this.codec.message, 34841);
                    return;
                }
            }
            String[] strArr = {"position_str", "stock_account", "exchange_type", "stock_code", "stock_name", "stock_namegb", "stock_namebig5", "current_amount", "cost_price", "enable_amount", "market_value", "uncome_sell_amount", "uncome_buy_amount", "real_buy_amount", "eal_sell_amount", "av_buy_price", "keep_cost_price", "close_price", "income_balance", "hand_flag", "money_type", "last_price"};
            try {
                this.count = this.codec.getResultCode();
                // positions is replaced before the zero check, so an empty reply leaves an empty
                // list rather than old rows.
                this.positions = new ArrayList();
                if (this.count == 0) {
                    // The no-records code 14211 is skipped when AppConfig.selectedIndex is 10. The
                    // method returns without 34868 in both cases.
                    if (AppConfig.selectedIndex != 10) {
                        MessageSender.sendCode(14211);
                    }
                    return;
                }
                for (int i = 0; i < this.count; i++) {
                    HashMap data = new HashMap();
                    // 22 equals the length of strArr; adding a key means changing both.
                    for (int j = 0; j < 22; j++) {
                        String strValue = this.codec.getValueAt(strArr[j], i);
                        AppLog.debugLog.logDebug(strArr[j], strValue);
                        data.put(strArr[j], strValue);
                    }
                    this.positions.add(data);
                }
            } catch (Exception e) {
                AppLog.debugLog.logDebug("服務器返回數據錯誤：" + responseData + " | " + e.toString());
            }
            // 34868 is sent even if reading rows failed partway, and positions then holds only the
            // rows read so far.
            MessageSender.sendCode(34868);
        } catch (Exception e) {
        }
    }

    /**
     * 处理成交查询响应（功能号 602）
     * @param responseData 响应数据
     */
    private void handleTodayEntrustQuery(Vector responseData) {
        int i;
        MessageSender.sendCode(87);
        if (this.codec.parseResponse(responseData)) {
            // 成交查询
            if (this.codec.errorNo.equals("-1")) {
                onSessionExpired();
                return;
            } else {
                MessageSender.sendTextWithCode(this.codec.message, 34841);
                return;
            }
        }

        this.count = this.codec.getResultCode();
        String[] keys = {"position_str", "stock_account", "exchange_type", "exchange_name", "stock_code", "stock_name", "stock_namegb", "stock_namebig5", "entrust_bs", "business_amount", "business_price", "business_balance", "business_time", "init_date", "business_no", "business_times", "seat_no"};
        // With zero rows, 14211 is sent and entrustList is left as it was.
        if (this.count == 0) {
            MessageSender.sendCode(14211);
            return;
        }
        this.entrustList = new ArrayList();
        for (i = 0; i < this.count; i++) {
            HashMap row = new HashMap();
            // 17 equals the length of keys; adding a key means changing both.
            for (int j = 0; j < 17; j++) {
                String strValue = this.codec.getValueAt(keys[j], i);
                row.put(keys[j], strValue);
            }
            this.entrustList.add(row);
        }
        MessageSender.sendCode(34872);
    }

    /**
     * 处理资产查询响应
     * @param responseData 响应数据
     */
    private void handleAssetQuery(Vector responseData) {
        try {
            if (this.codec.parseResponse(responseData)) {
                // 资产查询
                if (this.codec.errorNo.equals("-1")) {
                    onSessionExpired();
                    return;
                } else {
                    MessageSender.sendTextWithCode(this.codec.message, 34841);
                    return;
                }
            }
            try {
                String[] strArr = new String[]{"base_ccy", "cash_bf", "unsettle", "today_inout", "withdrawal_req", "cash", "unpresented", "rate", "cash_bal"};
                this.assetValues = null;
                // Always nine values, indexed as in strArr and read from row 0 only.
                this.assetValues = new String[9];
                for (int i = 0; i < 9; i++) {
                    this.assetValues[i] = this.codec.getValueAt(strArr[i], 0);
                }
            } catch (Exception e) {
                AppLog.debugLog.logDebug("服務器返回數據錯誤：" + responseData + " | " + e.toString());
            }
        } catch (Exception e) {
        }
        // These three codes follow a success, including one where a field read failed, but not the
        // error returns above.
        MessageSender.sendCode(34870);
        MessageSender.sendCode(87);
        MessageSender.sendCode(38);
    }

    /**
     * 处理成交查询响应
     * @param responseData 响应数据
     */
    private void handleDealQuery(Vector responseData) {
        MessageSender.sendCode(87);
        if (this.codec.parseResponse(responseData)) {
            // 成交查询
            if (this.codec.errorNo.equals("-1")) {
                onSessionExpired();
                return;
            } else {
                MessageSender.sendTextWithCode(this.codec.message, 34841);
                return;
            }
        }
        this.count = this.codec.getResultCode();
        String[] keys = {"position_str\t", "stock_account", "exchange_type", "stock_code", "stock_name", "stock_namegb", "stock_namebig5", "seat_no", "entrust_bs", "money_type", "entrust_prop", "stock_type", "init_date", "business_amount", "business_price", "business_balance", "business_time", "business_no", "entrust_no", "real_type", "real_status"};
        if (this.count == 0) {
            MessageSender.sendCode(14211);
            return;
        }
        this.entrustList = new ArrayList();
        for (int r = 0; r < this.count; r++) {
            HashMap row = new HashMap();
            // 21 equals the length of keys; adding a key means changing both.
            for (int j = 0; j < 21; j++) {
                String strValue = this.codec.getValueAt(keys[j], r);
                row.put(keys[j], strValue);
            }
            this.entrustList.add(row);
        }
        MessageSender.sendCode(34872);
    }

    /**
     * 处理委托查询响应
     * @param responseData 响应数据
     * @param funcId 功能ID
     */
    private void handleEntrustQuery(Vector responseData, int funcId) {
        MessageSender.sendCode(87);
        try {
            if (this.codec.parseResponse(responseData)) {
                // 委托查询
                if (this.codec.errorNo.equals("-1")) {
                    onSessionExpired();
                    return;
                }
                String errorInfo = this.codec.message;
                // A failure whose message contains the no-records text is treated as an empty
                // result and answered with 14211.
                if (errorInfo != null && errorInfo.contains("没有委托记录")) {
                    MessageSender.sendCode(14211);
                    return;
                }
                MessageSender.sendTextWithCode(this.codec.message, 34841);
                return;
            } else {
                this.count = this.codec.getResultCode();
                String[] keys = {"position_str", "entrust_no", "batch_no", "stock_account", "exchange_type", "stock_code", "stock_name", "stock_namegb", "stock_namebig5", "seat_no", "entrust_bs", "money_type", "entrust_status", "entrust_prop", "stock_type", "entrust_amount", "entrust_price", "init_date", "entrust_time", "business_amount", "business_price", "business_balance", "business_time", "original_amount"};

                if (this.count == 0) {
                    // entrusts is reset to empty so that callers do not see the previous query's
                    // rows.
                    this.entrusts = new ArrayList();
                    MessageSender.sendCode(14211);
                    return;
                }
                this.entrusts = new ArrayList();
                for (int r = 0; r < this.count; r++) {
                    HashMap map = new HashMap();
                    for (int j = 0; j < 24; j++) {
                        String strValue = this.codec.getValueAt(keys[j], r);
                        map.put(keys[j], strValue);
                    }
                    this.entrusts.add(map);
                }
                // Sorting runs once, after every row has been read.
                Collections.sort(this.entrusts, new EntrustNoComparator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success or a caught exception, but not after the early returns. 501 ends
        // with 6 and 503 with 34856.
        if (funcId == 501) {
            MessageSender.sendCode(6);
        } else if (funcId == 503) {
            MessageSender.sendCode(34856);
        }
    }

    /**
     * 处理证券信息查询响应
     * @param responseData 响应数据
     */
    private void handleStockInfoQuery(Vector responseData) {
        try {
            if (this.codec.parseResponse(responseData)) {
                // 查询股票信息
                if (this.codec.errorNo.equals("-1")) {
                    onSessionExpired();
                } else {
                    MessageSender.sendTextWithCode(this.codec.message, 34841);
                }
            } else {
                // A new map replaces the old one only on success; after a failure, stockInfo keeps
                // its previous value.
                this.stockInfo = new HashMap();
                try {
                    String[] keys = new String[]{"stock_code", "stock_name", "stock_type", "money_type", "up_price", "down_price", "hand_flag", "exchange_type", "sell_unit", "buy_unit", "price_step", "store_unit", "stock_namegb", "stock_namebig5"};
                    for (int i = 0; i < 14; i++) {
                        String strValue = this.codec.getValueAt(keys[i], 0);
                        AppLog.debugLog.logDebug(keys[i], strValue);
                        this.stockInfo.put(keys[i], strValue);
                    }
                } catch (Exception e) {
                    AppLog.debugLog.logDebug("服務器返回數據錯誤：" + responseData + " | " + e.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block sends 34871 whenever stockInfo is held, whether or not this reply
            // succeeded.
            if (this.stockInfo != null) {
                MessageSender.sendCode(34871);
            }
        }
    }

    /**
     * 处理资金账户查询响应
     * @param responseData 响应数据
     */
    private void handleFundAccountQuery(Vector responseData) {
        try {
            if (this.codec.parseResponse(responseData)) {
                // 查询资金账号
                if (this.codec.errorNo.equals("-1")) {
                    onSessionExpired();
                    return;
                }
                // Failures other than "-1" end silently, with no message and no 405 chain.
                return;
            }
            String[] keys = {"branch_no", "fund_account", "client_id", "bank_code", "fund_card", "main_flag", "asset_prop"};
            try {
                this.count = this.codec.getResultCode();
                this.fundAccounts = new ArrayList();
                // Recreated here and filled entry by entry by the 405 handler.
                this.fundAccountsByBranch = new HashMap();
                for (int i = 0; i < this.count; i++) {
                    HashMap room = new HashMap();
                    for (int j = 0; j < 7; j++) {
                        String strValue = this.codec.getValueAt(keys[j], i);
                        AppLog.debugLog.logDebug(keys[j], strValue);
                        room.put(keys[j], strValue);
                    }
                    this.fundAccounts.add(room);
                }
            } catch (Exception e) {
                AppLog.debugLog.logDebug("服務器返回數據錯誤：" + responseData + " | " + e.toString());
            }
            // Starts the 405 chain at the first account. With zero rows, get(0) throws and the
            // outer catch ends the chain silently.
            this.fundIndex = 0;
            currentFundAccount = (String) ((HashMap) this.fundAccounts.get(this.fundIndex)).get("fund_account");
            requestStockAccounts();
        } catch (Exception e) {
        }
    }

    /**
     * 处理股东账户查询响应，逐个资金账户查询完毕后选定当前资金账户
     * @param responseData 响应数据
     */
    private void handleShareholderQuery(Vector responseData) {
        try {
            if (this.codec.parseResponse(responseData)) {
                // 查询股东卡号
                if (this.codec.errorNo.equals("-1")) {
                    onSessionExpired();
                    return;
                } else {
                    MessageSender.sendTextWithCode(this.codec.message, 34841);
                    return;
                }
            }
            String[] keys = {"exchange_type", "exchange_name", "stock_account", "holder_status", "main_flag", "seat_no"};
            boolean isDefault = false;
            // Incremented before the rows are read, so it counts processed accounts. With accounts
            // A and B, A's reply makes it 1, and since 1 is not 2, B is queried; B's reply makes
            // it 2, equal to the size, so selection runs.
            this.fundIndex++;
            try {

                this.count = this.codec.getResultCode();
                this.shareholderAccounts = new ArrayList();
                for (int i = 0; i < this.count; i++) {
                    HashMap room = new HashMap();
                    for (int j = 0; j < 6; j++) {
                        String strValue = this.codec.getValueAt(keys[j], i);
                        AppLog.debugLog.logDebug(keys[j], strValue);
                        room.put(keys[j], strValue);
                    }
                    String excType = (String) room.get("exchange_type");
                    if (excType.equals(exchangeType)) {
                        isDefault = true;
                        stockAccount = (String) room.get("stock_account");
                    }
                    this.shareholderAccounts.add(room);
                }
                if (!isDefault) {
                    stockAccount = "";
                }
                // Stored under currentFundAccount, which still names the account this reply
                // belongs to.
                this.fundAccountsByBranch.put(currentFundAccount, this.shareholderAccounts);
            } catch (Exception e) {
                AppLog.debugLog.logDebug("服務器返回數據錯誤：" + responseData + " | " + e.toString());
            }
            if (this.fundIndex == this.fundAccounts.size()) {
                try {
                    // The saved fund account is reloaded from storage. If it is empty or not among
                    // the returned accounts, the first account is chosen and saved.
                    AppConfig.getStorage().configState.load();
                    String savedAccount = AppConfig.getStorage().configState.fundAccount;
                    if ("".equals(savedAccount)) {
                        currentFundAccount = (String) ((HashMap) this.fundAccounts.get(0)).get("fund_account");
                        AppConfig.getStorage().configState.fundAccount = currentFundAccount;
                        AppConfig.getStorage().configState.save();
                    } else {
                        boolean found = false;
                        for (int i = 0; i < this.fundAccounts.size(); i++) {
                            String fundAccount = (String) ((HashMap) this.fundAccounts.get(i)).get("fund_account");
                            if (savedAccount.equals(fundAccount)) {
                                found = true;
                                currentFundAccount = savedAccount;
                            }
                        }
                        if (!found) {
                            currentFundAccount = (String) ((HashMap) this.fundAccounts.get(0)).get("fund_account");
                            AppConfig.getStorage().configState.fundAccount = currentFundAccount;
                            AppConfig.getStorage().configState.save();
                        }
                    }
                    AppLog.debugLog.logDebug("---------------", currentFundAccount);
                } catch (Exception e) {
                    AppLog.debugLog.logDebug("服務器返回數據錯誤：" + responseData + " | " + e.toString());
                }
                // shareholderAccounts is switched to the chosen account's rows, and 34821 then
                // signals that the chain is complete.
                this.shareholderAccounts = (ArrayList) this.fundAccountsByBranch.get(currentFundAccount);
                MessageSender.sendCode(34821);
                return;
            }
            // Otherwise the next account becomes current and its 405 request is sent.
            currentFundAccount = (String) ((HashMap) this.fundAccounts.get(this.fundIndex)).get("fund_account");
            requestStockAccounts();
        } catch (Exception e) {
        }
    }

    /**
     * 处理发送方式查询响应
     * @param responseData 响应数据
     */
    private void handleSendWayQuery(Vector responseData) {
        if (!checkErrorResponse(responseData)) {
            this.count = this.codec.getResultCode();
            try {
                ArrayList phoneList = new ArrayList();
                ArrayList codeList = new ArrayList();
                ArrayList emailList = new ArrayList();
                for (int i = 0; i < this.count; i++) {
                    // Overwritten on each row, so 14213 carries the last row's send_ways.
                    this.sendWay = this.codec.getValueAt("send_ways", i).trim();
                    // Each contact field is a comma-separated list. Spaces are stripped before
                    // splitting, and entries are deduplicated per row and again across rows,
                    // without keeping order.
                    String cleaned = trimSpaces(this.codec.getValueAt("mobiletel_encrypt", i));
                    if (!cleaned.equals("")) {
                        phoneList.addAll(toUniqueList(cleaned.split(",")));
                    }
                    String cleanedCodes = trimSpaces(this.codec.getValueAt("phonecode_encrypt", i));
                    if (!cleanedCodes.equals("")) {
                        codeList.addAll(toUniqueList(cleanedCodes.split(",")));
                    }
                    String cleanedEmails = trimSpaces(this.codec.getValueAt("email_encrypt", i));
                    if (!cleanedEmails.equals("")) {
                        emailList.addAll(toUniqueList(cleanedEmails.split(",")));
                    }
                }
                // Appended to the lists that were cleared before the 927 request.
                this.mobileNumbers.addAll(dedupeList(phoneList));
                this.phoneCodes.addAll(dedupeList(codeList));
                this.emailAddresses.addAll(dedupeList(emailList));
            } catch (Exception e) {
                AppLog.debugLog.logDebug("服務器返回數據錯誤：" + responseData + " | " + e.toString());
            }
            // Sent after success even if reading rows failed; on failure checkErrorResponse has
            // already reported.
            MessageSender.sendTextWithCode(this.sendWay, 14213);
        }
    }

    /**
     * 请求股东代码
     */
    private void requestStockAccounts() {
        // Sends the static currentFundAccount, which the 405 handler moves through fundAccounts
        // one by one.
        String[] keys = {"branch_no", "fund_account", "op_station"};
        this.currentFunc = 405;
        AppLog.debugLog.logDebug("----------------- " + ((int) this.currentFunc));
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField(branchNo);
        this.requestBuilder.appendField(currentFundAccount);
        this.requestBuilder.appendField(opStation);
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }



    /**
     * 处理余额查询响应
     * @param responseData 响应数据
     */
    private void handleBalanceQuery(Vector responseData) {
        int i;
        MessageSender.sendCode(87);

        try {
            if (this.codec.parseResponse(responseData)) {
                //资金账户资金
                if (this.codec.errorNo.equals("-1")) {
                    onSessionExpired();

                } else {
                    MessageSender.sendTextWithCode(this.codec.message, 34841);
                }
            } else {
                String[] keys = {"money_type", "enable_balance", "frozen_balance", "unfrozen_balance", "uncome_buy_balance", "uncome_sell_balance", "gf_fetch_balance_t", "gf_fetch_balance_t1", "gf_fetch_balance_t2", "market_value", "margin_value", "credit_line", "max_exposure", "settday_balance", "t1day_balance", "transfer_balance", "cash_on_hold", "net_cash_move", "real_buy_balance", "real_sell_balance", "asset", "interest", "integral_balance", "fine_integral", "fetch_balance"};
                try {
                    this.count = this.codec.getResultCode();
                    this.balances = new ArrayList();
                    for (i = 0; i < this.count; i++) {
                        HashMap data = new HashMap();
                        // 25 equals the length of keys; adding a key means changing both.
                        for (int j = 0; j < 25; j++) {
                            String strValue = this.codec.getValueAt(keys[j], i);
                            AppLog.debugLog.logDebug(keys[j], strValue);
                            data.put(keys[j], strValue);
                        }
                        this.balances.add(data);
                        AppLog.debugLog.logDebug("=====================", "=====================");
                    }
                } catch (Exception e) {
                    AppLog.debugLog.logDebug("服務器返回數據錯誤：" + responseData + " | " + e.toString());
                }
                // Uses the same code, 34867, as the 401 reply, so one listener sees both updates.
                MessageSender.sendCode(34867);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 按客户号查询资金账户
     */
    private void requestClientLogin() {
        // Queries fund accounts using branchNo and clientId from the 201 reply. Its 406 reply
        // starts the per-account 405 chain.
        String[] keys = {"branch_no", "client_id", "op_station"};
        this.currentFunc = 406;
        this.requestBuilder.setFields(keys);
        this.requestBuilder.appendField(branchNo);
        this.requestBuilder.appendField(clientId);
        this.requestBuilder.appendField(this.opStation);
        AppLog.debugLog.logDebug("----------------- " + ((int) this.currentFunc));
        this.connection.sendRequest(AppUtils.getUtf8Bytes(this.requestBuilder.toXmlString()), this.currentFunc);
    }
}
