/*
 * Returns a stable identifier for IMEI and one for IMSI. Each is resolved in the same order: first
 * a Base64 value cached in the private UTCommon preferences, then the TelephonyManager reading,
 * and last a freshly generated 16-byte random id. The chosen value is written back to the cache,
 * so later calls with a Context return the same string. The two getters differ only in their cache
 * key and telephony call.
 */
package com.ut.mini.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * 读取并缓存设备的IMEI和IMSI，取不到时生成随机guid
 */
public class DeviceIds {
    /**
     * One shared Random serves every generateUniqueId call, and no seed is set here.
     */
    private static final Random random = new Random();

    /**
     * Builds 16 bytes from four 4-byte ints: epoch seconds, the low bits of nanoTime, then two
     * random ints. Base64 turns them into a string.
     */
    public static final String generateUniqueId() {

        // Epoch seconds are cast to int. The nanoTime cast keeps only its low 32 bits, so each
        // value fills exactly four bytes.
        int nUnixTime = (int) (System.currentTimeMillis() / 1000);
        int nInc = (int) System.nanoTime();

        int nRand1 = random.nextInt();
        int nRand2 = random.nextInt();

        byte[] byTime = ByteConverter.intToBytes(nUnixTime);
        byte[] byInc = ByteConverter.intToBytes(nInc);
        byte[] byRand1 = ByteConverter.intToBytes(nRand1);
        byte[] byRand2 = ByteConverter.intToBytes(nRand2);

        // Layout: time in bytes 0-3, nanoTime in 4-7, and the two random ints in 8-11 and 12-15.
        byte[] byGuid = new byte[16];
        System.arraycopy(byTime, 0, byGuid, 0, 4);
        System.arraycopy(byInc, 0, byGuid, 4, 4);
        System.arraycopy(byRand1, 0, byGuid, 8, 4);
        System.arraycopy(byRand2, 0, byGuid, 12, 4);

        // NO_WRAP keeps the output on one line. 16 bytes encode to 24 characters, the last two
        // being padding.
        return Base64.encodeToString(byGuid, Base64.NO_WRAP);
    }

    public static String getImei(Context ctx) {
        String rst = null;
        if (ctx != null) {
            try {
                SharedPreferences sp = ctx.getSharedPreferences(
                        "UTCommon", Context.MODE_PRIVATE);
                // A missing key yields an empty string, which skips decoding. Any decode or
                // charset failure is swallowed and falls through to the telephony read.
                String val = sp.getString("_ie", "");
                if (!StringUtils.isEmpty(val)) {
                    val = new String(Base64.decode(val.getBytes(),
                            Base64.NO_WRAP), "UTF-8");
                    // Only a non-empty decoded value returns early, and it returns without
                    // rewriting the cache.
                    if (!StringUtils.isEmpty(val)) {
                        return val;
                    }
                }
            } catch (Exception ex) {
            }
            // Exceptions here, such as a SecurityException when phone-state permission is missing,
            // are swallowed and leave rst null.
            try {
                TelephonyManager tm = (TelephonyManager) ctx
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (null != tm) {
                    rst = tm.getDeviceId();
                }
            } catch (Exception ex) {
            }
        }
        // A null or empty telephony result, or a null Context, falls back to a generated id. With
        // a null Context it is never stored, so each such call returns a new id.
        if (StringUtils.isEmpty(rst)) {
            // 生成guid
            rst = generateUniqueId();
        }
        if (ctx != null) {
            try {
                SharedPreferences sp = ctx.getSharedPreferences(
                        "UTCommon", Context.MODE_PRIVATE);
                SharedPreferences.Editor edtor = sp.edit();
                // Stores Base64 of the UTF-8 bytes, the reverse of the decode above. commit writes
                // synchronously before returning.
                edtor.putString("_ie", new String(Base64.encode(
                        rst.getBytes("UTF-8"), Base64.NO_WRAP)));
                edtor.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return rst;
    }

    /**
     * Mirrors getImei but uses the _is key and the subscriber id. Each key is cached on its own,
     * so the two may hold different generated values.
     */
    public static String getImsi(Context ctx) {
        String rst = null;
        if (ctx != null) {
            try {
                SharedPreferences sp = ctx.getSharedPreferences(
                        "UTCommon", Context.MODE_PRIVATE);
                String val = sp.getString("_is", "");
                if (!StringUtils.isEmpty(val)) {
                    val = new String(Base64.decode(val.getBytes(),
                            Base64.NO_WRAP), "UTF-8");
                    if (!StringUtils.isEmpty(val)) {
                        return val;
                    }
                }
            } catch (Exception ex) {
            }
            try {
                TelephonyManager tm = (TelephonyManager) ctx
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (null != tm) {
                    rst = tm.getSubscriberId();
                }
            } catch (Exception ex) {
            }
        }
        // Same fallback as for IMEI: a null Context or no subscriber id gives a generated id,
        // stored only when a Context exists.
        if (StringUtils.isEmpty(rst)) {
            // 生成guid
            rst = generateUniqueId();
        }
        if (ctx != null) {
            try {
                SharedPreferences sp = ctx.getSharedPreferences(
                        "UTCommon", Context.MODE_PRIVATE);
                SharedPreferences.Editor edtor = sp.edit();
                edtor.putString("_is", new String(Base64.encode(
                        rst.getBytes("UTF-8"), Base64.NO_WRAP)));
                edtor.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return rst;
    }

}
