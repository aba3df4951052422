package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.session.PushManager;
import com.elsalix.network.AppConfig;
import com.elsalix.network.HttpRequests;
import com.elsalix.network.SessionManager;
import com.elsalix.news.NewsItem;
import com.elsalix.news.NewsJsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The web service, its https tunnel and the push servers, read back through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    private static final String[] PROPERTIES = {"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
            "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = StandIn.start("stubs/server/store.txt", 0, 0, 0, 0, 0, 0);
        String[] values = {"127.0.0.1", String.valueOf(standIn.tunnelPort()), standIn.trustStore(), "standin", "PKCS12"};
        for (int i = 0; i < PROPERTIES.length; i++) {
            System.setProperty(PROPERTIES[i], values[i]);
        }
    }

    @After
    public void stop() {
        for (String p : PROPERTIES) {
            System.clearProperty(p);
        }
        standIn.stop();
    }

    private static HashMap<String, String> form(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** mth 15 read as SessionCheckTask reads it: data[0] of the unescaped Message. */
    private static String sessionState(String ssid) throws Exception {
        String reply = HttpRequests.postForm("https://mobile.broker.example/iweb/WebService/WebService.aspx?", form("mth", "15", "SSID", ssid), null);
        String message = new JSONObject(reply).getString("Message");
        message = message.substring(message.indexOf('{'), message.indexOf('}') + 1).replace("&quot;", "\"");
        return new JSONObject(message).getJSONArray("data").get(0).toString();
    }

    @Test
    public void aSecondLoginTakesTheFirstSession() throws Exception {
        assertEquals("ErrMsg密码错误", SessionManager.login(form("mth", "9", "username", "demo", "password", "x", "WxCode", "1", "platform", "gPhone")));
        assertEquals("1", SessionManager.login(form("mth", "9", "username", "demo", "password", "demo123", "WxCode", "1", "platform", "gPhone")));
        assertEquals("20271231", AppConfig.accountLevel);
        String first = AppConfig.ssid;
        assertEquals("true", sessionState(first));
        assertEquals("1", SessionManager.login(form("mth", "9", "username", "demo", "password", "demo123", "WxCode", "2", "platform", "gPhone")));
        assertEquals("false", sessionState(first));
        assertEquals("true", sessionState(AppConfig.ssid));
    }

    @Test
    public void newsPagesNewestFirstAfterTheLastId() {
        String page = "{\"Function\":\"101\",\"PageIndex\":1,\"PageSize\":\"10\",\"LastNewID\":\"%s\",\"TreeID\":\"2\",\"Code\":\"\"}";
        List<?> first = new NewsJsonParser().parseNewsList("INFO", standIn.web.answer(null, String.format(page, "0")));
        assertEquals(10, first.size());
        assertEquals("100016", ((NewsItem) first.get(0)).getInfoId());
        List<?> next = new NewsJsonParser().parseNewsList("INFO", standIn.web.answer(null, String.format(page, "100005")));
        assertEquals("100003", ((NewsItem) next.get(0)).getInfoId());
        assertTrue(NewsJsonParser.parseContent(standIn.web.answer(null, "{\"Function\":\"102\",\"NewID\":\"100012\"}")).contains("380"));
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void pushesReachTheLoggedInDeviceAndAreAcknowledged() throws Exception {
        com.app.util.AppConfig.backupHost = "127.0.0.1";
        com.app.util.AppConfig.backupPort = String.valueOf(standIn.pushProxyPort());
        com.app.util.AppConfig.lastError = "860000000000001";
        PushManager manager = new PushManager(RuntimeEnvironment.getApplication());
        manager.proxyClient.connect();
        assertTrue(waitFor(() -> manager.loggedIn && manager.ackIds.contains(5001) && manager.ackIds.contains(5002)));
        standIn.addPush("3", "5003", "午间提示", "港股午间收市。", "2026-12-14 12:00:00", "资讯");
        assertTrue(waitFor(() -> manager.ackIds.contains(5003)));
        manager.loginClient.close();
    }
}
