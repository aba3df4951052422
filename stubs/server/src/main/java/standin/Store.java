package standin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in servers' store: accounts, markets, symbols with their quotes, daily and minute bars,
 * loaded from a small text file (stubs/server/store.txt). Every answer is computed from it.
 */
final class Store {
    /** The file's times of day are Hong Kong time; the quote protocol's are UTC, this much earlier. */
    static final int UTC_OFFSET_MINUTES = 480;

    static final class Account {
        String login, password, exchange, phone;
        int expiry;
    }

    static final class Market {
        int id, level, grade;
        int[][] sessions;
        String name;
    }

    static final class Symbol {
        int market, decimals;
        String code, name, bigName, englishName;
        double prevClose, open, high, low, last, volume, amount, lastVolume;
        int tradeTime; // DOS time of the last trade: 0 until the first push round moves the price
        int lot; // trading unit (lot record); 0 when not given
        final List<double[]> days = new ArrayList<>();    // yyyymmdd, open, high, low, close, volume
        final List<double[]> minutes = new ArrayList<>(); // hhmm, price, volume
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Member companies, the fields after company: id, name, code, phone, place. */
    final List<String[]> companies = new ArrayList<>();
    final Map<Integer, Market> markets = new LinkedHashMap<>();
    final Map<String, Symbol> symbols = new LinkedHashMap<>();
    /** Boards the market pages list: category, market, name. */
    final List<String[]> boards = new ArrayList<>();
    /** Index bars: bar code to symbol codes. */
    final Map<Integer, String[]> indexBars = new LinkedHashMap<>();
    /** Warrants: underlying code to warrant codes. */
    final Map<String, String[]> warrants = new LinkedHashMap<>();
    /** Message center and price warnings, the fields of each msgtype, msg and warn record. */
    final List<String[]> messageTypes = new ArrayList<>();
    final List<String[]> messages = new ArrayList<>();
    final List<String[]> warnings = new ArrayList<>();
    /** Trade server records, as read: texchange, taccount, tholder, tfund, thold, tdeal. */
    final List<String[]> trade = new ArrayList<>();
    /** Web service: news (as read: news, id, tree, codes, time, source, title, intro, content...),
     *  F10 tables (code|table to column and value) and push messages (the fields after push). */
    final List<String[]> news = new ArrayList<>();
    final Map<String, Map<String, String>> f10 = new LinkedHashMap<>();
    final List<String[]> pushes = new ArrayList<>();
    /** The app version the auth server names as the newest, and the oldest it still serves. */
    String version = "";
    String minVersion = "";
    /** The size of the update file the web service serves. */
    int updateSize;
    /** Quote-server detail: HK broker names by code, and the news tree (the fields after qnews:
     *  infoIndex, parent, dataType, childType, content, updateTime). */
    final Map<Integer, String> brokers = new LinkedHashMap<>();
    final List<String[]> quoteNews = new ArrayList<>();

    static Store load(String path) throws IOException {
        Store store = new Store();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                store.add(line.split("\\|", -1));
            }
        }
        return store;
    }

    private void add(String[] f) {
        switch (f[0]) {
        case "account": {
            Account a = new Account();
            a.login = f[1];
            a.password = f[2];
            // An expiry written +N or -N counts days from today, so the reminder stays due.
            a.expiry = f[3].startsWith("+") || f[3].startsWith("-")
                    ? Integer.parseInt(java.time.LocalDate.now().plusDays(Integer.parseInt(f[3]))
                            .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE))
                    : Integer.parseInt(f[3]);
            a.exchange = f[4];
            a.phone = f[5];
            accounts.put(a.login, a);
            break;
        }
        case "company":
            companies.add(java.util.Arrays.copyOfRange(f, 1, 6));
            break;
        case "market": {
            Market m = new Market();
            m.id = Integer.parseInt(f[1]);
            m.level = Integer.parseInt(f[2]);
            m.grade = Integer.parseInt(f[3]);
            String[] parts = f[4].split(",");
            m.sessions = new int[parts.length][2];
            for (int i = 0; i < parts.length; i++) {
                String[] range = parts[i].split("-");
                m.sessions[i][0] = Integer.parseInt(range[0]) - UTC_OFFSET_MINUTES;
                m.sessions[i][1] = Integer.parseInt(range[1]) - UTC_OFFSET_MINUTES;
            }
            m.name = f[5];
            markets.put(m.id, m);
            break;
        }
        case "symbol": {
            Symbol s = new Symbol();
            s.market = Integer.parseInt(f[1]);
            s.code = f[2];
            s.name = f[3];
            s.bigName = f[4];
            s.englishName = f[5];
            s.decimals = Integer.parseInt(f[6]);
            s.prevClose = Double.parseDouble(f[7]);
            s.open = Double.parseDouble(f[8]);
            s.high = Double.parseDouble(f[9]);
            s.low = Double.parseDouble(f[10]);
            s.last = Double.parseDouble(f[11]);
            s.volume = Double.parseDouble(f[12]);
            s.amount = Double.parseDouble(f[13]);
            s.lastVolume = s.volume / 1000;
            symbols.put(s.code, s);
            break;
        }
        case "board":
            boards.add(new String[] {f[1], f[2], f[3]});
            break;
        case "index":
            indexBars.put(Integer.parseInt(f[1]), f[2].split(","));
            break;
        case "warrant":
            warrants.put(f[1], f[2].split(","));
            break;
        case "day":
            symbols.get(f[1]).days.add(numbers(f, 2));
            break;
        case "min":
            symbols.get(f[1]).minutes.add(numbers(f, 2));
            break;
        case "lot":
            symbols.get(f[1]).lot = Integer.parseInt(f[2]);
            break;
        case "msgtype":
            messageTypes.add(f);
            break;
        case "msg":
            messages.add(f);
            break;
        case "warn":
            warnings.add(f);
            break;
        case "texchange":
        case "taccount":
        case "tholder":
        case "tfund":
        case "thold":
        case "tdeal":
            trade.add(f);
            break;
        case "news":
            news.add(f);
            break;
        case "f10":
            f10.computeIfAbsent(f[1] + "|" + f[2], k -> new LinkedHashMap<>()).put(f[3], f[4]);
            break;
        case "push":
            pushes.add(java.util.Arrays.copyOfRange(f, 1, 7));
            break;
        case "broker":
            brokers.put(Integer.parseInt(f[1]), f[2]);
            break;
        case "qnews":
            quoteNews.add(java.util.Arrays.copyOfRange(f, 1, 7));
            break;
        case "version":
            version = f[1];
            minVersion = f[2];
            break;
        case "update":
            updateSize = Integer.parseInt(f[1]);
            break;
        default:
            throw new IllegalArgumentException("unknown record " + f[0]);
        }
    }

    /** The symbols of one market, in store order. */
    List<Symbol> board(int market) {
        List<Symbol> list = new ArrayList<>();
        for (Symbol s : symbols.values()) {
            if (s.market == market) {
                list.add(s);
            }
        }
        return list;
    }

    private static double[] numbers(String[] f, int from) {
        double[] values = new double[f.length - from];
        for (int i = 0; i < values.length; i++) {
            values[i] = Double.parseDouble(f[from + i]);
        }
        return values;
    }
}
