package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the broker's HTTP web service, on loopback. Any path is answered: a JSON body goes
 * to the news and F10 side (WebNews, by its Function), a form body to the account side here, by
 * its mth: 9 login, 7 logout, 8 heartbeat, 15 session check; a form with HQaccount and no mth is
 * the stock page's quote-access report. As the http proxy it also answers the trade login's
 * public-address lookup (IP_LOOKUP) with the address the request came from. UPDATE is the update
 * file (the size the store names, its bytes made from the newest version), whole or, asked for
 * with "Range: bytes=N-", from byte N on (206). Sessions live in
 * memory; a new login of an account leaves its older sessions "taken", which the session check
 * reports as "false" (the kick-out).
 */
final class WebServer {
    /** One login: its account, session id, WxCode and platform. */
    static final class Session {
        final String login, ssid, wxCode, platform;
        volatile boolean taken;
        volatile long lastSeen = System.currentTimeMillis();

        Session(String login, String ssid, String wxCode, String platform) {
            this.login = login;
            this.ssid = ssid;
            this.wxCode = wxCode;
            this.platform = platform;
        }
    }

    /** The path of the public-address lookup the trade login asks at a fixed http address. */
    static final String IP_LOOKUP = "/service/getIpInfo2.php";
    /** The path of the update file, the auth reply's update address. */
    static final String UPDATE = "/update";
    private final StandIn owner;
    private final HttpServer server;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in web");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private final WebNews news;
    /** Live sessions by session id. */
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** The quote-access reports received: account, IP address, session id. */
    final List<String[]> accessReports = new ArrayList<>();
    /** The Range headers the update file was asked for with (null: none). */
    final List<String> updateRanges = new ArrayList<>();

    WebServer(StandIn owner, int port) throws IOException {
        this.owner = owner;
        this.news = new WebNews(owner.store);
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        this.server.setExecutor(workers);
        this.server.createContext("/", this::exchange);
    }

