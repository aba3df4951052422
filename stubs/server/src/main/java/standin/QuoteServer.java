package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in quote server: reads the app's '^' frames (26-byte head, then the body), logs the
 * account in and answers each request type from the store. Replies are sent uncompressed.
 */
final class QuoteServer extends Listener {
    static final int LOGIN = 1;
    static final int KEEP_ALIVE = 8;

    /** One request kind: reads the body and writes the replies on the connection. */
    interface Handler {
        void handle(Connection connection, int id, DataInputStream body) throws IOException;
    }

    /** One client connection and what it has asked for. */
    static final class Connection {
        final DataOutputStream out;
        boolean loggedIn;
        String account = "";
        final Map<String, Object> state = new HashMap<>();

        Connection(DataOutputStream out) {
            this.out = out;
        }

        synchronized void send(int type, int id, int encode, byte[] body) throws IOException {
            out.write(Wire.quoteFrame(type, id, encode, body));
            out.flush();
        }
    }

    final StandIn owner;
    private final Map<Integer, Handler> handlers = new HashMap<>();
    final List<Connection> connections = new CopyOnWriteArrayList<>();

    QuoteServer(StandIn owner, int port) throws IOException {
        super(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), "quote");
        this.owner = owner;
        handlers.put(LOGIN, this::login);
        handlers.put(KEEP_ALIVE, (c, id, body) -> c.send(KEEP_ALIVE, id, 1, new byte[0]));
    }

    void register(int type, Handler handler) {
        handlers.put(type, handler);
    }

    @Override
    void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        Connection connection = new Connection(new DataOutputStream(socket.getOutputStream()));
        connections.add(connection);
        try {
            while (true) {
                in.readByte();
                in.readByte();
                in.readByte();
                int headerLen = in.readInt();
                in.readInt();
                int type = in.readShort();
                int id = in.readInt();
                in.readByte();
                in.readInt();
                in.readInt();
                byte[] body = new byte[headerLen - 15];
                in.readFully(body);
                Handler handler = handlers.get(type);
                if (handler != null && (connection.loggedIn || type == LOGIN)) {
                    handler.handle(connection, id, new DataInputStream(new ByteArrayInputStream(body)));
                }
            }
        } catch (EOFException closed) {
            // the app closed the connection
        } finally {
            connections.remove(connection);
        }
    }

    /**
     * The login body is the app's ClientAuth: user id, session, 20-byte account, 20-byte password,
     * auth server id, product, sub-product, 8 reserved bytes, then block and market lists. The reply
     * is a result code, a flag, two keys, the session keys and one descriptor per market (level,
     * id, grade, its last trading days and trading sessions).
     */
    private void login(Connection connection, int id, DataInputStream body) throws IOException {
        body.readInt();
        body.readInt();
        byte[] user = new byte[20];
        byte[] password = new byte[20];
        body.readFully(user);
        body.readFully(password);
        Store.Account account = owner.store.accounts.get(Wire.text(user));
        boolean ok = account != null && account.password.equals(Wire.text(password));
        Wire.Body reply = new Wire.Body();
        reply.out.writeInt(ok ? 0 : 1);
        reply.out.writeInt(0);
        reply.out.writeInt(ok ? account.login.hashCode() : 0);
        reply.out.writeInt(0);
        reply.out.writeByte(0);
        reply.out.writeByte(ok ? owner.store.markets.size() : 0);
        if (ok) {
            for (Store.Market m : owner.store.markets.values()) {
                reply.out.writeShort(1);
                reply.out.writeByte(0);
                reply.out.writeShort(m.level);
                reply.out.writeShort(m.id);
                reply.out.writeByte(m.grade);
                reply.out.writeByte(0);
                reply.out.writeInt(m.sessions[0][0] * 60);
                reply.out.writeInt(m.sessions[m.sessions.length - 1][1] * 60);
                // Volume unit: volumes are shown divided by it.
                reply.out.writeShort(1);
                // The market's last four trading days (DOS dates at 00:00), oldest first.
                for (int i = 3; i >= 0; i--) {
                    java.time.LocalDate day = owner.today().minusDays(i);
                    reply.out.writeInt(Wire.dosTime(day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth(), 0));
                }
                reply.out.writeByte(m.sessions.length);
                for (int[] session : m.sessions) {
                    reply.out.writeShort(session[0]);
                    reply.out.writeShort(session[1]);
                }
            }
            connection.loggedIn = true;
            connection.account = account.login;
        }
        connection.send(LOGIN, id, 1, reply.toBytes());
    }
}
