package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in HTTP proxy in front of the stand-in web service, on loopback, so the app's fixed https
 * URLs reach it: CONNECT host:port is answered by ending TLS here, with a self-signed certificate
 * made at startup for the broker's host names, and the decrypted bytes go to the web service; a
 * plain request (absolute URI) goes there as it is. Clients trust the certificate through the
 * trust store file this writes (trustStore(), password "standin", PKCS12).
 */
final class ProxyTunnel extends Listener {
    static final String PASSWORD = "standin";
    static final String[] NAMES = {"mobile.broker.example", "service.example", "*.example", "localhost"};

    private final int target;
    private final SSLContext tls;
    private final Path trustStore;

    ProxyTunnel(int port, int targetPort) throws IOException {
        super(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), "proxy tunnel");
        this.target = targetPort;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keys = generator.generateKeyPair();
            Certificate certificate = certificate(keys);
            char[] password = PASSWORD.toCharArray();
            KeyStore identity = KeyStore.getInstance("PKCS12");
            identity.load(null, null);
            identity.setKeyEntry("standin", keys.getPrivate(), password, new Certificate[] {certificate});
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(identity, password);
            tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("standin", certificate);
            trustStore = Files.createTempFile("standin-trust", ".p12");
            trustStore.toFile().deleteOnExit();
            try (OutputStream out = Files.newOutputStream(trustStore)) {
                trusted.store(out, password);
            }
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot make the stand-in certificate", e);
        }
    }

    /** The PKCS12 trust store holding the certificate (password "standin"). */
    Path trustStore() {
        return trustStore;
    }

    @Override
    void serve(Socket socket) throws IOException {
        byte[] head = readHead(socket.getInputStream());
        String[] line = new String(head, StandardCharsets.ISO_8859_1).split("\r\n", 2)[0].split(" ");
        // Every connection goes to the local web service at target, whatever host and port the
        // request line names, unlike a standard HTTP proxy, which connects to the host the client
        // asked for.
        Socket web = new Socket(InetAddress.getLoopbackAddress(), target);
        try (web) {
            if (line.length == 3 && line[0].equalsIgnoreCase("CONNECT")) {
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                int colon = line[1].lastIndexOf(':');
                String host = colon > 0 ? line[1].substring(0, colon) : line[1];
                // For CONNECT, a standard proxy relays the client's encrypted bytes untouched.
                // This one ends TLS itself with the certificate made at startup, so only clients
                // that trust trustStore() get through, and the port after the colon is never used.
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                secure.setUseClientMode(false);
                try (secure) {
                    secure.startHandshake();
                    pipe(secure, web, new byte[0]);
                }
            } else {
                // A plain request is passed on byte for byte with its absolute URI and all its
                // headers. A standard proxy would strip hop-by-hop headers such as
                // Proxy-Connection first.
                pipe(socket, web, head);
            }
        }
    }

    /** Copies both ways until either side ends; first is what was already read from the client. */
    private static void pipe(Socket client, Socket web, byte[] first) throws IOException {
        AtomicBoolean done = new AtomicBoolean();
        Thread back = new Thread(() -> {
            try {
                copy(web.getInputStream(), client.getOutputStream());
            } catch (IOException ignored) {
                // either side closed
            } finally {
                done.set(true);
                close(client);
            }
        }, "stand-in proxy tunnel back");
        back.setDaemon(true);
        back.start();
        try {
            OutputStream out = web.getOutputStream();
            out.write(first);
            out.flush();
            copy(client.getInputStream(), out);
        } catch (IOException e) {
            if (!done.get()) {
                throw e;
            }
        } finally {
            close(web);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** The request line and headers, up to and with the blank line. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < 4) {
            int b = in.read();
            if (b < 0 || head.size() > 65536) {
                throw new IOException("no request head");
            }
            head.write(b);
            matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toByteArray();
    }

    /**
     * A self-signed X.509 v3 certificate (SHA256withRSA, 5 years from yesterday) for NAMES and
     * 127.0.0.1, written in DER and signed with the public java.security API.
     */
    private static Certificate certificate(KeyPair keys) throws GeneralSecurityException {
        byte[] algorithm = der(0x30, oid("1.2.840.113549.1.1.11"), new byte[] {5, 0});
        byte[] name = der(0x30, der(0x31, der(0x30, oid("2.5.4.3"), der(0x0C, "stand-in".getBytes(StandardCharsets.UTF_8)))));
        DateTimeFormatter utc = DateTimeFormatter.ofPattern("yyMMddHHmmss'Z'");
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        byte[] validity = der(0x30, der(0x17, utc.format(now.minusDays(1)).getBytes(StandardCharsets.US_ASCII)),
                der(0x17, utc.format(now.plusYears(5)).getBytes(StandardCharsets.US_ASCII)));
        ByteArrayOutputStream names = new ByteArrayOutputStream();
        for (String n : NAMES) {
            names.writeBytes(der(0x82, n.getBytes(StandardCharsets.US_ASCII)));
        }
        names.writeBytes(der(0x87, new byte[] {127, 0, 0, 1}));
        byte[] alternativeNames = der(0x30, oid("2.5.29.17"), der(0x04, der(0x30, names.toByteArray())));
        byte[] serial = new byte[9];
        new SecureRandom().nextBytes(serial);
        serial[0] = 0x01;
        byte[] body = der(0x30, der(0xA0, der(0x02, new byte[] {2})), der(0x02, serial), algorithm, name, validity, name,
                keys.getPublic().getEncoded(), der(0xA3, der(0x30, alternativeNames)));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(body);
        byte[] signature = signer.sign();
        byte[] bits = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bits, 1, signature.length);
        byte[] certificate = der(0x30, body, algorithm, der(0x03, bits));
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate));
    }

    /** One DER element: tag, length, then the parts. */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.writeBytes(part);
        }
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else if (length < 0x100) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length);
        }
        out.writeBytes(content.toByteArray());
        return out.toByteArray();
    }

    private static byte[] oid(String dotted) {
        String[] arcs = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(arcs[0]) * 40 + Integer.parseInt(arcs[1]));
        for (int i = 2; i < arcs.length; i++) {
            long arc = Long.parseLong(arcs[i]);
            for (int shift = (63 - Long.numberOfLeadingZeros(arc | 1)) / 7 * 7; shift > 0; shift -= 7) {
                out.write((int) (arc >> shift) & 0x7F | 0x80);
            }
            out.write((int) arc & 0x7F);
        }
        return der(0x06, out.toByteArray());
    }
}
