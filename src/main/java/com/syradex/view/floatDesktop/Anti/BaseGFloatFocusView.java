package com.syradex.view.floatDesktop.Anti;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syradex.util.appUtil.ALog;

/**
 * 底部全屏无法操作，获取焦点
 */
public abstract class BaseGFloatFocusView {

    protected Context mContext;
    private WindowManager.LayoutParams mParams;
    private final WindowManager mWindowManager;
    private View mDecor;
    private boolean isShowing = false;
    private boolean mCreate = false;

    protected DismissListener mListener;

    // 解绑
    private Unbinder mUnbinder;


    /**
     * Full-screen overlay that takes focus: without FLAG_NOT_FOCUSABLE it also receives key
     * events.
     */
    public BaseGFloatFocusView(Context cxt) {
        mContext = cxt;
        // The WindowManager comes from the application context, while inflation uses mContext.
        mWindowManager = (WindowManager) cxt.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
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
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//竖屏
        // LAYOUT_IN_SCREEN and LAYOUT_NO_LIMITS let the window extend over the system bar areas.
        // KEEP_SCREEN_ON keeps the display awake while it is attached. NOT_TOUCH_MODAL passes
        // touches outside the window to windows behind it.
        mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // CENTER 居中 TOP 置上
        mParams.gravity = Gravity.CENTER;

        //获取屏幕像素
        if (isHorizontalScreen()) {
            mParams.width = getWH(1);
            mParams.height = getWH(0);
        } else {
            mParams.width = getWH(0);
            mParams.height = getWH(1);
        }
        // Here the size comes from the display, not from setWidth or setHeight.
        if (setCreateAnimator() > 0)
            mParams.windowAnimations = setCreateAnimator();
        //非常重要
        mParams.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }

    /**
     * 窗口消失事件
     */
    public interface DismissListener {
        /**
         * 窗口消失监听事件
         */
        public void dismiss();
    }

    public BaseGFloatFocusView setListener(DismissListener l) {
        mListener = l;
        return this;
    }

    public void show() {
        if (isShowing && mDecor != null) {
            mDecor.setVisibility(View.VISIBLE);
            return;
        }

        if (!mCreate) {
            dispathOnCreate();
        }

        if (mDecor == null) {
            create();
            mCreate = true;
        }


        // Unlike the draggable base, there is no edge snapping; the window stays centred.
        mWindowManager.addView(mDecor, mParams);
        isShowing = true;
        onStart();
    }

    public void resShow() {
        try {
            mWindowManager.removeViewImmediate(mDecor);
            if (mUnbinder != null) mUnbinder.unbind();
            onStop();
        } catch (Exception e) {
        } finally {
            mDecor = null;
            isShowing = false;
            mCreate = false;
        }
        show();
    }

    private void dispathOnCreate() {
        if (!mCreate) {
            create();
            mCreate = true;
        }
    }

    private void create() {
        mDecor = LayoutInflater.from(getContext()).inflate(setContentView(), null);
        // Content is laid out under where the system bars would be, with no insets applied.
        mDecor.setFitsSystemWindows(false);  //适配弹窗大小
        // 绑定
        mUnbinder = ButterKnife.bind(this, mDecor);
        onCreate(mDecor, mParams);
    }

    protected abstract int setContentView();

    protected abstract int setWidth();

    protected abstract int setHeight();

    protected void onCreate(View decor, WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(mContext)) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    public void dismiss() {
        if (mDecor == null) {
            ALog.e("隐藏悬浮球异常mDecor=null");
            return;
        }
        try {
            if (mUnbinder != null) mUnbinder.unbind();
            onStop();
            mWindowManager.removeViewImmediate(mDecor);
            if (mListener != null) mListener.dismiss();
        } catch (Exception e) {
            ALog.e("隐藏悬浮球异常--" + e.toString());
        } finally {
            mDecor = null;
            isShowing = false;
            mCreate = false;
        }
    }

    public final boolean isShowing() {
        return isShowing;
    }

    public final void hide() {
        if (mDecor != null && isShowing) mDecor.setVisibility(View.GONE);
    }

    public final void hideShow() {
        if (isShowing) {
            if (mDecor != null) {
                mDecor.setVisibility(View.VISIBLE);
            } else {
                show();
            }
        }
    }

    public final WindowManager.LayoutParams getParams() {
        return mParams;
    }

    public final WindowManager getWindowManager() {
        return mWindowManager;
    }

    protected final <T extends View> T findViewById(int id) {
        return mDecor.findViewById(id);
    }

    protected final Context getContext() {
        return mContext;
    }

    private boolean isHorizontalScreen() {
        if (mContext == null) return false;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Rotation values 1 and 3 are Surface.ROTATION_90 and ROTATION_270.
        if (rotation == 1 || rotation == 3) {
            return true;
        }
        return false;
    }

    private Point outSize = new Point();

    private int getWH(int type) {
        int wh = 0;
        if (getContext() == null || outSize == null) return wh;
        WindowManager wm = (WindowManager)
                getContext().getSystemService(Context.WINDOW_SERVICE);
        // One Point is reused for every call, and getRealSize includes the system bar areas.
        wm.getDefaultDisplay().getRealSize(outSize);
        switch (type) {
            case 0:
                wh = outSize.x;
                break;
            case 1:
                wh = outSize.y;
                break;
            default:
                break;
        }
        return wh;
    }

    /**
     * 创建动画, 返回值是动画资源的id
     */
    private int setCreateAnimator() {
        return -1;
    }


}
