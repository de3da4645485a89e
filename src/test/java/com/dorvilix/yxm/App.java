package com.dorvilix.yxm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.dorvilix.yxm.ui.GameActivity;
import com.eu.server.EUServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Drives the app as a person would: the start and the tests go through it. */
public class App {

    /** The MainActivity that the last launch started from. */
    public static MainActivity main;

    /** Starts the EU server stand-in, launches MainActivity and builds the GameActivity it asked for. */
    public static ActivityController<GameActivity> launch() throws Exception {
        EUServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(GameActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Runs the main looper until the condition holds, for the SDK's background work to land. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + 15_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    public static String gameUrl(GameActivity game) {
        return shadowOf((WebView) game.findViewById(R.id.WV_Id)).getLastLoadedUrl();
    }
}
