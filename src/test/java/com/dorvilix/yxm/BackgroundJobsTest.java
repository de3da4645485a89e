/*
 * Tests work the SDK does around the game: the update check after launch and its dialog, the
 * periodic online-time report kept in the eusdk_timer preferences, and forwarding of GameActivity
 * lifecycle calls to an IActivityCallback. EUServer records each request's parameters by path in
 * requests. The tests remove an entry before acting and wait for it to come back. The @After
 * removes the upgrade offer and stops the timer so later tests start without them.
 */
package com.dorvilix.yxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.dorvilix.yxm.ui.GameActivity;
import com.eu.sdk.EUSDK;
import com.eu.sdk.base.IActivityCallback;
import com.eu.sdk.utils.EuTimerUtil;
import com.eu.server.EUServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @After
    public void noUpgradeNoTimer() {
        EUServer.setUpgrade(0, false);
        EUSDK.getInstance().onStop();
    }

    /**
     * Relaunches the app and waits until the update check has reached the server and no AsyncTask
     * is still running. Idling the main looper then lets a posted dialog show before the latest
     * AlertDialog is returned.
     */
    private static AlertDialog updateDialog() throws Exception {
        EUServer.requests.remove("/user/gameUpgrade/getGameUpgradeDetail");
        App.launch();
        App.waitFor(() -> EUServer.requests.containsKey("/user/gameUpgrade/getGameUpgradeDetail")
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateCheckOffersNewVersions() throws Exception {
        // With no upgrade offered there is no dialog. The check sends appID, channelID and
        // versionCode, all 1.
        assertNull(updateDialog());
        Map<String, String> check = EUServer.requests.get("/user/gameUpgrade/getGameUpgradeDetail");
        assertEquals("1/1/1", String.join("/", check.get("appID"), check.get("channelID"), check.get("versionCode")));

        // An optional upgrade gives a cancelable dialog whose message is the version name and its
        // explanation on two lines.
        EUServer.setUpgrade(2, false);
        AlertDialog dialog = updateDialog();
        assertEquals("1.2\n修复问题", shadowOf(dialog).getMessage());
        assertTrue(shadowOf(dialog).isCancelable());
        // Confirming queues exactly one DownloadManager request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // A forced upgrade makes the dialog non-cancelable and hides the negative button.
        EUServer.setUpgrade(2, true);
        dialog = updateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    /** A timer as a new run of the app starts it, the last one stopped. */
    private static void restartTimer(Context context) {
        // Stopping first, then clearing the singleton, makes getInstance build a fresh timer. Its
        // startTimer then handles whatever durations the preferences still hold.
        EUSDK.getInstance().onStop();
        ReflectionHelpers.setStaticField(EuTimerUtil.class, "instance", null);
        EuTimerUtil.getInstance(context).startTimer();
    }

    @Test
    public void onlineTimeIsReportedEveryFiveMinutes() throws Exception {
        GameActivity game = App.launch().get();
        App.waitFor(() -> App.gameUrl(game) != null);
        game.enterGame(GameTest.ROLE);
        // A fresh singleton bound to this game, whose private fields the test then reads and
        // writes by reflection.
        ReflectionHelpers.setStaticField(EuTimerUtil.class, "instance", null);
        EuTimerUtil timer = EuTimerUtil.getInstance(game);
        SharedPreferences prefs = game.getSharedPreferences("eusdk_timer.xml", Context.MODE_PRIVATE);
        EUServer.requests.remove("/user/addUserStatus");
        // After onRestart the timer's task exists; the test runs its ticks by hand instead of
        // waiting for the schedule.
        EUSDK.getInstance().onRestart();
        TimerTask tick = ReflectionHelpers.getField(timer, "mTimerTask");
        tick.run();
        // One tick stores one duration entry in the preferences' JSON array.
        assertEquals(1, new JSONArray(prefs.getString(EuTimerUtil.EU_SP_ONLINE_DURATION_KEY, "")).length());
        // Moving the last report time back 300 000 ms, five minutes, makes the next ticks due for
        // a report.
        ReflectionHelpers.setField(timer, "currentReportTime", System.currentTimeMillis() - 300_000);
        tick.run();
        Thread.sleep(5);
        tick.run();
        // Waits until the stored array has no comma, meaning at most one entry is left once the
        // report has gone out.
        App.waitFor(() -> !prefs.getString(EuTimerUtil.EU_SP_ONLINE_DURATION_KEY, "").contains(","));
        Map<String, String> report = EUServer.requests.get("/user/addUserStatus");
        // Two durations went into the report and one stays stored. The report also carries the
        // role from enterGame and the token's user ID.
        assertEquals(2, new JSONArray(report.get("ctimes")).length());
        assertEquals(1, new JSONArray(prefs.getString(EuTimerUtil.EU_SP_ONLINE_DURATION_KEY, "")).length());
        assertEquals("7/阿飞/12/" + EUSDK.getInstance().getUToken().getUserID(),
                String.join("/", report.get("roleID"), report.get("roleName"), report.get("roleLevel"), report.get("userID")));

        // Two leftover durations from an earlier run are sent when the timer restarts, and the key
        // is then emptied.
        prefs.edit().putString(EuTimerUtil.EU_SP_ONLINE_DURATION_KEY, "[\"11\",\"12\"]").commit();
        restartTimer(game);
        App.waitFor(() -> prefs.getString(EuTimerUtil.EU_SP_ONLINE_DURATION_KEY, "").isEmpty());
        assertEquals("[\"11\",\"12\"]", EUServer.requests.get("/user/addUserStatus").get("ctimes"));

        // With an empty saved user log, the stored durations are cleared during startTimer itself,
        // since the check below runs without waiting.
        prefs.edit().putString(EuTimerUtil.EU_SP_ONLINE_DURATION_KEY, "[\"13\"]")
                .putString(EuTimerUtil.EU_SP_OLD_UUSERLOG, "").commit();
        restartTimer(game);
        assertEquals("", prefs.getString(EuTimerUtil.EU_SP_ONLINE_DURATION_KEY, null));
        EUSDK.getInstance().onStop();
        // onStop clears the timer's mTimer field.
        assertNull(ReflectionHelpers.getField(EuTimerUtil.getInstance(game), "mTimer"));
    }

    @Test
    public void gameLifecycleReachesActivityCallbacks() throws Exception {
        List<Object[]> calls = new ArrayList<>();
        // The recorder proxy logs each callback's name in call order.
        EUSDK.getInstance().setActivityCallback(App.recorder(IActivityCallback.class, calls));
        ActivityController<GameActivity> controller = App.launch();
        GameActivity game = controller.get();
        // Restarting is expected to give onRestart, then onStart and onResume, before the new
        // intent arrives.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().resume().newIntent(new Intent());
        game.onConfigurationChanged(new Configuration());
        game.onRequestPermissionsResult(1, new String[0], new int[0]);
        game.onWindowFocusChanged(true);
        game.onActivityResult(1, 0, null);
        controller.pause().stop().destroy();
        // attachBaseContext comes first in the list, which is why the callback is set before
        // launch.
        assertEquals(List.of("attachBaseContext", "onStart", "onResume", "onPause", "onSaveInstanceState", "onStop",
                        "onRestart", "onStart", "onResume", "onNewIntent", "onConfigurationChanged",
                        "onRequestPermissionResult", "onWindowFocusChanged", "onActivityResult", "onPause", "onStop", "onDestroy"),
                calls.stream().map(call -> (String) call[0]).collect(Collectors.toList()));
    }
}
