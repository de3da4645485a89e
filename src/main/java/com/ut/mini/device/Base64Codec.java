package com.ut.mini.device;

import android.util.Base64;

/**
 * flags 同 android.util.Base64，如 2 为 NO_WRAP
 */
public class Base64Codec {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
