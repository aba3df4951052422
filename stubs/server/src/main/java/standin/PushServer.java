package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in push proxy and push server, on loopback. Frames are a 36-byte head (ints major, minor,
 * seven zeros) and a UTF-8 JSON body. The proxy takes the device login (minor 0x01, major = body
 * length) and answers the push server's {"ip","port"} (0x02, major = body length; empty when the
 * login is wrong). The push server takes the login (0x03), checks its password (upper-hex MD5 of
 * "(" + imei + "+SALT+" + imei + ")"), answers 0x04, then sends the device every stored message it
 * has not acknowledged (0x05) and takes its acknowledgements (0x06) and heartbeats (0x07, answered
 * 0x08); there major = body length + 32. A message added while a device is logged in goes out at
 * once.
 */
final class PushServer {
    static final int PROXY_LOGIN = 0x01, PROXY_REPLY = 0x02, LOGIN = 0x03, LOGIN_REPLY = 0x04;
    static final int PUSH = 0x05, ACK = 0x06, HEARTBEAT = 0x07, HEARTBEAT_REPLY = 0x08;

    /** One logged-in device. */
    static final class Device {
        final DataOutputStream out;
        final String imei;

        Device(DataOutputStream out, String imei) {
            this.out = out;
            this.imei = imei;
        }

        synchronized void send(int minor, byte[] body, int extra) throws IOException {
            out.writeInt(body.length + extra);
            out.writeInt(minor);
            for (int i = 0; i < 7; i++) {
                out.writeInt(0);
            }
            out.write(body);
            out.flush();
        }
    }

    /** Messages: info type, info id, title, content, create time, type name. */
    final List<String[]> messages = new CopyOnWriteArrayList<>();
    /** The message ids each device (imei) has acknowledged. */
    final Map<String, Set<String>> acknowledged = new ConcurrentHashMap<>();
    final List<Device> devices = new CopyOnWriteArrayList<>();
    final Listener proxy;
    final Listener server;

    PushServer(Store store, int proxyPort, int pushPort) throws IOException {
        messages.addAll(store.pushes);
        server = new Listener(new ServerSocket(pushPort, 50, InetAddress.getLoopbackAddress()), "push") {
            @Override
            void serve(Socket socket) throws IOException {
                push(socket);
            }
        };
        proxy = new Listener(new ServerSocket(proxyPort, 50, InetAddress.getLoopbackAddress()), "push proxy") {
            @Override
            void serve(Socket socket) throws IOException {
                proxy(socket);
            }
        };
    }

    void start() {
        server.start();
        proxy.start();
    }

    void stop() {
        proxy.stop();
        server.stop();
    }

    int proxyPort() {
        return proxy.port();
    }

    int pushPort() {
        return server.port();
    }

    /** Adds a message and sends it to the logged-in devices that have not acknowledged it. */
    void add(String infoType, String infoId, String title, String content, String createTime, String typeName) {
        String[] message = {infoType, infoId, title, content, createTime, typeName};
        messages.add(message);
        for (Device device : devices) {
            try {
                offer(device, message);
            } catch (IOException gone) {
                devices.remove(device);
            }
        }
    }

    private void proxy(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        int[] head = head(in);
        byte[] body = body(in, head[0]);
        Map<String, String> login = head[1] == PROXY_LOGIN ? login(body) : null;
        byte[] reply = login == null ? new byte[0]
                : ("{\"ip\":\"127.0.0.1\",\"port\":\"" + server.port() + "\"}").getBytes(StandardCharsets.UTF_8);
        new Device(new DataOutputStream(socket.getOutputStream()), "").send(PROXY_REPLY, reply, 0);
        socket.setSoTimeout(60000);
        while (in.read() >= 0) {
            // the app reads one reply, then closes
        }
    }

    private void push(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        Device device = null;
        try {
            while (true) {
                int[] head = head(in);
                Map<String, String> body = WebNews.object(new String(body(in, head[0] - 32), StandardCharsets.UTF_8));
                if (head[1] == LOGIN) {
                    if (login(body) == null) {
                        return;
                    }
                    devices.remove(device);
                    device = new Device(new DataOutputStream(socket.getOutputStream()), body.get("imei"));
                    device.send(LOGIN_REPLY, ("{\"result\":\"0\",\"imei\":" + WebNews.quote(device.imei) + "}").getBytes(StandardCharsets.UTF_8), 32);
                    devices.add(device);
                    for (String[] message : messages) {
                        offer(device, message);
                    }
                } else if (device == null) {
                    return;
                } else if (head[1] == HEARTBEAT) {
                    device.send(HEARTBEAT_REPLY, ("{\"imei\":" + WebNews.quote(device.imei) + "}").getBytes(StandardCharsets.UTF_8), 32);
                } else if (head[1] == ACK) {
                    acknowledged.computeIfAbsent(device.imei, k -> ConcurrentHashMap.newKeySet()).add(body.getOrDefault("id", ""));
                }
            }
        } catch (EOFException | RuntimeException closed) {
            // the device went away, or sent what is not a frame
        } finally {
            devices.remove(device);
        }
    }

    private void offer(Device device, String[] m) throws IOException {
        if (acknowledged.getOrDefault(device.imei, Set.of()).contains(m[1])) {
            return;
        }
        String json = "{\"info_type\":" + WebNews.quote(m[0]) + ",\"info_id\":" + WebNews.quote(m[1]) + ",\"title\":" + WebNews.quote(m[2])
                + ",\"content\":" + WebNews.quote(m[3]) + ",\"create_time\":" + WebNews.quote(m[4]) + ",\"info_type_name\":" + WebNews.quote(m[5]) + "}";
        device.send(PUSH, json.getBytes(StandardCharsets.UTF_8), 32);
    }

    /** The login body {"imei","password"} when its password is right, else null. */
    private static Map<String, String> login(byte[] body) {
        try {
            return login(WebNews.object(new String(body, StandardCharsets.UTF_8)));
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    private static Map<String, String> login(Map<String, String> body) {
        String imei = body.get("imei");
        return imei != null && password(imei).equals(body.get("password")) ? body : null;
    }

    static String password(String imei) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(("(" + imei + "+SALT+" + imei + ")").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The head's major and minor (the seven other ints are skipped). */
    private static int[] head(DataInputStream in) throws IOException {
        int major = in.readInt();
        int minor = in.readInt();
        for (int i = 0; i < 7; i++) {
            in.readInt();
        }
        if (major < 0 || major > 1 << 20) {
            throw new EOFException("bad length " + major);
        }
        return new int[] {major, minor};
    }

    private static byte[] body(DataInputStream in, int length) throws IOException {
        if (length < 0) {
            throw new EOFException("bad length " + length);
        }
        byte[] body = new byte[length];
        in.readFully(body);
        return body;
    }
}
