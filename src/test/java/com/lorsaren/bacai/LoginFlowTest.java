package com.lorsaren.bacai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.app.session.MarketSession;
import com.elsalix.framework.HomeFramework;
import com.lorsaren.gzgj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginFlowTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = StandIn.start("stubs/server/store.txt", 8005, 0);
        MarketSession.instance = null;
        TestHost.allowActivityGroups();
    }

    @After
    public void stop() {
        if (MarketSession.instance != null) {
            MarketSession.instance.connectionManager.refresh();
        }
        standIn.stop();
    }

    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    @Test
    public void guestLoginOpensTheHomeScreen() {
        try (ActivityController<JMain> c = Robolectric.buildActivity(JMain.class).setup()) {
            JMain main = c.get();
            main.findViewById(R.id.ykdl).performClick();
            // The server list comes up after the auth reply; the first server is chosen.
            ListView servers = (ListView) main.findViewById(R.id.lv_selectsever);
            assertTrue(waitFor(() -> servers.getAdapter() != null && servers.getAdapter().getCount() > 0));
            servers.performItemClick(servers.getChildAt(0), 0, 0);
            assertTrue(waitFor(() -> MarketSession.getInstance().loginDone));
            Intent home = null;
            for (int i = 0; i < 40 && home == null; i++) {
                waitFor(() -> false);
                home = Shadows.shadowOf(main).getNextStartedActivity();
            }
            assertNotNull(home);
            assertEquals(HomeFramework.class.getName(), home.getComponent().getClassName());
            try (ActivityController<HomeFramework> h = Robolectric.buildActivity(HomeFramework.class, home).setup()) {
                waitFor(() -> false);
                com.lorsaren.bacai.AppStart.show(h.get(), "target/screen-home.png");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
