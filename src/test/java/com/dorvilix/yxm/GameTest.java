/*
 * Tests a logged-in game. @Before launches, waits for the game page, enters ROLE and waits for its
 * /user report. The tests follow role events to the channel plugin and server, and pay at the
 * server and the channel, with ChannelPlugin's paid flag choosing the outcome. They also check the
 * re-login paths, the back-key exit dialog and the single-game order check loop. @After clears
 * both static paid flags so they do not carry into the next test.
 */
package com.dorvilix.yxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvilix.yxm.ui.GameActivity;
import com.eu.channel.ChannelPlugin;
import com.eu.sdk.EUOrder;
import com.eu.sdk.EUSDK;
import com.eu.sdk.analytics.UDAgent;
import com.eu.sdk.platform.EUInitListener;
import com.eu.sdk.platform.EUPlatform;
import com.eu.server.EUServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Role JSON as the game page passes it. actorid 7, level 12 and the name 阿飞 are what the
     * server and analytics reports are matched against.
     */
    static final String ROLE = "{\"uid\":\"u1\",\"actorname\":\"阿飞\",\"actorid\":7,\"userlevel\":12,"
            + "\"moneynum\":\"300\",\"fightvalue\":\"999\",\"serverid\":3,\"userServer\":\"三区\"}";
    /**
     * cpOrderNo cp-1 and amount 6 show up as extension and money in the order request.
     */
    static final String RECHARGE = "{\"uid\":\"u1\",\"cpOrderNo\":\"cp-1\",\"amount\":6,\"desc\":\"60元宝\","
            + "\"userRoleId\":7,\"serverId\":3,\"userServer\":\"三区\",\"userLevel\":12,\"count\":1}";
    private GameActivity game;

    @Before
    public void loggedIn() throws Exception {
        game = App.launch().get();
        App.waitFor(() -> App.gameUrl(game) != null);
        // Removing /user first makes the wait below see a fresh report from enterGame.
        EUServer.requests.remove("/user");
        game.enterGame(ROLE);
        App.waitFor(() -> EUServer.requests.containsKey("/user"));
    }

    @After
    public void unpaid() {
        ReflectionHelpers.setStaticField(ChannelPlugin.class, "paid", false);
        ReflectionHelpers.setStaticField(EUServer.class, "paid", false);
    }

    @Test
    public void roleDataReachesAnalyticsAndTheChannel() throws Exception {
        // Call i must give channel data type i+1 and server opType i+1, so onSelectServer is 1 and
        // roleUp is 4.
        String[] calls = {"onSelectServer", "createRole", "enterGame", "roleUp"};
        for (int i = 0; i < calls.length; i++) {
            EUServer.requests.remove("/user");
            // Each game method is invoked reflectively by name with the ROLE string.
            ReflectionHelpers.callInstanceMethod(game, calls[i], ReflectionHelpers.ClassParameter.from(String.class, ROLE));
            assertEquals(i + 1, ChannelPlugin.getLastExtraData().getDataType());
            App.waitFor(() -> EUServer.requests.containsKey("/user"));
            assertEquals(String.valueOf(i + 1), EUServer.requests.get("/user").get("opType"));
        }
        Map<String, String> posted = EUServer.requests.get("/user");
        String uid = EUSDK.getInstance().getUToken().getUserID();
        // The last report, roleUp's, maps uid, actorid, actorname, userServer and moneynum into
        // userID, roleID, roleName, serverName and money.
        assertEquals(uid + "/7/阿飞/三区/300", String.join("/", posted.get("userID"), posted.get("roleID"),
                posted.get("roleName"), posted.get("serverName"), posted.get("money")));
        // The analytics agent's user log holds the same user ID and role name.
        assertEquals(uid + "/阿飞", UDAgent.getInstance().getuUserLog().getUserID() + "/" + UDAgent.getInstance().getuUserLog().getRoleName());
    }

    /**
     * Records the toast count, pays, waits for one more toast and checks that the latest one is
     * the given text.
     */
    private void pay(String toast) throws Exception {
        int shown = ShadowToast.shownToastCount();
        game.payPurch(RECHARGE);
        App.waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payOrdersAtTheServerThenAsksTheChannel() throws Exception {
        // With ChannelPlugin.paid false the order still reaches /pay/getOrderID, and the payment
        // ends in '支付失败'.
        pay("支付失败");
        Map<String, String> order = EUServer.requests.get("/pay/getOrderID");
        assertEquals("cp-1/6/" + EUSDK.getInstance().getUToken().getUserID(),
                String.join("/", order.get("extension"), order.get("money"), order.get("userID")));
        ReflectionHelpers.setStaticField(ChannelPlugin.class, "paid", true);
        pay("支付成功");
        // With the server stopped, payment fails; start runs in finally so later tests have a
        // server again.
        EUServer.stop();
        try {
            pay("支付失败");
        } finally {
            EUServer.start();
        }
    }

    @Test
    public void offlinePageLogoutAndSwitchAccountLogInAgain() throws Exception {
        String url = App.gameUrl(game);
        // Four paths, two offline-page calls plus logout and account switch, must each reload the
        // same game URL.
        Runnable[] relogins = {game::onOfflineLogin, () -> game.onOfflineLogin2("offline"),
                EUSDK.getInstance()::onLogout, EUSDK.getInstance()::onSwitchAccount};
        for (Runnable relogin : relogins) {
            ((WebView) game.findViewById(R.id.WV_Id)).loadUrl("about:blank");
            relogin.run();
            App.waitFor(() -> App.gameUrl(game).equals(url));
        }
    }

    @Test
    public void backAsksBeforeLeavingTheGame() throws Exception {
        game.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出确认", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        // The positive button keeps the game: the dialog closes and the activity does not finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing() || game.isFinishing());

        // A fresh launch gives a fresh dialog, whose neutral button exits.
        game = App.launch().get();
        game.onBackPressed();
        // The security manager turns System.exit into an exception carrying the status, so exit(0)
        // can be checked without ending the JVM. The empty checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail("the process should exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
        // Before exiting, the game sends channel data type 5 and finishes the activity.
        assertEquals(5, ChannelPlugin.getLastExtraData().getDataType());
        assertTrue(game.isFinishing());
    }

    @Test
    public void singleGameOrderIsCheckedUntilTheServerConfirmsIt() throws Exception {
        ((Properties) ReflectionHelpers.getField(EUSDK.getInstance().getSDKParams(), "configs"))
                .setProperty("EU_SINGLE_GAME", "true");
        List<Object[]> calls = new CopyOnWriteArrayList<>();
        // Recording the platform's init listener shows when onSinglePayResult arrives.
        ReflectionHelpers.setField(EUPlatform.getInstance(), "initListener", App.recorder(EUInitListener.class, calls));
        ReflectionHelpers.setStaticField(ChannelPlugin.class, "paid", true);
        game.payPurch(RECHARGE);
        // The first check carries the new order ID. Removing it and waiting again shows the SDK
        // keeps checking while EUServer.paid is false, with no result reported yet.
        App.waitFor(() -> EUServer.requests.containsKey("/pay/check"));
        String orderID = EUServer.requests.get("/pay/check").get("orderID");
        EUServer.requests.remove("/pay/check");
        App.waitFor(() -> EUServer.requests.containsKey("/pay/check"));
        assertTrue(calls.stream().noneMatch(call -> call[0].equals("onSinglePayResult")));
        // Once the server reports the order paid, the SDK completes it and reports code 10 with
        // the same order ID.
        ReflectionHelpers.setStaticField(EUServer.class, "paid", true);
        App.waitFor(() -> EUServer.requests.containsKey("/pay/complete"));
        App.waitFor(() -> calls.get(calls.size() - 1)[0].equals("onSinglePayResult"));
        Object[] args = (Object[]) calls.get(calls.size() - 1)[1];
        assertEquals(10, args[0]);
        assertEquals(orderID, ((EUOrder) args[1]).getOrderID());
        assertEquals(orderID, EUServer.requests.get("/pay/complete").get("orderID"));

        ReflectionHelpers.setStaticField(EUServer.class, "paid", false);
        game.payPurch(RECHARGE);
        // A different orderID at /pay/check shows the second, unpaid order's checks have begun.
        App.waitFor(() -> !orderID.equals(EUServer.requests.get("/pay/check").get("orderID")));
        // After onDestroy no further check arrives within 1.5 s.
        EUSDK.getInstance().onDestroy();
        EUServer.requests.remove("/pay/check");
        Thread.sleep(1500);
        assertNull(EUServer.requests.get("/pay/check"));
    }
}
