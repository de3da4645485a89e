/*
 * Null and zero-length strings count as empty; whitespace counts as content.
 */
package com.ut.mini.device;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
