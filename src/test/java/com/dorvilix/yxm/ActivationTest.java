/*
 * Tests the activation-code step of login. Once EUServer is given an activation page, launching
 * the app opens EUCommonWebActivity instead of loading the game. activationPage checks the intent
 * and builds that page. One test drives the back key and then closes the page with success through
 * the eusdk JavaScript bridge. The other fails the activation and then logs in with an empty
 * domain. The @After reset keeps the static domain from reaching later tests.
 */
package com.dorvilix.yxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dorvilix.yxm.ui.GameActivity;
import com.eu.sdk.EUSDK;
import com.eu.sdk.browser.BaseWebView;
import com.eu.sdk.browser.EUCommonWebActivity;
import com.eu.server.EUServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private static final String PAGE = "http://activate.example/code";

    @After
    public void noActivation() {
        EUServer.setActivateDomain(null);
    }

    /**
     * Waits for the game to start the page, then checks the extras the SDK sends: no close button,
     * isActivateCode, and a uid of the form 1000 plus two digits. It also checks the game page has
     * not loaded yet, then builds the page from that same intent.
     */
    private EUCommonWebActivity activationPage(GameActivity game) throws Exception {
        App.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PAGE, intent.getStringExtra("url"));
        assertFalse(intent.getBooleanExtra("hasClose", true));
        JSONObject externalData = new JSONObject(intent.getStringExtra("externalData"));
        assertTrue(externalData.getBoolean("isActivateCode"));
        assertTrue(externalData.getString("uid").matches("1000\\d\\d"));
        assertNull(App.gameUrl(game));
        return Robolectric.buildActivity(EUCommonWebActivity.class, intent).setup().get();
    }

    /**
     * Sends a back key-down; the result says whether the page consumed it.
     */
    private static boolean back(EUCommonWebActivity page) {
        return page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void activatedCodeLogsIn() throws Exception {
        EUServer.setActivateDomain(PAGE);
        GameActivity game = App.launch().get();
        EUCommonWebActivity page = activationPage(game);
        ShadowWebView web = shadowOf((BaseWebView) ((ViewGroup) page.findViewById(R.id.eu_id_ll_container)).getChildAt(0));
        assertEquals(PAGE, web.getLastLoadedUrl());

        // Two history entries give the web view somewhere to go back to, so the first back press
        // navigates instead of prompting.
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(PAGE + "/next");
        assertTrue(back(page));
        assertEquals(1, web.getGoBackInvocations());
        // With the history used up, the next press shows the '再按一次退出' toast instead of leaving.
        assertTrue(back(page));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // After three idle seconds the third press still leaves the page open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(back(page));
        assertFalse(page.isFinishing());

        ((BaseWebView.JsBridge) web.getJavascriptInterface("eusdk")).close(true);
        App.waitFor(() -> App.gameUrl(game) != null);
        assertTrue(page.isFinishing());
        // The game URL carries the uid of the token the SDK now holds, followed by '&'.
        assertTrue(App.gameUrl(game).contains("uid=" + EUSDK.getInstance().getUToken().getUserID() + "&"));
    }

    @Test
    public void failedActivationOrEmptyPageFailsLogin() throws Exception {
        EUServer.setActivateDomain(PAGE);
        GameActivity game = App.launch().get();
        EUCommonWebActivity page = activationPage(game);
        // Two presses in a row, with no wait between, finish the page.
        assertTrue(back(page));
        assertTrue(back(page));
        assertTrue(page.isFinishing());
        // Closing with false reports failure: the toast reads '登录失败' and the game page stays
        // unloaded.
        page.close(false);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(App.gameUrl(game));

        // An empty domain also fails the login, without starting any activity; the wait is for the
        // fourth toast shown in this test.
        EUServer.setActivateDomain("");
        EUSDK.getInstance().onLoginResult("guest");
        App.waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
