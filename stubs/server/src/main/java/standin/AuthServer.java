package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in auth server: reads the app's 22-byte '#' head and XML request (account Na, password Pa),
 * checks them against the store and answers with the account's details, its expiry and the quote
 * and trade server lists; a status query (type 6) is answered with the store's member companies as
 * Org elements. One reply per connection.
 */
final class AuthServer extends Listener {
    private final StandIn owner;

    AuthServer(StandIn owner, int port) throws IOException {
        super(new ServerSocket(port, 50, java.net.InetAddress.getLoopbackAddress()), "auth");
        this.owner = owner;
    }

    @Override
    void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        in.readByte();
        in.readByte();
        int length = in.readInt();
        in.readInt();
        short sequence = in.readShort();
        in.readInt();
        in.readByte();
        in.readByte();
        in.readInt();
        byte[] body = new byte[length];
        in.readFully(body);
        byte[] reply = answer(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeByte('#');
        out.writeByte(3);
        out.writeInt(reply.length);
        out.writeInt(0);
        out.writeShort(sequence);
        out.writeInt(0);
        out.writeByte(1);
        out.writeByte(0);
        out.writeInt(reply.length);
        out.write(reply);
        out.flush();
    }

    String answer(String request) {
        if ("6".equals(attribute(request, "type"))) {
            StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8'?><XMLDATA version='1.0'>");
            for (String[] c : owner.store.companies) {
                xml.append("<Org id='").append(c[0]).append("' n='").append(c[1]).append("' c='").append(c[2])
                        .append("' tel='").append(c[3]).append("' place='").append(c[4]).append("'/>");
            }
            return xml.append("</XMLDATA>").toString();
        }
        String login = attribute(request, "Na");
        String password = attribute(request, "Pa");
        Store.Account account = owner.store.accounts.get(login);
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8'?><XMLDATA version='1.0'><AUTH");
        if (account == null) {
            xml.append(" Result='2' Msg='账号不存在'/>");
        } else if (!account.password.equals(password)) {
            xml.append(" Result='1' Msg='密码错误'/>");
        } else {
            LocalDate expiry = LocalDate.parse(Integer.toString(account.expiry), DateTimeFormatter.BASIC_ISO_DATE);
            long days = ChronoUnit.DAYS.between(owner.today(), expiry);
            xml.append(" Result='0' AuthID='1' Se='1' ID='").append(Math.abs(login.hashCode() % 100000))
                    .append("' Gp='1' Ol='1' Mx='1000' Org='1' OrgN='").append(account.exchange)
                    .append("' Pro='1' SubPro='1' Pron='").append(account.exchange)
                    .append("' Ver='").append(owner.store.version).append("' MinVer='").append(owner.store.minVersion)
                    .append("' upAd='").append(owner.webUrl("/update"))
                    .append("' Days='").append(days).append("' ExpDate='").append(expiry)
                    .append("' Exch='").append(account.exchange).append("' Tel='").append(account.phone).append("'/>");
            xml.append("<QT n='行情服务器' ip='127.0.0.1' port='").append(owner.quote.port()).append("'/>");
            if (owner.trade != null) {
                xml.append("<TD n='交易服务器' ip='127.0.0.1' port='").append(owner.trade.port()).append("'/>");
            }
        }
        return xml.append("</XMLDATA>").toString();
    }

    static String attribute(String xml, String name) {
        Matcher m = Pattern.compile("\\s" + name + "='([^']*)'").matcher(xml);
        return m.find() ? m.group(1).replace("&apos;", "'").replace("&lt;", "<").replace("&amp;", "&") : "";
    }
}
