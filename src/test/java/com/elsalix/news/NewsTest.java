package com.elsalix.news;

import static com.lorsaren.bacai.TestHost.rows;
import static com.lorsaren.bacai.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import standin.StandIn;

/** News over HTTP from the web-service stand-in, reached from the home screen's news tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest {
    private StandIn standIn;
    private ActivityController<HomeFramework> home;

    @Before
    public void start() throws Exception {
        // The web service on the port the app's news URL names.
        standIn = StandIn.start("stubs/server/store.txt", 8005, 0, 8090, 0, 0, 0);
        home = TestHost.guestHome(standIn);
    }

    @After
    public void stop() {
        TestHost.stop(standIn);
    }

    /** Presses the news tab and starts the news screen it asks for. */
    private ActivityController<NewsPagerActivity> openNews() {
        home.get().findViewById(R.id.zixun_btn_layout).performClick();
        Intent news = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsPagerActivity.class.getName(), news.getComponent().getClassName());
        return Robolectric.buildActivity(NewsPagerActivity.class, news).setup();
    }

    /** The colour NewsListAdapter gives a read item's title. */
    static final int READ = 0xFF575757;

    static int titleColour(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        TextView title = row.findViewById(R.id.tvtitlecontent) != null ? row.findViewById(R.id.tvtitlecontent)
                : row.findViewById(R.id.tv_item_title);
        return title.getCurrentTextColor();
    }

    @Test
    public void channelsListNewestFirstPageOnMoreAndOpenAnArticle() {
        try (ActivityController<NewsPagerActivity> n = openNews()) {
            // The first channel (live, TreeID 1) lists the stand-in's three live items, newest first.
            assertTrue(TestHost.waitFor(() -> texts(n.get()).contains("开市直播：港股高开")));
            String live = texts(n.get());
            assertTrue(live.indexOf("收市直播：恒指升 0.6%") < live.indexOf("直播：腾讯午后走高"));
            assertTrue(live.indexOf("直播：腾讯午后走高") < live.indexOf("开市直播：港股高开"));
            // The HK channel shows a page of ten (of twelve), then "more" brings the last two.
            n.get().categoryBar.getChildAt(1).performClick();
            NewsDetailView hk = n.get().getPage(1);
            ListView list = hk.getRootView().findViewById(R.id.news_list);
            assertTrue(TestHost.waitFor(() -> list.getAdapter() != null && rows(list).contains("汇丰控股派息公告")));
            assertTrue(!rows(list).contains("港股收市：恒指跌 0.3%"));
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
            assertTrue(TestHost.waitFor(() -> rows(list).contains("港股早盘：恒指低开")));
            assertTrue(rows(list).indexOf("港股收市：恒指跌 0.3%") < rows(list).indexOf("港股早盘：恒指低开"));
            // The newest item opens with its HTML body.
            list.performItemClick(null, 0, 0);
            ShadowWebView web = Shadow.extract(hk.contentWebView);
            assertTrue(TestHost.waitFor(() -> web.getLastLoadDataWithBaseURL() != null
                    && web.getLastLoadDataWithBaseURL().data.contains("第三次中期股息")));
            // Its linked stock (aid 00005.HK) is looked up and shown under it as a related stock.
            assertTrue(TestHost.waitFor(() -> texts(n.get()).contains("滙豐控股")));
            // Back in the list the opened item is greyed as read, and stays so on a new news screen.
            hk.goBack();
            assertEquals(READ, titleColour(list, 0));
            assertTrue(titleColour(list, 1) != READ);
        }
        try (ActivityController<NewsPagerActivity> again = openNews()) {
            again.get().categoryBar.getChildAt(1).performClick();
            ListView list = again.get().getPage(1).getRootView().findViewById(R.id.news_list);
            assertTrue(TestHost.waitFor(() -> list.getAdapter() != null && rows(list).contains("汇丰控股派息公告")));
            assertTrue(TestHost.waitFor(() -> titleColour(list, 0) == READ));
        }
    }

    /** The options menu's information centre: the quote server's news tree, down to an article. */
    @Test
    public void informationCentreFromTheMenuOpensTheQuoteServersNews() {
        // From the search screen (the home screen's search button).
        Intent intent = TestHost.fromOptionsMenu(home, 2);
        assertEquals(com.lorsaren.bacai.market.JQuoteNewsTitle.class.getName(), intent.getComponent().getClassName());
        try (ActivityController<com.lorsaren.bacai.market.JQuoteNewsTitle> c =
                Robolectric.buildActivity(com.lorsaren.bacai.market.JQuoteNewsTitle.class, intent).setup()) {
            com.lorsaren.bacai.market.JQuoteNewsTitle news = c.get();
            ListView list = (ListView) news.findViewById(R.id.listnewstitle);
            // The store's two sections, at their Hong Kong times.
            assertTrue(TestHost.waitFor(() -> rows(list).contains("港股要闻\n1、2026-12-15 09:40:00\n公司公告\n")));
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertTrue(TestHost.waitFor(() -> rows(list).contains("恒指高开 科技股领涨")));
            // A second tap within 800 ms is dropped as a double tap.
            TestHost.idle(1000);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertTrue(TestHost.waitFor(() -> texts(news).contains("恒生指数今早高开约20点")));
        }
    }
}