    void start() {
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
        workers.shutdownNow();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (UPDATE.equals(exchange.getRequestURI().getPath())) {
                update(exchange);
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String reply = IP_LOOKUP.equals(exchange.getRequestURI().getPath())
                    ? "{\"code\":0,\"data\":{\"ip\":\"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"}}"
                    : answer(exchange.getRequestURI().getRawQuery(), body);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /**
     * The update file: the store's size in bytes of the newest version's name, each pass over it
     * one higher; from the first byte a "Range: bytes=N-" or "bytes=N-M" names to its last or
     * the file's (206).
     */
    private void update(HttpExchange exchange) throws IOException {
        byte[] name = ("gzgj-" + owner.store.version + ".apk").getBytes(StandardCharsets.UTF_8);
        byte[] file = new byte[owner.store.updateSize];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (name[i % name.length] + i / name.length);
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        synchronized (updateRanges) {
            updateRanges.add(range);
        }
        int from = 0;
        int to = file.length - 1;
        if (range != null) {
            String[] ends = range.substring(range.indexOf('=') + 1).split("-", -1);
            from = Integer.parseInt(ends[0].trim());
            to = ends[1].trim().isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1].trim()));
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file, from, to - from + 1);
        }
    }

    /** The reply to one request: its query string (may be null) and body. */
    String answer(String query, String body) {
        if (body.trim().startsWith("{")) {
            return news.answer(body);
        }
        Map<String, String> form = form(query);
        form.putAll(form(body));
        String mth = form.get("mth");
        if (mth == null) {
            return form.containsKey("HQaccount") ? accessReport(form) : failure("缺少请求类型mth");
        }
        switch (mth) {
        case "9":
            return login(form);
        case "7":
            return logout(form);
        case "8":
            return heartbeat(form);
        case "15":
            return check(form);
        default:
            return failure("未知的请求类型" + mth);
        }
    }

    /**
     * Login: the reply's data row holds 0 account, 1 exchange, 2 user id ("1": a full account),
     * 3 HK quote expiry yyyyMMdd, 4 platform, 5 WxCode, 6 session id, 7 branch ("1": real-time
     * quotes), 8 US quote expiry yyyyMMdd.
     */
    private String login(Map<String, String> form) {
        String login = form.getOrDefault("username", "");
        String wxCode = form.getOrDefault("WxCode", "");
        String platform = form.getOrDefault("platform", "");
        if (login.isEmpty() || !form.containsKey("password")) {
            return failure("用户名和密码不能为空");
        }
        Store.Account account = owner.store.accounts.get(login);
        if (account == null) {
            return failure("账号不存在");
        }
        if (!account.password.equals(form.get("password"))) {
            return failure("密码错误");
        }
        byte[] id = new byte[16];
        random.nextBytes(id);
        StringBuilder ssid = new StringBuilder();
        for (byte b : id) {
            ssid.append(String.format("%02X", b));
        }
        Session session = new Session(login, ssid.toString(), wxCode, platform);
        for (Session older : sessions.values()) {
            if (older.login.equals(login)) {
                older.taken = true;
            }
        }
        sessions.put(session.ssid, session);
        String expiry = Integer.toString(account.expiry);
        return success(new String[] {login, account.exchange, "1", expiry, platform, wxCode, session.ssid, "1", expiry});
    }

    /** Logout: ends the session named by ssid. */
    private String logout(Map<String, String> form) {
        Session session = sessions.get(form.getOrDefault("ssid", ""));
        if (session == null) {
            return failure("会话不存在");
        }
        sessions.remove(session.ssid);
        return success("true");
    }

    /** Heartbeat: the newest session of username with that WxCode; "false" once it was taken. */
    private String heartbeat(Map<String, String> form) {
        Session found = null;
        for (Session s : sessions.values()) {
            if (s.login.equals(form.get("username")) && s.wxCode.equals(form.get("WxCode")) && (found == null || !s.taken)) {
                found = s;
            }
        }
        if (found == null) {
            return failure("会话不存在");
        }
        found.lastSeen = System.currentTimeMillis();
        return success(found.taken ? "false" : "true");
    }

    /** Session check: "true" while the session is the account's newest login, "false" once taken. */
    private String check(Map<String, String> form) {
        Session session = sessions.get(form.getOrDefault("SSID", ""));
        if (session == null) {
            return failure("会话不存在");
        }
        return success(session.taken ? "false" : "true");
    }

    /** Quote-access report: recorded; accepted for a live session. */
    private String accessReport(Map<String, String> form) {
        String ssid = form.getOrDefault("SSID", "");
        synchronized (accessReports) {
            accessReports.add(new String[] {form.get("HQaccount"), form.getOrDefault("IPaddress", ""), ssid});
        }
        Session session = sessions.get(ssid);
        if (session == null || session.taken) {
            return failure("会话不存在");
        }
        return success("true");
    }

    /**
     * A success: Result "true" and the data in Message as HTML-escaped JSON, which the app cuts
     * from the first "{" to the first "}" and unescapes; so no value may hold a brace.
     */
    private static String success(Object data) {
        StringBuilder inner = new StringBuilder("{\"data\":[");
        if (data instanceof String[]) {
            inner.append('[');
            String[] row = (String[]) data;
            for (int i = 0; i < row.length; i++) {
                inner.append(i > 0 ? "," : "").append(WebNews.quote(row[i].replace("{", "(").replace("}", ")")));
            }
            inner.append(']');
        } else {
            inner.append(WebNews.quote(data.toString()));
        }
        String message = inner.append("]}").toString().replace("\"", "&quot;");
        return "{\"Result\":\"true\",\"Message\":" + WebNews.quote(message) + ",\"ErrMsg\":\"\"}";
    }

    /** A failure: Result "false" and the reason in Message and ErrMsg (the app shows it). */
    private static String failure(String reason) {
        return "{\"Result\":\"false\",\"Message\":" + WebNews.quote(reason) + ",\"ErrMsg\":" + WebNews.quote(reason) + "}";
    }

    /** The app's form: URL-encoded key=value pairs joined by '&', decoded as UTF-8. */
    static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).trim(),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
