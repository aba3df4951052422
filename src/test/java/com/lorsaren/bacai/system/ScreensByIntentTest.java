/*
 * Opens, in Robolectric on top of the guest home screen set up by GuestHomeTest, screens that no
 * other screen navigates to, each built from an intent naming its class plus any extras its
 * onCreate reads. Each test clicks through a screen, then checks its result code, its toasts, or
 * what it saved. Saved choices are checked after storesReadAgain, which waits for background
 * commits and then clears AppConfig's static storage field. Order inside a test matters: a stock
 * page must be opened first to write the lists that the setup screens edit, and the home screen is
 * rebuilt after the watch list is reordered so it shows the new order.
 */
package com.lorsaren.bacai.system;

import static com.lorsaren.bacai.TestHost.rows;
import static com.lorsaren.bacai.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.app.session.MarketSession;
import com.app.util.AppConfig;
import com.elsalix.framework.HomeFramework;
import com.elsalix.setting.BuySellColorActivity;
import com.elsalix.setting.SettingActivity;
import com.elsalix.setting.SimpleActivity;
import com.elsalix.setting.ZiTiActivity;
import com.elsalix.setting.ZnfsActivity;
import com.elsalix.view.StockDetailPage;
import com.lorsaren.bacai.GuestHomeTest;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.TestHost;
import com.lorsaren.bacai.market.JQuoteF10;
import com.lorsaren.bacai.market.JQuoteKLineNormSetup;
import com.lorsaren.bacai.market.JQuoteNewsTitle;
import com.lorsaren.bacai.market.JQuoteSelTaxiSetup;
import com.lorsaren.bacai.market.JQuoteTaxisTitleSetUp;
import com.lorsaren.bacai.market.KlineView;
import com.lorsaren.bacai.market.SlidingBlockSetUp;
import com.lorsaren.gzgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * Screens that no screen of the app opens, started as Android starts them: by an intent naming
 * the class, with the extras their onCreate reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensByIntentTest extends GuestHomeTest {
    /** An intent naming the screen's class. */
    private static Intent naming(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * setup takes the activity through create, start, resume and visible, so its views exist and
     * its extras have been read; callers close the controller with try-with-resources.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Part i (0 the check box, 1 up, 2 down) of a setup list's row as its adapter makes it. */
    private static View part(ListView list, int row, int i) {
        // A null recycled view makes the adapter build a new row on each call, so the part
        // returned is not the one on screen; a click on it acts through the listeners the adapter
        // attaches to that new row.
        return ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(i);
    }

    /** Waits for the stores' background commits, then has the app read its stores again. */
    private static void storesReadAgain() {
        // The wait comes first so that writes still running on other threads reach the stores
        // before the in-memory copy is dropped.
        TestHost.idle(500);
        // Reflection sets AppConfig's static storage field to null, discarding the copy held in
        // memory.
        ReflectionHelpers.setStaticField(AppConfig.class, "storage", null);
    }

    /**
     * F10 shows the session's F10 text: the label of the quote server's news entry opened last
     * (nothing in the app asks the server for a stock's related text, reply type 1002).
     */
    @Test
    public void f10ShowsTheQuoteServersTextOpenedLast() {
        // Opening a news entry here is what sets the session's F10 text, so this screen has to run
        // before JQuoteF10.
        try (ActivityController<JQuoteNewsTitle> c = start(JQuoteNewsTitle.class, naming(JQuoteNewsTitle.class))) {
            ListView list = (ListView) c.get().findViewById(R.id.listnewstitle);
            // The first tap waits until the quote server's news list has arrived.
            assertTrue(TestHost.waitFor(() -> rows(list).contains("港股要闻")));
            // Position 0 and id 0 send the click to the list's item listener, as a tap on the
            // first entry would.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertTrue(TestHost.waitFor(() -> rows(list).contains("恒指高开 科技股领涨")));
        }
        try (ActivityController<JQuoteF10> c = start(JQuoteF10.class, naming(JQuoteF10.class))) {
            // The progress layout is hidden once loading ends, so the text is read only after
            // that.
            assertTrue(TestHost.waitFor(() -> c.get().findViewById(R.id.f10_progress_layout).getVisibility() == View.GONE));
            assertEquals("港股要闻", ((android.widget.TextView) c.get().findViewById(R.id.f10_text)).getText().toString());
            c.get().findViewById(R.id.btnf10back).performClick();
            assertTrue(c.get().isFinishing());
        }
    }

    /** Font and colour screens tick the stored choice and give the one picked back as their result. */
    @Test
    public void fontAndColourScreensReturnTheOptionPicked() {
        // Toasts from earlier screens stay counted, so the starting count is kept; the colour
        // screen's check at the end expects exactly two more.
        int toasts = ShadowToast.shownToastCount();
        try (ActivityController<ZiTiActivity> c = start(ZiTiActivity.class, naming(ZiTiActivity.class).putExtra("requestCode", 1))) {
            // Stored: the first (fantiEnabled).
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.btn_done1).getVisibility());
            // Picking layout2 changes the choice; the back button then returns it as the result
            // and shows the set_notice toast.
            c.get().findViewById(R.id.layout2).performClick();
            c.get().findViewById(R.id.back_btn).performClick();
            // The result code is the picked option's zero-based place: layout2 gives 1.
            assertEquals(1, Shadows.shadowOf(c.get()).getResultCode());
            assertEquals(c.get().getString(R.string.set_notice), ShadowToast.getTextOfLatestToast());
            assertTrue(c.get().isFinishing());
        }
        try (ActivityController<BuySellColorActivity> c = start(BuySellColorActivity.class, naming(BuySellColorActivity.class))) {
            // Stored: the second (hongzhangEnabled off).
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.btn_done2).getVisibility());
            c.get().findViewById(R.id.layout1).performClick();
            c.get().findViewById(R.id.back_btn).performClick();
            // layout1 is the first colour option, so the result is 0.
            assertEquals(0, Shadows.shadowOf(c.get()).getResultCode());
            // One toast from each screen's back button.
            assertEquals(toasts + 2, ShadowToast.shownToastCount());
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void smartSendTurnedOnShowsOnTheSettingsSwitch() {
        // Smart send stores its second option by default; picking layout1 and going back stores
        // the other, which the settings screen's switch must show once the stores are read again.
        try (ActivityController<ZnfsActivity> c = start(ZnfsActivity.class, naming(ZnfsActivity.class))) {
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.btn_done2).getVisibility());
            c.get().findViewById(R.id.layout1).performClick();
            c.get().findViewById(R.id.back_btn).performClick();
            assertTrue(c.get().isFinishing());
        }
        storesReadAgain();
        try (ActivityController<SettingActivity> c = start(SettingActivity.class, naming(SettingActivity.class))) {
            // The switch keeps its state in a field named checked, read here by reflection.
            assertEquals(true, ReflectionHelpers.getField(c.get().findViewById(R.id.switch_znfs), "checked"));
        }
    }

    @Test
    public void appListShowsAnInstalledAppAndOpensIt() {
        // The app is installed in Robolectric's package manager with a MAIN/LAUNCHER filter, so
        // the list screen's query for launchable apps returns it.
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
        app.packageName = notes.getPackageName();
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = notes.getPackageName();
        // nonLocalizedLabel is the label the package manager reports, so the row's first text line
        // is Notes.
        app.applicationInfo.nonLocalizedLabel = "Notes";
        org.robolectric.shadows.ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(app);
        packages.addActivityIfNotPresent(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(notes, launcher);
        try (ActivityController<SimpleActivity> c = start(SimpleActivity.class, naming(SimpleActivity.class))) {
            ListView list = (ListView) c.get().findViewById(R.id.listView);
            int row = 0;
            // Rows are read from the top until one's texts begin with the Notes line; the loop's
            // increment runs once more after the match.
            for (StringBuilder shown = new StringBuilder(); !shown.toString().startsWith("Notes\n"); row++) {
                shown.setLength(0);
                com.lorsaren.bacai.AppStart.texts(list.getAdapter().getView(row, null, list), shown);
            }
            // Undoes that last increment: a match at row 2 leaves row at 3, and this brings it
            // back to 2.
            row--;
            // A tap tells its place; the row's "Open" button starts the app.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            // The toast shows the tapped position as text, for example "2" for row 2.
            assertEquals(String.valueOf(row), ShadowToast.getTextOfLatestToast());
            // The row's second child holds its buttons, and Open is the first of them.
            ViewGroup menu = (ViewGroup) ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(1);
            menu.getChildAt(0).performClick();
            // Robolectric records the started intent instead of launching it; its component must
            // be the installed activity.
            assertEquals(notes, Shadows.shadowOf(c.get()).getNextStartedActivity().getComponent());
        }
    }

    @Test
    public void stockColumnUntickedOnTheTitleSetupLeavesTheStockTable() {
        // The extra iType 2 opens the setup on the stock tab.
        try (ActivityController<JQuoteTaxisTitleSetUp> c = start(JQuoteTaxisTitleSetUp.class,
                naming(JQuoteTaxisTitleSetUp.class).putExtra("iType", 2))) {
            ListView list = (ListView) c.get().findViewById(R.id.listtaxissetup);
            // The stock tab's fifth row: the buy price (column 3), shown by default.
            CheckBox buy = (CheckBox) part(list, 4, 0);
            assertEquals(c.get().getString(R.string.hq_buy_price), buy.getText().toString());
            assertTrue(buy.isChecked());
            // Unticking and then saving writes the reduced column list and finishes the screen.
            buy.performClick();
            c.get().findViewById(R.id.btntaxissetupsave).performClick();
            assertTrue(c.get().isFinishing());
        }
        storesReadAgain();
        // The stock tables (price type 1) take their columns from the store.
        MarketSession.getInstance().priceTable2.setPriceType(1);
        byte[] columns = MarketSession.getInstance().priceTable2.columnTypes;
        // After the reload the table has 13 columns, and the loop checks that none of them is
        // column 3.
        assertEquals(13, columns.length);
        for (byte column : columns) {
            assertTrue(column != 3);
        }
    }

    /**
     * The stock page's queue tab writes the block and indicator lists; their setups move a row
     * up, and after the stores are read again the block setup lists the new order and the K-line
     * takes the indicators in it.
     */
    @Test
    public void blockAndIndicatorSetupsSaveTheOrderMoved() {
        // Pressing the queue button on a stock page writes the lists the two setups edit; idling
        // 1000 ms lets that finish.
        try (ActivityController<StockDetailPage> d = TestHost.openFirstHkStock(home)) {
            d.get().findViewById(R.id.dls_btn).performClick();
            TestHost.idle(1000);
        }
        String secondBlock;
        try (ActivityController<SlidingBlockSetUp> c = start(SlidingBlockSetUp.class, naming(SlidingBlockSetUp.class))) {
            ListView list = (ListView) c.get().findViewById(R.id.listblockssetup);
            assertTrue(list.getAdapter().getCount() > 1);
            // The second row's name is kept so the reloaded setup can show it has moved to the
            // top.
            secondBlock = ((CheckBox) part(list, 1, 0)).getText().toString();
            // Part 1 of row 1 is that row's up button, which makes the second block the first.
            part(list, 1, 1).performClick();
            c.get().findViewById(R.id.btnblockssetupsave).performClick();
            assertTrue(c.get().isFinishing());
        }
        try (ActivityController<JQuoteKLineNormSetup> c = start(JQuoteKLineNormSetup.class, naming(JQuoteKLineNormSetup.class))) {
            ListView list = (ListView) c.get().findViewById(R.id.listblockssetup);
            // Each indicator takes three lines (name, up, down), so VOL is first and MACD second
            // before the move.
            assertTrue(rows(list).startsWith("VOL\n上移\n下移\nMACD\n"));
            // Moving MACD up puts it ahead of VOL.
            part(list, 1, 1).performClick();
            c.get().findViewById(R.id.btnblockssetupsave).performClick();
            assertTrue(c.get().isFinishing());
        }
        storesReadAgain();
        try (ActivityController<SlidingBlockSetUp> c = start(SlidingBlockSetUp.class, naming(SlidingBlockSetUp.class))) {
            ListView list = (ListView) c.get().findViewById(R.id.listblockssetup);
            assertEquals(secondBlock, ((CheckBox) part(list, 0, 0)).getText().toString());
        }
        // MACD (441) is now the K-line's first indicator.
        try (ActivityController<StockDetailPage> d = TestHost.openFirstHkStock(home)) {
            d.get().findViewById(R.id.dls_btn).performClick();
            TestHost.idle(1000);
            // chartTypeCodes is a static array on KlineView, read after the reopened page has
            // loaded its indicators in the saved order.
            assertEquals(441, KlineView.chartTypeCodes[0]);
            assertEquals(440, KlineView.chartTypeCodes[1]);
        }
    }

    @Test
    public void watchListReorderedOnItsSetupShowsSoOnANewHomeScreen() {
        // Stocks 1 and 2 of the Hong Kong list are added to the watch list, giving the setup its
        // two rows.
        for (int row = 1; row <= 2; row++) {
            try (ActivityController<StockDetailPage> d = TestHost.openHkStock(home, row)) {
                TestHost.idle(1000);
                d.get().findViewById(R.id.add_zx).performClick();
            }
        }
        try (ActivityController<JQuoteSelTaxiSetup> c = start(JQuoteSelTaxiSetup.class, naming(JQuoteSelTaxiSetup.class))) {
            ListView list = (ListView) c.get().findViewById(R.id.listblockssetup);
            assertEquals(2, list.getAdapter().getCount());
            // The second stock's up button swaps the two.
            part(list, 1, 1).performClick();
            c.get().findViewById(R.id.btnblockssetupsave).performClick();
            assertTrue(c.get().isFinishing());
        }
        // The home screen is closed and built again from its own intent so that it reads the saved
        // order.
        home.close();
        home = Robolectric.buildActivity(HomeFramework.class, home.getIntent()).setup();
        assertTrue(TestHost.waitFor(() -> texts(home.get()).contains("00700") && texts(home.get()).contains("00005")));
        String shown = texts(home.get());
        // On screen, 00005 must now come before 00700.
        assertTrue(shown.indexOf("00005") < shown.indexOf("00700"));
    }

    /** "Server list at login" unticked on the login setup: the next guest login picks the first server itself. */
    @Test
    public void serverListUntickedOnTheLoginSetupIsSkippedAtTheNextLogin() throws Exception {
        try (ActivityController<JHqLoginSetup> c = start(JHqLoginSetup.class, naming(JHqLoginSetup.class))) {
            CheckBox showList = (CheckBox) c.get().findViewById(R.id.cbnothint);
            // This login showed the list.
            assertTrue(showList.isChecked());
            // Unticking the box and then pressing back stores the choice.
            showList.performClick();
            // Back is sent as a key event, and the screen finishes on it.
            c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(c.get().isFinishing());
        }
        // The server is stopped and started again from the store file on port 8005, and the app is
        // reset so that the next login reads the saved choice.
        TestHost.stop(standIn);
        standIn = StandIn.start("stubs/server/store.txt", 8005, 0);
        TestHost.useStandIn(standIn);
        TestHost.freshApp();
        JMain main = Robolectric.buildActivity(JMain.class).setup().get();
        // ykdl starts the guest login.
        main.findViewById(R.id.ykdl).performClick();
        // The one-element array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        assertTrue(TestHost.waitFor(() -> (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(HomeFramework.class.getName(), next[0].getComponent().getClassName());
        // The server chooser layout stays hidden because the login went straight to the home
        // screen.
        assertEquals(View.GONE, main.findViewById(R.id.layout_selectsever).getVisibility());
    }
}
