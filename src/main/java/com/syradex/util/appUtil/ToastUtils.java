package com.syradex.util.appUtil;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts. Callers often pass a nullable context (a fragment's); without one
 * nothing is shown.
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
