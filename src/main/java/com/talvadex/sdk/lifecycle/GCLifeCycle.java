/*
 * Binds a single process-wide listener hub to one Activity and forwards that Activity's resume,
 * pause and destroy events to registered OnCycleListener objects. getInstance creates and
 * registers the instance on its first call, and later calls return the same instance, still bound
 * to the first Activity. When that Activity is destroyed, the listeners are notified and the
 * instance unregisters itself. It then empties its list and clears the static reference.
 */
package com.talvadex.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talvadex.utils.GCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例模式，用于生命周期处理回调
 *
 * @Description: 添加OnCycleListener，要注意添加与移除，否则会导致内存问题
 */
public class GCLifeCycle implements Application.ActivityLifecycleCallbacks {
    private static Application application;

    private Activity activity;

    private GCLifeCycle(Activity activity) {
        this.activity = activity;
    }

    // 生命周期处理的回调
    private List<OnCycleListener> list = new ArrayList<OnCycleListener>();
    private static GCLifeCycle gcLifeCycle;

    /**
     * The argument is used only when no instance exists. Calling with A and then B returns the
     * instance bound to A, so B's events are ignored.
     */
    public static GCLifeCycle getInstance(Activity activity) {
        if (gcLifeCycle == null) {
            gcLifeCycle = new GCLifeCycle(activity);
            application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(gcLifeCycle);
        }
        return gcLifeCycle;
    }

    // 添加OnCycleListener
    public void addListener(OnCycleListener mListener) {
        // contains compares with equals, so adding the same listener twice still gives one
        // callback per event, and null is ignored.
        if (mListener != null && !list.contains(mListener)) {
            list.add(mListener);
        }
    }

    // 清除OnCycleListener
    public void clearListener() {
        list.clear();
    }

    // 移除OnCycleListener
    public void removeListener(OnCycleListener mListener) {
        if (mListener != null && list.contains(mListener)) {
            list.remove(mListener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Events from every Activity in the app arrive here, and only those for the bound Activity
        // get past this check.
        if (!GCUtils.isSameActivity(this.activity, activity)) return;

        // A copy, so that a listener may remove itself in its callback.
        List<OnCycleListener> list = new ArrayList<OnCycleListener>(this.list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null)
                list.get(i).onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!GCUtils.isSameActivity(this.activity, activity)) return;

        List<OnCycleListener> list = new ArrayList<OnCycleListener>(this.list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null)
                list.get(i).onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!GCUtils.isSameActivity(this.activity, activity)) return;

        List<OnCycleListener> list = new ArrayList<OnCycleListener>(this.list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null)
                list.get(i).onDestroy();
        }

        // Unregistering stops further events from reaching this instance. A failure is printed and
        // teardown continues.
        try {
            application.unregisterActivityLifecycleCallbacks(gcLifeCycle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 需要先清空，然后再置空
        clearListener();
        // After this, the next getInstance call creates and registers a new instance.
        gcLifeCycle = null;
    }
}
