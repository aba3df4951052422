package com.lorsaren.bacai.system;

import static com.lorsaren.bacai.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.app.util.AppConfig;
import com.elsalix.setting.SettingActivity;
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
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** Settings and system screens, reached from the home screen's menu and the options menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = SystemScreensTest.PhoneSms.class)
public class SystemScreensTest extends GuestHomeTest {
    /** Opens the screen of the home menu's row with the given id, checking it is that screen. */
    private <T extends Activity> ActivityController<T> fromHomeMenu(int row, Class<T> screen) {
        TestHost.pressHomeMenuRow(home, row);
        Intent opened = Shadows.shadowOf((Activity) home.get()).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup();
    }

    /** Opens the home menu's settings screen. */
    private ActivityController<SettingActivity> openSettings() {
        return fromHomeMenu(R.id.shezhi_layout, SettingActivity.class);
    }

    @Test
    public void aboutContactAndBothDisclaimersShowTheirTextAndClose() {
        try (ActivityController<com.elsalix.setting.AboutActivity> c = fromHomeMenu(R.id.guanyu_layout, com.elsalix.setting.AboutActivity.class)) {
            String shown = texts(c.get());
            assertTrue(shown.contains(c.get().getString(R.string.app_name) + "Android版") && shown.contains("3.5.1"));
            c.get().findViewById(R.id.back_btn).performClick();
            assertTrue(c.get().isFinishing());
        }
        try (ActivityController<com.elsalix.setting.ContactUsActivity> c = fromHomeMenu(R.id.lianxiwomen_layout, com.elsalix.setting.ContactUsActivity.class)) {
            assertTrue(texts(c.get()).contains(c.get().getString(R.string.menu_contactus)));
            c.get().findViewById(R.id.back_btn_layout).performClick();
            assertTrue(c.get().isFinishing());
        }
        try (ActivityController<com.elsalix.setting.MianZeActivity> c = fromHomeMenu(R.id.mianze_layout, com.elsalix.setting.MianZeActivity.class)) {
            assertTrue(texts(c.get()).contains(c.get().getString(R.string.mianze_content)));
            c.get().findViewById(R.id.exit_btn).performClick();
            assertTrue(c.get().isFinishing());
        }
        // The trade login page's disclaimer link.
        home.get().findViewById(R.id.jiaoyi_btn_layout).performClick();
        Intent login = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(com.elsalix.trade.TradeLoginPage.class, login).setup().get();
        page.findViewById(R.id.mianze).performClick();
        Intent disclaimer = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(com.elsalix.setting.TradeMianZeActivity.class.getName(), disclaimer.getComponent().getClassName());
        try (ActivityController<com.elsalix.setting.TradeMianZeActivity> c = Robolectric.buildActivity(com.elsalix.setting.TradeMianZeActivity.class, disclaimer).setup()) {
            assertTrue(texts(c.get()).contains(c.get().getString(R.string.trade_mianzenew)));
            c.get().findViewById(R.id.back_btn).performClick();
            assertTrue(c.get().isFinishing());
        }
    }

    /** The label a switch shows: the one in white, with the switch's cursor under it. */
    private static String shownLabel(android.view.View switchView) {
        android.widget.TextView on = switchView.findViewById(R.id.switch_text_true);
        android.widget.TextView shown = on.getCurrentTextColor() == android.graphics.Color.WHITE
                ? on : (android.widget.TextView) switchView.findViewById(R.id.switch_text_false);
        android.view.View cursor = switchView.findViewById(R.id.iv_switch_cursor);
        int middle = (cursor.getLeft() + cursor.getRight()) / 2;
        return middle >= shown.getLeft() && middle < shown.getRight() ? shown.getText().toString() : "";
    }

    @Test
    public void settingSwitchedStaysSoAfterTheAppRestarts() {
        boolean before;
        try (ActivityController<SettingActivity> c = openSettings()) {
            assertTrue(texts(c.get()).startsWith("返回\n设置\n"));
            android.view.View colours = c.get().findViewById(R.id.switch_hzld);
            TestHost.idle(1000);
            before = ReflectionHelpers.getField(colours, "checked");
            assertEquals(before ? "开" : "关", shownLabel(colours));
            colours.performClick();
            TestHost.idle(1000);
            assertEquals(before ? "关" : "开", shownLabel(colours));
            // Back saves.
            c.get().findViewById(R.id.back_btn).performClick();
        }
        // The app's stores are read again from the device.
        TestHost.freshApp();
        try (ActivityController<SettingActivity> c = openSettings()) {
            TestHost.idle(1000);
            assertEquals(!before, ReflectionHelpers.getField(c.get().findViewById(R.id.switch_hzld), "checked"));
        }
    }

