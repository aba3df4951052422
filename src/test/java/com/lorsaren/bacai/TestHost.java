package com.lorsaren.bacai;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test host set-up for the app's ActivityGroups (HomeFramework, QuotationMainPage,
 * StockDetailPage), which Robolectric on SDK 35 does not run as a device would.
 */
public final class TestHost {
    private TestHost() {
    }

    /**
     * Robolectric's Activity shadow answers getParent() from its own field, which only its
     * controller sets, so an activity embedded by LocalActivityManager would think it has no
     * parent. This shadow (named in robolectric.properties) answers with the real parent.
     */
    @Implements(Activity.class)
    public static class EmbeddedActivityShadow extends ShadowActivity {
        @RealObject
        private Activity self;

        @Implementation
        @Override
        protected Activity getParent() {
            Activity parent = super.getParent();
            return parent != null ? parent : (Activity) ReflectionHelpers.getField(self, "mParent");
        }
    }

    /** The same for activities that are themselves groups (QuotationMainPage, StockDetailPage). */
    @Implements(ActivityGroup.class)
    public static class EmbeddedActivityGroupShadow extends EmbeddedActivityShadow {
    }

    /**
     * A new install as far as the app's own stores go: Robolectric gives every test fresh
     * preferences, but the app keeps its loaded stores and session in statics.
     */
    public static void freshApp() {
        ReflectionHelpers.setStaticField(com.app.util.AppConfig.class, "storage", null);
        ReflectionHelpers.setStaticField(com.app.util.AppConfig.class, "appContext", null);
        com.app.session.MarketSession.instance = null;
    }

