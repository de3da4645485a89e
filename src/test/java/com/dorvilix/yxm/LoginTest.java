package com.dorvilix.yxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
public class LoginTest {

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
        App.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertTrue(ShadowToast.showedToast("登录信息为空"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        EUServer.stop();
        EUSDK.getInstance().onLoginResult("guest");
        App.waitFor(() -> ShadowToast.shownToastCount() == toasts + 4);
        EUServer.start();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }
}