    @Test
    public void versionRowOfTheSettingsOpensTheUpdateScreenWithTheServersVersion() {
        try (ActivityController<SettingActivity> c = openSettings()) {
            c.get().findViewById(R.id.version_update).performClick();
            Intent update = Shadows.shadowOf(c.get()).getNextStartedActivity();
            assertEquals(com.elsalix.setting.UpdateActivity.class.getName(), update.getComponent().getClassName());
            try (ActivityController<com.elsalix.setting.UpdateActivity> u =
                    Robolectric.buildActivity(com.elsalix.setting.UpdateActivity.class, update).setup()) {
                // The stand-in names 3.5.1, the app's own: no update offered.
                assertTrue(texts(u.get()).contains(u.get().getString(R.string.version_newest)));
                assertEquals(android.view.View.GONE, u.get().findViewById(R.id.update_btn).getVisibility());
            }
        }
    }

    /** The session count the statistics screen shows after the label. */
    private static int count(Activity gprs, String label) {
        return Integer.parseInt(texts(gprs).split(label + "\n")[1].split(" ")[0]);
    }

    @Test
    public void systemInfoShowsTheServersAndItsStatisticsTheTrafficCounts() {
        Intent info = TestHost.fromOptionsMenu(home, 1);
        assertEquals(JQuoteSystemState.class.getName(), info.getComponent().getClassName());
        try (ActivityController<JQuoteSystemState> c = Robolectric.buildActivity(JQuoteSystemState.class, info).setup()) {
            // The auth and quote servers the app reached: the stand-ins on this machine.
            assertTrue(texts(c.get()).contains("认证服务器：127.0.0.1\n行情服务器：127.0.0.1\n"));
            c.get().findViewById(R.id.btnRight).performClick();
            Intent gprs = Shadows.shadowOf(c.get()).getNextStartedActivity();
            assertEquals(JQuoteGprs.class.getName(), gprs.getComponent().getClassName());
            try (ActivityController<JQuoteGprs> g = Robolectric.buildActivity(JQuoteGprs.class, gprs).setup()) {
                // The quote requests and replies of the home screen are counted.
                int sent = count(g.get(), "发送包数：");
                int received = count(g.get(), "接收包数：");
                assertTrue(sent > 0 && received > 0);
                // Cleared, they start again (a push may have come in since).
                g.get().findViewById(R.id.btngprsclear).performClick();
                TestHost.idle(200);
                assertTrue(count(g.get(), "发送包数：") < sent && count(g.get(), "接收包数：") < received);
            }
        }
    }

    @Test
    public void systemSettingChosenFromItsListIsSavedForTheNextVisit() {
        Intent setup = TestHost.fromOptionsMenu(home, 4);
        assertEquals(JQuoteChildSetUp.class.getName(), setup.getComponent().getClassName());
        try (ActivityController<JQuoteChildSetUp> c = Robolectric.buildActivity(JQuoteChildSetUp.class, setup).setup()) {
            android.widget.ListView list = (android.widget.ListView) c.get().findViewById(R.id.mlstview);
            String normal = c.get().getString(R.string.setup_title_sub_front_size) + "\n" + c.get().getString(R.string.fonset_nomal) + "\n";
            assertTrue(!TestHost.rows(list).contains(normal));
            // The font size row (3): its choices, the third picked, then save.
            list.performItemClick(list.getChildAt(3), 3, 0);
            android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            android.widget.ListView options = (android.widget.ListView) popup.getContentView().findViewById(R.id.viewba);
            options.performItemClick(options.getChildAt(2), 2, 0);
            c.get().findViewById(R.id.btnsetupsave).performClick();
            TestHost.idle(500);
        }
        TestHost.freshApp();
        try (ActivityController<JQuoteChildSetUp> c = Robolectric.buildActivity(JQuoteChildSetUp.class, setup).setup()) {
            android.widget.ListView list = (android.widget.ListView) c.get().findViewById(R.id.mlstview);
            assertTrue(TestHost.rows(list).contains(c.get().getString(R.string.setup_title_sub_front_size) + "\n"
                    + c.get().getString(R.string.fonset_nomal) + "\n"));
        }
    }

