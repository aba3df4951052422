package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilaria.session.TradeSession;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.MessageSender;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The stand-in trade server driven by the app's own TradeSession (requests, framing, parsing). */
@RunWith(RobolectricTestRunner.class)
public class TradeServerTest {
    private StandIn standIn;
    private ActivityController<JMain> main;
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    private TradeSession session;

    @Before
    public void start() throws Exception {
        standIn = StandIn.start("stubs/server/store.txt", 0, 0);
        main = Robolectric.buildActivity(JMain.class).setup();
        MessageSender.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.arg1);
            }
        });
        session = new TradeSession();
    }

    @After
    public void stop() {
        session.connection.reset();
        main.close();
        standIn.stop();
    }

    private static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    private void login(String account, String password) {
        // TradeLoginPage logs in by fund account (type 8).
        session.accountType = 8;
        session.onLogin(new String[] {account, password, "0", "0", "127.0.0.1", Integer.toString(standIn.trade.port())});
    }

    @Test
    public void loginListsBothFundAccountsAndAnOrderFills() {
        login("80001234", "123456");
        assertTrue(codes.toString(), waitFor(() -> codes.contains(34821)));
        assertEquals(2, session.fundAccounts.size());
        assertEquals(2, session.fundAccountsByBranch.size());
        TradeSession.currentFundAccount = "80001234";
        session.shareholderAccounts = (java.util.ArrayList) session.fundAccountsByBranch.get("80001234");
        TradeSession.exchangeType = "K";
        session.updateStockAccountForExchange("K");
        session.tradeType = "h";
        session.submitOrder("400", "00700", "100", "0");
        assertTrue(waitFor(() -> codes.contains(34853)));
        session.requestShareholders();
        assertTrue(waitFor(() -> codes.contains(6)));
        HashMap order = (HashMap) session.entrusts.get(0);
        assertEquals("8", order.get("entrust_status"));
        assertEquals("100", order.get("business_amount"));
        session.requestPositions("00700", "K");
        assertTrue(waitFor(() -> codes.contains(34868)));
        assertEquals("1100", ((HashMap) session.positions.get(0)).get("current_amount"));
    }

    @Test
    public void secondFactorCodeFromTheStandInLogsIn() {
        login("80005678", "888888");
        assertTrue(waitFor(() -> codes.contains(14213)));
        assertEquals("SE", session.sendWay);
        String phone = (String) session.mobileNumbers.get(0);
        session.requestSmsCode(phone, "S");
        assertTrue(waitFor(() -> session.smsSerialNo != null));
        String code = ((TradeServer) standIn.trade).codeSent("80005678");
        session.submitSmsVerify(new String[] {session.smsSerialNo, code, phone, "", "S"});
        assertTrue(waitFor(() -> codes.contains(34821)));
        assertEquals(1, session.fundAccounts.size());
    }

    @Test
    public void wrongPasswordIsALoginError() {
        login("80001234", "bad");
        assertTrue(waitFor(() -> codes.contains(34840)));
    }
}
