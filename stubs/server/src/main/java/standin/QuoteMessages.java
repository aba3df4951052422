package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in quote server's message center and price warnings: message categories (200), pages of
 * a category (201) and one message (202) as JSON from the store's msgtype and msg records; one
 * stock's quote for the warning and order screens (205); push device binding (207) and logout
 * (208); and the price warnings of the connection's account (210 list, 211 add, 212 change, 213
 * delete), kept in memory and seeded from the store's warn records.
 */
final class QuoteMessages {
    /** One message of the message center. */
    static final class Message {
        String type, time, title, content;
        int id;
    }

    /** One price warning; kind 1 is in force, 2 history. A price of 0 sets no limit on that side. */
    static final class Warning {
        String account, code;
        int id, kind, market, days;
        double upper, lower;
    }

    private static final int ZERO = 0x60000000;

    private final Store store;
    /** Category key to name, in store order. */
    private final Map<String, String> types = new LinkedHashMap<>();
    private final List<Message> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Every account's warnings; guarded by itself. */
    private final List<Warning> warnings = new ArrayList<>();
    /** Account to the push device id bound to it. */
    final Map<String, String> devices = new ConcurrentHashMap<>();

    /** Adds a message to its category's list (a pushed message stands there too). */
    void add(String type, String id, String time, String title, String content) {
        Message m = new Message();
        m.type = type;
        m.id = Integer.parseInt(id);
        m.time = time;
        m.title = title;
        m.content = content;
        messages.add(m);
    }

    QuoteMessages(Store store) {
        this.store = store;
        for (String[] f : store.messageTypes) {
            types.put(f[1], f[2]);
        }
        for (String[] f : store.messages) {
            add(f[1], f[2], f[3], f[4], String.join("|", java.util.Arrays.copyOfRange(f, 5, f.length)).replace("\\n", "\n"));
        }
        for (String[] f : store.warnings) {
            Warning w = new Warning();
            w.account = f[1];
            w.id = Integer.parseInt(f[2]);
            w.kind = Integer.parseInt(f[3]);
            w.market = Integer.parseInt(f[4]);
            w.code = f[5];
            w.upper = Double.parseDouble(f[6]);
            w.lower = Double.parseDouble(f[7]);
            w.days = Integer.parseInt(f[8]);
            warnings.add(w);
        }
    }

    void register(QuoteServer server) {
        server.register(200, (c, id, in) -> c.send(200, 0, 1, json(categories())));
        server.register(201, (c, id, in) -> {
            String xml = text(in);
            c.send(201, 0, 1, json(page(AuthServer.attribute(xml, "Ty"), AuthServer.attribute(xml, "Last"),
                    AuthServer.attribute(xml, "Cnt"))));
        });
        server.register(202, (c, id, in) -> {
            String content = content(number(AuthServer.attribute(text(in), "Id")));
            if (content != null) {
                c.send(202, 0, 1, json(content));
            }
        });
        server.register(205, (c, id, in) -> {
            int market = in.readUnsignedShort();
            byte[] code = new byte[16];
            in.readFully(code);
            Store.Symbol s = symbol(market, Wire.text(code));
            c.send(205, id, 1, s == null ? new byte[0] : quote(s));
        });
        server.register(207, (c, id, in) -> {
            in.readShort();
            byte[] device = new byte[16];
            in.readFully(device);
            in.readInt();
            String name = Wire.text(device);
            if (in.readByte() == 1 && !name.isEmpty()) {
                devices.put(c.account, name);
            } else {
                devices.remove(c.account);
            }
        });
        // Logout stops every push: the list pushes' set is emptied and whatever else the
        // connection follows (the detail screens' tick and queue pushes) is dropped.
        server.register(208, (c, id, in) -> {
            Map<String, Integer> set = QuoteLists.pushSet(c);
            synchronized (set) {
                set.clear();
            }
            synchronized (c.state) {
                c.state.values().removeIf(v -> v != set);
            }
        });
        server.register(210, (c, id, in) -> c.send(210, 0, 1, list(c.account, in.readInt())));
        server.register(211, (c, id, in) -> {
            Warning w = read(in, false);
            String error = check(w);
            if (error == null) {
                synchronized (warnings) {
                    w.account = c.account;
                    w.kind = 1;
                    w.id = warnings.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                    warnings.add(w);
                }
            }
            c.send(211, 0, 1, result(error));
        });
        server.register(212, (c, id, in) -> {
            Warning w = read(in, true);
            String error;
            synchronized (warnings) {
                Warning held = find(c.account, w.id);
                error = held == null ? "预警不存在" : check(w);
                if (error == null) {
                    held.market = w.market;
                    held.code = w.code;
                    held.upper = w.upper;
                    held.lower = w.lower;
                    held.days = w.days;
                }
            }
            c.send(212, 0, 1, result(error));
        });
        server.register(213, (c, id, in) -> {
            int kind = in.readShort();
            int warning = in.readInt();
            String error = null;
            synchronized (warnings) {
                if (kind == 1) {
                    Warning held = find(c.account, warning);
                    if (held == null) {
                        error = "预警不存在";
                    } else {
                        warnings.remove(held);
                    }
                } else if (kind == 2) {
                    warnings.removeIf(w -> w.kind == 2 && w.account.equals(c.account));
                } else {
                    error = "预警类型错误";
                }
            }
            c.send(213, 0, 1, result(error));
        });
    }

