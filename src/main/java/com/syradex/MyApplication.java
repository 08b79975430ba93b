package com.syradex;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the classes that have none at hand.
 */
public class MyApplication extends Application {
    public static Context mContext;

    public static Context getMContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        AppMonitor.get().init(this);
    }
}
