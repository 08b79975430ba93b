package com.syradex;

import com.syradex.bean.appUse.AppFlowsData;
import com.syradex.bean.wxPay.ResponseLoginData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's global state, read and assigned by the screens, overlays and GuardService.
 */
public class ConfigConsts {
    /** The signed-in user (null when logged out). */
    public static ResponseLoginData mUserInfo;
    /** Installed apps, filled by ApiDaoImp.updateLocalApp. */
    public static ArrayList<AppFlowsData> mAppList;

    /** Bumped on each MainActivity start so stale focus overlays drop their callbacks. */
    public static int floatVersion = 0;
    public static boolean isFocusIng = false;
    public static boolean isKeepDoIng = false;
    public static boolean isQuitPlayDoIng = false;
    /** 0: plain keep-do lock, 1: clock style. */
    public static int KeepDoIngType = 0;
    /** Seconds already focused when DoFocusActivity shrinks to MinFocusFloatView. */
    public static long MinClockFocusTime = 0;
    public static boolean isShowActivity = false;
    public static boolean isComputeUseTimeError = false;
    public static boolean isShowLoginDialog = false;
    public static boolean isPhoneUnLock = false;
    public static boolean isPhoneTempLock = false;
    public static boolean isUnLock = false;
    public static boolean isTime24Open = true;
    /** A 4x2 widget is ScaleLeft wide to ScaleRight high. */
    public static int ScaleLeft = 2;
    public static int ScaleRight = 1;
    public static boolean isFirstToolUpdateFlag = false;

    /** Packages allowed over the focus overlay (the white list plus the two lists below). */
    public static List<String> lastTopPkgs;
    /** Packages allowed over the keep-do lock. */
    public static List<String> keepWhitePkgs;
    /** Packages that the quit-play screen covers. */
    public static List<String> QuitPlayPkgs;
    /** This app, whose own windows never count as leaving the lock. */
    public static List<String> mFloatPkgList = new ArrayList<>(Arrays.asList("com.syradex"));
    /** The system's settings and permission screens, which the app sends the user to. */
    public static List<String> mPerPkgList = new ArrayList<>(Arrays.asList("com.android.settings",
            "com.android.permissioncontroller", "com.android.packageinstaller"));
}