    /**
     * The app's crash handler restarts the app and ends the process, which here would end the
     * test run; a crash on another thread is printed instead.
     */
    public static void keepProcessOnCrash() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("uncaught exception in " + thread.getName());
            e.printStackTrace(System.out);
        });
    }

    /** Idles the main looper until the condition holds (checked once per round), for up to 15 s. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            tick();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper's due work and moves its clock on by the 50 ms the caller sleeps, so
     *  delayed posts run as they would on a device. */
    private static void tick() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** Lets the app run for a while: the main looper is idled and the network threads work. */
    public static void idle(long millis) {
        for (long waited = 0; waited < millis; waited += 50) {
            tick();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Waits (up to 10 s) until the background tasks queued so far have run, so that a test's late
     * login steps do not reach the next test's screens.
     */
    public static void drainBackgroundTasks() {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            done.await(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Points the app's fixed https addresses at the stand-in web service: through the stand-in's
     * tunnel as the https proxy, trusting the stand-in's certificate; the web service itself is
     * the http proxy, for the trade login's public-address lookup.
     */
    public static void useStandIn(standin.StandIn standIn) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(standIn.webPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", Integer.toString(standIn.tunnelPort()));
        System.setProperty("javax.net.ssl.trustStore", standIn.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * Turns off the SDK-sandbox flag, as on devices without the SDK sandbox: with it on,
     * ActivityThread asks the package manager about sandbox activities when LocalActivityManager
     * launches an embedded activity, which Robolectric does not answer.
     */
    public static void allowActivityGroups() {
        try {
            Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
            Class<?> fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl");
            Class<?> features = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
            Object current = ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS");
            Object replaced = fake.getConstructor(features).newInstance(current);
            String name = ReflectionHelpers.getStaticField(flags, "FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT");
            fake.getMethod("setFlag", String.class, boolean.class).invoke(replaced, name, false);
            ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", replaced);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stand-ins and logs in as a guest on the first server, as a user would; returns the home screen. */
    public static org.robolectric.android.controller.ActivityController<com.elsalix.framework.HomeFramework> guestHome(
            standin.StandIn standIn) {
        useStandIn(standIn);
        allowActivityGroups();
        keepProcessOnCrash();
        freshApp();
        JMain main = org.robolectric.Robolectric.buildActivity(JMain.class).setup().get();
        main.findViewById(com.lorsaren.gzgj.R.id.ykdl).performClick();
        android.widget.ListView servers = (android.widget.ListView) main.findViewById(com.lorsaren.gzgj.R.id.lv_selectsever);
        org.junit.Assert.assertTrue(waitFor(() -> servers.getAdapter() != null && servers.getAdapter().getCount() > 0));
        servers.performItemClick(servers.getChildAt(0), 0, 0);
        android.content.Intent[] next = new android.content.Intent[1];
        org.junit.Assert.assertTrue(waitFor(() -> (next[0] = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null));
        org.robolectric.android.controller.ActivityController<com.elsalix.framework.HomeFramework> home =
                org.robolectric.Robolectric.buildActivity(com.elsalix.framework.HomeFramework.class, next[0]).setup();
        idle(5000);
        return home;
    }

    /** A copy of the stand-ins' store with the given records added (a later record of one kind wins), in target/. */
    public static String storeWith(String name, CharSequence records) throws java.io.IOException {
        String store = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/store.txt")), "UTF-8");
        java.nio.file.Path file = java.nio.file.Paths.get("target", name);
        java.nio.file.Files.write(file, (store + "\n" + records + "\n").getBytes("UTF-8"));
        return file.toString();
    }

    /** Lets background work end and the quote connection close, then stops the stand-ins. */
    public static void stop(standin.StandIn standIn) {
        drainBackgroundTasks();
        if (com.app.session.MarketSession.instance != null) {
            com.app.session.MarketSession.instance.connectionManager.refresh();
        }
        standIn.stop();
    }

    /** The texts an activity's window shows, one per line (AppStart.texts). */
    public static String texts(android.app.Activity activity) {
        StringBuilder out = new StringBuilder();
        AppStart.texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts of a list's rows as its adapter makes them, one per line; "" before it has one. */
    public static String rows(android.widget.ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            AppStart.texts(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    /** The market page's board list under root that shows the text. */
    public static android.widget.ExpandableListView boardShowing(android.view.View root, String text) {
        if (root instanceof android.widget.ExpandableListView) {
            StringBuilder out = new StringBuilder();
            AppStart.texts(root, out);
            return out.toString().contains(text) ? (android.widget.ExpandableListView) root : null;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.ExpandableListView found = boardShowing(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the HK board's first row (00700) on the home screen and starts the detail page it asks for. */
    public static org.robolectric.android.controller.ActivityController<com.elsalix.view.StockDetailPage> openFirstHkStock(
            org.robolectric.android.controller.ActivityController<com.elsalix.framework.HomeFramework> home) {
        return openHkStock(home, 1);
    }

    /** The same for the HK board's row (1 is 00700, 2 is 00005). */
    public static org.robolectric.android.controller.ActivityController<com.elsalix.view.StockDetailPage> openHkStock(
            org.robolectric.android.controller.ActivityController<com.elsalix.framework.HomeFramework> home, int row) {
        home.get().findViewById(com.lorsaren.gzgj.R.id.hangq_btn_layout).performClick();
        org.junit.Assert.assertTrue(waitFor(() -> texts(home.get()).contains("00700")));
        android.widget.ExpandableListView board = boardShowing(home.get().getWindow().getDecorView(), "00700");
        board.performItemClick(board.getChildAt(row), row, 0);
        android.content.Intent detail = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(com.elsalix.view.StockDetailPage.class.getName(), detail.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(com.elsalix.view.StockDetailPage.class, detail).setup();
    }

    /** Opens the search screen from the home screen's search button. */
    public static org.robolectric.android.controller.ActivityController<SearchActivity> openSearch(
            org.robolectric.android.controller.ActivityController<com.elsalix.framework.HomeFramework> home) {
        home.get().findViewById(com.lorsaren.gzgj.R.id.right_layout).performClick();
        android.content.Intent search = org.robolectric.Shadows.shadowOf((android.app.Activity) home.get()).getNextStartedActivity();
        return org.robolectric.Robolectric.buildActivity(SearchActivity.class, search).setup();
    }

    /** Opens the home screen's menu and presses its row with the given id. */
    public static void pressHomeMenuRow(
            org.robolectric.android.controller.ActivityController<com.elsalix.framework.HomeFramework> home, int row) {
        home.get().findViewById(com.lorsaren.gzgj.R.id.menu_btn).performClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(row).performClick();
    }

    /** Picks the item of the search screen's options menu; returns the screen it starts. */
    public static android.content.Intent fromOptionsMenu(
            org.robolectric.android.controller.ActivityController<com.elsalix.framework.HomeFramework> home, int item) {
        android.app.Activity searchPage = openSearch(home).get();
        org.junit.Assert.assertTrue(org.robolectric.Shadows.shadowOf(searchPage).clickMenuItem(item));
        return org.robolectric.Shadows.shadowOf(searchPage).getNextStartedActivity();
    }

    /** A finger drag from right to left across most of the view. */
    public static void swipeLeft(android.view.View view) {
        long t = android.os.SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        int from = view.getWidth() - 10;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 40, android.view.MotionEvent.ACTION_MOVE,
                    from - i * view.getWidth() * 8 / 100, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, from - view.getWidth() * 8 / 10, y, 0));
    }
}
