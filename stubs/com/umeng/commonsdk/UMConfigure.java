// Stand-in for the UMeng common SDK's UMConfigure (com.umeng.commonsdk). The real service reports
// to its maker's servers; this one only notes the set-up in the app's log. Members the app calls only.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;

    /** True once init has run in this process. */
    public static boolean isInit = false;

    private static boolean sLogEnabled = false;
    private static boolean sProcessEvent = false;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        isInit = true;
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        sProcessEvent = enabled;
        Log.i(TAG, "setProcessEvent " + enabled);
    }
}
