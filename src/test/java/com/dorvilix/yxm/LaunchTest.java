/*
 * Tests the launch path. MainActivity goes fullscreen, starts GameActivity and finishes. The game
 * shows its login background until SDK init and login at EUServer finish, then hides it and loads
 * the game URL with the server's uid. The other tests make init fail by removing the user plugin,
 * and make login fail with empty login data and with the server stopped.
 */
package com.dorvilix.yxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;

import com.dorvilix.yxm.ui.GameActivity;
import com.eu.sdk.EUSDK;
import com.eu.sdk.base.PluginFactory;
import com.eu.server.EUServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchLogsInAndLoadsTheGameWithTheServersUid() throws Exception {
        GameActivity game = App.launch().get();
        assertTrue(App.main.isFinishing());
        assertTrue((App.main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        View loginBg = game.findViewById(R.id.iv_login_bg);
        assertEquals(R.drawable.wzms_login, shadowOf(loginBg.getBackground()).getCreatedFromResId());
        App.waitFor(() -> App.gameUrl(game) != null);
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loginBg.getVisibility());
        String uid = EUSDK.getInstance().getUToken().getUserID();
        assertTrue(uid.matches("1000\\d\\d"));
        // The uid is 1000 plus two digits, and the URL ends with a six-digit random parameter
        // after it.
        assertTrue(App.gameUrl(game).matches(
                "https://game\\.example/fbyzgame/gamecat/indexcat\\.html\\?uid=" + uid + "&random=\\d{6}"));
    }

    @Test
    public void initFailsWithoutAUserPlugin() throws Exception {
        ((Properties) ReflectionHelpers.getField(PluginFactory.getInstance(), "plugins")).remove("user");
        GameActivity game = App.launch().get();
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
        assertNull(App.gameUrl(game));
    }

    @Test
    public void loginFailsWhenTheServerRefusesOrDoesNotAnswer() throws Exception {
        GameActivity game = App.launch().get();
        App.waitFor(() -> App.gameUrl(game) != null);
        int toasts = ShadowToast.shownToastCount();
        EUSDK.getInstance().onLoginResult("");
        // Empty login data gives two toasts, '登录信息为空' and then the login failure.
        App.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertTrue(ShadowToast.showedToast("登录信息为空"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        // With the server stopped, login also ends in two toasts, the last one a failure.
        EUServer.stop();
        EUSDK.getInstance().onLoginResult("guest");
        App.waitFor(() -> ShadowToast.shownToastCount() == toasts + 4);
        EUServer.start();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }
}
