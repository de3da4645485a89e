/*
 * Finds the channel name written into the installed APK's signing block. getChannel gets the
 * current Application by calling ActivityThread through reflection and passes the APK path to
 * readBlock. readBlock finds the zip end-of-central-directory record, follows its central
 * directory offset back to the signing block, and walks its id-value pairs. getChannel then parses
 * the matching value as JSON, and any exception along the way is printed and becomes null.
 */
package com.talvadex.utils.walle;

import android.app.Application;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 读取已安装 APK 签名块中 id 为 0x71777777 的渠道 JSON 的 "channel"
 */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String APK_SIG_BLOCK_MAGIC = "APK Sig Block 42";

    /**
     * 取不到应用、APK 中没有渠道块或内容不是 JSON 时返回 null
     */
    public static String getChannel() {
        try {
            Application application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application == null) {
                return null;
            }
            String json = readBlock(new File(application.getApplicationInfo().sourceDir), CHANNEL_BLOCK_ID);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 签名块紧挨中央目录之前：块长度(8) | id-value 对 | 块长度(8) | magic(16)，均为小端
    private static String readBlock(File apk, int id) throws IOException {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            // The EOCD record is at least 22 bytes long; scanning back up to 0xffff more bytes
            // covers the longest possible zip comment.
            long eocd = file.length() - 22;
            long lowest = Math.max(0, eocd - 0xffff);
            for (; eocd >= lowest; eocd--) {
                file.seek(eocd);
                if (Integer.reverseBytes(file.readInt()) == EOCD_SIGNATURE) {
                    break;
                }
            }
            if (eocd < lowest) {
                return null;
            }
            file.seek(eocd + 16);
            // Unsigned central directory offset, stored 16 bytes into the EOCD record.
            long centralDir = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
            if (centralDir < 32) {
                return null;
            }
            byte[] magic = new byte[16];
            file.seek(centralDir - 16);
            file.readFully(magic);
            if (!APK_SIG_BLOCK_MAGIC.equals(new String(magic, "US-ASCII"))) {
                return null;
            }
            file.seek(centralDir - 24);
            // The footer's size excludes the block's leading 8-byte size field. Subtracting it
            // from the directory offset therefore lands just past that field, on the first pair's
            // length.
            long pos = centralDir - Long.reverseBytes(file.readLong());
            // Stops before the 24-byte footer of repeated size and magic, and needs room for at
            // least a pair's 8-byte length and 4-byte id.
            while (pos + 12 <= centralDir - 24) {
                file.seek(pos);
                long length = Long.reverseBytes(file.readLong());
                if (Integer.reverseBytes(file.readInt()) == id) {
                    // A pair's length counts the 4-byte id plus the value, hence length - 4 bytes
                    // of value.
                    byte[] value = new byte[(int) (length - 4)];
                    file.readFully(value);
                    return new String(value, "UTF-8");
                }
                // Skips the 8-byte length field plus the length it states.
                pos += 8 + length;
            }
            return null;
        } finally {
            file.close();
        }
    }
}
