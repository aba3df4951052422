package com.elsalix.view;

import static com.lorsaren.bacai.TestHost.rows;
import static com.lorsaren.bacai.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.app.session.MarketSession;
import com.app.session.TrendSync;
import com.app.util.DosDateTime;
import com.elsalix.framework.HomeFramework;
import com.elsalix.widget.CustomAlertDialog;
import com.lorsaren.bacai.AppStart;
import com.lorsaren.bacai.TestHost;
import com.garsanex.cache.CacheSnapshot;
import com.garsanex.cache.StockCache;
import com.garsanex.model.KLineData;
import com.lorsaren.gzgj.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** The stock detail page, opened from a list as the program opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockDetailTest {
    private StandIn standIn;
    private ActivityController<HomeFramework> home;

    /** The rows both tick lists' adapters make, newest first. */
    static String tickRows(Activity ticks) {
        return rows(ticks.findViewById(R.id.xgqy_list)) + rows(ticks.findViewById(R.id.xgqy_list_right));
    }

    @Before
    public void start() throws Exception {
        // The web service (news, F10) on the port the app's news URL names.
        standIn = StandIn.start("stubs/server/store.txt", 8005, 0, 8090, 0, 0, 0);
        home = TestHost.guestHome(standIn);
    }

    @After
    public void stop() {
        TestHost.stop(standIn);
    }

    private ActivityController<StockDetailPage> openFirstHkStock() {
        return TestHost.openFirstHkStock(home);
    }

    @Test
    public void headerAndIntradayChartShowTheChosenStockAndTheKeysMoveItsCrosshair() {
        try (ActivityController<StockDetailPage> d = openFirstHkStock()) {
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("+1.44%")));
            String shown = texts(d.get());
            assertTrue(shown.contains("騰訊控股"));
            assertTrue(shown.contains("320.000"));
            // No high/low labels with nothing after them (the layout's index row the page never fills).
            assertTrue(!shown.contains("最高\n最低"));
            // The intraday chart opens first and holds the store's minute prices from 09:30.
            TrendSync trend = MarketSession.getInstance().stockPanel;
            assertTrue(TestHost.waitFor(() -> trend.pointCount >= 6));
            // With each minute's volume, and the day's average price so far under the volume.
            float[] minutes = {322.4f, 323.0f, 322.6f, 323.8f, 324.2f, 324.6f};
            long[] volumes = {820000, 640000, 510000, 700000, 560000, 430000};
            double amount = 0;
            long volume = 0;
            for (int i = 0; i < minutes.length; i++) {
                assertEquals(minutes[i], trend.trendData.priceSeries[i], 0.0001f);
                assertEquals(volumes[i], trend.trendData.volumeSeries[i]);
                amount += minutes[i] * volumes[i];
                volume += volumes[i];
                assertEquals(amount / volume, trend.trendData.timeSeries[i], 0.001);
            }
            // The d-pad moves the crosshair and shows it; the centre key hides it, and again opens
            // the K-line.
            View chart = d.get().fsView;
            Class<?> intraday = com.lorsaren.bacai.market.TimeSharingView.class;
            chart.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_RIGHT));
            assertTrue(ReflectionHelpers.getStaticField(intraday, "pendingRefresh"));
            chart.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
            assertTrue(!(Boolean) ReflectionHelpers.getStaticField(intraday, "pendingRefresh"));
            assertEquals(0x8400, MarketSession.getInstance().viewMode & 0xff00);
            chart.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
            assertEquals(0x8900, MarketSession.getInstance().viewMode & 0xff00);
        }
    }

    @Test
    public void queueTabShowsTheBrokersAndItsWarrantButtonOpensAWarrant() {
        try (ActivityController<StockDetailPage> d = openFirstHkStock()) {
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("+1.44%")));
            d.get().findViewById(R.id.dls_btn).performClick();
            Activity queue = d.get().getLocalActivityManager().getActivity("dalishi");
            // The broker queue: each side's price levels, each followed by a broker of the store.
            boolean brokers = TestHost.waitFor(() -> texts(queue).matches("(?s).*\n-1\n[^\n]+(证券|经纪)\n.*")
                    && texts(queue).matches("(?s).*\n\\+1\n[^\n]+(证券|经纪)\n.*"));
            assertTrue("scroll state " + ((DLSActivity) queue).pendingState + " " + texts(queue), brokers);
            assertTrue(TestHost.waitFor(() -> queue.findViewById(R.id.stock_btn_rgz) != null));
            // The queue tab's warrant button lists the stand-in's warrants of 00700.
            queue.findViewById(R.id.stock_btn_rgz).performClick();
            TestHost.idle(500);
            CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
            StringBuilder rows = new StringBuilder();
            AppStart.texts(dialog.listView, rows);
            assertTrue(rows.toString().contains("23450     騰訊瑞銀購B"));
            dialog.listView.performItemClick(dialog.listView.getChildAt(1), 1, 1);
            // The header follows: the warrant's name, code and previous close.
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("0.148")));
            assertTrue(texts(d.get()).contains("騰訊瑞銀購B\n23450"));
        }
    }

    @Test
    public void tickTabListsTheDaysTicksAtHongKongTime() {
        try (ActivityController<StockDetailPage> d = openFirstHkStock()) {
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("+1.44%")));
            d.get().findViewById(R.id.cjmx_btn).performClick();
            Activity ticks = d.get().getLocalActivityManager().getActivity("chengjiaomingxi");
            // The stand-in's day starts with its 09:30 minute bar, sent as a UTC tick; the two
            // lists (newest nine, then the nine before) show it at Hong Kong time.
            boolean first = TestHost.waitFor(() -> tickRows(ticks).contains(" 09:30\n"));
            assertTrue(tickRows(ticks), first);
        }
    }

    /** Draws the chart (which places its buttons) and taps it at the centre of the given box. */
    private static void tap(View chart, com.app.util.FloatRect box) {
        assertTrue(TestHost.waitFor(() -> chart.getWidth() > 0));
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        float x = (box.left + box.right) / 2;
        float y = (box.top + box.bottom) / 2;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        TestHost.idle(500);
    }

    /** Picks the choice of that name in the dialog the chart opened. */
    private static void pick(String name) {
        android.app.Dialog dialog = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        android.widget.RadioGroup group = dialog.findViewById(R.id.kline_zb_rg);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (name.equals(((android.widget.TextView) group.getChildAt(i)).getText().toString())) {
                group.getChildAt(i).performClick();
            }
        }
        TestHost.idle(500);
    }

    @Test
    public void kLineAveragesTheClosesPicksItsIndicatorAndStyleAndGroupsTheDaysByWeek() {
        try (ActivityController<StockDetailPage> d = openFirstHkStock()) {
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("+1.44%")));
            d.get().findViewById(R.id.kx_btn).performClick();
            MarketSession session = MarketSession.getInstance();
            // Daily bars first: the store's ten days and today's.
            assertTrue(TestHost.waitFor(() -> session.kLineCache.getChartData().dateCount == 11));
            KLineData days = session.kLineCache.getChartData();
            // The first average line (MA5) on the last stored day is the mean of the store's
            // closes of 8 to 14 December: (314.4 + 312.6 + 317.0 + 320.0 + 320.0) / 5.
            assertEquals(316.8, days.priceSeries[0][days.dateCount - 2], 0.001);
            // The sub pane's name opens the indicators: RSI, whose first 6-day value is the rises'
            // share of all moves over the first six changes.
            Object kline = d.get().kxView.klineController;
            tap(d.get().kxView, ((com.garsanex.model.RenderState) ReflectionHelpers.getField(kline, "mainChartLayout")).rightBottom);
            pick("RSI");
            assertEquals(444, com.app.session.TradeConstants.marketCode);
            double rises = 0, falls = 0;
            for (int i = 1; i <= 6; i++) {
                double move = days.entries[i].scale - days.entries[i - 1].scale;
                rises += Math.max(move, 0);
                falls += Math.max(-move, 0);
            }
            assertEquals(100 * rises / (rises + falls), days.ma20[0][6], 0.001);
            // The right button opens the drawing styles: the close line.
            tap(d.get().kxView, ReflectionHelpers.getField(kline, "rightButtonRect"));
            pick("收盘线");
            assertEquals(504, com.app.session.TradeConstants.sessionCode);
            Set<LocalDate> weeks = new HashSet<>();
            for (int i = 0; i < days.dateCount; i++) {
                DosDateTime time = new DosDateTime();
                time.fromDosDateTime(days.entries[i].index);
                weeks.add(LocalDate.of(time.year, time.month, time.day).with(DayOfWeek.MONDAY));
            }
            // The chart's top bar holds seven period cells; the second is the week.
            tap(d.get().kxView, ReflectionHelpers.getField(kline, "periodRect2"));
            assertTrue(TestHost.waitFor(() -> session.kLineCache.getChartData().dateCount == weeks.size()));
        }
    }

    /** A period set on the average-line screen is the chart's after the app's stores are read again. */
    @Test
    public void averagePeriodSetOnItsScreenDrawsTheChartsLineAfterARestart() throws Exception {
        Intent average = new Intent(RuntimeEnvironment.getApplication(), com.lorsaren.bacai.market.JQuoteKLineAverage.class);
        try (ActivityController<com.lorsaren.bacai.market.JQuoteKLineAverage> c =
                Robolectric.buildActivity(com.lorsaren.bacai.market.JQuoteKLineAverage.class, average).setup()) {
            // The first line from its default 5 down to 3; back stores it (committed on a thread).
            c.get().findViewById(R.id.btnaverage1down).performClick();
            c.get().findViewById(R.id.btnaverage1down).performClick();
            assertEquals("3", ((android.widget.TextView) c.get().findViewById(R.id.tvaverage1)).getText().toString());
            c.get().findViewById(R.id.btnaverageback).performClick();
        }
        android.content.SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("KLINE129", 0);
        assertTrue(TestHost.waitFor(() -> stored.getInt("rmsKline1", 0) == 3));
        TestHost.stop(standIn);
        standIn = StandIn.start("stubs/server/store.txt", 8005, 0, 8090, 0, 0, 0);
        home = TestHost.guestHome(standIn);
        try (ActivityController<StockDetailPage> d = openFirstHkStock()) {
            d.get().findViewById(R.id.kx_btn).performClick();
            MarketSession session = MarketSession.getInstance();
            assertTrue(TestHost.waitFor(() -> session.kLineCache.getChartData().dateCount == 11));
            KLineData days = session.kLineCache.getChartData();
            // MA3 on the last stored day: (317.0 + 320.0 + 320.0) / 3.
            assertEquals(319.0, days.priceSeries[0][days.dateCount - 2], 0.001);
        }
    }

    /** Zoomed out past the bars loaded, the K-line asks for the older ones and puts them first. */
    @Test
    public void kLineZoomedOutLoadsTheOlderDays() throws Exception {
        TestHost.stop(standIn);
        // 150 more weekdays of 00700 before the store's first, 1 December.
        StringBuilder store = new StringBuilder();
        LocalDate day = LocalDate.of(2026, 12, 1);
        for (int i = 0; i < 150; i++) {
            do {
                day = day.minusDays(1);
            } while (day.getDayOfWeek().getValue() > 5);
            store.append(String.format("%nday|00700|%s|300.0|302.0|298.0|%.1f|10000000",
                    day.toString().replace("-", ""), 300.0 + i % 7));
        }
        standIn = StandIn.start(TestHost.storeWith("store-history.txt", store), 8005, 0, 8090, 0, 0, 0);
        home = TestHost.guestHome(standIn);
        try (ActivityController<StockDetailPage> d = openFirstHkStock()) {
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("+1.44%")));
            d.get().findViewById(R.id.kx_btn).performClick();
            MarketSession session = MarketSession.getInstance();
            Object kline = d.get().kxView.klineController;
            TestHost.idle(1000);
            // The day period (the chart opens on the period shown last).
            tap(d.get().kxView, ReflectionHelpers.getField(kline, "periodRect1"));
            assertTrue(TestHost.waitFor(() -> session.kLineCache.getChartData().dateCount > 0));
            TestHost.idle(1000);
            int loaded = session.kLineCache.getChartData().dateCount;
            int first = session.kLineCache.getChartData().entries[0].index;
            for (int press = 0; press < 3 && session.kLineCache.getChartData().dateCount == loaded; press++) {
                tap(d.get().kxView, ((com.garsanex.model.RenderState) ReflectionHelpers.getField(kline, "mainChartLayout")).outerRect);
                TestHost.idle(1000);
            }
            KLineData bars = session.kLineCache.getChartData();
            // As many as the wider window shows: the shortfall was asked for and all of it came.
            assertTrue(bars.dateCount > loaded);
            assertEquals(session.kLineCache.visibleCount, bars.dateCount);
            // The older days come first, each day once, in date order, the first loaded among them.
            boolean kept = false;
            for (int i = 1; i < bars.dateCount; i++) {
                assertTrue(Integer.toUnsignedLong(bars.entries[i - 1].index) < Integer.toUnsignedLong(bars.entries[i].index));
                kept |= bars.entries[i].index == first;
            }
            assertTrue(kept);
        }
    }

    @Test
    public void leftSwipeOnTheChartOpensTheBoardsNextStock() {
        try (ActivityController<StockDetailPage> d = openFirstHkStock()) {
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("+1.44%")));
            View chart = d.get().fsView;
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
            // The board's second row, 00005 (previous close 62.35), takes the header.
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("滙豐控股\n00005")));
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("62.350")));
        }
    }

    @Test
    public void f10TabsShowTheStocksNewsNoticesMovesAndProfile() {
        try (ActivityController<StockDetailPage> d = openFirstHkStock()) {
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("+1.44%")));
            // News: the stock's newest items of every tree (103 by code), among them its story.
            d.get().findViewById(R.id.news_tv).performClick();
            Activity news = d.get().getLocalActivityManager().getActivity("f10_news");
            assertTrue(TestHost.waitFor(() -> texts(news).contains("腾讯控股：公司动态")));
            // Notices (TreeID 50) and abnormal moves (52) list only their own tree.
            d.get().findViewById(R.id.notification_psw).performClick();
            Activity notices = d.get().getLocalActivityManager().getActivity("f10_notice");
            assertTrue(TestHost.waitFor(() -> texts(notices).contains("腾讯控股：翌日披露报表")));
            assertTrue(!texts(notices).contains("异动"));
            // "More" opens the full notice list on its own page.
            ((View) notices.findViewById(R.id.list_footer).getParent()).performClick();
            Intent more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            try (ActivityController<com.elsalix.news.f10.NewsPage> page =
                    Robolectric.buildActivity(com.elsalix.news.f10.NewsPage.class, more).setup()) {
                assertTrue(TestHost.waitFor(() -> texts(page.get()).contains("公告\n腾讯控股：翌日披露报表")));
            }
            d.get().findViewById(R.id.major_business).performClick();
            Activity moves = d.get().getLocalActivityManager().getActivity("f10_live_news");
            assertTrue(TestHost.waitFor(() -> texts(moves).contains("腾讯控股异动：成交放大")));
            assertTrue(!texts(moves).contains("披露"));
            // Profile and finance come from the stand-in's F10 tables (107).
            d.get().findViewById(R.id.jiankuang_tv).performClick();
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("腾讯控股有限公司")));
            d.get().findViewById(R.id.finance_tv).performClick();
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("营业收入\n1785.00亿")));
            // The finance assets give ROE its per cent sign.
            assertTrue(texts(d.get()).contains("净资产收益率\n21.3%"));
        }
    }

    /** A chart of the period, as the K-line page caches it. */
    private static CacheSnapshot chart(int period) {
        KLineData data = new KLineData();
        data.periodType = period;
        CacheSnapshot snapshot = new CacheSnapshot();
        snapshot.save(data, 0, 0, 0, 0, 0);
        return snapshot;
    }

    /**
     * The K-line cache keeps the charts of the five newest code and period keys: a chart stored
     * again keeps the code's other periods, and a sixth key drops the oldest key's chart.
     */
    @Test
    public void klineCacheKeepsTheFiveNewestCharts() {
        int day = 35073;
        int week = 35076;
        StockCache cache = new StockCache();
        cache.putKLine("00005", chart(day));
        cache.putKLine("00700", chart(day));
        cache.putKLine("00700", chart(week));
        cache.putKLine("00700", chart(day));
        assertTrue(cache.getItemByPeriod("00700", week) != null);
        cache.putKLine("00941", chart(day));
        cache.putKLine("00941", chart(week));
        assertTrue(cache.getItemByPeriod("00005", day) != null);
        cache.putKLine("00388", chart(day));
        assertTrue(cache.getItemByPeriod("00005", day) == null);
        assertTrue(cache.getItemByPeriod("00700", week) != null && cache.getItemByPeriod("00388", day) != null);
    }
}
