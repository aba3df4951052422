package com.elsalix.messagecenter;

import static com.lorsaren.bacai.TestHost.rows;
import static com.lorsaren.bacai.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elsalix.framework.HomeFramework;
import com.elsalix.view.StockDetailPage;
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
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The person center (message center and price warnings), reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonCenterTest {
    private StandIn standIn;
    private ActivityController<HomeFramework> home;

    @Before
    public void start() throws Exception {
        // The push proxy on the port the app's pushServicePort names; the device id is the push login.
        standIn = StandIn.start("stubs/server/store.txt", 8005, 0, 0, 0, 29002, 0);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        home = TestHost.guestHome(standIn);
    }

    @After
    public void stop() {
        TestHost.stop(standIn);
    }

    private static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static int titleColour(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((android.widget.TextView) row.findViewById(R.id.tvPushMsgTitle)).getCurrentTextColor();
    }

    /** The text view showing exactly text, under root. */
    static View textView(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list under root whose rows hold text. */
    static ListView listShowing(View root, String text) {
        if (root instanceof ListView && ((ListView) root).getAdapter() != null && rows((ListView) root).contains(text)) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = listShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list whose texts hold text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder out = new StringBuilder();
            AppStart.texts(row, out);
            if (out.toString().contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** Fills the edit page's bounds and presses done. */
    static void save(EditStockWarningPage page, String upper, String lower) {
        ((EditText) page.findViewById(R.id.etWarnUperPrice)).setText(upper);
        ((EditText) page.findViewById(R.id.etWarnDownerPrice)).setText(lower);
        page.findViewById(R.id.btnEditWarnDone).performClick();
    }

    @Test
    public void warningAddedFromTheDetailPageIsListedEditedAndDeleted() {
        try (ActivityController<StockDetailPage> d = TestHost.openFirstHkStock(home)) {
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("+1.44%")));
            d.get().findViewById(R.id.change_yj).performClick();
            try (ActivityController<EditStockWarningPage> e = Robolectric.buildActivity(EditStockWarningPage.class, nextStarted()).setup()) {
                // Refused as SaveWarningClickListener refuses: no bound, or an upper not above the lower.
                save(e.get(), "", "");
                TestHost.idle(200);
                assertEquals("请至少设置一个预警条件！", ShadowToast.getTextOfLatestToast());
                save(e.get(), "300", "330");
                TestHost.idle(200);
                assertEquals("价格上限必须大于价格下限！", ShadowToast.getTextOfLatestToast());
                // A bound that is no number, such as a lone point, is refused too.
                save(e.get(), ".", "300");
                TestHost.idle(200);
                assertEquals("请输入有效的价格！", ShadowToast.getTextOfLatestToast());
                save(e.get(), "340", "300");
                assertTrue(TestHost.waitFor(() -> e.get().isFinishing()));
                assertEquals("成功保存修改", ShadowToast.getTextOfLatestToast());
            }
        }
        // The person center's price-warning tab lists it with both bounds.
        home.get().findViewById(R.id.messagewarn_layout).performClick();
        try (ActivityController<PersonCenterMain> p = Robolectric.buildActivity(PersonCenterMain.class, nextStarted()).setup()) {
            ((android.widget.RadioButton) p.get().findViewById(R.id.rzrqjy_btn)).setChecked(true);
            Activity now = p.get().getLocalActivityManager().getActivity("WarnNow");
            ListView list = now.findViewById(R.id.lvPushMsg);
            boolean listed = TestHost.waitFor(() -> rows(list).matches("(?s).*腾讯控股 [0-9.]+元\n股价涨到340元跌破300元.*"));
            assertTrue(rows(list), listed);
            // Edited: a new upper bound.
            row(list, "腾讯控股").findViewById(R.id.ivWarnEdit).performClick();
            TestHost.idle(200);
            try (ActivityController<EditStockWarningPage> e = Robolectric.buildActivity(EditStockWarningPage.class, nextStarted()).setup()) {
                save(e.get(), "350", "300");
                assertTrue(TestHost.waitFor(() -> e.get().isFinishing()));
            }
            // Back on the person center, its shown page asks for the list again.
            p.pause().resume();
            assertTrue(TestHost.waitFor(() -> rows(list).contains("股价涨到350元跌破300元")));
            // Deleted after the confirmation.
            row(list, "腾讯控股").findViewById(R.id.ivWarnDelete).performClick();
            TestHost.idle(200);
            com.elsalix.widget.CustomAlertDialog confirm = (com.elsalix.widget.CustomAlertDialog)
                    org.robolectric.shadows.ShadowDialog.getLatestDialog();
            confirm.confirmButton.performClick();
            assertTrue(TestHost.waitFor(() -> !rows(list).contains("腾讯控股")));
            assertTrue(rows(list).contains("中国移动"));
        }
    }

    @Test
    public void messageCenterListsACategoryNewestFirstAndMarksAnOpenedMessageRead() {
        home.get().findViewById(R.id.messagewarn_layout).performClick();
        try (ActivityController<PersonCenterMain> p = Robolectric.buildActivity(PersonCenterMain.class, nextStarted()).setup()) {
            // The push-message tab opens on the first category (公告), newest first.
            Activity page = p.get().getLocalActivityManager().getActivity("warnMessage");
            ListView notices = page.findViewById(R.id.lvPushMsg);
            assertTrue(TestHost.waitFor(() -> rows(notices).contains("系统维护通知")));
            String listed = rows(notices);
            assertTrue(listed.indexOf("圣诞假期休市安排") < listed.indexOf("港股通额度提示"));
            assertTrue(listed.indexOf("港股通额度提示") < listed.indexOf("系统维护通知"));
            assertTrue(!listed.contains("到价提醒"));
            int unread = titleColour(notices, 0);
            // A message opens with its content and is marked read in the list from then on.
            notices.performItemClick(null, 0, 0);
            try (ActivityController<PushMsgDetailPage> detail = Robolectric.buildActivity(PushMsgDetailPage.class, nextStarted()).setup()) {
                assertTrue(TestHost.waitFor(() -> texts(detail.get()).contains("12 月 25 日、26 日港股休市。")));
            }
            assertTrue(titleColour(notices, 0) != unread);
            assertEquals(unread, titleColour(notices, 1));
        }
    }

    @Test
    public void pushedMessageReachesTheOpenScreenAsADialogAndTheListUnread() {
        // HomeFramework asked for the push service; it runs as the system would start it.
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(com.lorsaren.bacai.Service.PmService.class.getName(), service.getComponent().getClassName());
        org.robolectric.android.controller.ServiceController<com.lorsaren.bacai.Service.PmService> push =
                Robolectric.buildService(com.lorsaren.bacai.Service.PmService.class, service).create();
        try {
            // The alert sound plays through the shadow media player, which needs to know the file.
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                    source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
            TestHost.idle(3000);
            standIn.addPush("3", "3009", "午间快讯", "恒指午间升 0.6%。", "2026-12-15 12:00:00", "资讯");
            // The open home screen shows it as a message dialog titled with the push's title. The
            // store's own pushes, sent at the push login, may have shown theirs first.
            Intent dialog = null;
            for (int i = 0; i < 100 && dialog == null; i++) {
                TestHost.idle(100);
                for (Intent next = nextStarted(); next != null && dialog == null; next = nextStarted()) {
                    dialog = "午间快讯".equals(next.getStringExtra("title")) ? next : null;
                }
            }
            assertEquals(com.lorsaren.bacai.market.JQuoteMessageDialog.class.getName(), dialog.getComponent().getClassName());
        } finally {
            push.destroy();
        }
        // The message center loads its lists at login: after the next one, 资讯 lists it unread.
        home = TestHost.guestHome(standIn);
        home.get().findViewById(R.id.messagewarn_layout).performClick();
        try (ActivityController<PersonCenterMain> p = Robolectric.buildActivity(PersonCenterMain.class, nextStarted()).setup()) {
            Activity page = p.get().getLocalActivityManager().getActivity("warnMessage");
            assertTrue(TestHost.waitFor(() -> textView(page.getWindow().getDecorView(), "资讯") != null));
            ((View) textView(page.getWindow().getDecorView(), "资讯").getParent()).performClick();
            ListView[] news = new ListView[1];
            assertTrue(TestHost.waitFor(() -> (news[0] = listShowing(page.getWindow().getDecorView(), "早盘提示")) != null
                    && rows(news[0]).contains("午间快讯")));
            assertTrue(rows(news[0]).indexOf("午间快讯") < rows(news[0]).indexOf("早盘提示"));
            assertEquals(titleColour(news[0], 1), titleColour(news[0], 0));
        }
    }
}
