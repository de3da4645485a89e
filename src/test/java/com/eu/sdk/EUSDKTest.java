/*
 * Drives the SDK's application proxy through a full lifecycle and checks which listeners it builds
 * from manifest meta-data, then checks the URL getters against the SDK's live settings. Recorder
 * logs each callback name into a static list that nothing clears, and both tests share
 * EUSDK.getInstance(), so state one test leaves is visible to the other.
 */
package com.eu.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dorvilix.yxm.app.WscqApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class EUSDKTest {

    /**
     * Listener whose callbacks only append their own names, so the test can check the order in
     * which the proxy dispatches them.
     */
    public static class Recorder implements IFullApplicationListener {
        static final List<String> calls = new ArrayList<>();

        public void onProxyCreate() {
            calls.add("create");
        }

        public void onProxyAttachBaseContext(Context base) {
            calls.add("attach");
        }

        public void onProxyConfigurationChanged(Configuration config) {
            calls.add("configuration");
        }

        public void onProxyTerminate() {
            calls.add("terminate");
        }

        public void onProxyCreateAll() {
            calls.add("createAll");
        }
    }

    @Test
    public void applicationHandsItsLifecycleToTheProxies() {
        Application app = RuntimeEnvironment.getApplication();
        // The entry list holds a name starting with a dot, an empty entry and a class that does
        // not exist. The test expects these to yield exactly two listeners, the second a
        // WscqApplication.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo
                .metaData.putString("EU_APPLICATION_PROXY_NAME", ".EUSDKTest$Recorder,,com.eu.sdk.NoSuchApp");
        EUApplication proxy = new EUApplication();
        // attachBaseContext is protected on ContextWrapper, so it is reached by reflection. It
        // runs before onCreate, as on a real start, because the expected log begins with attach.
        ReflectionHelpers.callInstanceMethod(proxy, "attachBaseContext", ClassParameter.from(Context.class, app.getBaseContext()));
        proxy.onCreate();
        proxy.onConfigurationChanged(new Configuration());
        proxy.onTerminate();
        // onCreate is expected to report create and then createAll, so one platform call yields
        // two entries, in that order.
        assertEquals(List.of("attach", "create", "createAll", "configuration", "terminate"), Recorder.calls);
        List<?> listeners = ReflectionHelpers.getField(EUSDK.getInstance(), "applicationListeners");
        assertEquals(2, listeners.size());
        assertTrue(listeners.get(1) instanceof WscqApplication);
        assertEquals(1, EUSDK.getInstance().getAppID());
    }

    @Test
    public void settingsGetters() {
        EUSDK sdk = EUSDK.getInstance();
        assertEquals("http://127.0.0.1:18080", sdk.getEUServerURL());
        // Overwriting the private configs Properties works only because each getter reads its
        // setting at call time; every value checked below follows from that.
        Properties settings = ReflectionHelpers.getField(sdk.getSDKParams(), "configs");
        settings.setProperty("EUSERVER_URL", "http://eu.example//");
        settings.setProperty("EU_AUTH_URL", "http://auth.example/a");
        settings.setProperty("EU_ORDER_URL", "http://order.example/o");
        settings.setProperty("EU_ANALYTICS_URL", "http://analytics.example/u");
        assertEquals("http://eu.example", sdk.getEUServerURL());
        assertEquals("http://auth.example/a", sdk.getAuthURL());
        assertEquals("http://eu.example/user/gameUpgrade/getGameUpgradeDetail", sdk.getUpdateURL());
        assertEquals("http://order.example/o", sdk.getOrderURL());
        assertEquals("http://analytics.example/u", sdk.getAnalyticsURL());
        // A server URL of one space is expected to count as unset, so URLs built on it come back
        // null.
        settings.setProperty("EUSERVER_URL", " ");
        assertNull(sdk.getPayCompleteURL());
        // A fresh EUSDK that was never attached has no settings, and its getters are expected to
        // return null rather than throw.
        EUSDK none = new EUSDK();
        assertNull(none.getEUServerURL());
        assertNull(none.getAuthURL());
    }
}
