package com.dorvilix.yxm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.dorvilix.yxm.ui.GameActivity;
import com.eu.server.EUServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.List;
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

    /** A listener of the given type that records the name and arguments of each call. */
    public static <T> T recorder(Class<T> type, List<Object[]> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : (Object) 0;
            }
            calls.add(new Object[]{method.getName(), args});
            return null;
        }));
    }

    public static String gameUrl(GameActivity game) {
        return shadowOf((WebView) game.findViewById(R.id.WV_Id)).getLastLoadedUrl();
    }
}
