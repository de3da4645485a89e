/*
 * Reads channel and last-login values from a Java properties file on external storage, and a
 * package channel through WalleChannelReader. Each public getter calls getCrate, which looks for a
 * directory named .crate, then .Crate, at the storage root and loads the file crate inside it.
 * Every getter then reads one key with an empty-string default, so a missing file or key yields ""
 * rather than null.
 */
package com.talvadex.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.talvadex.utils.walle.WalleChannelReader;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * <p/>
 * 渠道工具类
 */

public class ChannelUtil {

    /**
     * 获取游戏渠道
     */
    public static String getPkgChannleId() {
        // This comes from WalleChannelReader, a different source from getChannel, which reads the
        // properties file.
        return WalleChannelReader.getChannel();
    }

    /**
     * 返回 游戏渠道id
     */
    public static String getChannel() {
        String channelId = getGameCatChlId();
        if (TextUtils.isEmpty(channelId)) {
            channelId = "";
        }

        // Logs at error level on every call, including when the value is empty.
        Log.e("ChannelId", channelId);
        return channelId;
    }

    // 读取 GameCat 渠道信息
    private static String getGameCatChlId() {
        String CHANNEL = "GameCatChlId";

        String channel = "";

        // getCrate always returns a Properties object, empty when nothing could be read. The file
        // is read again on each call.
        Properties pConfig = getCrate();
        if (pConfig != null) {
            channel = pConfig.getProperty(CHANNEL, "");
        }

        return channel;
    }

    public static String getLastGamecatUserId() {
        String USER_ID = "GameCat_last_userId";

        String userId = "";

        Properties pConfig = getCrate();
        if (pConfig != null) {
            userId = pConfig.getProperty(USER_ID, "");
        }

        return userId;
    }

    public static String getLastGamecatUserToken() {
        String TOKEN = "GameCat_last_userToken";

        String token = "";

        Properties pConfig = getCrate();
        if (pConfig != null) {
            token = pConfig.getProperty(TOKEN, "");
        }

        return token;
    }

    public static String getLastGamecatUserMobile() {
        String MOBILE = "GameCat_last_userSafeMobile";

        String mobile = "";

        Properties pConfig = getCrate();
        if (pConfig != null) {
            mobile = pConfig.getProperty(MOBILE, "");
        }

        return mobile;
    }

    public static String getLastGamecatServiceType() {
        String SERVICE_TYPE = "GameCat_last_serviceType";

        String serviceType = "";

        Properties pConfig = getCrate();
        if (pConfig != null) {
            serviceType = pConfig.getProperty(SERVICE_TYPE, "");
        }

        return serviceType;
    }

    // 读取.crate 文件
    private static Properties getCrate() {
        FileInputStream fis = null;
        Properties pConfig = new Properties();
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            String crateFilePath = sdcardPath + File.separator + ".crate";
            File file = new File(crateFilePath);
            // 先找.crate, 若不存在, 尝试找 .Crate
            if (!file.exists()) {
                crateFilePath = sdcardPath + File.separator + ".Crate";
                file = new File(crateFilePath);

                if (!file.exists()) {
                    return pConfig;
                }
            }

            file = new File(crateFilePath, "crate");
            fis = new FileInputStream(file.getPath());
            // A missing crate file, denied storage access or malformed content throws into the
            // empty catch below. pConfig is then returned empty or partly filled.
            pConfig.load(fis);
        } catch (Exception e) {
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
            }
        }

        return pConfig;
    }
}
