package standin;

import java.io.IOException;
import java.time.LocalDate;

/**
 * Stand-in for the broker's servers, for runs and tests on this machine: the auth server, the
 * quote server and the web service, all on loopback, answering from one store file. Each is a
 * small working replacement written for this app; see the README.
 */
public final class StandIn {
    final Store store;
    final AuthServer auth;
    final QuoteServer quote;
    final QuoteLists lists;
    final QuoteMessages messages;
    final QuoteDetails details;
    Listener trade;
    WebServer web;
    ProxyTunnel tunnel;
    PushServer pushServer;
    private final java.util.Timer pushTimer = new java.util.Timer("stand-in pushes", true);
    private LocalDate today = LocalDate.now(java.time.ZoneOffset.UTC);

    private StandIn(Store store, int authPort, int quotePort) throws IOException {
        this.store = store;
        this.quote = new QuoteServer(this, quotePort);
        this.lists = new QuoteLists(this);
        this.lists.register(quote);
        this.messages = new QuoteMessages(store);
        this.messages.register(quote);
        this.details = new QuoteDetails(this);
        this.details.register(quote);
        this.trade = new TradeServer(this, Integer.getInteger("standin.trade", 0));
        this.auth = new AuthServer(this, authPort);
    }

    /** Starts the servers; a port of 0 takes a free one (the web and push servers take free ones). */
    public static StandIn start(String storePath, int authPort, int quotePort) throws IOException {
        return start(storePath, authPort, quotePort, 0, 0, 0, 0);
    }

    /**
     * Starts the servers, with the web service, its https proxy tunnel, the push proxy and the push
     * server on the given ports; a port of 0 takes a free one.
     */
    public static StandIn start(String storePath, int authPort, int quotePort, int webPort, int tunnelPort,
            int pushProxyPort, int pushPort) throws IOException {
        StandIn standIn = new StandIn(Store.load(storePath), authPort, quotePort);
        standIn.quote.start();
        standIn.pushTimer.schedule(new java.util.TimerTask() {
            private int round;

            @Override
            public void run() {
                standIn.lists.tick(standIn.quote.connections, round++);
                standIn.details.tick(standIn.quote.connections);
            }
        }, 2000, 2000);
        standIn.trade.start();
        standIn.auth.start();
        standIn.web = new WebServer(standIn, webPort);
        standIn.web.start();
        standIn.tunnel = new ProxyTunnel(tunnelPort, standIn.web.port());
        standIn.tunnel.start();
        standIn.pushServer = new PushServer(standIn.store, pushProxyPort, pushPort);
        standIn.pushServer.start();
        return standIn;
    }

    public int authPort() {
        return auth.port();
    }

    public int quotePort() {
        return quote.port();
    }

    public int webPort() {
        return web.port();
    }

    /** The https proxy for the app's fixed web service URLs (https.proxyHost/Port). */
    public int tunnelPort() {
        return tunnel.port();
    }

    /** The PKCS12 trust store (password "standin") holding the tunnel's certificate. */
    public String trustStore() {
        return tunnel.trustStore().toString();
    }

    public int pushProxyPort() {
        return pushServer.proxyPort();
    }

    /** Adds a push message to its message-center category and sends it to the devices logged in
     *  to the push server. */
    public void addPush(String infoType, String infoId, String title, String content, String createTime, String typeName) {
        messages.add(infoType, infoId, createTime, title, content);
        pushServer.add(infoType, infoId, title, content, createTime, typeName);
    }

    LocalDate today() {
        return today;
    }

    String webUrl(String path) {
        return "http://127.0.0.1:" + web.port() + path;
    }

    /** The Range headers the update file was asked for with, in order (null: the whole file). */
    public java.util.List<String> updateRanges() {
        synchronized (web.updateRanges) {
            return new java.util.ArrayList<>(web.updateRanges);
        }
    }

    public void stop() {
        pushTimer.cancel();
        auth.stop();
        quote.stop();
        if (trade != null) {
            trade.stop();
        }
        if (web != null) {
            tunnel.stop();
            web.stop();
            pushServer.stop();
        }
    }

    public static void main(String[] args) throws Exception {
        String store = args.length > 0 ? args[0] : "stubs/server/store.txt";
        StandIn standIn = start(store, Integer.getInteger("standin.auth", 8005), Integer.getInteger("standin.quote", 8500),
                Integer.getInteger("standin.web", 8090), Integer.getInteger("standin.tunnel", 8088),
                Integer.getInteger("standin.pushproxy", 29002), Integer.getInteger("standin.push", 0));
        System.out.println("stand-in auth 127.0.0.1:" + standIn.authPort() + ", quote 127.0.0.1:" + standIn.quotePort());
        System.out.println("stand-in trade 127.0.0.1:" + standIn.trade.port());
        System.out.println("stand-in web 127.0.0.1:" + standIn.webPort() + ", https proxy 127.0.0.1:" + standIn.tunnelPort()
                + " (trust store " + standIn.trustStore() + "), push proxy 127.0.0.1:" + standIn.pushProxyPort());
        Thread.currentThread().join();
    }
}
