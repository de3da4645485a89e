/*
 * Covers three helpers. GCLifeCycle forwards pause, resume and destroy of one activity to its
 * listeners. ChannelUtil reads a channel and last user details from a crate file on external
 * storage, or a channel from the APK signing block. DeviceIds makes, stores and reads ids in the
 * UTCommon preferences. Each test builds its own input (files, a hand-made APK, permissions)
 * before calling the helper and checking the result.
 */
package com.talvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.dorvilix.yxm.App;
import com.talvadex.sdk.lifecycle.GCLifeCycle;
import com.talvadex.sdk.lifecycle.OnCycleListener;
import com.talvadex.utils.ChannelUtil;
import com.ut.mini.device.DeviceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void lifeCycleForwardsOnlyItsActivity() {
        ActivityController<Activity> mine = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        List<Object[]> calls = new ArrayList<>();
        // The recorder adds one array per call with the method name first, which the checks below
        // compare.
        OnCycleListener listener = App.recorder(OnCycleListener.class, calls);
        GCLifeCycle cycle = GCLifeCycle.getInstance(mine.get());
        // This listener removes itself inside onDestroy, which checks that dispatch still reaches
        // the others while the list changes.
        cycle.addListener(new OnCycleListener() {
            public void onResume() {
            }

            public void onPause() {
            }

            public void onDestroy() {
                cycle.removeListener(this);
            }
        });
        cycle.addListener(listener);
        // Adding the recorder twice is expected to give one entry per event, so a listener already
        // present is not added again.
        cycle.addListener(listener);
        // Events of another activity must not reach this instance.
        other.pause().stop().destroy();
        // stop has no callback, so this sequence yields onPause, onResume, onPause, onDestroy.
        mine.pause().resume().pause().stop().destroy();
        assertEquals(List.of("onPause", "onResume", "onPause", "onDestroy"),
                calls.stream().map(call -> call[0]).collect(Collectors.toList()));
        ActivityController<Activity> third = Robolectric.buildActivity(Activity.class).setup();
        // A different activity gets a different instance. A listener added and then removed there
        // hears nothing, so the count stays at four.
        GCLifeCycle next = GCLifeCycle.getInstance(third.get());
        assertNotSame(cycle, next);
        next.addListener(listener);
        next.removeListener(listener);
        third.pause();
        assertEquals(4, calls.size());
    }

    @Test
    public void channelComesFromTheCrateFileOrTheApkSigningBlock() throws Exception {
        // Without a crate file the channel is the empty string, not null.
        assertEquals("", ChannelUtil.getChannel());
        File crate = new File(Environment.getExternalStorageDirectory(), ".Crate");
        crate.mkdirs();
        // Each key feeds one getter: GameCatChlId gives the channel, and the GameCat_last_ keys
        // give the user id, token, mobile and service type.
        Files.write(new File(crate, "crate").toPath(), ("GameCatChlId=77\nGameCat_last_userId=u9\nGameCat_last_userToken=t1\n"
                + "GameCat_last_userSafeMobile=m1\nGameCat_last_serviceType=s1\n").getBytes());
        assertEquals("77/u9/t1/m1/s1", String.join("/", ChannelUtil.getChannel(), ChannelUtil.getLastGamecatUserId(),
                ChannelUtil.getLastGamecatUserToken(), ChannelUtil.getLastGamecatUserMobile(), ChannelUtil.getLastGamecatServiceType()));
        // Once a .crate directory with no crate file exists beside .Crate, the channel is expected
        // to be empty again.
        new File(Environment.getExternalStorageDirectory(), ".crate").mkdirs();
        assertEquals("", ChannelUtil.getChannel());

        File apk = File.createTempFile("app", ".apk");
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = apk.getPath();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        // A zip without a signing block gives a null channel.
        assertNull(ChannelUtil.getPkgChannleId());
        byte[] value = "{\"channel\":\"store9\"}".getBytes();
        // The block size counts everything but its own leading length field. That is 16 for the
        // first pair (8-byte length, id, zero int), 12 for the second pair's length and id, and
        // the 20-byte JSON. Adding 24 for the repeated size and the 16-byte magic gives 72 here.
        long size = 16 + 12 + value.length + 24;
        // The buffer adds the leading 8-byte size and a 22-byte end of central directory record,
        // 102 bytes in all.
        ByteBuffer block = ByteBuffer.allocate((int) size + 8 + 22).order(ByteOrder.LITTLE_ENDIAN).putLong(size)
                .putLong(8).putInt(0x7109871a).putInt(0).putLong(4 + value.length).putInt(0x71777777).put(value)
                .putLong(size).put("APK Sig Block 42".getBytes());
        // The signing block ends at offset 80. The end record names that offset as the central
        // directory start, so the reader looks for the block's size and magic just before it.
        int centralDirectory = block.position();
        // End record: signature, 8 zero bytes for disk numbers and entry counts, a zero directory
        // size, the offset, and a zero comment length, so it fills the file's last 22 bytes.
        block.putInt(0x06054b50).putLong(0).putInt(0).putInt(centralDirectory).putShort((short) 0);
        // The zip is overwritten with just the block and the end record. No zip entries are needed
        // for the channel to be read from the JSON value.
        Files.write(apk.toPath(), block.array());
        assertEquals("store9", ChannelUtil.getPkgChannleId());
    }

    @Test
    public void deviceIdsAreCachedReadOrGenerated() {
        Application app = RuntimeEnvironment.getApplication();
        String imei = DeviceIds.getImei(app);
        ByteBuffer guid = ByteBuffer.wrap(Base64.decode(imei, Base64.NO_WRAP));
        assertEquals(16, guid.capacity());
        // The id decodes to 16 bytes whose first big-endian int is the current time in seconds,
        // allowed to be up to 5 seconds off.
        assertEquals(System.currentTimeMillis() / 1000, guid.getInt(), 5);
        assertEquals(imei, DeviceIds.getImei(app));
        // The stored _ie value is the id text Base64-encoded once more (flag 2 is NO_WRAP), so one
        // decode gives back the id.
        assertEquals(imei, new String(Base64.decode(app.getSharedPreferences("UTCommon", 0).getString("_ie", ""), 2)));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With READ_PHONE_STATE granted, the subscriber id from TelephonyManager is returned.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001");
        assertEquals("460001", DeviceIds.getImsi(app));
        // A value saved under _is is then expected to win over the telephony one.
        app.getSharedPreferences("UTCommon", 0).edit().putString("_is", Base64.encodeToString("460002".getBytes(), 2)).commit();
        assertEquals("460002", DeviceIds.getImsi(app));
        // Without a context nothing is stored, so two calls are expected to give different values.
        assertNotEquals(DeviceIds.getImsi(null), DeviceIds.getImsi(null));
    }
}
