package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in quote server's stock detail side, computed from the store's minute and daily bars:
 * the intraday trend (152), K-line bars of every period (150) and of multi-minute and multi-day
 * spans (156), the tick list (151) with tick pushes (251), the HK broker queue (180) and broker
 * names (181), and the quote-server news pages (10000, errors as 1150).
 */
final class QuoteDetails {
    private static final String TICKS = "detail ticks";
    private static final String QUEUE = "detail queue";
    private static final char FIELD = 1;

    private final StandIn owner;

    QuoteDetails(StandIn owner) {
        this.owner = owner;
    }

    void register(QuoteServer server) {
        server.register(152, this::trend);
        server.register(150, this::kLine);
        server.register(156, this::spanKLine);
        server.register(151, this::ticks);
        server.register(180, this::brokerQueue);
        server.register(181, this::brokerNames);
        server.register(10000, this::news);
    }

    /** A requested symbol as sent (market, 16-byte code) and the store's symbol, null when unknown. */
    private static final class Asked {
        int market;
        final byte[] code = new byte[16];
        Store.Symbol symbol;

        void write(DataOutputStream out) throws IOException {
            out.writeShort(market);
            out.write(code);
        }
    }

    private Asked asked(DataInputStream in) throws IOException {
        Asked a = new Asked();
        a.market = in.readUnsignedShort();
        in.readFully(a.code);
        Store.Symbol s = owner.store.symbols.get(Wire.text(a.code));
        a.symbol = s != null && s.market == a.market ? s : null;
        return a;
    }

    /**
     * What a connection follows: the symbol, its price when last told, its queue when last sent
     * and the queue rows it asked for.
     */
    private static final class Follow {
        final Store.Symbol symbol;
        double price;
        byte[] queue;
        int rows;

        Follow(Store.Symbol symbol) {
            this.symbol = symbol;
            this.price = symbol.last;
        }
    }

    // ---------------------------------------------------------------- days and session minutes

