package com.dorvilix.yxm;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Toast;

import com.dorvilix.yxm.ui.GameActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app in its host here, Robolectric (mvn -q test-compile exec:exec). It launches
 * MainActivity, lets SDK init, login and auth at the EU server stand-in finish, and prints what a
 * person would see.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves a non-daemon thread behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        GameActivity game = App.launch().get();
        View loginBg = game.findViewById(R.id.iv_login_bg);
        App.waitFor(() -> App.gameUrl(game) != null || shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() > 1);
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        System.out.println("login background: " + (loginBg.getVisibility() == View.GONE ? "hidden" : "shown"));
        System.out.println("game page: " + App.gameUrl(game));
    }
}
