/*
 * Identifies the phone maker's ROM on the first query and caches the name in sName; each isXxx
 * call compares against that cached name. The probe checks system properties in a fixed order
 * (MIUI, EMUI, OPPO, VIVO), then looks for FLYME in Build.DISPLAY. Otherwise it falls back to the
 * upper-cased manufacturer. getName triggers the probe only to fill the cache.
 */
package com.syradex.util.appUtil;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the phone maker's ROM apart by its system properties. The name is read once;
 * a ROM with none of the known properties is named after Build.MANUFACTURER (e.g. "ONEPLUS").
 */
public class OSUtils {
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_VIVO = "VIVO";

    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";
    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";

    private static String sName;

    public static boolean isEmui() {
        return check(ROM_EMUI);
    }

    public static boolean isMiui() {
        return check(ROM_MIUI);
    }

    public static boolean isVivo() {
        return check(ROM_VIVO);
    }

    public static boolean isOppo() {
        return check(ROM_OPPO);
    }

    public static boolean isFlyme() {
        return check(ROM_FLYME);
    }

    public static String getName() {
        if (sName == null) {
            // The empty string is only a dummy target; the call is made to set sName.
            check("");
        }
        return sName;
    }

    private static boolean check(String rom) {
        // After the first probe no property is read again, so the answer stays fixed for the life
        // of the process.
        if (sName != null) {
            return sName.equals(rom);
        }
        // Order matters: a device that exposes several of these keys is named by the first match.
        // For example, having both the MIUI and EMUI keys gives MIUI.
        if (!TextUtils.isEmpty(getProp(KEY_VERSION_MIUI))) {
            sName = ROM_MIUI;
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_EMUI))) {
            sName = ROM_EMUI;
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_OPPO))) {
            sName = ROM_OPPO;
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_VIVO))) {
            sName = ROM_VIVO;
        } else if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains(ROM_FLYME)) {
            sName = ROM_FLYME;
        } else {
            // With no manufacturer, sName becomes "", so none of the isXxx checks match.
            sName = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
        }
        return sName.equals(rom);
    }

    private static String getProp(String key) {
        try {
            // SystemProperties is a hidden platform class reached by reflection. Any failure, such
            // as a missing class or no access, returns null, which TextUtils.isEmpty treats as
            // absent.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
