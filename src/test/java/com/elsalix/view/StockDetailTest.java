package com.elsalix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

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

/** The stock detail page, opened from a list as the program opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockDetailTest {
    private StandIn standIn;
    private ActivityController<HomeFramework> home;

    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        AppStart.texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The market page's board list that shows the text. */
    static ExpandableListView boardShowing(View root, String text) {
        if (root instanceof ExpandableListView) {
            StringBuilder out = new StringBuilder();
            AppStart.texts(root, out);
            return out.toString().contains(text) ? (ExpandableListView) root : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ExpandableListView found = boardShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Before
    public void start() throws Exception {
        standIn = StandIn.start("stubs/server/store.txt", 8005, 0);
        home = TestHost.guestHome(standIn);
    }

    @After
    public void stop() {
        TestHost.stop(standIn);
    }

    @Test
    public void headerShowsTheChosenStocksPriceAndChange() {
        home.get().findViewById(R.id.hangq_btn_layout).performClick();
        assertTrue(TestHost.waitFor(() -> texts(home.get()).contains("00700")));
        // A tap on the board's first row opens that stock's detail page.
        ExpandableListView board = boardShowing(home.get().getWindow().getDecorView(), "00700");
        board.performItemClick(board.getChildAt(1), 1, 0);
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockDetailPage.class.getName(), detail.getComponent().getClassName());
        try (ActivityController<StockDetailPage> d = Robolectric.buildActivity(StockDetailPage.class, detail).setup()) {
            assertTrue(TestHost.waitFor(() -> texts(d.get()).contains("+1.44%")));
            String shown = texts(d.get());
            assertTrue(shown.contains("騰訊控股"));
            assertTrue(shown.contains("320.000"));
        }
    }
}
