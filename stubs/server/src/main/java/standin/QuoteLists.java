package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in quote server's list side: board pages in the order asked (52, 53), symbol-list
 * snapshots (153), index bars (164), push subscriptions (160) with 250 pushes when a price
 * changes, the market table (161), warrant lists (162) and search (163).
 */
final class QuoteLists {
    private final StandIn owner;

    QuoteLists(StandIn owner) {
        this.owner = owner;
    }

    void register(QuoteServer server) {
        server.register(53, (c, id, in) -> {
            int block = in.readByte();
            int key = in.readByte();
            int start = in.readInt();
            int count = in.readInt();
            int order = in.readByte();
            boolean push = in.readInt() == 1;
            in.readByte();
            // Market ids are unsigned shorts on the wire (the US market 40000 among them).
            int market = in.readUnsignedShort();
            int lead = in.readByte();
            page(c, 53, id, market, block, key, order, start, count, lead, push);
        });
        server.register(52, (c, id, in) -> {
            int market = in.readUnsignedShort();
            int block = in.readByte();
            int start = in.readShort();
            int count = in.readShort();
            int lead = in.readByte();
            boolean push = in.readInt() == 1;
            page(c, 52, id, market, block, 0, 0, start, count, lead, push);
        });
        server.register(153, (c, id, in) -> {
            SymbolList request = symbols(in);
            c.send(153, id, 1, records(request.list));
            if ((request.flag & 1) == 1) {
                subscribe(c, id, request.list);
            }
        });
        server.register(160, (c, id, in) -> {
            SymbolList request = symbols(in);
            if (request.count == 0) {
                Map<String, Integer> set = pushSet(c);
                synchronized (set) {
                    set.clear();
                }
            } else {
                subscribe(c, id, request.list);
            }
        });
        server.register(164, (c, id, in) -> {
            boolean push = in.readShort() == 1;
            String[] codes = owner.store.indexBars.get(in.readInt());
            List<Store.Symbol> list = new ArrayList<>();
            if (codes != null) {
                for (String code : codes) {
                    Store.Symbol s = owner.store.symbols.get(code);
                    if (s != null) {
                        list.add(s);
                    }
                }
            }
            c.send(153, id, 1, records(list));
            if (push) {
                subscribe(c, id, list);
            }
        });
        server.register(161, (c, id, in) -> c.send(161, id, 1, marketTable()));
        server.register(162, (c, id, in) -> {
            List<Store.Symbol> list = new ArrayList<>();
            for (Store.Symbol stock : symbols(in).list) {
                for (String code : owner.store.warrants.getOrDefault(stock.code, new String[0])) {
                    list.add(owner.store.symbols.get(code));
                }
            }
            c.send(162, id, 1, records(list));
        });
        server.register(163, (c, id, in) -> {
            byte[] text = new byte[in.available()];
            in.readFully(text);
            String key = new String(text, "UTF-8").trim().toUpperCase();
            List<Store.Symbol> list = new ArrayList<>();
            for (Store.Symbol s : owner.store.symbols.values()) {
                if (!key.isEmpty() && (s.code.toUpperCase().startsWith(key) || s.name.contains(key))) {
                    list.add(s);
                }
            }
            c.send(163, id, 1, records(list));
        });
    }

    /** A requested symbol list: how many were asked, the flag byte and the known symbols. */
    static final class SymbolList {
        int count;
        int flag;
        final List<Store.Symbol> list = new ArrayList<>();
    }

    /** Reads a symbol list: count, flag, then market and 16-byte code per symbol. */
    private SymbolList symbols(DataInputStream in) throws IOException {
        SymbolList request = new SymbolList();
        request.count = in.readInt();
        request.flag = in.readByte();
        List<Store.Symbol> list = request.list;
        for (int i = 0; i < request.count; i++) {
            in.readShort();
            byte[] code = new byte[16];
            in.readFully(code);
            Store.Symbol s = owner.store.symbols.get(Wire.text(code));
            if (s != null) {
                list.add(s);
            }
        }
        return request;
    }

