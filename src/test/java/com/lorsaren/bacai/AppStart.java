package com.lorsaren.bacai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIn;

/**
 * The start command (see the README): starts the stand-in servers on the ports the app's settings
 * name, launches the launcher activity as Android would, prints the texts on the screen and saves
 * a PNG of the window to target/screen.png; past the help pages it does the same for the login
 * screen (target/screen-login.png). Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    public static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static void show(Activity activity, String png) throws Exception {
        View window = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder();
        texts(window, out);
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + out);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("saved " + png);
    }

    @Test
    public void start() throws Exception {
        StandIn standIn = StandIn.start("stubs/server/store.txt", 8005, 8500);
        TestHost.useStandIn(standIn);
        TestHost.allowActivityGroups();
        try (ActivityController<ViewGroupTestActivity> c = Robolectric.buildActivity(ViewGroupTestActivity.class).setup()) {
            StartFlowTest.idle();
            show(c.get(), "target/screen.png");
            // Past the help pages the app opens its login screen, as a user's swipes would.
            ScrollViewGroup pages = (ScrollViewGroup) c.get().findViewById(com.lorsaren.gzgj.R.id.scrollview);
            for (int i = 0; i < pages.getChildCount(); i++) {
                TestHost.swipeLeft(pages);
                StartFlowTest.idle();
            }
            Intent next = Shadows.shadowOf(c.get()).getNextStartedActivity();
            if (next != null) {
                try (ActivityController<JMain> main = Robolectric.buildActivity(JMain.class, next).setup()) {
                    StartFlowTest.idle();
                    show(main.get(), "target/screen-login.png");
                }
            }
        } finally {
            standIn.stop();
        }
    }
}
