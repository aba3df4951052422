/*
 * Checks the first-start flow: on a fresh app the launcher activity shows four help pages under a
 * row of four dots, the focused dot follows each left swipe, swiping past the last page starts
 * JMain and stores firstTime as 1, and a second launch goes straight to JMain. The idle helper is
 * also used by AppStart.
 */
package com.lorsaren.bacai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.app.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartFlowTest {
    /**
     * Idles the main looper ten times with 30 ms sleeps between, about 300 ms, so work posted from
     * other threads gets run; an interrupt ends it early.
     */
    static void idle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The index of the dot drawn in the focused style. */
    private static int focusedDot(android.view.ViewGroup dots) {
        // Dots are matched by the drawable resource they were created from; -1 means no dot is
        // focused.
        for (int i = 0; i < dots.getChildCount(); i++) {
            android.graphics.drawable.Drawable d = ((android.widget.ImageView) dots.getChildAt(i)).getDrawable();
            if (Shadows.shadowOf(d).getCreatedFromResId() == com.lorsaren.gzgj.R.drawable.page_indicator_focused) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void helpPagesLeadToTheLoginScreenOnce() {
        // Clears the app's statics so a stored firstTime from an earlier test cannot skip the help
        // pages.
        TestHost.freshApp();
        try (ActivityController<ViewGroupTestActivity> c = Robolectric.buildActivity(ViewGroupTestActivity.class).setup()) {
            idle();
            ViewGroupTestActivity splash = c.get();
            ScrollViewGroup pages = (ScrollViewGroup) splash.findViewById(com.lorsaren.gzgj.R.id.scrollview);
            assertEquals(4, pages.getChildCount());
            android.view.ViewGroup dots = (android.view.ViewGroup) splash.findViewById(com.lorsaren.gzgj.R.id.pagecontrol);
            // Before each swipe, page i must show dot i focused; the fourth swipe leaves the last
            // page and starts the login screen.
            for (int i = 0; i < 4; i++) {
                assertEquals(4, dots.getChildCount());
                assertEquals(i, focusedDot(dots));
                TestHost.swipeLeft(pages);
                idle();
            }
            Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(JMain.class.getName(), next.getComponent().getClassName());
            idle();
            assertEquals(1, AppConfig.getStorage().firstTimeState.firstTime);
        }
        // The next start skips the help pages.
        try (ActivityController<ViewGroupTestActivity> c = Robolectric.buildActivity(ViewGroupTestActivity.class).setup()) {
            idle();
            // Without freshApp the stored first-time flag is kept, so this launch starts JMain
            // with no swipes.
            Intent next = Shadows.shadowOf(c.get()).getNextStartedActivity();
            assertEquals(JMain.class.getName(), next.getComponent().getClassName());
        }
    }
}
