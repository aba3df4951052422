package com.elsalix.framework;

import static com.lorsaren.bacai.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.app.session.MarketSession;
import com.app.session.PriceTable2;
import com.elsalix.setting.MyStockEditPage;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.lorsaren.bacai.AppStart;
import com.elsalix.view.StockDetailPage;
import com.lorsaren.bacai.SearchActivity;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import com.mobeta.android.dslv.DragSortListView;

import java.time.Duration;

import standin.StandIn;

/** The market screens reached from the home screen, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketScreensTest extends GuestHomeTest {
    /** The first view with the id, searching every embedded window too. */
    static View find(View root, int id) {
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The innermost view group whose own texts include the text and that has a "more" button. */
    static View rowWithText(View root, String text) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
            StringBuilder out = new StringBuilder();
            AppStart.texts(root, out);
            if (out.toString().contains(text) && find(root, R.id.more_btn) != null) {
                return root;
            }
        }
        return null;
    }

    /** The innermost clickable view whose texts are exactly the given text. */
    static View clickable(View root, String text) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        StringBuilder out = new StringBuilder();
        AppStart.texts(root, out);
        return root.hasOnClickListeners() && out.toString().trim().equals(text) ? root : null;
    }

    /** Opens the search screen from the home screen's search button. */
    private ActivityController<SearchActivity> openSearch() {
        ActivityController<SearchActivity> c = TestHost.openSearch(home);
        TestHost.idle(5000);
        return c;
    }

    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.search_page_autoEdit)).setText(text);
        // The screen searches one second after the last key.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void searchByCodeOpensTheStockAndKeepsItInTheHistory() {
        try (ActivityController<SearchActivity> c = openSearch()) {
            SearchActivity search = c.get();
            type(search, "007");
            ListView results = (ListView) search.findViewById(R.id.search_page_list);
            assertTrue(TestHost.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1));
            results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
            TestHost.idle(5000);
            Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
            assertEquals(StockDetailPage.class.getName(), detail.getComponent().getClassName());
        }
        try (ActivityController<SearchActivity> c = openSearch()) {
            assertTrue(TestHost.waitFor(() -> texts(c.get()).contains("00700")));
        }
    }

    /** Searches the code and opens its detail page as the result list does. */
    private ActivityController<StockDetailPage> openDetail(String code) {
        try (ActivityController<SearchActivity> c = openSearch()) {
            SearchActivity search = c.get();
            type(search, code);
            ListView results = (ListView) search.findViewById(R.id.search_page_list);
            assertTrue(TestHost.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0));
            results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
            TestHost.idle(5000);
            Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
            ActivityController<StockDetailPage> d = Robolectric.buildActivity(StockDetailPage.class, detail).setup();
            TestHost.idle(5000);
            return d;
        }
    }

    @Test
    public void groupListSortsByTheHeaderClicked() throws Exception {
        try (ActivityController<HQGoodsListPage> c = openHkGroupList()) {
            HQGoodsListPage page = c.get();
            AppStart.show(page, "target/screen-group.png");
            String before = texts(page);
            // By change % (the page's first order): 00700, 00005, 00941.
            assertTrue(before.indexOf("00700") < before.indexOf("00005") && before.indexOf("00005") < before.indexOf("00941"));
            // The last-price header sorts by price: 00700, 00941, 00005.
            clickable(page.getWindow().getDecorView(), page.getString(R.string.hq_new)).performClick();
            assertTrue(TestHost.waitFor(() -> {
                String after = texts(page);
                return after.indexOf("00941") >= 0 && after.indexOf("00941") < after.indexOf("00005");
            }));
        }
    }

    /** A reply with no rows is ignored, and the in-place updates after it still show. */
    @Test
    public void groupListTakesUpdatesAfterAnEmptyReply() {
        try (ActivityController<HQGoodsListPage> c = openHkGroupList()) {
            HQGoodsListPage page = c.get();
            PriceTable2 table = MarketSession.getInstance().priceTable2;
            PhoneSymInfoAndQuoteRes[] rows = table.rows;
            table.rows = new PhoneSymInfoAndQuoteRes[0];
            page.handleCommand(885);
            assertTrue(texts(page).contains("00941"));
            // An update that holds the first stock only.
            table.rows = new PhoneSymInfoAndQuoteRes[] {rows[0]};
            page.handleCommand(881);
            assertTrue(texts(page).contains("00700") && !texts(page).contains("00941"));
        }
    }

    /** A board of more stocks than the list's page: a pull up at the list's bottom shows the next page. */
    @Test
    public void groupListPagesByPullingUpAtItsBottom() throws Exception {
        TestHost.stop(standIn);
        // Eleven more HK main-board stocks, all falling, after 00941 by change: 14 on the board.
        StringBuilder store = new StringBuilder();
        String[] codes = {"01299", "02318", "02388", "03988", "00388", "00883", "00939", "01810", "02628", "09988", "01398"};
        for (int i = 0; i < codes.length; i++) {
            store.append("\nsymbol|2002|").append(codes[i]).append("|S").append(i).append("|S").append(i).append("|S").append(i)
                    .append("|3|10.00|10.00|10.00|9.80|").append(String.format("%.2f", 9.99 - i * 0.01)).append("|1000|10000");
        }
        standIn = StandIn.start(TestHost.storeWith("store-paging.txt", store), 8005, 0);
        home = TestHost.guestHome(standIn);
        try (ActivityController<HQGoodsListPage> c = openHkGroupList()) {
            HQGoodsListPage page = c.get();
            assertTrue(TestHost.waitFor(() -> texts(page).contains("02628")));
            assertTrue(!texts(page).contains("09988"));
            // A finger put on a row, drawn up 200 px and lifted, scrolled to the bottom and again.
            for (int pull = 0; pull < 2; pull++) {
                page.verticalScroll.fullScroll(View.FOCUS_DOWN);
                TestHost.idle(500);
                long t = android.os.SystemClock.uptimeMillis();
                page.verticalScroll.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 100, 400, 0));
                page.verticalScroll.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 2, 100, 300, 0));
                page.verticalScroll.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, 2, 100, 200, 0));
                page.verticalScroll.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, 1, 100, 200, 0));
                TestHost.idle(500);
            }
            assertTrue(TestHost.waitFor(() -> texts(page).contains("01398")));
            String shown = texts(page);
            assertTrue(shown.contains("[13-14]") && shown.contains("09988") && !shown.contains("00700"));
        }
    }

    /** The group list of the HK main board, opened from the HK market page's "more". */
    private ActivityController<HQGoodsListPage> openHkGroupList() {
        home.get().findViewById(R.id.hangq_btn_layout).performClick();
        assertTrue(TestHost.waitFor(() -> texts(home.get()).contains("00700")));
        find(rowWithText(home.get().getWindow().getDecorView(), "港股主板"), R.id.more_btn).performClick();
        Intent list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HQGoodsListPage.class.getName(), list.getComponent().getClassName());
        ActivityController<HQGoodsListPage> c = Robolectric.buildActivity(HQGoodsListPage.class, list).setup();
        assertTrue(TestHost.waitFor(() -> texts(c.get()).contains("00941")));
        return c;
    }

    /** A column unticked in the title settings the group list opens is gone from its header. */
    @Test
    public void columnHiddenInTheTitleSettingsLeavesTheGroupList() {
        Intent settings;
        try (ActivityController<HQGoodsListPage> c = openHkGroupList()) {
            assertTrue(texts(c.get()).contains("\n买价\n卖价\n买量\n"));
            c.get().findViewById(R.id.title_edit).performClick();
            settings = Shadows.shadowOf(c.get()).getNextStartedActivity();
        }
        try (ActivityController<com.elsalix.setting.TableTitleSettingPage> t =
                Robolectric.buildActivity(com.elsalix.setting.TableTitleSettingPage.class, settings).setup()) {
            // The stock page's list: the ask price row's box unticked, then saved.
            View row = null;
            // The page shown first: the stock columns (the pager also lays out the next page).
            ListView list = ((ListView[]) ReflectionHelpers.getField(t.get(), "listViews"))[0];
            for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
                View v = list.getAdapter().getView(i, null, list);
                StringBuilder out = new StringBuilder();
                AppStart.texts(v, out);
                if (out.toString().trim().equals("卖价")) {
                    row = v;
                }
            }
            // The box carries the column's id in place of its layout id.
            View box = row;
            while (!(box instanceof android.widget.CheckBox)) {
                box = ((ViewGroup) box).getChildAt(0);
            }
            box.performClick();
            t.get().findViewById(R.id.save_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
            assertTrue(t.get().isFinishing());
        }
        try (ActivityController<HQGoodsListPage> c = openHkGroupList()) {
            assertTrue(texts(c.get()).contains("\n买价\n买量\n"));
        }
    }

    /** Stocks added from their detail pages, reordered from the menu's editor, show so on a new home screen. */
    @Test
    public void watchListOrderEditedFromTheMenuIsSaved() throws Exception {
        for (String code : new String[] {"00941", "00005"}) {
            try (ActivityController<StockDetailPage> d = openDetail(code)) {
                d.get().findViewById(R.id.add_zx).performClick();
            }
        }
        // Menu, then its "edit watch list" item.
        TestHost.pressHomeMenuRow(home, R.id.zxbj_layout);
        Intent edit = Shadows.shadowOf((Activity) home.get()).getNextStartedActivity();
        try (ActivityController<MyStockEditPage> c = Robolectric.buildActivity(MyStockEditPage.class, edit).setup()) {
            MyStockEditPage page = c.get();
            DragSortListView list = (DragSortListView) page.findViewById(R.id.drag_sort_list);
            assertEquals(2, list.getAdapter().getCount());
            // A drag of the first row below the second ends in the list's drop listener.
            ((DragSortListView.DropListener) ReflectionHelpers.callInstanceMethod(list.getAdapter(), "getAdapter")).drop(0, 1);
            page.findViewById(R.id.save_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        }
        home.close();
        home = Robolectric.buildActivity(HomeFramework.class, home.getIntent()).setup();
        assertTrue(TestHost.waitFor(() -> texts(home.get()).contains("00941")));
        String shown = texts(home.get());
        assertTrue(shown.indexOf("00005") < shown.indexOf("00941"));
    }

    /** A refresh for another list is ignored: a price sort after it still sorts the watch list's stocks. */
    @Test
    public void watchListSortedAfterAnIgnoredRefreshKeepsItsStocks() {
        for (String code : new String[] {"00005", "00941"}) {
            try (ActivityController<StockDetailPage> d = openDetail(code)) {
                d.get().findViewById(R.id.add_zx).performClick();
            }
        }
        home.close();
        home = Robolectric.buildActivity(HomeFramework.class, home.getIntent()).setup();
        assertTrue(TestHost.waitFor(() -> texts(home.get()).contains("00941") && texts(home.get()).contains("00005")));
        SelfSelectedStockPage page = (SelfSelectedStockPage) home.get().getLocalActivityManager().getActivity("SelfSelectedStockPage");
        PriceTable2 table = MarketSession.getInstance().priceTable2;
        PhoneSymInfoAndQuoteRes[] rows = table.rows;
        table.rows = new PhoneSymInfoAndQuoteRes[] {rows[0]};
        page.handleCommand(881);
        table.rows = rows;
        // The first press sorts by price, highest first: 00941 (78.41) before 00005 (62.81).
        find(home.get().getWindow().getDecorView(), R.id.ll_price).performClick();
        TestHost.idle(2000);
        String shown = texts(home.get());
        assertTrue(shown.indexOf("00941") >= 0 && shown.indexOf("00941") < shown.indexOf("00005"));
    }

    @Test
    public void stockRemovedFromItsDetailPageLeavesTheWatchList() {
        for (String code : new String[] {"00941", "00005", "00941"}) {
            try (ActivityController<StockDetailPage> d = openDetail(code)) {
                // The second press on 00941's page takes it off again.
                d.get().findViewById(R.id.add_zx).performClick();
            }
        }
        home.close();
        home = Robolectric.buildActivity(HomeFramework.class, home.getIntent()).setup();
        assertTrue(TestHost.waitFor(() -> texts(home.get()).contains("00005")));
        assertTrue(!texts(home.get()).contains("00941"));
    }

    @Test
    public void searchForAnUnknownCodeShowsNoResult() {
        try (ActivityController<SearchActivity> c = openSearch()) {
            SearchActivity search = c.get();
            type(search, "999999");
            assertTrue(TestHost.waitFor(() -> search.getString(R.string.search_nodata).equals(ShadowToast.getTextOfLatestToast())));
            ListView results = (ListView) search.findViewById(R.id.search_page_list);
            assertTrue(results.getAdapter() == null || results.getAdapter().getCount() == 0);
        }
    }

    @Test
    public void hkPageListsTheHkStocksWithPrices() throws Exception {
        home.get().findViewById(R.id.hangq_btn_layout).performClick();
        // The HK page's index bar and main board, with the stand-in's prices.
        assertTrue(TestHost.waitFor(() -> texts(home.get()).contains("00700") && texts(home.get()).contains("恆生指數")));
        String shown = texts(home.get());
        assertTrue(shown.contains("騰訊控股"));
        assertTrue(shown.indexOf("00700") < shown.indexOf("00005"));
        assertTrue(shown.indexOf("00005") < shown.indexOf("00941"));
        // Back on the market tab asks once whether to leave the app.
        int dialogs = ShadowDialog.getShownDialogs().size();
        home.get().getLocalActivityManager().getActivity("QuotationMainPage")
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    /** Opens the market tab, once its HK board shows, at the pager's page. */
    private void showMarketPage(int page) {
        home.get().findViewById(R.id.hangq_btn_layout).performClick();
        assertTrue(TestHost.waitFor(() -> texts(home.get()).contains("00700")));
        ((android.support.v4.view.ViewPager) find(home.get().getWindow().getDecorView(), R.id.container_ViewPager)).setCurrentItem(page);
    }

    @Test
    public void usPageShowsItsIndexBar() {
        // The second page of the market pager is the US page: its three tiles, with the stand-in's prices.
        showMarketPage(1);
        assertTrue(TestHost.waitFor(() -> texts(home.get()).contains("標普500")));
        String shown = texts(home.get());
        assertTrue(shown.contains("道瓊斯綜合指數\n▲13096.8") && shown.contains("納斯達克\n▲16290.1") && shown.contains("標普500\n▲5068.4"));
    }

    @Test
    public void hsPageShowsItsIndexBarAndBoards() {
        // The sixth page of the market pager is the HS page, with the SH and SZ indices.
        showMarketPage(5);
        assertTrue(TestHost.waitFor(() -> texts(home.get()).contains("深證成指")));
        String shown = texts(home.get());
        // The stand-in's pushes move the last price a cent up and back.
        assertTrue(shown.contains("上證指數\n▲3061.5"));
        // The first board (SH A shares) opens with its stocks by change, with their prices.
        assertTrue(TestHost.waitFor(() -> texts(home.get()).matches("(?s).*招商銀行\n600036\n35\\.6\\d\n.*中國平安\n601318\n47\\.9\\d\n.*")));
        // The SZ A-share board expanded lists its own.
        View board = rowWithText(home.get().getWindow().getDecorView(), "深市A股");
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) board.getParent();
        list.performItemClick(board, list.getPositionForView(board), 0);
        assertTrue(TestHost.waitFor(() -> texts(home.get()).matches("(?s).*美的集團\n000333\n73\\.2\\d\n.*萬科A\n000002\n8\\.0\\d\n.*")));
    }
}
