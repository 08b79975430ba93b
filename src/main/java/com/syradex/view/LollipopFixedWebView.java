package com.syradex.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView whose constructors all replace the caller's context with one from getFixedContext before
 * the superclass sees it.
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(final Context context, final AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public LollipopFixedWebView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    /**
     * 用默认配置创建新的 Context 供 WebView 使用
     */
    public static Context getFixedContext(Context context) {
        // Only API 21 and 22 get a separate context, built from an empty Configuration (no
        // overrides, so the base resource configuration). Other levels keep the caller's context,
        // so an activity's window token reaches page popups and dialogs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