    @Test
    public void updateFromTheMenuSaysTheVersionIsTheNewestTheServerKnows() {
        Intent update = TestHost.fromOptionsMenu(home, 0);
        assertEquals(JQuoteGoUp.class.getName(), update.getComponent().getClassName());
        try (ActivityController<JQuoteGoUp> c = Robolectric.buildActivity(JQuoteGoUp.class, update).setup()) {
            // The stand-in's auth reply names version 3.5.1, the app's own.
            String shown = texts(c.get());
            assertTrue(shown.contains(c.get().getString(R.string.goup_is_newest)));
            assertTrue(!shown.contains(c.get().getString(R.string.goup_please_click_to_updata)));
            c.get().findViewById(R.id.btngoupok).performClick();
            TestHost.idle(200);
            assertEquals(null, Shadows.shadowOf(c.get()).getNextStartedActivity());
        }
    }

    /** A newer version the server names is offered on both update screens, and one the app is below must be had. */
    @Test
    public void newerVersionIsOfferedAndOneBelowTheServersMinimumAskedForAtLogin() throws Exception {
        TestHost.stop(standIn);
        standIn = StandIn.start(TestHost.storeWith("store-newer.txt", "version|3.6.0|3.0.0"), 8005, 0);
        home = TestHost.guestHome(standIn);
        // The update address the auth reply names.
        String address = com.app.session.MarketSession.getInstance().updateUrl;
        assertEquals("http://127.0.0.1:" + standIn.webPort() + "/update", address);
        try (ActivityController<JQuoteGoUp> c = Robolectric.buildActivity(JQuoteGoUp.class, TestHost.fromOptionsMenu(home, 0)).setup()) {
            assertTrue(texts(c.get()).contains(c.get().getString(R.string.goup_please_click_to_updata)));
            c.get().findViewById(R.id.btngoupok).performClick();
            assertEquals(address, Shadows.shadowOf(c.get()).getNextStartedActivity().getData().toString());
        }
        try (ActivityController<SettingActivity> c = openSettings()) {
            c.get().findViewById(R.id.version_update).performClick();
            try (ActivityController<com.elsalix.setting.UpdateActivity> u = Robolectric.buildActivity(
                    com.elsalix.setting.UpdateActivity.class, Shadows.shadowOf(c.get()).getNextStartedActivity()).setup()) {
                assertTrue(texts(u.get()).contains("3.6.0\n"));
                u.get().findViewById(R.id.update_btn).performClick();
                assertEquals(address, Shadows.shadowOf(u.get()).getNextStartedActivity().getData().toString());
            }
        }
        // A server that no longer serves 3.5.1: the login offers the update (or exit), no server list.
        TestHost.stop(standIn);
        standIn = StandIn.start(TestHost.storeWith("store-minimum.txt", "version|4.0.0|4.0.0"), 8005, 0);
        TestHost.useStandIn(standIn);
        TestHost.freshApp();
        com.lorsaren.bacai.JMain main = Robolectric.buildActivity(com.lorsaren.bacai.JMain.class).setup().get();
        TestHost.idle(1000);
        main.findViewById(R.id.ykdl).performClick();
        String asked = main.getString(R.string.version_updatenotice);
        assertTrue(TestHost.waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && asked.equals(String.valueOf(Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        android.app.AlertDialog notice = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle(200);
        assertEquals("http://127.0.0.1:" + standIn.webPort() + "/update", Shadows.shadowOf(main).getNextStartedActivity().getData().toString());
        assertTrue(main.isFinishing());
    }

    /** The update download, cancelled part way and started again, asks for the rest and ends with the served file. */
    @Test
    public void updateDownloadCancelledAndStartedAgainAsksForTheRest() throws Exception {
        String address = com.app.session.MarketSession.getInstance().updateUrl;
        Intent download = new Intent(RuntimeEnvironment.getApplication(), UpgradeDownloading.class).putExtra("url", address);
        // The card as on a device, never empty: a first download deletes the file named by the
        // previous address, here none, so the card's own folder, which only goes when empty.
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "update");
        assertTrue(new java.io.File(file.getParentFile(), "Android").mkdirs());
        android.content.SharedPreferences state = RuntimeEnvironment.getApplication().getSharedPreferences("com.lorsaren.gzgj", 0);
        try (ActivityController<UpgradeDownloading> c = Robolectric.buildActivity(UpgradeDownloading.class, download).setup()) {
            for (int i = 0; i < 500 && file.length() < 100000; i++) {
                Thread.sleep(10);
            }
            c.get().cancelButton.performClick();
            assertTrue(TestHost.waitFor(() -> state.getInt("percent", 0) > 0));
        }
        long part = file.length();
        byte[] served = new java.net.URL(address).openStream().readAllBytes();
        assertTrue(part > 0 && part < served.length);
        try (ActivityController<UpgradeDownloading> c = Robolectric.buildActivity(UpgradeDownloading.class, download).setup()) {
            assertTrue(TestHost.waitFor(() -> c.get().isFinishing()));
            java.util.List<String> ranges = standIn.updateRanges();
            assertTrue(ranges.get(ranges.size() - 1).startsWith("bytes=" + part + "-"));
            assertTrue(java.util.Arrays.equals(served, java.nio.file.Files.readAllBytes(file.toPath())));
            // The finished file is handed to the installer.
            assertEquals(android.net.Uri.fromFile(file), Shadows.shadowOf(c.get()).getNextStartedActivity().getData());
        }
    }

    @Test
    public void guideFromTheMenuPagesThroughItsPictures() {
        Intent guide = TestHost.fromOptionsMenu(home, 6);
        assertEquals(NewGuideActivity.class.getName(), guide.getComponent().getClassName());
        try (ActivityController<NewGuideActivity> c = Robolectric.buildActivity(NewGuideActivity.class, guide).setup()) {
            NewGuideActivity page = c.get();
            assertEquals(4, page.scrollView.getChildCount());
            // A finger swept left across each picture, and once more past the last: the guide closes.
            for (int i = 0; i < 5 && !page.isFinishing(); i++) {
                TestHost.swipeLeft(page.scrollView);
                TestHost.idle(1500);
            }
            assertTrue(page.isFinishing());
        }
    }

    /** Runs the action, which must end the process; the exit is refused here and its status returned. */
    @SuppressWarnings("removal")
    private static int exitStatusOf(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException(Integer.toString(status));
            }
        });
        try {
            action.run();
            throw new AssertionError("the process was not ended");
        } catch (SecurityException e) {
            return Integer.parseInt(e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    /**
     * A crash on any thread is logged to the card's gzgj/error folder (made here as on a device,
     * and removed after), schedules the app's start again and ends the process. With the stored
     * ButtonCheck setting 1, the system settings' check button opens the log viewer, which lists
     * the log and shows it.
     */
    @Test
    public void crashIsLoggedForTheLogViewerSchedulesTheRestartAndEndsTheApp() throws Exception {
        java.io.File folder = new java.io.File("/sdcard/gzgj/error");
        java.io.File log = new java.io.File(folder, com.net.socket.ErrorLogFile.today + ".txt");
        java.io.File made = folder.exists() ? (log.exists() ? null : log) : folder;
        while (made != null && !made.getParentFile().exists()) {
            made = made.getParentFile();
        }
        assertTrue(folder.isDirectory() || folder.mkdirs());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        try {
            assertEquals(0, exitStatusOf(() -> com.lorsaren.bacai.Service.CrashHandler.getInstance()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("crash"))));
            android.app.AlarmManager alarms = (android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService("alarm");
            org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm restart = Shadows.shadowOf(alarms).getNextScheduledAlarm();
            assertEquals(com.lorsaren.bacai.ViewToJMainActivity.class.getName(),
                    Shadows.shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
            assertTrue(Math.abs(restart.getTriggerAtMs() - System.currentTimeMillis()) < 5000);
            assertTrue(home.get().isFinishing());
            String trace = "java.lang.IllegalStateException: crash";
            assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8").contains(trace));
            // The check button's setting as stored, read by the app's stores as on its next start.
            RuntimeEnvironment.getApplication().getSharedPreferences("market129", 0).edit().putInt("ButtonCheck", 1).commit();
            TestHost.freshApp();
            try (ActivityController<JQuoteChildSetUp> c = Robolectric.buildActivity(JQuoteChildSetUp.class, TestHost.fromOptionsMenu(home, 4)).setup()) {
                c.get().findViewById(R.id.button_check).performClick();
                Intent viewer = Shadows.shadowOf(c.get()).getNextStartedActivity();
                assertEquals(CheckActivity.class.getName(), viewer.getComponent().getClassName());
                try (ActivityController<CheckActivity> v = Robolectric.buildActivity(CheckActivity.class, viewer).setup()) {
                    // The error logs (the first category), then the crash's day.
                    v.get().fileListView.performItemClick(v.get().fileListView.getChildAt(0), 0, 0);
                    assertTrue(TestHost.rows(v.get().optionListView).contains(log.getName() + "\n"));
                    int row = com.net.socket.ErrorLogFile.getCurrentFiles().indexOf(log.getName());
                    v.get().optionListView.performItemClick(v.get().optionListView.getChildAt(row), row, row);
                    assertTrue(v.get().infoText.getText().toString().contains(trace));
                }
            }
        } finally {
            for (java.io.File f : made == null ? new java.io.File[0] : new java.io.File[] {log, folder, folder.getParentFile(), made}) {
                f.delete();
                if (f.equals(made)) {
                    break;
                }
            }
        }
    }

    /** Exit from the home menu, confirmed: the app is marked as left, its notices cancelled, the process ended. */
    @Test
    public void exitFromTheHomeMenuEndsTheApp() {
        assertEquals(0, AppConfig.getStorage().settingsState.hasLeftApp);
        TestHost.pressHomeMenuRow(home, R.id.exit_layout);
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        com.elsalix.widget.CustomAlertDialog confirm = (com.elsalix.widget.CustomAlertDialog) shown.get(shown.size() - 1);
        assertEquals(0, exitStatusOf(() -> confirm.confirmButton.performClick()));
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getAction().endsWith(".action.CANCEL_NOTICE")));
        // As saved on the device (the settings are committed on a thread of their own).
        com.app.session.UserSettings saved = AppConfig.getStorage().settingsState;
        assertTrue(TestHost.waitFor(() -> {
            saved.hasLeftApp = 0;
            saved.load();
            return saved.hasLeftApp == 1;
        }));
    }

    /**
     * The phone's SMS service: Robolectric's SmsManager records sent messages but asks the
     * missing system SMS service how to split them; a short text is one part.
     */
    @org.robolectric.annotation.Implements(android.telephony.SmsManager.class)
    public static class PhoneSms extends org.robolectric.shadows.ShadowSmsManager {
        @org.robolectric.annotation.Implementation
        protected java.util.ArrayList<String> divideMessage(String text) {
            return new java.util.ArrayList<>(java.util.Collections.singletonList(text));
        }
    }

    /** The register screen lists the companies of the auth server's status reply; the company screen those of one place. */
    @Test
    public void registerListsTheServersCompaniesAndTheCompanyScreenThoseOfAPlace() {
        Intent register = new Intent(RuntimeEnvironment.getApplication(), JQuoteRegeist.class);
        try (ActivityController<JQuoteRegeist> c = Robolectric.buildActivity(JQuoteRegeist.class, register).setup()) {
            android.widget.ListView list = c.get().findViewById(R.id.list);
            assertTrue(TestHost.waitFor(() -> TestHost.rows(list).equals("港股国际香港总部\n港股国际深圳营业部\n港股国际上海营业部\n港股国际九龙营业部\n")));
        }
        Intent company = new Intent(RuntimeEnvironment.getApplication(), JQuoteRegeistCompany.class).putExtra("place", "香港");
        try (ActivityController<JQuoteRegeistCompany> c = Robolectric.buildActivity(JQuoteRegeistCompany.class, company).setup()) {
            assertEquals("港股国际香港总部\n港股国际九龙营业部\n", TestHost.rows(c.get().findViewById(R.id.list)));
        }
    }

    @Test
    public void registrationOnTheLoginScreenSendsTheCompanyCodeBySms() {
        // The login screen's register link (as on a new start: the login screen is JMain).
        com.lorsaren.bacai.JMain main = Robolectric.buildActivity(com.lorsaren.bacai.JMain.class).setup().get();
        main.findViewById(R.id.regeist).performClick();
        Intent register = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(JQuoteSendMessage.class.getName(), register.getComponent().getClassName());
        try (ActivityController<JQuoteSendMessage> c = Robolectric.buildActivity(JQuoteSendMessage.class, register).setup()) {
            c.get().findViewById(R.id.send).performClick();
            org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms =
                    Shadows.shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
            // To the app's registration number, the company id and the message type.
            assertEquals(c.get().getString(R.string.phonenumber), sms.getDestinationAddress());
            assertEquals(c.get().getString(R.string.specialId) + c.get().getString(R.string.type), sms.getText());
            assertTrue(c.get().isFinishing());
        }
    }
}
