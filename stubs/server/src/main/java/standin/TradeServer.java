/*
 * Reads each request frame on a connection and answers it with a frame of the same function
 * number. The reply holds a table built from the book. Login and second-factor state are kept per
 * connection in a Session.
 */
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in trade server: reads the app's frames (32-byte header with magic 0x2324 and the function
 * number, then a body of 0x01-terminated fields: column count, row count, keys, values) and
 * answers each one, in order, with a frame of the same function carrying a table computed from
 * the trade book. Login, the second-factor code, password checks and changes, funds, positions,
 * orders and deals; errors travel as error_no / error_info "[code][text]".
 */
final class TradeServer extends Listener {
    static final int MAGIC = 0x2324;
    static final char SEP = 1;
    /** Login attempts, code sends and code checks allowed before the account locks. */
    static final int TRIES = 5;
    static final long CODE_MILLIS = 5 * 60 * 1000;
    static final long IDLE_MILLIS = 20 * 60 * 1000;
    /** Days before expiry from which 811 warns. */
    static final int WARN_DAYS = 30;

    /** One connection's login. */
    static final class Session {
        TradeBook.Account account;
        String sessionNo;
        boolean verified;
        long lastRequest;
        String code, serial, contact;
        long codeAt;
        int sends, wrongCodes;
    }

    /** A reply table: every row carries all columns in key order. */
    static final class Table {
        private final String[] keys;
        private final List<String[]> rows = new ArrayList<>();

        Table(String... keys) {
            this.keys = keys;
        }

        Table row(Object... values) {
            if (values.length != keys.length) {
                throw new IllegalArgumentException(values.length + " values for " + keys.length + " columns");
            }
            String[] row = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                // The app reads a backslash as an escape and 0x01 as a separator: neither may travel.
                row[i] = String.valueOf(values[i]).replace("\\", "").replace(String.valueOf(SEP), "");
            }
            rows.add(row);
            return this;
        }

        byte[] bytes() {
            StringBuilder b = new StringBuilder();
            b.append(keys.length).append(SEP).append(rows.size()).append(SEP);
            for (String key : keys) {
                b.append(key).append(SEP);
            }
            for (String[] row : rows) {
                for (String value : row) {
                    b.append(value).append(SEP);
                }
            }
            return b.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    private final StandIn owner;
    final TradeBook book;
    /** The last code sent, by fund account, so a test can type it. */
    private final Map<String, String> codesSent = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastSessionNo = 0;
    private int lastSerial = 0;

    TradeServer(StandIn owner, int port) throws IOException {
        // Binds to the loopback address only, so apps on other machines cannot connect, unlike a
        // live trade server reached over the network.
        super(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), "trade");
        this.owner = owner;
        this.book = new TradeBook(owner);
    }

    /** The second-factor code last sent for the fund account, or null. */
    String codeSent(String fundAccount) {
        return codesSent.get(fundAccount);
    }

    @Override
    void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        Session session = new Session();
        while (true) {
            int magic;
            try {
                magic = in.readUnsignedShort();
            } catch (EOFException closed) {
                return;
            }
            int function = in.readUnsignedShort();
            int serial = in.readInt();
            in.readInt();
            in.readInt();
            in.readInt();
            int length = in.readInt();
            in.readInt();
            in.readInt();
            if (magic != MAGIC || length < 0 || length > 1 << 20) {
                return;
            }
            byte[] body = new byte[length];
            in.readFully(body);
            byte[] reply = answer(session, function, body).bytes();
            out.writeShort(MAGIC);
            out.writeShort(function);
            out.writeInt(serial);
            out.writeInt(0);
            out.writeInt(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(1);
            out.writeInt(reply.length);
            out.writeInt(0);
            out.writeInt(0);
            out.write(reply);
            out.flush();
        }
    }

    static Table error(TradeBook.Refusal r) {
        return new Table("error_no", "error_info").row(r.code, "[" + r.infoCode + "][" + r.getMessage() + "]");
    }

