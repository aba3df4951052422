package com.app.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.util.AppConfig;
import com.app.util.AppUtils;
import com.app.util.TextMeasure;
import android.graphics.Paint;

import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteSessionTest {
    private StandIn standIn;
    private ActivityController<JMain> main;

    @Before
    public void start() throws Exception {
        standIn = StandIn.start("stubs/server/store.txt", 0, 0);
        TestHost.useStandIn(standIn);
        TestHost.freshApp();
        main = Robolectric.buildActivity(JMain.class).setup();
        AppConfig.hostList = new String[] {"127.0.0.1"};
        AppConfig.portList = new String[] {"auth"};
        AppConfig.remoteHost = Integer.toString(standIn.authPort());
        AppConfig.pendingSave = false;
    }

    @After
    public void stop() {
        MarketSession.getInstance().connectionManager.refresh();
        main.close();
        standIn.stop();
    }

    private MarketSession login(String account, String password) {
        MarketSession session = main.get().dataService;
        AppConfig.account = account;
        AppConfig.password = password;
        session.connection.login(account, password);
        return session;
    }

    @Test
    public void loginReachesTheQuoteServer() {
        MarketSession session = login("demo", "demo123");
        assertTrue(TestHost.waitFor(() -> session.loginDone));
        assertEquals(1, session.servers.length);
        assertEquals(Integer.toString(standIn.quotePort()), session.servers[0].port);
    }

    @Test
    public void boardPageComesBackInTheOrderAsked() {
        MarketSession session = login("demo", "demo123");
        assertTrue(TestHost.waitFor(() -> session.loginDone));
        // The quote views set the paint that PriceTable2 measures its columns with.
        TextMeasure.applyTo(new TextMeasure(null, 16), new Paint());
        session.priceTable2 = new PriceTable2(session);
        // HK main board by change % (sort key 1), descending.
        assertTrue(session.requestSortedQuotes((byte) 1, (short) 2002, (byte) 1, (byte) 1, 0, 10, false));
        assertTrue(TestHost.waitFor(() -> session.priceTable2.rows != null && session.priceTable2.rows.length == 3));
        String[] codes = new String[3];
        for (int i = 0; i < 3; i++) {
            codes[i] = AppUtils.bytesToString(session.priceTable2.rows[i].symbolInfo.code).trim();
        }
        assertArrayEquals(new String[] {"00700", "00005", "00941"}, codes);
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreRefused() {
        MarketSession session = login("demo", "wrong");
        assertTrue(TestHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(session.loginDone);
        login("nobody", "x");
        assertTrue(TestHost.waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(session.loginDone);
    }
}
