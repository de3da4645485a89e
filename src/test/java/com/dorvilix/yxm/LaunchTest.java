package com.dorvilix.yxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;

import com.dorvilix.yxm.ui.GameActivity;
import com.eu.sdk.EUSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        assertTrue(App.gameUrl(game).matches(
                "http://game\\.example/fbyzgame/gamecat/indexcat\\.html\\?uid=" + uid + "&random=\\d{6}"));
    }
}
