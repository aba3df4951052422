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
    Listener trade;
    private final java.util.Timer pushTimer = new java.util.Timer("stand-in pushes", true);
    private LocalDate today = LocalDate.now();

    private StandIn(Store store, int authPort, int quotePort) throws IOException {
        this.store = store;
        this.quote = new QuoteServer(this, quotePort);
        this.lists = new QuoteLists(this);
        this.lists.register(quote);
        this.auth = new AuthServer(this, authPort);
    }

    /** Starts the servers; a port of 0 takes a free one. */
    public static StandIn start(String storePath, int authPort, int quotePort) throws IOException {
        StandIn standIn = new StandIn(Store.load(storePath), authPort, quotePort);
        standIn.quote.start();
        standIn.pushTimer.schedule(new java.util.TimerTask() {
            private int round;

            @Override
            public void run() {
                standIn.lists.tick(standIn.quote.connections, round++);
            }
        }, 2000, 2000);
        standIn.auth.start();
        return standIn;
    }

    public int authPort() {
        return auth.port();
    }

    public int quotePort() {
        return quote.port();
    }

    LocalDate today() {
        return today;
    }

    String webUrl(String path) {
        return "http://127.0.0.1" + path;
    }

    public void stop() {
        pushTimer.cancel();
        auth.stop();
        quote.stop();
        if (trade != null) {
            trade.stop();
        }
    }

    public static void main(String[] args) throws Exception {
        String store = args.length > 0 ? args[0] : "stubs/server/store.txt";
        StandIn standIn = start(store, Integer.getInteger("standin.auth", 8005), Integer.getInteger("standin.quote", 8500));
        System.out.println("stand-in auth 127.0.0.1:" + standIn.authPort() + ", quote 127.0.0.1:" + standIn.quotePort());
        Thread.currentThread().join();
    }
}
