/*
 * Compares activities by reference; a null first argument gives false, even when both are null.
 */
package com.talvadex.utils;

import android.app.Activity;

public class GCUtils {

    /**
     * 是否为同一个 Activity 实例
     */
    public static boolean isSameActivity(Activity activity, Activity other) {
        // Reference equality, not equals, so two distinct instances never match.
        return activity != null && activity == other;
    }
}
