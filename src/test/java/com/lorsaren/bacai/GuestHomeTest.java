package com.lorsaren.bacai;

import com.elsalix.framework.HomeFramework;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

/**
 * Test classes that start each test on the home screen after a guest login, against the
 * stand-ins on the store file and the auth port the app's settings name (8005).
 */
public abstract class GuestHomeTest {
    protected StandIn standIn;
    protected ActivityController<HomeFramework> home;

    @Before
    public void start() throws Exception {
        standIn = StandIn.start("stubs/server/store.txt", 8005, 0);
        home = TestHost.guestHome(standIn);
    }

    @After
    public void stop() {
        TestHost.stop(standIn);
    }
}