    // ---------------------------------------------------------------- message center

    private String categories() {
        StringBuilder json = new StringBuilder("{\"types\":[");
        for (Map.Entry<String, String> e : types.entrySet()) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"info_type\":")
                    .append(quoted(e.getKey())).append(",\"info_type_name\":").append(quoted(e.getValue())).append('}');
        }
        return json.append("]}").toString();
    }

    /**
     * The count newest messages of the category older than message last ("0": the newest), and
     * how many the category holds. An unreadable last or count gives an empty page.
     */
    private String page(String type, String last, String count) {
        int before = number(last);
        int size = number(count);
        List<Message> list = new ArrayList<>();
        int total = 0;
        for (Message m : messages) {
            if (m.type.equals(type)) {
                total++;
                if (before == 0 || m.id < before) {
                    list.add(m);
                }
            }
        }
        list.sort(Comparator.comparingInt((Message m) -> m.id).reversed());
        if (before < 0 || size < 0) {
            list.clear();
        }
        StringBuilder json = new StringBuilder("{\"info_type\":").append(quoted(type)).append(",\"last_id\":")
                .append(quoted(last)).append(",\"total\":").append(total).append(",\"list\":[");
        for (int i = 0; i < Math.min(size, list.size()); i++) {
            Message m = list.get(i);
            json.append(i == 0 ? "" : ",").append("{\"info_id\":\"").append(m.id).append("\",\"title\":")
                    .append(quoted(m.title)).append(",\"create_time\":").append(quoted(m.time)).append('}');
        }
        return json.append("]}").toString();
    }

    /** The whole message, as the push server sends one; null when there is no such message. */
    private String content(int id) {
        for (Message m : messages) {
            if (m.id == id) {
                return "{\"info_type\":" + quoted(m.type) + ",\"info_id\":\"" + m.id + "\",\"title\":" + quoted(m.title)
                        + ",\"content\":" + quoted(m.content) + ",\"create_time\":" + quoted(m.time)
                        + ",\"info_type_name\":" + quoted(types.getOrDefault(m.type, "")) + "}";
            }
        }
        return null;
    }

    private static String text(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.available()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] json(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String quoted(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch == '\n') {
                out.append("\\n");
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }

    /** A whole non-negative number; -1 when the text is not one. */
    private static int number(String text) {
        try {
            return Math.max(-1, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- price warnings

    /** The store symbol with that code in that market; null when there is none. */
    private Store.Symbol symbol(int market, String code) {
        Store.Symbol s = store.symbols.get(code);
        return s != null && s.market == market ? s : null;
    }

    /** Short count, then one 117-byte record per warning of that kind of the account, in id order. */
    byte[] list(String account, int kind) throws IOException {
        List<Warning> list = new ArrayList<>();
        synchronized (warnings) {
            for (Warning w : warnings) {
                if (w.account.equals(account) && w.kind == kind) {
                    list.add(w);
                }
            }
        }
        list.sort(Comparator.comparingInt(w -> w.id));
        Wire.Body body = new Wire.Body();
        body.out.writeShort(list.size());
        for (Warning w : list) {
            Store.Symbol s = symbol(w.market, w.code);
            body.out.writeShort(w.kind);
            body.out.writeShort(w.id);
            body.out.writeShort(w.market);
            body.out.write(Wire.ascii(w.code, 16));
            body.out.writeInt(decimal(w.upper));
            body.out.writeInt(decimal(w.lower));
            for (int i = 0; i < 6; i++) {
                body.out.writeInt(ZERO);
            }
            body.out.write(new byte[6 + 8]);
            body.out.writeByte(w.days);
            body.out.write(new byte[20]);
            body.out.write(Wire.swapped(s == null ? "" : s.name, 20));
            body.out.writeInt(decimal(s == null ? 0 : s.last));
            body.out.writeInt(ZERO);
        }
        return body.toBytes();
    }

    /**
     * A 211 body (market, code, upper, lower, six zeros, state, time, days, 20 bytes), or a 212
     * body, which has the warning id after the market.
     */
    private static Warning read(DataInputStream in, boolean withId) throws IOException {
        Warning w = new Warning();
        w.market = in.readUnsignedShort();
        if (withId) {
            w.id = in.readShort();
        }
        byte[] code = new byte[16];
        in.readFully(code);
        w.code = Wire.text(code);
        w.upper = value(in.readInt());
        w.lower = value(in.readInt());
        for (int i = 0; i < 6; i++) {
            in.readInt();
        }
        in.readShort();
        in.readInt();
        w.days = in.readByte();
        return w;
    }

    /** Why the warning cannot be kept, or null; its prices are rounded to the symbol's decimals. */
    private String check(Warning w) {
        Store.Symbol s = symbol(w.market, w.code);
        if (s == null) {
            return "股票代码不存在";
        }
        w.upper = BigDecimal.valueOf(w.upper).setScale(s.decimals, RoundingMode.HALF_UP).doubleValue();
        w.lower = BigDecimal.valueOf(w.lower).setScale(s.decimals, RoundingMode.HALF_UP).doubleValue();
        if (w.upper < 0 || w.lower < 0 || w.upper == 0 && w.lower == 0) {
            return "请输入预警价格";
        }
        if (w.upper != 0 && w.lower != 0 && w.upper <= w.lower) {
            return "上限价格必须大于下限价格";
        }
        if (w.days != 7 && w.days != 15 && w.days != 30 && w.days != 100) {
            return "有效期错误";
        }
        return null;
    }

    /** The account's warning in force with that id; null when there is none. Hold the lock. */
    private Warning find(String account, int id) {
        for (Warning w : warnings) {
            if (w.id == id && w.kind == 1 && w.account.equals(account)) {
                return w;
            }
        }
        return null;
    }

    /** Short 0, or short 1 and the reason in UTF-8. */
    private static byte[] result(String error) throws IOException {
        Wire.Body body = new Wire.Body();
        body.out.writeShort(error == null ? 0 : 1);
        if (error != null) {
            body.out.write(error.getBytes(StandardCharsets.UTF_8));
        }
        return body.toBytes();
    }

    private static int decimal(double value) {
        return value == 0 ? ZERO : Wire.decimal(value);
    }

    /** Reads back a 4-byte decimal: power of ten plus 6, sign, magnitude. */
    static double value(int bits) {
        double v = (bits & 0x7FFFFFF) * Math.pow(10, ((bits >>> 28) & 0xF) - 6);
        return (bits & 0x8000000) != 0 ? -v : v;
    }

    // ---------------------------------------------------------------- one stock's quote

    /**
     * The quote record of PROTOCOL-G2 with what the order page reads besides: the code to order
     * with (flags[0] 0x1), the lot (0x400), the time as text (0x2000), the best bid and ask prices
     * (flags[1] 0x100000, 0x200000), and level 1 of the book: its prices (flags[1] 0x400000,
     * flags[2] 0x4000000) and the volumes the order page shows with them (flags[2] 0x4, flags[3] 0x40).
     */
    static byte[] quote(Store.Symbol s) throws IOException {
        int[] flags = new int[4];
        Wire.Body header = new Wire.Body();
        flags[0] |= 0x1 | 0x4 | 0x10 | 0x40 | 0x80 | 0x400 | 0x2000;
        header.out.write(Wire.ascii(s.code, 16));
        header.out.write(Wire.swapped(s.name, 20));
        header.out.write(Wire.swapped(s.bigName, 20));
        header.out.write(Wire.swapped(s.englishName, 20));
        header.out.writeByte(s.decimals);
        header.out.writeInt(s.lot);
        header.out.write(Wire.ascii(new SimpleDateFormat("HH:mm:ss").format(new Date()), 8));
        double tick = Math.pow(10, -Math.min(s.decimals, 2));
        Wire.Body fields = new Wire.Body();
        flags[0] |= 0x100000 | 0x1000000 | 0x2000000 | 0x4000000 | 0x8000000 | 0x10000000 | 0x40000000;
        fields.out.writeInt(s.tradeTime);
        fields.out.writeInt(Wire.decimal(s.last));
        fields.out.writeInt(Wire.decimal(s.open));
        fields.out.writeInt(Wire.decimal(s.high));
        fields.out.writeInt(Wire.decimal(s.low));
        fields.out.writeInt(Wire.decimal(s.volume == 0 ? s.last : s.amount / s.volume));
        fields.out.writeInt(Wire.decimal(s.prevClose));
        flags[1] |= 0x1 | 0x2 | 0x4 | 0x100000 | 0x200000 | 0x400000;
        fields.out.writeInt(Wire.decimal(s.lastVolume));
        fields.out.writeInt(Wire.decimal(s.volume));
        fields.out.writeInt(Wire.decimal(s.amount));
        fields.out.writeInt(Wire.decimal(s.last - tick));
        fields.out.writeInt(Wire.decimal(s.last + tick));
        fields.out.writeInt(Wire.decimal(s.last - tick));
        flags[2] |= 0x4 | 0x4000000;
        fields.out.writeInt(Wire.decimal(1000));
        fields.out.writeInt(Wire.decimal(s.last + tick));
        flags[3] |= 0x40;
        fields.out.writeInt(Wire.decimal(800));
        byte[] head = header.toBytes();
        byte[] body = fields.toBytes();
        Wire.Body out = new Wire.Body();
        out.out.writeShort(40 + head.length + body.length);
        out.out.writeShort(40);
        out.out.writeShort(40 + head.length);
        out.out.writeShort(s.market);
        out.out.write(Wire.ascii(s.code, 16));
        for (int f : flags) {
            out.out.writeInt(f);
        }
        out.out.write(head);
        out.out.write(body);
        return out.toBytes();
    }
}
