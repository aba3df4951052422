package com.elsalix.trade;

import static com.lorsaren.bacai.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lorsaren.bacai.AppStart;
import com.lorsaren.bacai.GuestHomeTest;
import com.lorsaren.bacai.TestHost;
import com.lorsaren.gzgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Trading from the home screen's trade tab, against the trade stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeTest extends GuestHomeTest {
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

    /** Logs in with the stand-in's fund account and presses OK on the risk notice: the trade pages. */
    private ActivityController<TradeMainPage> tradePages() {
        login("80001234", "123456");
        ActivityController<TradeMainPage> m = afterRiskNotice();
        // On the funds tab once its answer is in (the process keeps the last tab opened).
        Activity funds = tab(m.get(), 0, "TradeMoneyPage");
        assertTrue(TestHost.waitFor(() -> texts(funds).contains("可用资金：")));
        return m;
    }

    /** Presses OK on the risk notice the login opens: the trade pages. */
    private static ActivityController<TradeMainPage> afterRiskNotice() {
        Intent[] next = new Intent[1];
        assertTrue(TestHost.waitFor(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(TradeRiskPage.class.getName(), next[0].getComponent().getClassName());
        ActivityController<TradeRiskPage> risk = Robolectric.buildActivity(TradeRiskPage.class, next[0]).setup();
        risk.get().findViewById(R.id.ok_btn).performClick();
        Intent main = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TradeMainPage.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(TradeMainPage.class, main).setup();
    }

    @Test
    public void loginThroughTheRiskPageOpensTheTradePagesWithTheAccountsCash() {
        // The funds tab: the stand-in's cash.
        try (ActivityController<TradeMainPage> m = tradePages()) {
            assertTrue(TestHost.waitFor(() -> texts(m.get()).contains("港币\n可用资金：\n500000\n")));
            assertTrue(texts(m.get()).contains("美元\n可用资金：\n20000\n"));
            // The op station the trade requests carry: this phone's public address, as looked up.
            assertTrue(TestHost.waitFor(() -> String.valueOf(com.brilaria.session.TradeSession.opStation).startsWith("AND;127.0.0.1;")));
            // The trade settings keep the fund account for the next login, not its password.
            android.content.SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("trade129", 0);
            assertTrue(TestHost.waitFor(() -> "80001234".equals(saved.getString("TradeUserID", ""))));
            assertTrue(!saved.getAll().containsValue("123456"));
        }
    }

    /** The page behind a tab of the trade pages, after a press on the tab. */
    private static Activity tab(TradeMainPage main, int index, String id) {
        main.categoryBar.getChildAt(index).performClick();
        TestHost.idle(1000);
        return main.getLocalActivityManager().getActivity(id);
    }

    /** Searches the code on the buy tab, enters price and amount, and confirms the order. */
    private static void buy(TradeMainPage main, String code, String price, String amount) {
        Activity order = tab(main, 2, "TradeOrderPage");
        ((EditText) order.findViewById(R.id.order_code)).setText(code);
        order.findViewById(R.id.order_search).performClick();
        assertTrue(TestHost.waitFor(() -> texts(order).contains(".HK(")));
        ((EditText) order.findViewById(R.id.order_priceedit)).setText(price);
        ((EditText) order.findViewById(R.id.order_amountedit)).setText(amount);
        // As a user would, pressing only after the page's own requests for the typed price have been answered.
        TestHost.idle(2000);
        order.findViewById(R.id.order_ok).performClick();
        lastDialog().findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void buyOrderBelowTheQuoteHoldsTheCashThroughAModifyUntilCancelled() {
        try (ActivityController<TradeMainPage> m = tradePages()) {
            TradeMainPage main = m.get();
            // 00700 is quoted at 324.6: a buy at 320 waits, holding 32000 of the cash.
            buy(main, "700", "320", "100");
            assertTrue(TestHost.waitFor(() -> dialogTexts().contains("委托已提交，委托编号：")));
            Activity funds = tab(main, 0, "TradeMoneyPage");
            assertTrue(TestHost.waitFor(() -> texts(funds).contains("可用资金：\n468000\n冻结资金：\n32000\n")));
            // 2000 more at 320 would need 640000.
            buy(main, "700", "320", "2000");
            assertTrue(TestHost.waitFor(() -> dialogTexts().contains("可用资金不足")));
            Activity withdraw = tab(main, 4, "TradeWithdrawnPage");
            ListView list = (ListView) withdraw.findViewById(R.id.listview);
            assertTrue(TestHost.waitFor(() -> TestHost.rows(list).contains("00700.HK(")));
            assertEquals(1, list.getAdapter().getCount());
            // A press on the row opens the order's detail, in front of the trade pages.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            Intent detail = Shadows.shadowOf(withdraw).getNextStartedActivity();
            m.pause();
            try (ActivityController<TradeDetailPage> d = Robolectric.buildActivity(TradeDetailPage.class, detail).setup()) {
                assertTrue(texts(d.get()).contains("状态\n已报\n委托价\n320\n已成交\n0\n"));
            }
            m.resume();
            // Modified to 321: the order page opens on it; the held cash follows the new price.
            list.getAdapter().getView(0, null, list).findViewById(R.id.gaidan).performClick();
            TestHost.idle(2000);
            Activity order = main.getLocalActivityManager().getActivity("TradeOrderPage");
            assertEquals("100", ((EditText) order.findViewById(R.id.order_amountedit)).getText().toString());
            ((EditText) order.findViewById(R.id.order_priceedit)).setText("321");
            TestHost.idle(2000);
            order.findViewById(R.id.order_ok).performClick();
            assertTrue(dialogTexts().contains("改单确认"));
            lastDialog().findViewById(R.id.confirm_btn).performClick();
            assertTrue(TestHost.waitFor(() -> dialogTexts().contains("改单已提交")));
            Activity fundsModified = tab(main, 0, "TradeMoneyPage");
            assertTrue(TestHost.waitFor(() -> texts(fundsModified).contains("冻结资金：\n32100\n")));
            tab(main, 4, "TradeWithdrawnPage");
            assertTrue(TestHost.waitFor(() -> TestHost.rows(list).contains("321")));
            list.getAdapter().getView(0, null, list).findViewById(R.id.chedan).performClick();
            TestHost.idle(500);
            assertTrue(dialogTexts().contains("确定要撤单吗？"));
            lastDialog().findViewById(R.id.confirm_btn).performClick();
            assertTrue(TestHost.waitFor(() -> dialogTexts().contains("撤单请求已提交")));
            Activity fundsAgain = tab(main, 0, "TradeMoneyPage");
            assertTrue(TestHost.waitFor(() -> texts(fundsAgain).contains("可用资金：\n500000\n")));
        }
    }

    @Test
    public void buyOrderAtTheQuoteFillsIntoTodaysDealsAndTheHoldings() {
        try (ActivityController<TradeMainPage> m = tradePages()) {
            TradeMainPage main = m.get();
            // A limit of 325 reaches the quote (324.6, moving with the stand-in's pushes): filled whole.
            buy(main, "700", "325", "100");
            assertTrue(TestHost.waitFor(() -> dialogTexts().contains("委托已提交，委托编号：")));
            Activity deals = tab(main, 5, "TradeDealPage");
            ListView dealList = (ListView) deals.findViewById(R.id.listview);
            assertTrue(TestHost.waitFor(() -> TestHost.rows(dealList).contains("00700.HK(")));
            String deal = TestHost.rows(dealList);
            assertTrue(deal.contains("成交量\n100\n") && !deal.contains("编号"));
            double paid = Double.parseDouble(deal.split("成交额\n")[1].split("\n")[0]);
            assertTrue(paid >= 32400 && paid <= 32500);
            // The day's entrust list shows the order as filled.
            Activity entrusts = tab(main, 3, "TradeWeituoPage");
            ListView entrustList = (ListView) entrusts.findViewById(R.id.listview);
            assertTrue(TestHost.waitFor(() -> TestHost.rows(entrustList).contains("00700.HK(")));
            assertTrue(TestHost.rows(entrustList).contains("已成\n详情\n委托价\n325\n委托量\n100\n已成交\n100\n"));
            Activity hold = tab(main, 1, "TradeHoldPage");
            assertTrue(TestHost.waitFor(() -> texts(hold).contains("数量\n1100\n")));
            Activity funds = tab(main, 0, "TradeMoneyPage");
            String left = new java.text.DecimalFormat("0.###").format(500000 - paid);
            assertTrue(TestHost.waitFor(() -> texts(funds).contains("可用资金：\n" + left + "\n")));
        }
    }

    @Test
    public void buyOnTheStockDetailLogsInAndOpensTheOrderTabOnThatStock() {
        try (ActivityController<com.elsalix.view.StockDetailPage> d = TestHost.openFirstHkStock(home)) {
            TestHost.idle(2000);
            d.get().findViewById(R.id.stock_buy_btn).performClick();
            Intent login = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(TradeLoginPage.class.getName(), login.getComponent().getClassName());
            ActivityController<TradeLoginPage> l = Robolectric.buildActivity(TradeLoginPage.class, login).setup();
            ((EditText) l.get().findViewById(R.id.loginName)).setText("80001234");
            ((EditText) l.get().findViewById(R.id.loginPwd)).setText("123456");
            l.get().findViewById(R.id.btnLogin).performClick();
            try (ActivityController<TradeMainPage> m = afterRiskNotice()) {
                TestHost.idle(1000);
                Activity order = m.get().getLocalActivityManager().getActivity("TradeOrderPage");
                assertEquals(2, m.get().viewPager.getCurrentItem());
                // The stock, the account's HKD cash as buying power and the lots it buys at the quote.
                assertTrue(TestHost.waitFor(() -> texts(order).contains("00700.HK(") && texts(order).contains("最大可开：\n1500\n")));
                assertTrue(texts(order).contains("购买力：\n500000\n"));
                // The book's first level: bid and ask with their volumes.
                assertTrue(texts(order).matches("(?s).*\n买\n[0-9.]+\n1000\n卖\n[0-9.]+\n800\n.*"));
            }
        }
    }

    @Test
    public void fundAccountChangedFromTheMoreTabIsTheOneTheFundsTabShows() {
        try (ActivityController<TradeMainPage> m = tradePages()) {
            TradeMainPage main = m.get();
            Activity more = tab(main, 7, "TradeMorePage");
            more.findViewById(R.id.layout_zjzh).performClick();
            Intent change = Shadows.shadowOf(more).getNextStartedActivity();
            try (ActivityController<TradeChangeAccountPage> c = Robolectric.buildActivity(TradeChangeAccountPage.class, change).setup()) {
                ListView accounts = (ListView) c.get().findViewById(R.id.lv_fund_account);
                String rows = TestHost.rows(accounts);
                // The client's two fund accounts, only the one in use ticked; the second is chosen.
                assertTrue(rows.contains("80001234") && rows.contains("80001235"));
                assertTrue(rows.indexOf("✓") == rows.lastIndexOf("✓") && rows.matches("(?s).*80001234[^\n]*\n✓\n.*"));
                int second = rows.indexOf("80001235") < rows.indexOf("80001234") ? 0 : 1;
                accounts.performItemClick(accounts.getAdapter().getView(second, null, accounts), second, 0);
                c.get().findViewById(R.id.back_btn).performClick();
            }
            // Back on the trade pages: the funds tab shows the chosen account's cash.
            m.pause().resume();
            Activity funds = tab(main, 0, "TradeMoneyPage");
            assertTrue(TestHost.waitFor(() -> texts(funds).contains("可用资金：\n200000\n")));
        }
    }

    @Test
    public void fundsTabOfAOneCurrencyAccountShowsOneBlock() throws Exception {
        // The store's HKD-only account, its password taken as it is.
        TestHost.stop(standIn);
        standIn = standin.StandIn.start(TestHost.storeWith("store-one-currency.txt",
                "taccount|80009999|000000|王新|10009999|1|0|-|-|-|20270615|0"), 8005, 0);
        home = TestHost.guestHome(standIn);
        login("80009999", "000000");
        try (ActivityController<TradeMainPage> m = afterRiskNotice()) {
            Activity funds = tab(m.get(), 0, "TradeMoneyPage");
            assertTrue(TestHost.waitFor(() -> texts(funds).contains("港币\n可用资金：\n100000\n")));
            assertEquals(1, texts(funds).split("可用资金：", -1).length - 1);
        }
    }

    /** Picks the date in the history page's date dialog opened from the view. */
    private static void pickDate(Activity history, int view, int year, int month, int day) {
        history.findViewById(view).performClick();
        android.app.AlertDialog picker = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.widget.DatePicker date = (android.widget.DatePicker) ((android.view.ViewGroup) ((android.view.ViewGroup)
                picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        date.updateDate(year, month - 1, day);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle(200);
    }

    @Test
    public void dealHistoryListsTheDealsOfTheDatesPicked() {
        try (ActivityController<TradeMainPage> m = tradePages()) {
            TradeMainPage main = m.get();
            Activity history = tab(main, 6, "TradeDealHistoryPage");
            pickDate(history, R.id.starttime, 2026, 12, 11);
            pickDate(history, R.id.endtime, 2026, 12, 11);
            assertTrue(texts(history).contains("2026-12-11\n"));
            history.findViewById(R.id.search).performClick();
            ListView list = (ListView) history.findViewById(R.id.listview);
            assertTrue(TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
            // The store's two deals of 11 December; not those of the 10th or the 14th.
            String rows = TestHost.rows(list);
            assertEquals(2, list.getAdapter().getCount());
            assertTrue(rows.contains("600519") && rows.contains("00005") && !rows.contains("00700"));
        }
    }

    private static android.app.Dialog lastDialog() {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.get(shown.size() - 1);
    }

    /** The texts of the dialog shown last. */
    private static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        AppStart.texts(lastDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    @Test
    public void accountWithSendWaysLogsInThroughTheCodeTheStandInSent() {
        login("80005678", "888888");
        // The account has both ways: the login page asks which, SMS first.
        assertTrue(TestHost.waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null));
        Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent[] next = new Intent[1];
        assertTrue(TestHost.waitFor(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(TradeVerifyPage.class.getName(), next[0].getComponent().getClassName());
        try (ActivityController<TradeVerifyPage> v = Robolectric.buildActivity(TradeVerifyPage.class, next[0]).setup()) {
            TradeVerifyPage verify = v.get();
            TestHost.idle(1000);
            verify.findViewById(R.id.btn_request_code).performClick();
            Object trade = ReflectionHelpers.getField(standIn, "trade");
            String[] code = new String[1];
            assertTrue(TestHost.waitFor(() -> (code[0] = ReflectionHelpers.callInstanceMethod(trade, "codeSent",
                    ReflectionHelpers.ClassParameter.from(String.class, "80005678"))) != null));
            int[] edits = {R.id.et_code_1, R.id.et_code_2, R.id.et_code_3, R.id.et_code_4, R.id.et_code_5, R.id.et_code_6};
            for (int i = 0; i < 6; i++) {
                ((EditText) verify.findViewById(edits[i])).setText(code[0].substring(i, i + 1));
            }
            verify.findViewById(R.id.btn_continue_login).performClick();
            assertTrue(TestHost.waitFor(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
            assertEquals(TradeRiskPage.class.getName(), next[0].getComponent().getClassName());
        }
    }

    /** Fills the password change page (old password 123456) and presses OK. */
    private static void changePassword(TradeChangePwPage page, String password, String confirmation) {
        ((EditText) page.findViewById(R.id.edittext1)).setText("123456");
        ((EditText) page.findViewById(R.id.edittext2)).setText(password);
        ((EditText) page.findViewById(R.id.edittext3)).setText(confirmation);
        page.findViewById(R.id.btnok).performClick();
    }

    @Test
    public void passwordChangedFromTheMoreTabIsTheOneTheNextLoginNeeds() {
        try (ActivityController<TradeMainPage> m = tradePages()) {
            TradeMainPage main = m.get();
            Activity more = tab(main, 7, "TradeMorePage");
            more.findViewById(R.id.layout_xgmm).performClick();
            Intent change = Shadows.shadowOf(more).getNextStartedActivity();
            assertEquals(TradeChangePwPage.class.getName(), change.getComponent().getClassName());
            try (ActivityController<TradeChangePwPage> c = Robolectric.buildActivity(TradeChangePwPage.class, change).setup()) {
                TradeChangePwPage page = c.get();
                // Refused with the rule each check holds: a confirmation that differs, a password of letters only.
                changePassword(page, "abc12345", "abc12346");
                assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
                changePassword(page, "abcdefgh", "abcdefgh");
                assertEquals("新密码须同时包含字母和数字", ShadowToast.getTextOfLatestToast());
                changePassword(page, "abc12345", "abc12345");
                assertTrue(TestHost.waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty() && dialogTexts().contains("密码修改成功")));
                lastDialog().findViewById(R.id.ok_btn).performClick();
                TestHost.idle(1000);
            }
        }
        // The old password is refused now; the new one, typed on the same page, logs in.
        try (ActivityController<TradeLoginPage> l = login("80001234", "123456")) {
            assertTrue(TestHost.waitFor(() -> texts(l.get()).contains("账号或密码错误")));
            // Typing takes longer than the half second in which the page drops a second press.
            TestHost.idle(1000);
            ((EditText) l.get().findViewById(R.id.loginPwd)).setText("abc12345");
            l.get().findViewById(R.id.btnLogin).performClick();
            Intent[] next = new Intent[1];
            assertTrue(TestHost.waitFor(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
            assertEquals(TradeRiskPage.class.getName(), next[0].getComponent().getClassName());
        }
    }

    @Test
    public void rightPasswordAfterAWrongOneKeepsItsSessionPastTheReconnectDelay() {
        try (ActivityController<TradeLoginPage> l = login("80001234", "999999")) {
            // The stand-in's refusal is shown on the login page, which stays.
            assertTrue(TestHost.waitFor(() -> texts(l.get()).contains("账号或密码错误，还可尝试4次")));
            TestHost.idle(1000);
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(next == null || !next.getComponent().getClassName().equals(TradeRiskPage.class.getName()));
            ((EditText) l.get().findViewById(R.id.loginPwd)).setText("123456");
            l.get().findViewById(R.id.btnLogin).performClick();
            try (ActivityController<TradeMainPage> m = afterRiskNotice()) {
                // Past the socket core's 2 s reconnect pause: the session still answers.
                TestHost.idle(3000);
                Activity hold = tab(m.get(), 1, "TradeHoldPage");
                assertTrue(TestHost.waitFor(() -> texts(hold).contains("数量\n1000\n")));
            }
        }
    }
}
