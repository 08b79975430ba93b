// Stand-in for the UMeng analytics agent (com.umeng.analytics.MobclickAgent). The real service
// sends events to its maker's servers; this one writes each event to the app's log instead.
// Members the app calls only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static final String TAG = "MobclickAgent";

    public enum PageMode { AUTO, MANUAL }

    public enum EScenarioType { E_UM_NORMAL }

    private static PageMode sPageMode = PageMode.AUTO;
    private static EScenarioType sScenarioType = EScenarioType.E_UM_NORMAL;

    public static void setPageCollectionMode(PageMode mode) {
        sPageMode = mode;
        Log.i(TAG, "setPageCollectionMode " + mode);
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        sScenarioType = type;
        Log.i(TAG, "setScenarioType " + type);
    }

    /** Records a counted event under its id. */
    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }
}
