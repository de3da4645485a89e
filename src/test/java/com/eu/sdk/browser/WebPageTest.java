/*
 * Opens the web page activity with a chosen auto-rotate setting and landscape flag. The tests then
 * check the URL it loads, its JavaScript bridge and closing from the page. They also check how the
 * requested orientation follows the flag or accelerometer readings. Every test goes through
 * open(), which writes the system setting before building so the value is in place while the
 * activity is created.
 */
package com.eu.sdk.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.dorvilix.yxm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static final String URL = "http://page.example/notice";

    /**
     * autoRotate is written to ACCELEROMETER_ROTATION (0 off, 1 on). A null hasLandscape leaves
     * the extra out, so the activity's default applies.
     */
    private static EUCommonWebActivity open(int autoRotate, Boolean hasLandscape) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, autoRotate);
        Intent intent = new Intent(app, EUCommonWebActivity.class).putExtra("url", URL).putExtra("externalData", "{}");
        if (hasLandscape != null) {
            intent.putExtra("hasLandscape", hasLandscape.booleanValue());
        }
        return Robolectric.buildActivity(EUCommonWebActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsItsUrlAndClosesFromThePage() {
        EUCommonWebActivity page = open(0, null);
        // The page's web view is expected to be the first child of the eu_id_ll_container layout.
        ShadowWebView web = shadowOf((BaseWebView) ((ViewGroup) page.findViewById(R.id.eu_id_ll_container)).getChildAt(0));
        assertEquals(URL, web.getLastLoadedUrl());
        // The bridge is registered under the name eusdk and hands back the externalData extra
        // unchanged.
        BaseWebView.JsBridge bridge = (BaseWebView.JsBridge) web.getJavascriptInterface("eusdk");
        assertEquals("{}", bridge.getExternalData());
        bridge.close();
        // Idling the main looper runs anything close queued there, so finishing and the web view's
        // destroy can only be checked after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertTrue(web.wasDestroyCalled());
    }

    @Test
    public void fixedOrientationWithAutoRotateOff() {
        // With auto-rotate off the flag alone decides: true gives sensor landscape, false gives
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, open(0, true).getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open(0, false).getRequestedOrientation());
    }

    @Test
    public void accelerometerTurnsThePageWithAutoRotateOn() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before the page opens, so the manager already lists an accelerometer
        // when the page registers for readings.
        shadowOf(sensors).addSensor(accelerometer);
        EUCommonWebActivity page = open(1, true);
        // Each reading is x, y, z gravity. A dominant +x gives landscape and -x reverse landscape;
        // a dominant -y gives reverse portrait and +y portrait. The last, with gravity on z, is
        // expected to give portrait, the same value the reading before it set.
        float[][] readings = {{9.8f, 0, 0}, {-9.8f, 0, 0}, {0, -9.8f, 0}, {-1f, 9.8f, 0}, {1f, 0.3f, 9.8f}};
        int[] expected = {ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT};
        for (int i = 0; i < readings.length; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(readings[i]).build());
            // Idling runs any work the sensor callback queued on the main looper before the
            // orientation is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i], page.getRequestedOrientation());
        }
    }
}
