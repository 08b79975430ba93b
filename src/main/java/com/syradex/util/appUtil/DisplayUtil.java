package com.syradex.util.appUtil;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px. Without a context the system's display density is used.
 */
public class DisplayUtil {

    /** Whole pixels, rounded, for layout sizes and spacings. */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** Exact pixels, for drawing sizes (stroke widths, radii, text sizes). */
    public static float dip2px(Context context, float dpValue) {
        final float scale = context == null ? Resources.getSystem().getDisplayMetrics().density
                : context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }
}
