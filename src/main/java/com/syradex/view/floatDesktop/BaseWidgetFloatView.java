package com.syradex.view.floatDesktop;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.syradex.util.appUtil.ALog;

/**
 * Base for a small overlay window added straight to the WindowManager, kept beside the desktop
 * widgets. It takes no focus and no touches. Subclasses supply the layout.
 */
public abstract class BaseWidgetFloatView {

    protected Context mContext;
    private final WindowManager.LayoutParams mParams;
    private final WindowManager mWindowManager;
    private View mDecor;
    private boolean isShowing = false;

    public BaseWidgetFloatView(Context cxt) {
        mContext = cxt;
        mWindowManager = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // Same window type choice as BaseGAntisFloatView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(mContext)) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(mContext)) {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mParams.format = PixelFormat.RGBA_8888;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Returns a layout resource id.
     */
    protected abstract Object setContentView();

    protected void onCreate(View decor, WindowManager.LayoutParams params) {
        // The overlay permission may have been granted after the constructor ran.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(mContext)) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    protected void onStop() {
    }

    private void show() {
        if (isShowing && mDecor != null) {
            mDecor.setVisibility(View.VISIBLE);
            return;
        }
        mDecor = LayoutInflater.from(mContext).inflate((int) setContentView(), null);
        onCreate(mDecor, mParams);
        mWindowManager.addView(mDecor, mParams);
        isShowing = true;
    }

    /**
     * Removes any window this view holds and adds a freshly inflated one.
     */
    public void resShow() {
        try {
            if (mDecor != null) mWindowManager.removeViewImmediate(mDecor);
        } catch (Exception e) {
        } finally {
            mDecor = null;
            isShowing = false;
        }
        show();
    }

    public void dismiss() {
        if (mDecor == null) return;
        try {
            onStop();
            mWindowManager.removeViewImmediate(mDecor);
        } catch (Exception e) {
            ALog.e("隐藏悬浮窗异常--" + e.toString());
        } finally {
            mDecor = null;
            isShowing = false;
        }
    }
}
