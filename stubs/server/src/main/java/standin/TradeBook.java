/*
 * Keeps trade accounts, holder accounts, cash, positions, orders and deals in memory. It builds
 * them from the store's trade records when the book is made and changes them only through the
 * app's requests, so nothing outlasts the process. An order fills whole at the symbol's current
 * quote price as soon as that price reaches its limit, with no counterparty and no partial fill.
 * On a live trade server, by contrast, orders go to an exchange that matches them against other
 * orders and may fill only part of one.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in trade server's book: trade accounts, holder accounts, cash, positions, orders and deals,
 * loaded from the store's trade records (texchange, taccount, tholder, tfund, thold, tdeal; board
 * lots from the symbols' lot records) and changed by the app's orders. An order fills whole, at the
 * symbol's current quote price, as soon as that price reaches the order's limit. Nothing is
 * written back to the store file.
 */
final class TradeBook {
    /** The error the app is answered with: error_no and the text it shows. */
    static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final String code, infoCode;

        Refusal(String code, String text) {
            this(code, code, text);
        }

        /** error_no code, and the code in error_info's "[code][text]" when it differs. */
        Refusal(String code, String infoCode, String text) {
            super(text);
            this.code = code;
            this.infoCode = infoCode;
        }
    }

    static final class Exchange {
        String type, name, moneyType;
        final Set<Integer> markets = new HashSet<>();
        int lot;
        double limitPercent;
        boolean nextDaySell;
    }

    static final class Account {
        String fund, token, name, client, branch, assetProp, ways;
        List<String> mobiles, emails;
        LocalDate expiry;
        boolean initial, locked;
        int wrongPasswords;
        /** The last password tokens, newest first. */
        final Deque<String> history = new ArrayDeque<>();
    }

    static final class Holder {
        String exchange, stockAccount, seat;
    }

    static final class Cash {
        String moneyType;
        double start, cash, frozen, bought, sold;
    }

    static final class Position {
        Exchange exchange;
        Store.Symbol symbol;
        long amount, frozen, boughtToday;
        double cost;
    }

    static final class Order {
        int no;
        String fund, bs, prop, status, stockAccount, seat, date, time, fillTime = "0";
        Exchange exchange;
        Store.Symbol symbol;
        long amount, original, filled;
        double price, fillPrice;
    }

    static final class Deal {
        int no, entrustNo;
        String fund, bs, prop, stockAccount, seat, date, time;
        Exchange exchange;
        Store.Symbol symbol;
        long amount;
        double price;
    }

    static final DateTimeFormatter DATE = DateTimeFormatter.BASIC_ISO_DATE;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");
    /** Days a changed password stays valid. */
    static final int PASSWORD_DAYS = 90;

    private final StandIn owner;
    final Map<String, Exchange> exchanges = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, List<Holder>> holders = new LinkedHashMap<>();
    private final Map<String, List<Cash>> cash = new LinkedHashMap<>();
    private final Map<String, List<Position>> positions = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Deal> deals = new ArrayList<>();
    private int lastEntrustNo = 1000;
    private int lastDealNo = 5000;

    TradeBook(StandIn owner) {
        this.owner = owner;
        for (String[] f : owner.store.trade) {
            if (f[0].equals("texchange")) {
                Exchange e = new Exchange();
                e.type = f[1];
                e.name = f[2];
                e.moneyType = f[3];
                for (String market : f[4].split(",")) {
                    e.markets.add(Integer.parseInt(market));
                }
                e.lot = Integer.parseInt(f[5]);
                e.limitPercent = Double.parseDouble(f[6]);
                e.nextDaySell = f[7].equals("1");
                exchanges.put(e.type.toUpperCase(), e);
            }
        }
        for (String[] f : owner.store.trade) {
            switch (f[0]) {
            case "taccount": {
                Account a = new Account();
                a.fund = f[1];
                a.token = token(f[2]);
                a.history.push(a.token);
                a.name = f[3];
                a.client = f[4];
                a.branch = f[5];
                a.assetProp = f[6];
                a.ways = f[7].equals("-") ? "" : f[7];
                a.mobiles = list(f[8]);
                a.emails = list(f[9]);
                a.expiry = LocalDate.parse(f[10], DATE);
                a.initial = f[11].equals("1");
                accounts.put(a.fund, a);
                break;
            }
            case "tholder": {
                Holder h = new Holder();
                h.exchange = exchangeOf(f[2]).type;
                h.stockAccount = f[3];
                h.seat = f[4];
                holders.computeIfAbsent(f[1], k -> new ArrayList<>()).add(h);
                break;
            }
            case "tfund": {
                Cash c = cashOf(f[1], f[2]);
                c.start = c.cash = Double.parseDouble(f[3]);
                break;
            }
            case "thold": {
                Position p = new Position();
                p.exchange = exchangeOf(f[2]);
                p.symbol = symbolOf(p.exchange, f[3]);
                p.amount = Long.parseLong(f[4]);
                p.cost = p.amount * Double.parseDouble(f[5]);
                positions.computeIfAbsent(f[1], k -> new ArrayList<>()).add(p);
                break;
            }
            case "tdeal": {
                Deal d = new Deal();
                d.fund = f[1];
                d.date = f[2];
                d.time = f[3];
                d.exchange = exchangeOf(f[4]);
                d.symbol = symbolOf(d.exchange, f[5]);
                d.bs = f[6];
                d.amount = Long.parseLong(f[7]);
                d.price = Double.parseDouble(f[8]);
                d.prop = d.exchange.type.equalsIgnoreCase("K") ? "h" : "0";
                Holder h = holder(d.fund, d.exchange);
                d.stockAccount = h == null ? "" : h.stockAccount;
                d.seat = h == null ? "" : h.seat;
                d.entrustNo = ++lastEntrustNo;
                d.no = ++lastDealNo;
                deals.add(d);
                break;
            }
            default:
                break;
            }
        }
    }

    /** The app's password token: upper-case hex MD5 of the UTF-8 text. */
    static String token(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> list(String field) {
        return field.equals("-") || field.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(field.split(",")));
    }

    private Exchange exchangeOf(String type) {
        Exchange e = exchanges.get(type.toUpperCase());
        if (e == null) {
            throw new IllegalArgumentException("unknown exchange_type " + type);
        }
        return e;
    }

    private Store.Symbol symbolOf(Exchange e, String code) {
        Store.Symbol s = symbol(e, code);
        if (s == null) {
            throw new IllegalArgumentException("no symbol " + code + " in exchange " + e.type);
        }
        return s;
    }

    /** The exchange of an exchange_type, in either case; null when unknown. */
    Exchange exchange(String type) {
        return type == null ? null : exchanges.get(type.trim().toUpperCase());
    }

    /** A symbol of the exchange's markets, or null. */
    Store.Symbol symbol(Exchange e, String code) {
        Store.Symbol s = owner.store.symbols.get(code.trim());
        return s != null && e.markets.contains(s.market) ? s : null;
    }

    int lot(Exchange e, Store.Symbol s) {
        return s.lot > 0 ? s.lot : e.lot;
    }

    synchronized List<Account> accountsOf(String client) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.client.equals(client)) {
                list.add(a);
            }
        }
        return list;
    }

    synchronized List<Holder> holders(String fund) {
        return new ArrayList<>(holders.getOrDefault(fund, new ArrayList<>()));
    }

    synchronized Holder holder(String fund, Exchange e) {
        for (Holder h : holders.getOrDefault(fund, new ArrayList<>())) {
            if (h.exchange.equals(e.type)) {
                return h;
            }
        }
        return null;
    }

    private Cash cashOf(String fund, String moneyType) {
        List<Cash> list = cash.computeIfAbsent(fund, k -> new ArrayList<>());
        for (Cash c : list) {
            if (c.moneyType.equals(moneyType)) {
                return c;
            }
        }
        Cash c = new Cash();
        c.moneyType = moneyType;
        list.add(c);
        return c;
    }

    /** The account's currencies, each as a copy. */
    synchronized List<Cash> cash(String fund) {
        List<Cash> copies = new ArrayList<>();
        for (Cash c : cash.getOrDefault(fund, new ArrayList<>())) {
            Cash copy = new Cash();
            copy.moneyType = c.moneyType;
            copy.start = c.start;
            copy.cash = c.cash;
            copy.frozen = c.frozen;
            copy.bought = c.bought;
            copy.sold = c.sold;
            copies.add(copy);
        }
        return copies;
    }

    /** Cash free for buying in one currency. */
    synchronized double enableBalance(String fund, String moneyType) {
        for (Cash c : cash.getOrDefault(fund, new ArrayList<>())) {
            if (c.moneyType.equals(moneyType)) {
                return cents(c.cash - c.frozen);
            }
        }
        return 0;
    }

    /** The positions held, each as a copy. */
    synchronized List<Position> positions(String fund) {
        List<Position> copies = new ArrayList<>();
        for (Position p : positions.getOrDefault(fund, new ArrayList<>())) {
            if (p.amount > 0) {
                Position copy = new Position();
                copy.exchange = p.exchange;
                copy.symbol = p.symbol;
                copy.amount = p.amount;
                copy.frozen = p.frozen;
                copy.boughtToday = p.boughtToday;
                copy.cost = p.cost;
                copies.add(copy);
            }
        }
        return copies;
    }

    /** Shares that can be sold now. */
    static long sellable(Position p) {
        return p.amount - p.frozen - (p.exchange.nextDaySell ? p.boughtToday : 0);
    }

    synchronized double marketValue(String fund, String moneyType) {
        double value = 0;
        for (Position p : positions.getOrDefault(fund, new ArrayList<>())) {
            if (p.exchange.moneyType.equals(moneyType)) {
                value += p.amount * p.symbol.last;
            }
        }
        return cents(value);
    }

    private Position position(String fund, Exchange e, Store.Symbol s, boolean create) {
        List<Position> list = positions.computeIfAbsent(fund, k -> new ArrayList<>());
        for (Position p : list) {
            if (p.exchange == e && p.symbol == s) {
                return p;
            }
        }
        if (!create) {
            return null;
        }
        Position p = new Position();
        p.exchange = e;
        p.symbol = s;
        list.add(p);
        return p;
    }

    /** Price limits of the day as {down, up}, or null when the exchange has none. */
    static double[] limits(Exchange e, Store.Symbol s) {
        if (e.limitPercent <= 0) {
            return null;
        }
        return new double[] {cents(s.prevClose * (1 - e.limitPercent / 100)), cents(s.prevClose * (1 + e.limitPercent / 100))};
    }

    /** Enters an order; it fills at once when the quote allows. */
    synchronized Order place(String fund, Exchange e, String stockAccount, String code, long amount, double price,
            String bs, String prop) throws Refusal {
        Holder h = holder(fund, e);
        if (h == null || !h.stockAccount.equals(stockAccount)) {
            throw new Refusal("-55", "股东账户不存在");
        }
        Store.Symbol s = symbol(e, code);
        if (s == null) {
            throw new Refusal("-55", "证券代码不存在");
        }
        Order o = new Order();
        o.fund = fund;
        o.exchange = e;
        o.symbol = s;
        o.bs = bs;
        o.prop = prop;
        o.stockAccount = h.stockAccount;
        o.seat = h.seat;
        check(o, amount, price);
        o.amount = o.original = amount;
        o.price = price;
        freeze(o, 1);
        o.no = ++lastEntrustNo;
        o.status = "2";
        o.date = owner.today().format(DATE);
        o.time = LocalTime.now().format(TIME);
        orders.add(o);
        fill(o);
        return o;
    }

    /** Refuses an amount or price the order cannot take. */
    private void check(Order o, long amount, double price) throws Refusal {
        boolean market = o.bs.equals("S") && o.prop.equals("d");
        if (amount <= 0) {
            throw new Refusal("-55", "委托数量错误");
        }
        if (!market && price <= 0) {
            throw new Refusal("-55", "委托价格错误");
        }
        double[] limits = limits(o.exchange, o.symbol);
        if (!market && limits != null && (price < limits[0] - 1e-9 || price > limits[1] + 1e-9)) {
            throw new Refusal("-55", "委托价格超出涨跌幅限制");
        }
        int lot = lot(o.exchange, o.symbol);
        if (o.bs.equals("B")) {
            if (amount % lot != 0) {
                throw new Refusal("-55", "买入数量须为每手" + lot + "股的整数倍");
            }
            if (cents(amount * price) > enableBalance(o.fund, o.exchange.moneyType) + 1e-9) {
                throw new Refusal("-55", "可用资金不足");
            }
        } else {
            Position p = position(o.fund, o.exchange, o.symbol, false);
            long sellable = p == null ? 0 : sellable(p);
            if (amount > sellable) {
                throw new Refusal("-55", "可卖数量不足");
            }
            if (amount % lot != 0 && amount != sellable) {
                throw new Refusal("-55", "卖出数量须为每手" + lot + "股的整数倍");
            }
        }
    }

    /** Freezes (sign 1) or releases (sign -1) what the unfilled order holds. */
    private void freeze(Order o, int sign) {
        long open = o.amount - o.filled;
        if (o.bs.equals("B")) {
            Cash c = cashOf(o.fund, o.exchange.moneyType);
            c.frozen = cents(c.frozen + sign * open * o.price);
        } else {
            position(o.fund, o.exchange, o.symbol, true).frozen += sign * open;
        }
    }

    private Order order(String fund, int no) throws Refusal {
        for (Order o : orders) {
            if (o.no == no && o.fund.equals(fund)) {
                return o;
            }
        }
        throw new Refusal("-57", "委托不存在");
    }

    synchronized Order cancel(String fund, int no) throws Refusal {
        Order o = order(fund, no);
        fill(o);
        if (!cancellable(o)) {
            throw new Refusal("-57", "该委托已成交或已撤销，不能撤单");
        }
        freeze(o, -1);
        o.status = "6";
        return o;
    }

    synchronized Order modify(String fund, int no, long amount, double price) throws Refusal {
        Order o = order(fund, no);
        fill(o);
        if (!cancellable(o)) {
            throw new Refusal("-57", "该委托已成交或已撤销，不能改单");
        }
        freeze(o, -1);
        try {
            check(o, amount, price);
        } catch (Refusal r) {
            freeze(o, 1);
            throw r;
        }
        o.amount = amount;
        o.price = price;
        freeze(o, 1);
        fill(o);
        return o;
    }

    static boolean cancellable(Order o) {
        return o.status.equals("2");
    }

    /** Fills every waiting order whose limit the quote has reached. */
    synchronized void match() {
        for (Order o : orders) {
            fill(o);
        }
    }

    private void fill(Order o) {
        double last = o.symbol.last;
        if (!cancellable(o) || last <= 0) {
            return;
        }
        boolean market = o.bs.equals("S") && o.prop.equals("d");
        if (!market && (o.bs.equals("B") ? last > o.price : last < o.price)) {
            return;
        }
        freeze(o, -1);
        long amount = o.amount - o.filled;
        double price = Math.round(last * 1000) / 1000.0;
        double balance = cents(amount * price);
        Cash c = cashOf(o.fund, o.exchange.moneyType);
        Position p = position(o.fund, o.exchange, o.symbol, true);
        if (o.bs.equals("B")) {
            c.cash = cents(c.cash - balance);
            c.bought = cents(c.bought + balance);
            p.amount += amount;
            p.boughtToday += amount;
            p.cost += balance;
        } else {
            c.cash = cents(c.cash + balance);
            c.sold = cents(c.sold + balance);
            p.cost -= p.amount == 0 ? 0 : p.cost * amount / p.amount;
            p.amount -= amount;
        }
        o.filled = o.amount;
        o.fillPrice = price;
        o.fillTime = LocalTime.now().format(TIME);
        o.status = "8";
        Deal d = new Deal();
        d.no = ++lastDealNo;
        d.entrustNo = o.no;
        d.fund = o.fund;
        d.bs = o.bs;
        d.prop = o.prop;
        d.stockAccount = o.stockAccount;
        d.seat = o.seat;
        d.date = owner.today().format(DATE);
        d.time = o.fillTime;
        d.exchange = o.exchange;
        d.symbol = o.symbol;
        d.amount = amount;
        d.price = price;
        deals.add(d);
    }

    /** The account's orders of today, oldest first. */
    synchronized List<Order> orders(String fund) {
        String today = owner.today().format(DATE);
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.fund.equals(fund) && o.date.equals(today)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The account's deals from one day to another (yyyyMMdd, both included), oldest first. */
    synchronized List<Deal> deals(String fund, String from, String to) {
        List<Deal> list = new ArrayList<>();
        for (Deal d : deals) {
            if (d.fund.equals(fund) && d.date.compareTo(from) >= 0 && d.date.compareTo(to) <= 0) {
                list.add(d);
            }
        }
        return list;
    }

    /** Changes a password: the old token must match and the new one not be among the last five. */
    synchronized void changePassword(Account a, String oldToken, String newToken) throws Refusal {
        if (!a.token.equals(oldToken)) {
            throw new Refusal("112004", "原口令不正确!");
        }
        if (a.history.contains(newToken)) {
            throw new Refusal("-61", "112120", "新密码不能与最近5次使用过的密码相同");
        }
        a.token = newToken;
        a.history.push(newToken);
        while (a.history.size() > 5) {
            a.history.removeLast();
        }
        a.initial = false;
        a.expiry = owner.today().plusDays(PASSWORD_DAYS);
    }

    static double cents(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
