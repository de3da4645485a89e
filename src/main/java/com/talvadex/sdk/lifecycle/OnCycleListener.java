package com.talvadex.sdk.lifecycle;

/**
 * GCLifeCycle 转发的 Activity 生命周期回调
 */
public interface OnCycleListener {

    void onResume();

    void onPause();

    void onDestroy();
}
