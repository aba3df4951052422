package com.elsalix.view;

import static com.lorsaren.bacai.TestHost.rows;
import static com.lorsaren.bacai.TestHost.boardShowing;
import static com.lorsaren.bacai.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.app.session.MarketSession;
import com.app.session.TrendSync;
import com.app.util.DosDateTime;
import com.elsalix.framework.HomeFramework;
import com.elsalix.widget.CustomAlertDialog;
import com.lorsaren.bacai.AppStart;
import com.lorsaren.bacai.TestHost;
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
    public void headerAndIntradayChartShowTheChosenStock() {
        try (ActivityController<StockDetailPage> d = openFirstHkStock()) {
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("+1.44%")));
            String shown = texts(d.get());
            assertTrue(shown.contains("騰訊控股"));
            assertTrue(shown.contains("320.000"));
            // The intraday chart opens first and holds the store's minute prices from 09:30.
            TrendSync trend = MarketSession.getInstance().stockPanel;
            assertTrue(TestHost.waitFor(() -> trend.pointCount >= 6));
            float[] minutes = {322.4f, 323.0f, 322.6f, 323.8f, 324.2f, 324.6f};
            for (int i = 0; i < minutes.length; i++) {
                assertEquals(minutes[i], trend.trendData.priceSeries[i], 0.0001f);
            }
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

    @Test
    public void kLineAveragesTheClosesAndTheWeekButtonGroupsTheDaysByWeek() {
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
            Set<LocalDate> weeks = new HashSet<>();
            for (int i = 0; i < days.dateCount; i++) {
                DosDateTime time = new DosDateTime();
                time.fromDosDateTime(days.entries[i].index);
                weeks.add(LocalDate.of(time.year, time.month, time.day).with(DayOfWeek.MONDAY));
            }
            // The chart's top bar holds seven period cells; the second is the week.
            View chart = d.get().kxView;
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
            float dp = chart.getResources().getDisplayMetrics().density;
            float x = 8 * dp + (chart.getWidth() - 16 * dp) * 1.5f / 7;
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 18 * dp, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 18 * dp, 0));
            assertTrue(TestHost.waitFor(() -> session.kLineCache.getChartData().dateCount == weeks.size()));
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
}
