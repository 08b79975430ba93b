/*
 * Looks up apps through the package manager: a static icon lookup by package name, and a list of
 * launchable apps built from a launcher-intent query. The list comes from the one shared instance,
 * which holds the application context. Each listed app is wrapped in an AppFlowsData with its
 * label and package, and marked with install status 1.
 */
package com.syradex.util.AppUseInfoUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.syradex.bean.appUse.AppFlowsData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps on the phone, as the package manager knows them.
 */
public class GuideAppSizeUtils {
    private static volatile GuideAppSizeUtils sInstance;
    private final Context mContext;

    private GuideAppSizeUtils(Context context) {
        // Keeping the application context lets the shared instance outlive whichever activity
        // first asked for it.
        mContext = context.getApplicationContext();
    }

    public static GuideAppSizeUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GuideAppSizeUtils.class) {
                // Checked again under the lock, so two threads that both saw null do not both
                // construct an instance.
                if (sInstance == null) {
                    sInstance = new GuideAppSizeUtils(context);
                }
            }
        }
        return sInstance;
    }

    /** The launcher icon of pkg, or null when it is not installed. */
    public static Drawable getAppBitmap(Context context, String pkg) {
        if (context == null || pkg == null) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name lands here and gives null instead of an exception.
            return null;
        }
    }

    /**
     * Every app with a launcher entry, once per package, but this app itself; each with its
     * label and marked installed.
     */
    public List<AppFlowsData> getPhoneInstallPackages() {
        PackageManager pm = mContext.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flag 0 adds no extra match filters, and one package may resolve to several launcher
        // activities.
        List<ResolveInfo> infos = pm.queryIntentActivities(launcher, 0);
        List<AppFlowsData> apps = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (ResolveInfo info : infos) {
            String pkg = info.activityInfo.packageName;
            // seen.add returns false for a package already listed, so an app with two launcher
            // entries appears once. The own-package test runs first, so this app never enters
            // seen.
            if (pkg.equals(mContext.getPackageName()) || !seen.add(pkg)) {
                continue;
            }
            AppFlowsData data = new AppFlowsData(info.activityInfo.applicationInfo.loadLabel(pm).toString(), pkg);
            data.setAppInstallStatus(1);
            apps.add(data);
        }
        return apps;
    }
}