    static Table ok() {
        return new Table("error_no").row("0");
    }

    /** The request's keys and values (one row). */
    static Map<String, String> fields(byte[] body) throws TradeBook.Refusal {
        String[] parts = new String(body, StandardCharsets.UTF_8).split(String.valueOf(SEP), -1);
        try {
            int n = Integer.parseInt(parts[0].trim());
            if (parts.length < 2 + 2 * n) {
                throw new TradeBook.Refusal("-4", "请求格式错误");
            }
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < n; i++) {
                map.put(parts[2 + i], parts[2 + n + i]);
            }
            return map;
        } catch (NumberFormatException e) {
            throw new TradeBook.Refusal("-4", "请求格式错误");
        }
    }

    static String need(Map<String, String> request, String key) throws TradeBook.Refusal {
        String value = request.get(key);
        if (value == null) {
            throw new TradeBook.Refusal("-4", "缺少参数" + key);
        }
        return value.trim();
    }

    Table answer(Session session, int function, byte[] body) {
        try {
            Map<String, String> request = fields(body);
            book.match();
            if (function == 201) {
                return login(session, request);
            }
            if (session.account == null) {
                throw new TradeBook.Refusal("-1", "未登录或会话已失效，请重新登录");
            }
            long now = System.currentTimeMillis();
            if (now - session.lastRequest > IDLE_MILLIS) {
                session.account = null;
                throw new TradeBook.Refusal("-64", "操作停止时间超过20分钟，请重新登录");
            }
            session.lastRequest = now;
            switch (function) {
            case 200:
                return heartbeat(session, request);
            case 925:
                return sendCode(session, request);
            case 926:
                return checkCode(session, request);
            case 927:
                return sendWays(session, request);
            default:
                break;
            }
            if (!session.verified) {
                throw new TradeBook.Refusal("-1", "请先完成身份验证");
            }
            switch (function) {
            case 202:
                return changePassword(session, request);
            case 205:
                return assets(session, request);
            case 301:
                return placeOrder(session, request);
            case 302:
                return cancelOrder(session, request);
            case 401:
                return enableBalance(session, request);
            case 402:
                return balances(session, request);
            case 403:
                return maxBuy(session, request);
            case 404:
                return stockInfo(session, request);
            case 405:
                return holders(session, request);
            case 406:
                return fundAccounts(session, request);
            case 501:
                return orders(session, request, false);
            case 503:
                return orders(session, request, true);
            case 502:
                return todayDeals(session, request);
            case 504:
                return positions(session, request);
            case 602:
                return dealHistory(session, request);
            case 811:
                return expiryWarning(session, request);
            case 884:
                return passwordPolicy(session, request);
            default:
                throw new TradeBook.Refusal("-3", "不支持的功能号" + function);
            }
        } catch (TradeBook.Refusal r) {
            return error(r);
        }
    }

    // ---- login, second factor, passwords ----

    private Table login(Session session, Map<String, String> request) throws TradeBook.Refusal {
        String login = need(request, "account");
        String token = need(request, "password");
        if (!need(request, "account_type").equals("8")) {
            throw new TradeBook.Refusal("-50", "仅支持资金账号登录");
        }
        session.account = null;
        TradeBook.Account a = book.accounts.get(login);
        if (a == null) {
            throw new TradeBook.Refusal("-51", "账号或密码错误");
        }
        synchronized (book) {
            if (a.locked) {
                throw new TradeBook.Refusal("152011", "账户已被锁定");
            }
            if (!a.token.equals(token)) {
                if (++a.wrongPasswords >= TRIES) {
                    a.locked = true;
                    throw new TradeBook.Refusal("152011", "密码错误次数过多，账户已被锁定");
                }
                throw new TradeBook.Refusal("-51", "账号或密码错误，还可尝试" + (TRIES - a.wrongPasswords) + "次");
            }
            a.wrongPasswords = 0;
        }
        session.account = a;
        session.sessionNo = Integer.toString(nextSessionNo());
        session.verified = a.ways.isEmpty();
        session.lastRequest = System.currentTimeMillis();
        session.code = null;
        session.sends = 0;
        session.wrongCodes = 0;
        return new Table("session_no", "branch_no", "fund_account", "client_id", "client_name", "login_status")
                .row(session.sessionNo, a.branch, a.fund, a.client, a.name, session.verified ? "0" : "1");
    }

    private synchronized int nextSessionNo() {
        return ++lastSessionNo;
    }

    private synchronized String nextSerial() {
        return Integer.toString(++lastSerial);
    }

    private Table heartbeat(Session session, Map<String, String> request) throws TradeBook.Refusal {
        if (!need(request, "session_no").equals(session.sessionNo) || !need(request, "account").equals(session.account.fund)) {
            throw new TradeBook.Refusal("-1", "会话无效，请重新登录");
        }
        return new Table("session_no").row(session.sessionNo);
    }

    /** The password token of requests that carry one must be the logged-in account's. */
    private static void checkToken(Session session, Map<String, String> request) throws TradeBook.Refusal {
        if (!need(request, "password").equals(session.account.token)) {
            throw new TradeBook.Refusal("-51", "交易密码错误");
        }
    }

    private static void checkClient(Session session, Map<String, String> request) throws TradeBook.Refusal {
        if (!need(request, "client_id").equals(session.account.client)) {
            throw new TradeBook.Refusal("-56", "客户号不符");
        }
    }

    /** A phone shown as 138****8000, a mail as l***@example.com. */
    static String mask(String contact) {
        int at = contact.indexOf('@');
        if (at > 0) {
            return contact.charAt(0) + "***" + contact.substring(at);
        }
        return contact.length() > 7 ? contact.substring(0, 3) + "****" + contact.substring(contact.length() - 4) : contact;
    }

    private static String masked(List<String> contacts) {
        StringBuilder b = new StringBuilder();
        for (String c : contacts) {
            b.append(b.length() == 0 ? "" : ",").append(mask(c));
        }
        return b.toString();
    }

    private Table sendWays(Session session, Map<String, String> request) throws TradeBook.Refusal {
        checkToken(session, request);
        checkClient(session, request);
        TradeBook.Account a = session.account;
        if (a.ways.isEmpty()) {
            throw new TradeBook.Refusal("-59", "该账户无需验证码");
        }
        return new Table("send_ways", "mobiletel_encrypt", "email_encrypt")
                .row(a.ways, masked(a.mobiles), masked(a.emails));
    }

    private Table sendCode(Session session, Map<String, String> request) throws TradeBook.Refusal {
        checkToken(session, request);
        checkClient(session, request);
        TradeBook.Account a = session.account;
        String way = need(request, "send_way");
        if (way.length() != 1 || !a.ways.contains(way)) {
            throw new TradeBook.Refusal("-59", "不支持的发送方式");
        }
        String contact = need(request, way.equals("S") ? "mobiletel_encrypt" : "email_encrypt");
        String target = null;
        for (String c : way.equals("S") ? a.mobiles : a.emails) {
            if (mask(c).equals(contact)) {
                target = c;
            }
        }
        if (target == null) {
            throw new TradeBook.Refusal("-59", "联系方式不存在");
        }
        if (a.locked) {
            throw new TradeBook.Refusal("152011", "账户已被锁定");
        }
        if (session.sends >= TRIES) {
            throw new TradeBook.Refusal("871503", "获取验证码次数已达上限");
        }
        session.sends++;
        session.code = String.format("%06d", random.nextInt(1000000));
        session.serial = nextSerial();
        session.contact = contact;
        session.codeAt = System.currentTimeMillis();
        codesSent.put(a.fund, session.code);
        // The code goes only to standard output and to codesSent. The contact is looked up, but
        // nothing is delivered to it, where a live server would send a text message or mail.
        System.out.println("stand-in trade: code " + session.code + " for " + a.fund + " sent to " + target);
        return new Table("remain_times", "sms_serialno").row(TRIES - session.sends, session.serial);
    }

    private Table checkCode(Session session, Map<String, String> request) throws TradeBook.Refusal {
        checkToken(session, request);
        checkClient(session, request);
        TradeBook.Account a = session.account;
        if (a.locked) {
            throw new TradeBook.Refusal("152011", "账户已被锁定");
        }
        if (session.code == null || !need(request, "sms_serialno").equals(session.serial)) {
            throw new TradeBook.Refusal("-60", "请先获取验证码");
        }
        String way = need(request, "send_way");
        String contact = need(request, way.equals("E") ? "email_encrypt" : "mobiletel_encrypt");
        if (!contact.equals(session.contact)) {
            throw new TradeBook.Refusal("-60", "验证码不是发往该联系方式的");
        }
        if (System.currentTimeMillis() - session.codeAt > CODE_MILLIS) {
            session.code = null;
            throw new TradeBook.Refusal("-60", "验证码已过期，请重新获取");
        }
        if (!need(request, "token").equals(session.code)) {
            if (++session.wrongCodes >= TRIES) {
                synchronized (book) {
                    a.locked = true;
                }
                session.code = null;
                throw new TradeBook.Refusal("871502", "验证码错误次数已达上限");
            }
            throw new TradeBook.Refusal("-60", "验证码错误，还可输入" + (TRIES - session.wrongCodes) + "次");
        }
        session.code = null;
        session.verified = true;
        return ok();
    }

    /** 884: the password policy. An initial password must be changed before trading on. */
    private Table passwordPolicy(Session session, Map<String, String> request) throws TradeBook.Refusal {
        checkToken(session, request);
        checkClient(session, request);
        TradeBook.Account a = account(session, request);
        if (a.initial) {
            throw new TradeBook.Refusal("610547", "您使用的是初始密码，请修改密码");
        }
        return ok();
    }

    /** 811: days left before the trade password expires. */
    private Table expiryWarning(Session session, Map<String, String> request) throws TradeBook.Refusal {
        checkToken(session, request);
        checkClient(session, request);
        TradeBook.Account a = account(session, request);
        long days = ChronoUnit.DAYS.between(owner.today(), a.expiry);
        if (days < 0) {
            throw new TradeBook.Refusal("610556", "交易密码已过期，请修改密码");
        }
        return new Table("warning_flag", "expiry_days").row(days <= WARN_DAYS ? "1" : "0", days);
    }

    private Table changePassword(Session session, Map<String, String> request) throws TradeBook.Refusal {
        TradeBook.Account a = account(session, request);
        if (!need(request, "password_type").equals("2")) {
            throw new TradeBook.Refusal("-4", "不支持的密码类型");
        }
        book.changePassword(a, need(request, "password"), need(request, "new_password"));
        return ok();
    }

    // ---- accounts ----

    /** The request's fund account: one of the logged-in client's. */
    private TradeBook.Account account(Session session, Map<String, String> request) throws TradeBook.Refusal {
        TradeBook.Account a = book.accounts.get(need(request, "fund_account"));
        if (a == null || !a.client.equals(session.account.client)) {
            throw new TradeBook.Refusal("-56", "资金账号不存在");
        }
        String branch = request.get("branch_no");
        if (branch != null && !branch.trim().isEmpty() && !branch.trim().equals(a.branch)) {
            throw new TradeBook.Refusal("-56", "营业部不符");
        }
        return a;
    }

    private Table fundAccounts(Session session, Map<String, String> request) throws TradeBook.Refusal {
        checkClient(session, request);
        Table t = new Table("branch_no", "fund_account", "client_id", "main_flag", "asset_prop");
        List<TradeBook.Account> list = book.accountsOf(session.account.client);
        for (int i = 0; i < list.size(); i++) {
            TradeBook.Account a = list.get(i);
            t.row(a.branch, a.fund, a.client, i == 0 ? "1" : "0", a.assetProp);
        }
        return t;
    }

    private Table holders(Session session, Map<String, String> request) throws TradeBook.Refusal {
        TradeBook.Account a = account(session, request);
        Table t = new Table("exchange_type", "exchange_name", "stock_account", "holder_status", "main_flag", "seat_no");
        for (TradeBook.Holder h : book.holders(a.fund)) {
            t.row(h.exchange, book.exchange(h.exchange).name, h.stockAccount, "0", "1", h.seat);
        }
        return t;
    }

    // ---- money ----

    private Table enableBalance(Session session, Map<String, String> request) throws TradeBook.Refusal {
        checkToken(session, request);
        TradeBook.Account a = account(session, request);
        String moneyType = need(request, "money_type");
        TradeBook.Exchange e = book.exchange(request.get("exchange_type"));
        if (moneyType.isEmpty() && e != null) {
            moneyType = e.moneyType;
        }
        return new Table("money_type", "enable_balance").row(moneyType, money(book.enableBalance(a.fund, moneyType)));
    }

    private Table balances(Session session, Map<String, String> request) throws TradeBook.Refusal {
        TradeBook.Account a = account(session, request);
        String only = need(request, "money_type");
        Table t = new Table("money_type", "enable_balance", "frozen_balance", "unfrozen_balance", "uncome_buy_balance",
                "uncome_sell_balance", "market_value", "transfer_balance", "cash_on_hold", "net_cash_move",
                "real_buy_balance", "real_sell_balance", "asset", "fetch_balance", "current_balance");
        for (TradeBook.Cash c : book.cash(a.fund)) {
            if (!only.isEmpty() && !only.equals(c.moneyType)) {
                continue;
            }
            double enable = TradeBook.cents(c.cash - c.frozen);
            double fetch = Math.max(0, TradeBook.cents(enable - c.sold));
            double value = book.marketValue(a.fund, c.moneyType);
            t.row(c.moneyType, money(enable), money(c.frozen), "0.00", money(c.bought), money(c.sold), money(value),
                    money(fetch), "0.00", money(c.sold - c.bought), money(c.bought), money(c.sold),
                    money(c.cash + value), money(fetch), money(c.cash));
        }
        return t;
    }

    private Table assets(Session session, Map<String, String> request) throws TradeBook.Refusal {
        TradeBook.Account a = account(session, request);
        Table t = new Table("base_ccy", "cash_bf", "unsettle", "today_inout", "withdrawal_req", "cash", "unpresented",
                "rate", "cash_bal");
        for (TradeBook.Cash c : book.cash(a.fund)) {
            // The rate column is always 1 whatever the currency, so no conversion between CNY, USD
            // and HKD balances is shown, unlike the real exchange rates between those currencies.
            t.row(currency(c.moneyType), money(c.start), money(c.sold - c.bought), "0.00", "0.00", money(c.cash),
                    "0.00", "1", money(c.cash - c.frozen));
        }
        return t;
    }

    static String currency(String moneyType) {
        switch (moneyType) {
        case "0":
            return "CNY";
        case "1":
            return "USD";
        case "2":
            return "HKD";
        default:
            return moneyType;
        }
    }

    // ---- symbols and orders ----

    private TradeBook.Exchange exchange(Map<String, String> request) throws TradeBook.Refusal {
        TradeBook.Exchange e = book.exchange(need(request, "exchange_type"));
        if (e == null) {
            throw new TradeBook.Refusal("-55", "交易类别错误");
        }
        return e;
    }

    private Store.Symbol symbol(TradeBook.Exchange e, Map<String, String> request) throws TradeBook.Refusal {
        Store.Symbol s = book.symbol(e, need(request, "stock_code"));
        if (s == null) {
            throw new TradeBook.Refusal("-55", "证券代码不存在");
        }
        return s;
    }

    private Table stockInfo(Session session, Map<String, String> request) throws TradeBook.Refusal {
        account(session, request);
        TradeBook.Exchange e = exchange(request);
        Store.Symbol s = symbol(e, request);
        double[] limits = TradeBook.limits(e, s);
        int lot = book.lot(e, s);
        return new Table("stock_code", "stock_name", "stock_type", "money_type", "up_price", "down_price", "hand_flag",
                "exchange_type", "sell_unit", "buy_unit", "price_step", "store_unit", "stock_namegb", "stock_namebig5")
                .row(s.code, s.name, "0", e.moneyType, limits == null ? "0" : price(limits[1], s),
                        limits == null ? "0" : price(limits[0], s), "0", e.type, lot, lot, price(step(e, s.last), s), lot,
                        s.name, s.bigName);
    }

    /** The price step: Hong Kong's spread table, 0.01 elsewhere. */
    static double step(TradeBook.Exchange e, double price) {
        if (!e.type.equalsIgnoreCase("K")) {
            return 0.01;
        }
        double[][] table = {{0.25, 0.001}, {0.5, 0.005}, {10, 0.01}, {20, 0.02}, {100, 0.05}, {200, 0.1}, {500, 0.2},
            {1000, 0.5}, {2000, 1}, {5000, 2}};
        for (double[] band : table) {
            if (price <= band[0]) {
                return band[1];
            }
        }
        return 5;
    }

    private Table maxBuy(Session session, Map<String, String> request) throws TradeBook.Refusal {
        TradeBook.Account a = account(session, request);
        TradeBook.Exchange e = exchange(request);
        Store.Symbol s = symbol(e, request);
        double price = number(need(request, "entrust_price"), "委托价格错误");
        if (price <= 0) {
            throw new TradeBook.Refusal("-55", "委托价格错误");
        }
        int lot = book.lot(e, s);
        long amount = (long) Math.floor(book.enableBalance(a.fund, e.moneyType) / price + 1e-9);
        return new Table("enable_amount").row(amount / lot * lot);
    }

    private Table placeOrder(Session session, Map<String, String> request) throws TradeBook.Refusal {
        TradeBook.Account a = account(session, request);
        TradeBook.Exchange e = exchange(request);
        String bs = need(request, "entrust_bs");
        if (!bs.equals("B") && !bs.equals("S")) {
            throw new TradeBook.Refusal("-55", "买卖方向错误");
        }
        String prop = need(request, "entrust_prop");
        // Hong Kong: g auction limit, h limit, e enhanced limit, j special limit, and d auction
        // (at market, sell only); other exchanges take limit orders, "0".
        boolean known = e.type.equalsIgnoreCase("K")
                ? (prop.length() == 1 && "ghej".contains(prop)) || (prop.equals("d") && bs.equals("S"))
                : prop.equals("0");
        if (!known) {
            throw new TradeBook.Refusal("-55", "委托类型错误");
        }
        String priceText = need(request, "entrust_price");
        double price = priceText.isEmpty() && prop.equals("d") ? 0 : number(priceText, "委托价格错误");
        TradeBook.Order o = book.place(a.fund, e, need(request, "stock_account"), need(request, "stock_code"),
                amount(need(request, "entrust_amount")), price, bs, prop);
        return new Table("entrust_no", "batch_no").row(o.no, o.no);
    }

    private Table cancelOrder(Session session, Map<String, String> request) throws TradeBook.Refusal {
        TradeBook.Account a = account(session, request);
        int no;
        try {
            no = Integer.parseInt(need(request, "entrust_no"));
        } catch (NumberFormatException ex) {
            throw new TradeBook.Refusal("-57", "委托不存在");
        }
        String type = need(request, "cancel_type");
        TradeBook.Order o;
        if (type.equals("0")) {
            o = book.cancel(a.fund, no);
        } else if (type.equals("1")) {
            o = book.modify(a.fund, no, amount(need(request, "entrust_amount")),
                    number(need(request, "entrust_price"), "委托价格错误"));
        } else {
            throw new TradeBook.Refusal("-4", "撤单类型错误");
        }
        return new Table("entrust_no").row(o.no);
    }

    private Table orders(Session session, Map<String, String> request, boolean cancellableOnly) throws TradeBook.Refusal {
        TradeBook.Account a = account(session, request);
        Filter filter = new Filter(request);
        Table t = new Table("position_str", "entrust_no", "batch_no", "stock_account", "exchange_type", "stock_code",
                "stock_name", "stock_namegb", "stock_namebig5", "seat_no", "entrust_bs", "money_type", "entrust_status",
                "entrust_prop", "stock_type", "entrust_amount", "entrust_price", "init_date", "entrust_time",
                "business_amount", "business_price", "business_balance", "business_time", "original_amount");
        for (TradeBook.Order o : book.orders(a.fund)) {
            if ((cancellableOnly && !TradeBook.cancellable(o)) || !filter.accepts(o.exchange, o.stockAccount, o.symbol)) {
                continue;
            }
            Store.Symbol s = o.symbol;
            t.row(String.format("%010d", o.no), o.no, o.no, o.stockAccount, o.exchange.type, s.code, s.name, s.name,
                    s.bigName, o.seat, o.bs, o.exchange.moneyType, o.status, o.prop, "0", o.amount, price(o.price, s),
                    o.date, o.time, o.filled, price(o.fillPrice, s), money(o.filled * o.fillPrice), o.fillTime,
                    o.original);
        }
        return t;
    }

    private Table todayDeals(Session session, Map<String, String> request) throws TradeBook.Refusal {
        TradeBook.Account a = account(session, request);
        checkClient(session, request);
        Filter filter = new Filter(request);
        String today = owner.today().format(TradeBook.DATE);
        Table t = new Table("position_str", "stock_account", "exchange_type", "stock_code", "stock_name", "stock_namegb",
                "stock_namebig5", "seat_no", "entrust_bs", "money_type", "entrust_prop", "stock_type", "init_date",
                "business_amount", "business_price", "business_balance", "business_time", "business_no", "entrust_no",
                "real_type", "real_status");
        for (TradeBook.Deal d : book.deals(a.fund, today, today)) {
            if (!filter.accepts(d.exchange, d.stockAccount, d.symbol)) {
                continue;
            }
            Store.Symbol s = d.symbol;
            t.row(String.format("%010d", d.no), d.stockAccount, d.exchange.type, s.code, s.name, s.name, s.bigName,
                    d.seat, d.bs, d.exchange.moneyType, d.prop, "0", d.date, d.amount, price(d.price, s),
                    money(d.amount * d.price), d.time, d.no, d.entrustNo, "0", "0");
        }
        return t;
    }

    private Table dealHistory(Session session, Map<String, String> request) throws TradeBook.Refusal {
        TradeBook.Account a = account(session, request);
        Filter filter = new Filter(request);
        String from = date(need(request, "start_date"));
        String to = date(need(request, "end_date"));
        if (from.compareTo(to) > 0) {
            throw new TradeBook.Refusal("-55", "起始日期不能晚于结束日期");
        }
        Table t = new Table("position_str", "stock_account", "exchange_type", "exchange_name", "stock_code", "stock_name",
                "stock_namegb", "stock_namebig5", "entrust_bs", "business_amount", "business_price", "business_balance",
                "business_time", "init_date", "business_no", "business_times", "seat_no");
        for (TradeBook.Deal d : book.deals(a.fund, from, to)) {
            if (!filter.accepts(d.exchange, d.stockAccount, d.symbol)) {
                continue;
            }
            Store.Symbol s = d.symbol;
            t.row(d.date + String.format("%010d", d.no), d.stockAccount, d.exchange.type, d.exchange.name, s.code, s.name,
                    s.name, s.bigName, d.bs, d.amount, price(d.price, s), money(d.amount * d.price), d.time, d.date,
                    d.no, "1", d.seat);
        }
        return t;
    }

    private Table positions(Session session, Map<String, String> request) throws TradeBook.Refusal {
        TradeBook.Account a = account(session, request);
        Filter filter = new Filter(request);
        Table t = new Table("position_str", "stock_account", "exchange_type", "stock_code", "stock_name", "stock_namegb",
                "stock_namebig5", "current_amount", "cost_price", "enable_amount", "market_value", "uncome_sell_amount",
                "uncome_buy_amount", "av_buy_price", "keep_cost_price", "close_price", "income_balance", "hand_flag",
                "money_type", "last_price");
        int row = 0;
        for (TradeBook.Position p : book.positions(a.fund)) {
            TradeBook.Holder h = book.holder(a.fund, p.exchange);
            String stockAccount = h == null ? "" : h.stockAccount;
            if (!filter.accepts(p.exchange, stockAccount, p.symbol)) {
                continue;
            }
            Store.Symbol s = p.symbol;
            double cost = p.cost / p.amount;
            double value = TradeBook.cents(p.amount * s.last);
            t.row(String.format("%010d", ++row), stockAccount, p.exchange.type, s.code, s.name, s.name, s.bigName,
                    p.amount, price(cost, s), TradeBook.sellable(p), money(value), p.frozen,
                    p.exchange.nextDaySell ? p.boughtToday : 0, price(cost, s), price(cost, s), price(s.prevClose, s),
                    money(value - p.cost), "0", p.exchange.moneyType, price(s.last, s));
        }
        return t;
    }

    /** The exchange_type / stock_account / stock_code filters of a query; empty (or "0") means all. */
    private final class Filter {
        final String exchange, stockAccount, code;

        Filter(Map<String, String> request) throws TradeBook.Refusal {
            String e = need(request, "exchange_type");
            String account = need(request, "stock_account");
            this.exchange = e.isEmpty() || e.equals("0") ? null : e;
            this.stockAccount = account.isEmpty() || account.equals("0") ? null : account;
            this.code = need(request, "stock_code");
            if (exchange != null && book.exchange(exchange) == null) {
                throw new TradeBook.Refusal("-55", "交易类别错误");
            }
        }

        boolean accepts(TradeBook.Exchange e, String account, Store.Symbol s) {
            return (exchange == null || e.type.equalsIgnoreCase(exchange))
                    && (stockAccount == null || stockAccount.equals(account))
                    && (code.isEmpty() || code.equals(s.code));
        }
    }

    // ---- numbers ----

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", TradeBook.cents(value));
    }

    static String price(double value, Store.Symbol s) {
        return String.format(Locale.ROOT, "%." + Math.max(2, Math.min(3, s.decimals)) + "f", value);
    }

    static double number(String text, String refusal) throws TradeBook.Refusal {
        try {
            double value = Double.parseDouble(text);
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                throw new NumberFormatException(text);
            }
            return value;
        } catch (NumberFormatException e) {
            throw new TradeBook.Refusal("-55", refusal);
        }
    }

    static long amount(String text) throws TradeBook.Refusal {
        double value = number(text, "委托数量错误");
        if (value != Math.floor(value) || value <= 0 || value > 1e12) {
            throw new TradeBook.Refusal("-55", "委托数量错误");
        }
        return (long) value;
    }

    static String date(String text) throws TradeBook.Refusal {
        try {
            return LocalDate.parse(text, TradeBook.DATE).format(TradeBook.DATE);
        } catch (DateTimeParseException e) {
            throw new TradeBook.Refusal("-55", "日期格式错误");
        }
    }
}