    private void page(QuoteServer.Connection c, int type, int id, int market, int block, int key, int order,
            int start, int count, int lead, boolean push) throws IOException {
        List<Store.Symbol> board = owner.store.board(market);
        if (type == 53) {
            Comparator<Store.Symbol> by = Comparator.comparingDouble(s -> sortValue(s, key));
            board.sort(order == 1 ? by.reversed() : by);
        }
        Wire.Body body = new Wire.Body();
        int time = Wire.dosTime(Wire.now());
        if (lead == 1) {
            body.out.writeByte(block);
            body.out.writeByte(key);
            body.out.writeInt(time);
            body.out.writeShort(board.size());
            body.out.writeByte(order);
            body.out.writeInt(start);
        } else {
            body.out.writeShort(market);
            body.out.writeByte(block);
            body.out.writeShort(start);
            body.out.writeShort(board.size());
            body.out.writeByte(0);
            body.out.writeInt(time);
        }
        List<Store.Symbol> rows = board.subList(Math.min(start, board.size()), Math.min(start + count, board.size()));
        body.out.write(records(rows));
        c.send(type, id, 1, body.toBytes());
        if (push) {
            subscribe(c, id, rows);
        }
    }

    /** The value a board is sorted by for a sort key of the app's column table. */
    static double sortValue(Store.Symbol s, int key) {
        double base = s.prevClose == 0 ? 1 : s.prevClose;
        switch (key) {
        case 1: return (s.last - base) / base;
        case 2: return s.last - base;
        case 3: return s.last;
        case 6: return s.lastVolume;
        case 9: return s.volume;
        case 10: return s.open;
        case 11: return s.prevClose;
        case 12: return s.high;
        case 13: return s.low;
        case 14: return (s.high - s.low) / base;
        default: return 0;
        }
    }

    static byte[] records(List<Store.Symbol> list) throws IOException {
        Wire.Body body = new Wire.Body();
        for (Store.Symbol s : list) {
            body.out.write(QuoteRecords.full(s));
        }
        return body.toBytes();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Integer> pushSet(QuoteServer.Connection c) {
        return (Map<String, Integer>) c.state.computeIfAbsent("push", k -> new LinkedHashMap<String, Integer>());
    }

    private static void subscribe(QuoteServer.Connection c, int id, List<Store.Symbol> list) {
        Map<String, Integer> set = pushSet(c);
        synchronized (set) {
            for (Store.Symbol s : list) {
                set.put(s.code, id);
            }
        }
    }

    /** The boards, as the app's user-rights record: five sections, the second lists the boards. */
    private byte[] marketTable() throws IOException {
        Wire.Body body = new Wire.Body();
        body.out.writeInt(0);
        body.out.writeInt(owner.store.boards.size());
        for (String[] b : owner.store.boards) {
            body.out.writeUTF(b[0]);
            body.out.writeUTF(b[1]);
            body.out.writeUTF(b[2]);
            body.out.writeUTF("");
            body.out.writeUTF("");
            body.out.writeUTF("");
        }
        body.out.writeInt(0);
        body.out.writeInt(0);
        body.out.writeInt(0);
        return body.toBytes();
    }

    /** Moves every subscribed price by one tick, traded now, and pushes the changed records. */
    void tick(List<QuoteServer.Connection> connections, int round) {
        int now = Wire.dosTime(Wire.now());
        for (Store.Symbol s : owner.store.symbols.values()) {
            s.tradeTime = now;
            double step = Math.pow(10, -Math.min(s.decimals, 2)) * (round % 2 == 0 ? 1 : -1);
            s.last = Math.round((s.last + step) * 1000) / 1000.0;
            s.high = Math.max(s.high, s.last);
            s.low = Math.min(s.low, s.last);
            s.volume += s.lastVolume;
            s.amount += s.lastVolume * s.last;
        }
        for (QuoteServer.Connection c : connections) {
            Map<String, Integer> set = pushSet(c);
            Map<Integer, Wire.Body> bodies = new LinkedHashMap<>();
            synchronized (set) {
                for (Map.Entry<String, Integer> e : set.entrySet()) {
                    try {
                        bodies.computeIfAbsent(e.getValue(), k -> new Wire.Body()).out
                                .write(QuoteRecords.push(owner.store.symbols.get(e.getKey())));
                    } catch (IOException ignored) {
                    }
                }
            }
            for (Map.Entry<Integer, Wire.Body> e : bodies.entrySet()) {
                try {
                    c.send(250, e.getKey(), 1, e.getValue().toBytes());
                } catch (IOException ignored) {
                    // the connection is closing
                }
            }
        }
    }
}