    /** The symbol's trading day: today once its market's first session has opened, else the day before. */
    private int today(Store.Symbol s) {
        Calendar now = Wire.now();
        LocalDate d = owner.today();
        if (s != null && now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) < sessions(s)[0][0]) {
            d = d.minusDays(1);
        }
        return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }

    /** A store minute bar's Hong Kong hhmm as the wire's UTC minute of the day. */
    private static int minuteOfDay(double hhmm) {
        int t = (int) hhmm;
        return t / 100 * 60 + t % 100 - Store.UTC_OFFSET_MINUTES;
    }

    private static int dosTime(int yyyymmdd, int minute) {
        return Wire.dosTime(yyyymmdd, minute / 60 * 100 + minute % 60);
    }

    private int[][] sessions(Store.Symbol s) {
        Store.Market m = owner.store.markets.get(s.market);
        return m != null ? m.sessions : new int[][] {{0, 1440}};
    }

    /** The trading minutes of a day, session by session (open inclusive, close exclusive). */
    private static List<Integer> sessionMinutes(int[][] sessions) {
        List<Integer> minutes = new ArrayList<>();
        for (int[] session : sessions) {
            for (int m = session[0]; m < session[1]; m++) {
                minutes.add(m);
            }
        }
        return minutes;
    }

    /** The store's minute bars of the symbol (hhmm, price, volume), oldest first. */
    private static List<double[]> minutes(Store.Symbol s) {
        List<double[]> list = new ArrayList<>(s.minutes);
        list.sort(Comparator.comparingDouble(m -> m[0]));
        return list;
    }

    // ---------------------------------------------------------------- 152 intraday trend

    /**
     * QuoteRecord: symbol, most points kept, flag (0 whole trend, 1 append), from and to minute,
     * the client's trading-day origin. Reply: PositionData, then one QuoteData row per session
     * minute from `from` up to the newest minute with data.
     */
    private void trend(QuoteServer.Connection c, int id, DataInputStream in) throws IOException {
        Asked a = asked(in);
        int maxPoints = in.readInt();
        int flag = in.readByte();
        int from = in.readShort();
        int to = in.readShort();
        in.readInt();
        Store.Symbol s = a.symbol;
        Wire.Body body = new Wire.Body();
        a.write(body.out);
        body.out.writeInt(Wire.decimal(s == null ? 0 : s.prevClose));
        body.out.writeInt(Wire.decimal(s == null ? 0 : s.prevClose));
        body.out.writeInt(dosTime(today(s), 0));
        body.out.writeInt(0);
        if (s != null) {
            List<double[]> rows = trendRows(s, from, to);
            if (maxPoints > 0 && rows.size() > maxPoints) {
                rows = rows.subList(rows.size() - maxPoints, rows.size());
            }
            for (double[] r : rows) {
                body.out.writeShort((int) r[0]);
                for (int i = 1; i < 5; i++) {
                    body.out.writeInt(Wire.decimal(r[i]));
                }
            }
        }
        c.send(152, id, flag == 1 ? 1 : 2, body.toBytes());
    }

    /** Rows of minute, price, average price (cumulative amount / volume), volume and amount. */
    private List<double[]> trendRows(Store.Symbol s, int from, int to) {
        List<double[]> minutes = minutes(s);
        List<double[]> rows = new ArrayList<>();
        if (minutes.isEmpty()) {
            return rows;
        }
        int newest = minuteOfDay(minutes.get(minutes.size() - 1)[0]);
        int next = 0;
        double price = s.prevClose;
        double totalVolume = 0;
        double totalAmount = 0;
        for (int minute : sessionMinutes(sessions(s))) {
            if (minute > newest || minute > to) {
                break;
            }
            double volume = 0;
            double amount = 0;
            while (next < minutes.size() && minuteOfDay(minutes.get(next)[0]) <= minute) {
                double[] m = minutes.get(next++);
                price = m[1];
                volume += m[2];
                amount += m[1] * m[2];
            }
            totalVolume += volume;
            totalAmount += amount;
            if (minute >= from) {
                rows.add(new double[] {minute, price, totalVolume > 0 ? totalAmount / totalVolume : price, volume, amount});
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- 150 and 156 K-line bars

    /** One bar: its day, its first minute (0 for day bars), prices, volume and amount. */
    private static final class Bar {
        int date;
        final int minute;
        final double open;
        double high, low, close, volume, amount;

        Bar(int date, int minute, double open, double high, double low, double close, double volume, double amount) {
            this.date = date;
            this.minute = minute;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
            this.amount = amount;
        }

        void add(Bar b) {
            date = b.date;
            high = Math.max(high, b.high);
            low = Math.min(low, b.low);
            close = b.close;
            volume += b.volume;
            amount += b.amount;
        }

        int time() {
            return dosTime(date, minute);
        }
    }

    /**
     * PriceRecord: symbol, time, direction, period, 0, limit. Reply: MarketHeader, then the bars
     * (PriceSummary), oldest first.
     */
    private void kLine(QuoteServer.Connection c, int id, DataInputStream in) throws IOException {
        Asked a = asked(in);
        int time = in.readInt();
        int direction = in.readByte();
        int period = in.readShort();
        in.readShort();
        int limit = in.readInt();
        List<Bar> bars = a.symbol == null ? new ArrayList<>() : select(periodBars(a.symbol, period), direction, time, limit);
        Wire.Body body = new Wire.Body();
        a.write(body.out);
        body.out.writeByte(direction);
        body.out.writeByte(period);
        writeBars(body.out, bars);
        c.send(150, id, 2, body.toBytes());
    }

    /**
     * ComplexPacket: symbol, 0, kind (1 minutes, 0 days), span, direction, chart period, time,
     * limit. Reply: ItemRecord, then the bars.
     */
    private void spanKLine(QuoteServer.Connection c, int id, DataInputStream in) throws IOException {
        Asked a = asked(in);
        in.readInt();
        int kind = in.readByte();
        int span = in.readShort();
        int direction = in.readByte();
        int period = in.readByte();
        int time = in.readInt();
        int limit = in.readInt();
        List<Bar> bars = new ArrayList<>();
        if (a.symbol != null && span > 0 && (kind == 0 || kind == 1)) {
            bars = select(kind == 1 ? minuteBars(a.symbol, span) : dayBars(a.symbol, 10, span), direction, time, limit);
        }
        Wire.Body body = new Wire.Body();
        a.write(body.out);
        body.out.writeByte(kind);
        body.out.writeShort(span);
        body.out.writeByte(period);
        writeBars(body.out, bars);
        c.send(156, id, 2, body.toBytes());
    }

    /** The times of the first and the last bar, then the bars. */
    private static void writeBars(DataOutputStream out, List<Bar> bars) throws IOException {
        out.writeInt(bars.isEmpty() ? 0 : bars.get(0).time());
        out.writeInt(bars.isEmpty() ? 0 : bars.get(bars.size() - 1).time());
        for (Bar b : bars) {
            out.writeInt(b.time());
            out.writeInt(Wire.decimal(b.open));
            out.writeInt(Wire.decimal(b.high));
            out.writeInt(Wire.decimal(b.low));
            out.writeInt(Wire.decimal(b.close));
            out.writeInt(Wire.decimal(b.volume));
            out.writeInt(Wire.decimal(b.amount));
        }
    }

    /** The bars of a K-line period: 1, 5, 60, 3, 15, 30, 120, 240 minutes; day, week, month. */
    private List<Bar> periodBars(Store.Symbol s, int period) {
        switch (period) {
        case 1: return minuteBars(s, 1);
        case 2: return minuteBars(s, 5);
        case 3: return minuteBars(s, 60);
        case 4: return minuteBars(s, 3);
        case 5: return minuteBars(s, 15);
        case 6: return minuteBars(s, 30);
        case 7: return minuteBars(s, 120);
        case 8: return minuteBars(s, 240);
        case 10:
        case 11:
        case 20:
            return dayBars(s, period, 1);
        default:
            return new ArrayList<>();
        }
    }

    /**
     * Today's bars of span minutes from the minute bars, each stamped with its first minute as the
     * app counts them (TradeCalendar.checkTradeStatus): bars of up to 5 minutes start again with
     * each session, longer ones run on across the break.
     */
    private List<Bar> minuteBars(Store.Symbol s, int span) {
        int[][] sessions = sessions(s);
        List<Integer> trading = sessionMinutes(sessions);
        int day = today(s);
        List<Bar> bars = new ArrayList<>();
        double previous = s.open;
        for (double[] m : minutes(s)) {
            int minute = minuteOfDay(m[0]);
            double price = m[1];
            double open = previous > 0 ? previous : price;
            previous = price;
            int start = minute;
            if (span <= 5) {
                for (int[] session : sessions) {
                    if (minute >= session[0] && minute < session[1]) {
                        start = session[0] + (minute - session[0]) / span * span;
                    }
                }
            } else if (trading.contains(minute)) {
                start = trading.get(trading.indexOf(minute) / span * span);
            }
            Bar bar = new Bar(day, start, open, Math.max(open, price), Math.min(open, price), price, m[2], m[2] * price);
            if (!bars.isEmpty() && bars.get(bars.size() - 1).minute == start) {
                bars.get(bars.size() - 1).add(bar);
            } else {
                bars.add(bar);
            }
        }
        return bars;
    }

    /**
     * The daily bars and today's bar from the quote, grouped by week (period 11), month (20) or
     * span days counted from the oldest; a group is stamped with its last day at 00:00.
     */
    private List<Bar> dayBars(Store.Symbol s, int period, int span) {
        int today = today(s);
        List<Bar> days = new ArrayList<>();
        for (double[] d : s.days) {
            if ((int) d[0] < today) {
                days.add(new Bar((int) d[0], 0, d[1], d[2], d[3], d[4], d[5], d[5] * (d[2] + d[3] + d[4]) / 3));
            }
        }
        days.sort(Comparator.comparingInt(b -> b.date));
        if (s.open > 0) {
            days.add(new Bar(today, 0, s.open, s.high, s.low, s.last, s.volume, s.amount));
        }
        List<Bar> bars = new ArrayList<>();
        long group = Long.MIN_VALUE;
        for (int i = 0; i < days.size(); i++) {
            Bar d = days.get(i);
            long key;
            if (period == 11) {
                key = LocalDate.of(d.date / 10000, d.date / 100 % 100, d.date % 100).with(DayOfWeek.MONDAY).toEpochDay();
            } else if (period == 20) {
                key = d.date / 100;
            } else {
                key = i / Math.max(span, 1);
            }
            if (!bars.isEmpty() && key == group) {
                bars.get(bars.size() - 1).add(d);
            } else {
                bars.add(new Bar(d.date, 0, d.open, d.high, d.low, d.close, d.volume, d.amount));
            }
            group = key;
        }
        return bars;
    }

    /**
     * Direction 2: the bar at (or last before) time and up to limit bars before it. Direction 0:
     * the bars from the one at time up to the one at limit (a time). DOS times compare unsigned.
     */
    private static List<Bar> select(List<Bar> bars, int direction, int time, int limit) {
        int at = barAt(bars, time);
        if (direction == 2 && at >= 0) {
            return bars.subList(Math.max(0, at - Math.max(limit, 0)), at + 1);
        }
        if (direction == 0) {
            int end = barAt(bars, limit);
            int from = Math.max(at, 0);
            if (end >= from) {
                return bars.subList(from, end + 1);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Index of the last bar at or before the DOS time, -1 when every bar is later. A time at or
     * after the server's now (the client's clock is the serverTime it was sent, so allow two
     * minutes) stands for the newest bar: the store's minute bars are stamped on today's sessions
     * whatever the hour of the run.
     */
    private static int barAt(List<Bar> bars, int time) {
        Calendar recent = Wire.now();
        recent.add(Calendar.MINUTE, -2);
        if (Integer.compareUnsigned(time, Wire.dosTime(recent)) >= 0) {
            return bars.size() - 1;
        }
        int found = -1;
        for (int i = 0; i < bars.size(); i++) {
            if (Integer.compareUnsigned(bars.get(i).time(), time) <= 0) {
                found = i;
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- 151 ticks, 251 pushes

    /**
     * ItemPacket: market, code, ticks wanted (0 all), flagA 1 to have new ticks pushed. Reply:
     * PositionEntry, then one tick per minute bar, the side from the price move.
     */
    private void ticks(QuoteServer.Connection c, int id, DataInputStream in) throws IOException {
        Asked a = asked(in);
        int wanted = in.readInt();
        int push = in.readByte();
        in.readByte();
        Store.Symbol s = a.symbol;
        List<double[]> ticks = new ArrayList<>();
        double volume = 0;
        double amount = 0;
        if (s != null) {
            double previous = s.prevClose;
            for (double[] m : minutes(s)) {
                int side = m[1] > previous ? 1 : m[1] < previous ? 2 : 0;
                previous = m[1];
                ticks.add(new double[] {minuteOfDay(m[0]), m[1], m[2], m[1] * m[2], side});
                volume += m[2];
                amount += m[1] * m[2];
            }
        }
        if (wanted > 0 && ticks.size() > wanted) {
            ticks = ticks.subList(ticks.size() - wanted, ticks.size());
        }
        Wire.Body body = new Wire.Body();
        a.write(body.out);
        body.out.writeInt(Wire.decimal(s == null ? 0 : s.prevClose));
        body.out.writeInt(Wire.decimal(s == null ? 0 : s.prevClose));
        body.out.writeInt(Wire.decimal(volume > 0 ? amount / volume : 0));
        body.out.writeInt(ticks.size());
        body.out.writeInt(0);
        int day = today(s);
        for (double[] t : ticks) {
            writeTick(body.out, dosTime(day, (int) t[0]), t[1], t[2], t[3], (int) t[4]);
        }
        c.send(151, id, 2, body.toBytes());
        synchronized (c.state) {
            if (push == 1 && s != null) {
                c.state.put(TICKS, new Follow(s));
            } else {
                c.state.remove(TICKS);
            }
        }
    }

    /** TickData: time, 0, price, volume, amount, 0, side (1 buy, 2 sell, 0 neither). */
    private static void writeTick(DataOutputStream out, int time, double price, double volume, double amount, int side)
            throws IOException {
        out.writeInt(time);
        out.writeShort(0);
        out.writeInt(Wire.decimal(price));
        out.writeInt(Wire.decimal(volume));
        out.writeInt(Wire.decimal(amount));
        out.writeByte(0);
        out.writeByte(side);
    }

    private static void writeSymbol(DataOutputStream out, Store.Symbol s) throws IOException {
        out.writeShort(s.market);
        out.write(Wire.ascii(s.code, 16));
    }

    /**
     * Called after each push round of QuoteLists: a followed symbol whose price moved gets a 251
     * tick (symbol + TickData), a followed broker queue that changed is sent again (180).
     */
    void tick(List<QuoteServer.Connection> connections) {
        int now = Wire.dosTime(Wire.now());
        for (QuoteServer.Connection c : connections) {
            Follow ticks;
            Follow queue;
            synchronized (c.state) {
                ticks = (Follow) c.state.get(TICKS);
                queue = (Follow) c.state.get(QUEUE);
            }
            try {
                if (ticks != null && ticks.symbol.last != ticks.price) {
                    Store.Symbol s = ticks.symbol;
                    int side = s.last > ticks.price ? 1 : 2;
                    ticks.price = s.last;
                    Wire.Body body = new Wire.Body();
                    writeSymbol(body.out, s);
                    writeTick(body.out, now, s.last, s.lastVolume, s.lastVolume * s.last, side);
                    c.send(251, 0, 2, body.toBytes());
                }
                if (queue != null) {
                    byte[][] sides = queueReplies(queue.symbol, queue.rows);
                    byte[] both = concat(sides[0], sides[1]);
                    if (!Arrays.equals(both, queue.queue)) {
                        queue.queue = both;
                        c.send(180, 0, 2, sides[0]);
                        c.send(180, 0, 2, sides[1]);
                    }
                }
            } catch (IOException ignored) {
                // the connection is closing
            }
        }
    }

    // ---------------------------------------------------------------- 180 broker queue, 181 names

    /** The brokers of a market: the store's broker table for the HK markets (level 2), else none. */
    private List<Map.Entry<Integer, String>> brokers(int market) {
        Store.Market m = owner.store.markets.get(market);
        return m != null && m.level == 2 ? new ArrayList<>(owner.store.brokers.entrySet()) : new ArrayList<>();
    }

    /**
     * ItemPacket: market, code, rows wanted (0 all), flagA 1 to have the queue sent again when it
     * changes, flagB. Reply: one 180 per side.
     */
    private void brokerQueue(QuoteServer.Connection c, int id, DataInputStream in) throws IOException {
        Asked a = asked(in);
        int wanted = in.readInt();
        int follow = in.readByte();
        in.readByte();
        byte[][] sides;
        if (a.symbol != null) {
            sides = queueReplies(a.symbol, wanted);
        } else {
            sides = new byte[2][];
            for (int side = 0; side < 2; side++) {
                Wire.Body body = new Wire.Body();
                a.write(body.out);
                body.out.writeByte(side);
                body.out.writeShort(0);
                sides[side] = body.toBytes();
            }
        }
        c.send(180, id, 2, sides[0]);
        c.send(180, id, 2, sides[1]);
        synchronized (c.state) {
            if (follow == 1 && a.symbol != null) {
                Follow f = new Follow(a.symbol);
                f.queue = concat(sides[0], sides[1]);
                f.rows = wanted;
                c.state.put(QUEUE, f);
            } else {
                c.state.remove(QUEUE);
            }
        }
    }

    /**
     * Both sides of the symbol's queue as reply bodies: symbol, side (0 buy, 1 sell), count, rows
     * of PhoneBrokerItem. Each of the first four price levels has a marker row (flag 1, code and
     * name -n on the buy side, n and +n on the sell side) and one to three brokers, picked from
     * the broker table by the symbol and its price, so the queue moves with the price.
     */
    private byte[][] queueReplies(Store.Symbol s, int wanted) throws IOException {
        List<Map.Entry<Integer, String>> brokers = brokers(s.market);
        long ticks = Math.round(s.last * Math.pow(10, Math.min(s.decimals, 2)));
        byte[][] sides = new byte[2][];
        for (int side = 0; side < 2; side++) {
            Wire.Body rows = new Wire.Body();
            int count = 0;
            for (int level = 1; level <= 4 && !brokers.isEmpty(); level++) {
                rows.out.writeShort(side == 0 ? -level : level);
                rows.out.writeByte(1);
                rows.out.write(Wire.swapped((side == 0 ? "-" : "+") + level, 20));
                count++;
                int seed = (int) Math.floorMod(s.code.hashCode() * 31L + ticks * 7 + side * 13 + level * 5, (long) brokers.size());
                int n = 1 + (seed + level) % Math.min(3, brokers.size());
                for (int k = 0; k < n; k++) {
                    Map.Entry<Integer, String> b = brokers.get((seed + k) % brokers.size());
                    rows.out.writeShort(b.getKey());
                    rows.out.writeByte(0);
                    rows.out.write(Wire.swapped(b.getValue(), 20));
                    count++;
                }
            }
            byte[] items = rows.toBytes();
            if (wanted > 0 && count > wanted) {
                items = Arrays.copyOf(items, wanted * 23);
                count = wanted;
            }
            Wire.Body body = new Wire.Body();
            writeSymbol(body.out, s);
            body.out.writeByte(side);
            body.out.writeShort(count);
            body.out.write(items);
            sides[side] = body.toBytes();
        }
        return sides;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** IntPacket: market, names already held. Reply: count, then the names the client lacks. */
    private void brokerNames(QuoteServer.Connection c, int id, DataInputStream in) throws IOException {
        int market = in.readUnsignedShort();
        int held = in.readInt();
        List<Map.Entry<Integer, String>> brokers = brokers(market);
        brokers = brokers.subList(Math.min(Math.max(held, 0), brokers.size()), brokers.size());
        Wire.Body body = new Wire.Body();
        body.out.writeShort(brokers.size());
        for (Map.Entry<Integer, String> b : brokers) {
            body.out.writeShort(b.getKey());
            body.out.writeByte(0);
            body.out.write(Wire.swapped(b.getValue(), 20));
        }
        c.send(181, id, 2, body.toBytes());
    }

    // ---------------------------------------------------------------- 10000 news pages

    /**
     * The request is 0x01-separated text: name count, 1, the names (ReqType, InfoIndex, BeginPos,
     * Count), then their values. The store's news tree answers: a node whose children are content
     * (DataType 2) gets them (the article); a node with list entries gets the page of them from
     * BeginPos; anything else, or a page past the end, gets the 1150 error.
     */
    private void news(QuoteServer.Connection c, int id, DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.available()];
        in.readFully(bytes);
        String[] f = new String(bytes, StandardCharsets.UTF_8).split(String.valueOf(FIELD), -1);
        Map<String, String> request = new HashMap<>();
        try {
            int n = Integer.parseInt(f[0].trim());
            for (int i = 0; i < n; i++) {
                request.put(f[2 + i], f[2 + n + i]);
            }
        } catch (RuntimeException badRequest) {
            // answered below as an unknown entry
        }
        String reqType = request.getOrDefault("ReqType", "");
        String infoIndex = request.getOrDefault("InfoIndex", "");
        int begin;
        int count;
        try {
            begin = Integer.parseInt(request.getOrDefault("BeginPos", "0").trim());
            count = Integer.parseInt(request.getOrDefault("Count", "0").trim());
        } catch (NumberFormatException e) {
            begin = -1;
            count = 0;
        }
        List<String[]> contents = new ArrayList<>();
        List<String[]> entries = new ArrayList<>();
        for (String[] item : owner.store.quoteNews) {
            if (item[1].equals(infoIndex.trim())) {
                (item[2].equals("2") ? contents : entries).add(item);
            }
        }
        List<String[]> rows = contents.isEmpty() ? entries : contents;
        if (begin < 0 || begin >= rows.size() || count <= 0) {
            String message = rows.isEmpty() ? "没有该资讯" : "没有更多资讯";
            c.send(1150, id, 2, utf8(table(new String[] {"InfoIndex", "ReqType", "ErrType", "ErrMsg"},
                    new String[] {infoIndex, reqType, "1", message}, new String[0], new ArrayList<>())));
            return;
        }
        List<String[]> page = new ArrayList<>();
        for (String[] item : rows.subList(begin, (int) Math.min(rows.size(), (long) begin + count))) {
            // UpdateTime in UTC, the clock the app reads (it adds 8 hours for display).
            String time = java.time.LocalDateTime.parse(item[5].replace(' ', 'T'))
                    .minusMinutes(Store.UTC_OFFSET_MINUTES).toString().replace('T', ' ');
            page.add(new String[] {item[0], item[2], item[1], item[3], item[4], time.length() == 16 ? time + ":00" : time});
        }
        c.send(10000, id, 2, utf8(table(new String[] {"InfoIndex", "BeginPos", "TotalCount"},
                new String[] {infoIndex.trim(), String.valueOf(begin), String.valueOf(rows.size())},
                new String[] {"InfoIndex", "DataType", "InfoType", "ChildDataType", "Content", "UpdateTime"}, page)));
    }

    /**
     * S, C, T, the S header names, the T column names, the header values, the C rows. The app
     * trims the decoded text (AppUtils.decodeUtf8), which would take the last 0x01 and so the last
     * field with it: the text ends with one character after it, which no field read reaches.
     */
    static String table(String[] headers, String[] values, String[] columns, List<String[]> rows) {
        StringBuilder text = new StringBuilder();
        field(text, String.valueOf(headers.length));
        field(text, String.valueOf(rows.size()));
        field(text, String.valueOf(columns.length));
        for (String h : headers) {
            field(text, h);
        }
        for (String column : columns) {
            field(text, column);
        }
        for (String v : values) {
            field(text, v);
        }
        for (String[] row : rows) {
            for (String v : row) {
                field(text, v);
            }
        }
        return text.append('.').toString();
    }

    private static void field(StringBuilder text, String value) {
        text.append(value.replace(FIELD, ' ')).append(FIELD);
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
