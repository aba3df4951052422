/*
 * Drives the login screen (JMain) under Robolectric as a user would, against StandIn servers read
 * from the store file with the auth port on 8005. Each test gets fresh servers and a fresh JMain,
 * and teardown drains the serial AsyncTask queue, refreshes the quote connection if a
 * MarketSession exists, closes the activity and stops the servers. The helpers chain: typeAndLogin
 * fills the form and clicks, chooseServerAndWaitForHome picks the first quote server and waits for
 * MarketSession.loginDone and the started home intent, and loginToHome builds HomeFramework from
 * that intent. Tests that relaunch JMain reset the app's statics (MarketSession.instance,
 * AppConfig storage) by hand.
 */
package com.lorsaren.bacai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.app.session.TrendSync;
import com.app.util.DosDateTime;
import com.elsalix.framework.HomeFramework;
import com.elsalix.view.StockDetailPage;
import com.garsanex.model.KLineData;
import com.lorsaren.gzgj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/** The login screen's jobs against the stand-in servers, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginFlowTest {
    /**
     * Reassigned by tests that restart the servers with another store, so teardown stops whichever
     * instance is current.
     */
    private StandIn standIn;
    private ActivityController<JMain> controller;
    private JMain main;

    @Before
    public void start() throws Exception {
        // The servers start first because useStandIn reads their ports and trust store, and
        // freshApp drops the app's statics from any earlier test before JMain is built.
        standIn = StandIn.start("stubs/server/store.txt", 8005, 0);
        TestHost.useStandIn(standIn);
        TestHost.allowActivityGroups();
        TestHost.keepProcessOnCrash();
        TestHost.freshApp();
        controller = Robolectric.buildActivity(JMain.class).setup();
        main = controller.get();
    }

    @After
    public void stop() {
        // Draining first keeps a late login step from this test out of the next one; the refresh
        // runs only when a session exists.
        TestHost.drainBackgroundTasks();
        if (MarketSession.instance != null) {
            MarketSession.instance.connectionManager.refresh();
        }
        controller.close();
        standIn.stop();
    }

    /**
     * Only types and clicks; the login runs on the app's own threads, so callers wait for its
     * outcome with TestHost.waitFor.
     */
    private void typeAndLogin(String account, String password) {
        ((EditText) main.findViewById(R.id.loginName)).setText(account);
        ((EditText) main.findViewById(R.id.loginPwd)).setText(password);
        main.findViewById(R.id.btnLogin).performClick();
    }

    /** Picks the first quote server once the list shows, and waits for the home screen intent. */
    private Intent chooseServerAndWaitForHome() {
        ListView servers = (ListView) main.findViewById(R.id.lv_selectsever);
        // waitFor gives up after 300 rounds of 50 ms (about 15 s) and returns false, which the
        // assert turns into a failure.
        assertTrue(TestHost.waitFor(() -> servers.getAdapter() != null && servers.getAdapter().getCount() > 0));
        servers.performItemClick(servers.getChildAt(0), 0, 0);
        assertTrue(TestHost.waitFor(() -> MarketSession.getInstance().loginDone));
        Intent[] home = new Intent[1];
        // A lambda cannot assign a local, so the intent is kept in a one-element array; this wait
        // is not asserted, so the result is null when no activity starts in time and callers check
        // it.
        TestHost.waitFor(() -> (home[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null);
        return home[0];
    }

    @Test
    public void accountLoginOpensTheHomeScreen() {
        typeAndLogin("demo", "demo123");
        Intent home = chooseServerAndWaitForHome();
        assertNotNull(home);
        assertEquals(HomeFramework.class.getName(), home.getComponent().getClassName());
        // Idling five seconds lets the home screen load before its texts are read for the
        // my-stocks label.
        try (ActivityController<HomeFramework> h = Robolectric.buildActivity(HomeFramework.class, home).setup()) {
            TestHost.idle(5000);
            StringBuilder texts = new StringBuilder();
            AppStart.texts(h.get().getWindow().getDecorView(), texts);
            assertTrue(texts.toString().contains(main.getString(R.string.setup_mystock)));
        }
    }

    /** A password that holds the form's own characters reaches the server as typed. */
    @Test
    public void passwordWithFormCharactersLogsIn() throws Exception {
        standIn.stop();
        // storeWith appends the account record to a copy of the store, where a later record wins;
        // the password holds &, = and +, which in a form body would split fields or turn into a
        // space unless encoded.
        standIn = StandIn.start(TestHost.storeWith("store-form.txt", "account|form|a&b=c+d|+365|港股国际|95500"), 8005, 0);
        TestHost.useStandIn(standIn);
        typeAndLogin("form", "a&b=c+d");
        Intent home = chooseServerAndWaitForHome();
        assertEquals(HomeFramework.class.getName(), home.getComponent().getClassName());
    }

    /** Logs in with the account and opens the home screen the login leads to. */
    private ActivityController<HomeFramework> loginToHome(String account, String password) {
        typeAndLogin(account, password);
        Intent home = chooseServerAndWaitForHome();
        // The caller owns the returned controller and must close it; the five-second idle lets the
        // home screen settle first.
        ActivityController<HomeFramework> h = Robolectric.buildActivity(HomeFramework.class, home).setup();
        TestHost.idle(5000);
        return h;
    }

    /**
     * Logged in (a guest's Hong Kong quotes are delayed, not pushed), the charts take the pushes:
     * the intraday chart at the pushed minute, the day K-line as the close of today's bar.
     */
    @Test
    public void accountsChartsTakeThePushedPrices() throws Exception {
        standIn.stop();
        // Hong Kong trading from half an hour before this minute to half an hour after (the store's
        // times are Hong Kong's, 8 hours ahead of the wire's UTC), and 00700 again with minute bars
        // up to two minutes ago only, so that the pushes come after the trend the chart loads.
        int now = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        // Worked example: at 10:00 UTC now is 600, so open is 570 and last 598, and the market
        // runs from 1050 to 1110 in the store's minutes (17:30 to 18:30 Hong Kong). Near midnight
        // Math.max and Math.min keep the open at 0 and the end at 1440 before 480 is added.
        int open = Math.max(0, now - 30);
        int last = Math.max(open, now - 2);
        StringBuilder store = new StringBuilder(String.format("market|2002|2|1|%d-%d|港股%n", open + 480,
                Math.min(1440, now + 30) + 480));
        store.append("symbol|2002|00700|腾讯控股|騰訊控股|TENCENT|3|320.0|322.0|326.4|318.2|324.6|18500000|5998000000");
        for (int minute = open; minute <= last; minute++) {
            // Each bar's time is written as hhmm: minute 570 becomes 1050, so 17 * 100 + 30 =
            // 1730, at price 321.0 + 570 % 3 = 321.0; prices cycle through 321, 322 and 323.
            store.append(String.format("%nmin|00700|%d|%.1f|1000", (minute + 480) / 60 * 100 + (minute + 480) % 60,
                    321.0 + minute % 3));
        }
        standIn = StandIn.start(TestHost.storeWith("store-live.txt", store), 8005, 0);
        TestHost.useStandIn(standIn);
        try (ActivityController<HomeFramework> home = loginToHome("demo", "demo123");
                ActivityController<StockDetailPage> d = TestHost.openFirstHkStock(home)) {
            MarketSession session = MarketSession.getInstance();
            TrendSync trend = session.stockPanel;
            // A push lands at its own minute: one point a minute from the open, those since the
            // last bar at that bar's price, the pushed price last; and so the next push too.
            BooleanSupplier landed = () -> {
                DosDateTime time = new DosDateTime();
                time.fromDosDateTime(session.currentQuote.priceFlagA);
                int pushed = time.hour * 60 + time.minute;
                return session.currentQuote.priceFlagA != 0 && trend.pointCount == pushed - open + 1
                        && trend.trendData.priceSeries[trend.pointCount - 1] == session.currentQuote.bidPrice1;
            };
            assertTrue(TestHost.waitFor(landed));
            // The first push's price and index are kept, then the wait goes on until a push with
            // another price has landed the same way.
            float first = session.currentQuote.bidPrice1;
            int firstPoint = trend.pointCount - 1;
            assertTrue(TestHost.waitFor(() -> landed.getAsBoolean() && session.currentQuote.bidPrice1 != first));
            // The minutes before the first push's own take the last bar's price (when the next push
            // lands in a later minute, the first push's minute keeps the first pushed price).
            for (int i = last - open + 1; i < firstPoint; i++) {
                assertEquals(321.0f + last % 3, trend.trendData.priceSeries[i], 0.0001f);
            }
            // kx_btn switches the detail page to the K-line, where a push must become the close of
            // the last bar.
            d.get().findViewById(R.id.kx_btn).performClick();
            BooleanSupplier closed = () -> {
                KLineData bars = session.kLineCache.getChartData();
                return bars.dateCount > 0 && bars.entries[bars.dateCount - 1].scale == session.klineQuote.bidPrice1;
            };
            assertTrue(TestHost.waitFor(closed));
            int bars = session.kLineCache.getChartData().dateCount;
            float close = session.klineQuote.bidPrice1;
            assertTrue(TestHost.waitFor(() -> closed.getAsBoolean() && session.klineQuote.bidPrice1 != close));
            // A second push with a new price leaves the bar count as it was, so pushes update
            // today's bar instead of adding one.
            assertEquals(bars, session.kLineCache.getChartData().dateCount);
        }
    }

    @Test
    public void savedCredentialsLogInAutomaticallyNextTime() {
        ((CheckBox) main.findViewById(R.id.cb_autosave)).setChecked(true);
        ((CheckBox) main.findViewById(R.id.cb_autologin)).setChecked(true);
        // The login is closed and the session dropped by hand, without freshApp, so the app's
        // stored settings survive into the relaunch as across a restart.
        loginToHome("demo", "demo123").close();
        MarketSession.getInstance().connectionManager.refresh();
        MarketSession.instance = null;
        controller.close();
        controller = Robolectric.buildActivity(JMain.class).setup();
        main = controller.get();
        // No typing: the saved account logs in on start.
        assertEquals("demo", ((EditText) main.findViewById(R.id.loginName)).getText().toString());
        // The saved login starts on its own but still stops at the server list, so the helper
        // picks the first server.
        Intent home = chooseServerAndWaitForHome();
        assertEquals(HomeFramework.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void cancelReturnsToTheLoginForm() {
        typeAndLogin("demo", "demo123");
        ListView servers = (ListView) main.findViewById(R.id.lv_selectsever);
        assertTrue(TestHost.waitFor(() -> servers.getAdapter() != null && servers.getAdapter().getCount() > 0));
        // Cancel is pressed while the server list shows, before any server is chosen.
        main.findViewById(R.id.btn_cancel).performClick();
        TestHost.idle(5000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logintable).getVisibility());
        // No started activity means the cancel did not go on to the home screen.
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** Without 保存密码, the next start still ends the web session the last login opened. */
    @Test
    public void nextStartEndsTheLastWebSession() throws Exception {
        loginToHome("demo", "demo123").close();
        // The session id the login stored; the web service's mth=15 check answers with a body
        // containing true while that session is open.
        String ssid = com.app.util.AppConfig.getStorage().settingsState.ssid;
        assertTrue(webSessionCheck(ssid).contains("true"));
        MarketSession.getInstance().connectionManager.refresh();
        MarketSession.instance = null;
        controller.close();
        // The start clears the unsaved account, mostly before its logout task reads it.
        com.app.util.AppConfig.getStorage().settingsState.userId = "";
        controller = Robolectric.buildActivity(JMain.class).setup();
        main = controller.get();
        // Polls the web service until it no longer reports the session open, which needs the
        // relaunch's logout to reach it.
        assertTrue(TestHost.waitFor(() -> !webSessionCheck(ssid).contains("true")));
    }

    private String webSessionCheck(String ssid) {
        // waitFor takes a BooleanSupplier, which cannot throw checked exceptions, so I/O failures
        // are rethrown as AssertionError and fail the test.
        try {
            HttpURLConnection check = (HttpURLConnection) new URL("http://127.0.0.1:" + standIn.webPort() + "/").openConnection();
            check.setDoOutput(true);
            check.getOutputStream().write(("mth=15&SSID=" + ssid).getBytes("UTF-8"));
            return new String(check.getInputStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** With the quote server gone, cancel on the logging-in panel goes back to the form. */
    @Test
    public void cancelWhileConnectingReturnsToTheLoginForm() {
        typeAndLogin("demo", "demo123");
        ListView servers = (ListView) main.findViewById(R.id.lv_selectsever);
        assertTrue(TestHost.waitFor(() -> servers.getAdapter() != null && servers.getAdapter().getCount() > 0));
        // Stopping the servers after the list shows leaves the chosen quote server unreachable, so
        // the app stays on its logging-in panel.
        standIn.stop();
        servers.performItemClick(servers.getChildAt(0), 0, 0);
        TestHost.idle(3000);
        main.findViewById(R.id.btnCancelLogin).performClick();
        TestHost.idle(3000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logintable).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_logining).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layoutWelcome).getVisibility());
    }

    @Test
    public void aLaterLoginElsewhereKicksThisSessionOut() throws Exception {
        try (ActivityController<HomeFramework> home = loginToHome("demo", "demo123")) {
            // The same account logs in on another device.
            HttpURLConnection other = (HttpURLConnection) new URL("http://127.0.0.1:" + standIn.webPort() + "/").openConnection();
            other.setDoOutput(true);
            // A second login for the same account through the web service's form, as another
            // device would send it.
            other.getOutputStream().write("mth=9&username=demo&password=demo123&WxCode=7&platform=gPhone".getBytes("UTF-8"));
            assertEquals(200, other.getResponseCode());
            boolean kicked = false;
            // Up to five waits of about 15 s each, ending at the first one that sees a showing
            // alert dialog.
            for (int i = 0; i < 5 && !kicked; i++) {
                kicked = TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                        && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            }
            assertTrue(kicked);
        }
    }

    @Test
    public void backOnTheLoginScreenExits() {
        // Back on the login screen opens an exit dialog instead of closing; its confirm button
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestHost.idle(5000);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.confirm_btn).performClick();
        TestHost.idle(5000);
        assertTrue(main.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        typeAndLogin("demo", "nope");
        // The toast must show the store's message text exactly as sent.
        assertTrue(TestHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void emptyAccountIsRefused() {
        typeAndLogin("", "demo123");
        // An empty account is refused with the app's own string resource.
        assertTrue(TestHost.waitFor(() -> main.getString(R.string.dialog_msg_namecannotbenone).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void guestLoginOpensTheHomeScreen() {
        // ykdl is the guest login button; nothing is typed.
        main.findViewById(R.id.ykdl).performClick();
        Intent home = chooseServerAndWaitForHome();
        assertEquals(HomeFramework.class.getName(), home.getComponent().getClassName());
    }

    /** "Manual preferred" on the server list logs in to the list's first server. */
    @Test
    public void preferredServerButtonLogsInToTheFirstServer() {
        main.findViewById(R.id.ykdl).performClick();
        ListView servers = (ListView) main.findViewById(R.id.lv_selectsever);
        assertTrue(TestHost.waitFor(() -> servers.getAdapter() != null && servers.getAdapter().getCount() > 0));
        // btn_selectbest replaces the item click that chooseServerAndWaitForHome makes, so its
        // waits are spelled out here and the home intent is asserted.
        main.findViewById(R.id.btn_selectbest).performClick();
        assertTrue(TestHost.waitFor(() -> MarketSession.getInstance().loginDone));
        Intent[] home = new Intent[1];
        assertTrue(TestHost.waitFor(() -> (home[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(HomeFramework.class.getName(), home[0].getComponent().getClassName());
    }

    @Test
    public void expiringAccountIsReminded() {
        typeAndLogin("old", "old123");
        // The expiry reminder dialog for the account old must mention 5 in its reminder text.
        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView text = (TextView) dialog.findViewById(R.id.tvremider);
        assertTrue(text.getText().toString().contains("5"));
    }
}
