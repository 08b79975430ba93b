/*
 * One shared instance, taken from get() and installed by init() as the Application's lifecycle
 * listener, turns activity events into app-wide state. mCreatedCount rises on create and falls on
 * destroy, mStartedCount rises on start and falls on stop, and mCurrentActivity weakly holds the
 * latest created or resumed activity. Listeners join through register() and leave through
 * unRegister(); when a counter reaches its edge, a snapshot of them is notified on the thread that
 * delivers the lifecycle event.
 */
package com.syradex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities (fed by the Application's lifecycle callbacks): the one last
 * resumed, and whether any is started. Callbacks hear the app go to the foreground (first
 * activity started), to the background (last one stopped) and lose its UI (last one destroyed).
 */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {
    private static final AppMonitor INSTANCE = new AppMonitor();

    private final List<Callback> mCallbacks = new ArrayList<>();
    private WeakReference<Activity> mCurrentActivity;
    private int mCreatedCount = 0;
    private int mStartedCount = 0;

    public interface Callback {
        void onAppUIDestroyed();

        void onAppForeground();

        void onAppBackground();
    }

    public static AppMonitor get() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Removing first means a second init() leaves one registration rather than two, which
        // would count every event twice.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized void register(Callback callback) {
        // Null and already-listed callbacks are skipped, so each listener hears each event once.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public synchronized void unRegister(Callback callback) {
        mCallbacks.remove(callback);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity != null ? mCurrentActivity.get() : null;
    }

    /**
     * The notifying loops run over this copy, so a listener may register or unregister from inside
     * its callback without breaking the loop.
     */
    private synchronized List<Callback> callbacks() {
        return new ArrayList<>(mCallbacks);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCreatedCount++;
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        // Only the step from 0 to 1 counts as foreground: a switch between activities starts the
        // new one before stopping the old, so the count stays above 0 during the switch.
        if (mStartedCount == 1) {
            for (Callback callback : callbacks()) {
                callback.onAppForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
        if (mStartedCount == 0) {
            for (Callback callback : callbacks()) {
                callback.onAppBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mCreatedCount--;
        // The reference is cleared only while it still points at this activity, so a newer
        // activity that has already resumed stays current.
        if (getCurrentActivity() == activity) {
            mCurrentActivity = null;
        }
        if (mCreatedCount == 0) {
            for (Callback callback : callbacks()) {
                callback.onAppUIDestroyed();
            }
        }
    }
}
