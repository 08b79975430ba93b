/*
 * A lazily created singleton whose list the activities feed through addActivity and
 * removeActivity. Every list method is synchronized on the manager.
 */
package com.syradex.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, in the order they were created; clear() finishes them all.
 */
public class BaseAppManager {
    private static volatile BaseAppManager mInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    public static BaseAppManager getInstance() {
        // The volatile field lets this first check run without the lock, and the second check
        // inside the lock stops two threads from each creating an instance.
        if (mInstance == null) {
            synchronized (BaseAppManager.class) {
                if (mInstance == null) {
                    mInstance = new BaseAppManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized void clear() {
        // A copy is iterated so the list may change during the loop; activities already finishing
        // are left alone, and the list is emptied afterwards in any case.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
