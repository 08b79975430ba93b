// Stand-in for UMeng share's entry point (com.umeng.socialize.UMShareAPI; share-core is not
// served): isInstall asks the package manager whether the platform's app is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isInstalled(activity, platform);
    }

    static boolean isInstalled(Context context, SHARE_MEDIA platform) {
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(platform.appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares here start no activity for a result, so there is nothing to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
