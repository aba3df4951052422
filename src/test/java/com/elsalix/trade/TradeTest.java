package com.elsalix.trade;

import static com.lorsaren.bacai.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.AppStart;
import com.lorsaren.bacai.TestHost;
import com.lorsaren.gzgj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIn;

/** Trading from the home screen's trade tab, against the trade stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeTest {
    private StandIn standIn;
    private ActivityController<HomeFramework> home;

    @Before
    public void start() throws Exception {
        standIn = StandIn.start("stubs/server/store.txt", 8005, 0);
        home = TestHost.guestHome(standIn);
    }

    @After
    public void stop() {
        TestHost.stop(standIn);
    }

    /** Presses the trade tab, fills the login page with the fund account and password, and presses login. */
    private ActivityController<TradeLoginPage> login(String account, String password) {
        home.get().findViewById(R.id.jiaoyi_btn_layout).performClick();
        Intent login = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TradeLoginPage.class.getName(), login.getComponent().getClassName());
        ActivityController<TradeLoginPage> l = Robolectric.buildActivity(TradeLoginPage.class, login).setup();
        ((EditText) l.get().findViewById(R.id.loginName)).setText(account);
        ((EditText) l.get().findViewById(R.id.loginPwd)).setText(password);
        l.get().findViewById(R.id.btnLogin).performClick();
        return l;
    }

    @Test
    public void loginThroughTheRiskPageOpensTheTradePagesWithTheAccountsCash() {
        try (ActivityController<TradeLoginPage> l = login("80001234", "123456")) {
            Intent[] next = new Intent[1];
            assertTrue(TestHost.waitFor(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
            assertEquals(TradeRiskPage.class.getName(), next[0].getComponent().getClassName());
            try (ActivityController<TradeRiskPage> risk = Robolectric.buildActivity(TradeRiskPage.class, next[0]).setup()) {
                // OK on the risk notice opens the trade pages on the funds tab: the stand-in's cash.
                risk.get().findViewById(R.id.ok_btn).performClick();
                Intent main = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(TradeMainPage.class.getName(), main.getComponent().getClassName());
                try (ActivityController<TradeMainPage> m = Robolectric.buildActivity(TradeMainPage.class, main).setup()) {
                    assertTrue(TestHost.waitFor(() -> texts(m.get()).contains("港币\n可用资金：\n500000\n")));
                    assertTrue(texts(m.get()).contains("美元\n可用资金：\n20000\n"));
                }
            }
        }
    }

    @Test
    public void wrongTradePasswordShowsTheLoginError() {
        try (ActivityController<TradeLoginPage> l = login("80001234", "999999")) {
            // The stand-in's refusal is shown on the login page, which stays.
            assertTrue(TestHost.waitFor(() -> texts(l.get()).contains("账号或密码错误，还可尝试4次")));
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(next == null || !next.getComponent().getClassName().equals(TradeRiskPage.class.getName()));
        }
    }
}
