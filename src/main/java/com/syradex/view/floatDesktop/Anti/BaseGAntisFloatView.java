package com.syradex.view.floatDesktop.Anti;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syradex.R;
import com.syradex.util.appUtil.ALog;

/**
 * Base for a draggable overlay window added straight to the WindowManager. Subclasses supply the
 * layout and size, and the window always rests against the left or right screen edge.
 */
public abstract class BaseGAntisFloatView {

    protected Context mContext;
    private WindowManager.LayoutParams mParams;
    private final WindowManager mWindowManager;
    private View mDecor;
    private boolean isShowing = false;
    private boolean mCreate = false;

    protected DismissListener mListener;

    // 解绑
    private Unbinder mUnbinder;

    public BaseGAntisFloatView(Context cxt) {
        mContext = cxt;
        mWindowManager = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // The window type depends on API level and overlay permission. From O with permission it
        // is TYPE_APPLICATION_OVERLAY, and from M with permission it is TYPE_SYSTEM_ALERT. From
        // KitKat up to before N it is TYPE_TOAST, and otherwise TYPE_SYSTEM_ALERT.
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
        // FLAG_NOT_FOCUSABLE 不获取焦点
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // CENTER 居中 TOP 置上
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        // setWidth and setHeight run inside the super constructor, before subclass fields are
        // initialised, so overrides must not depend on subclass instance state.
        mParams.width = setWidth();
        mParams.height = setHeight();
        // Any nonzero return is written to windowAnimations.
        if (setCreateAnimator() != 0)
            mParams.windowAnimations = setCreateAnimator();

        // 获取屏幕宽高
        mWindowWidth = getWH(0);
        // Field initialisers declared at the bottom of the class run before this constructor body,
        // so these sizes are not reset to 0 afterwards.
        mWindowHeight = getWH(1);
        mParams.x = 0;
        // With LEFT|TOP gravity, y counts from the top, so the window starts at the left edge with
        // its top at mid-screen. For example, a 1920 px tall display gives y = 960.
        mParams.y = mWindowHeight / 2;


    }

    public BaseGAntisFloatView setListener(DismissListener l) {
        mListener = l;
        return this;
    }

    public void show() {
        // When the window is already attached, it is only made visible again, because adding the
        // same view to the WindowManager twice throws.
        if (isShowing && mDecor != null) {
            mDecor.setVisibility(View.VISIBLE);
            return;
        }

        if (!mCreate) {
            dispathOnCreate();
        }

        // dispathOnCreate already inflates and sets mCreate, so this branch only runs when mCreate
        // is true but mDecor is null.
        if (mDecor == null) {
            create();
            mCreate = true;
        }

        if (mDecor != null) {
            mDecor.setAlpha(0.5f);
            // Snap to the nearer edge by the current x. For example, with a 1080 px screen and a
            // 200 px window, x = 600 is at least 540, so x becomes 880 and the right-edge
            // background is used.
            if (mParams.x < (mWindowWidth / 2)) {
                mParams.x = 0;
                mDecor.setBackgroundResource(R.drawable.shape_anti_time);
            } else {
                mParams.x = mWindowWidth - mParams.width;
                mDecor.setBackgroundResource(R.drawable.shape_anti_time_right);
            }
        }

        mWindowManager.addView(mDecor, mParams);
        isShowing = true;
        onStart();
    }

    /**
     * Tears the window down and builds it again from scratch. Removal errors are ignored so the
     * state is always reset before show() re-adds a freshly inflated view.
     */
    public void resShow() {
        try {
            mWindowManager.removeViewImmediate(mDecor);
            if (mUnbinder != null) mUnbinder.unbind();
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
        // setContentView returns Object and is cast to int here, so overrides must return a layout
        // resource id. Any other type throws ClassCastException.
        mDecor = LayoutInflater.from(getContext()).inflate((int) setContentView(), null);
        // 绑定
        mUnbinder = ButterKnife.bind(this, mDecor);
        // The params passed here are the same object show() hands to addView, so changes made in
        // onCreate apply on the first add.
        onCreate(mDecor, mParams);
        if (isCanMove) {
            // 添加拖动监听
            mDecor.setOnTouchListener(new FloatOnTouchListener());
        }
    }

    protected abstract Object setContentView();

    protected abstract int setWidth();

    protected abstract int setHeight();

    protected void onCreate(View decor, WindowManager.LayoutParams params) {
        // Sets the overlay type again in case the permission was granted after the constructor
        // ran.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(mContext)) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    /**
     * Order is unbind, onStop, remove the window, then notify. The listener is only told if
     * nothing before it threw. The finally block always clears the state, so the next show()
     * inflates a new view.
     */
    public void dismiss() {
        if (mDecor == null) return;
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
        // The window stays attached and isShowing stays true, so a later show() or hideShow() only
        // makes it visible.
        if (mDecor != null && isShowing) mDecor.setVisibility(View.GONE);
    }

    public final void hideShow() {
        if (isShowing) {
            // Reaching show() here needs isShowing true with mDecor null.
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
        // Only valid between create and dismiss; outside that window mDecor is null.
        return mDecor.findViewById(id);
    }

    protected final Context getContext() {
        return mContext;
    }

    /**
     * type 0 gives width and 1 gives height; any other value, or a null context, gives 0.
     */
    private int getWH(int type) {
        int wh = 0;

        if (getContext() != null) {
            WindowManager wm = (WindowManager)
                    getContext().getSystemService(Context.WINDOW_SERVICE);
            switch (type) {
                case 0:
                    wh = wm.getDefaultDisplay().getWidth();
                    break;
                case 1:
                    wh = wm.getDefaultDisplay().getHeight();
                    break;
                default:
                    break;
            }
        }

        return wh;
    }

    /**
     * 创建动画, 返回值是动画资源的id
     */
    private int setCreateAnimator() {
        return 0;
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


    private int mWindowWidth = 0;
    private int mWindowHeight = 0;
    //是否可以移动
    private boolean isCanMove = true;

    /**
     * Drag handling. Down records the raw finger position and makes the window opaque. Move shifts
     * the window by the finger's delta. Up snaps the window to an edge and restores half
     * transparency.
     */
    public class FloatOnTouchListener implements View.OnTouchListener {

        private int x;
        private int y;

        // 触屏触点监听事件
        @Override
        public boolean onTouch(View v,
                               MotionEvent event) {
            ALog.e("移动===");
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    mDecor.setAlpha(1f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newX = (int) event.getRawX();
                    int newY = (int) event.getRawY();
                    // Delta since the previous event: a finger moving from 300 to 312 moves the
                    // window 12 px right.
                    int dx = newX - x;
                    int dy = newY - y;
                    x = newX;
                    y = newY;
                    mParams.x = mParams.x + dx;
                    mParams.y = mParams.y + dy;
                    // 更新视图
                    mWindowManager.updateViewLayout(v, mParams);
                    break;
                case MotionEvent.ACTION_UP:
                    mDecor.setAlpha(0.5f);
                    int upX = (int) event.getRawX();
                    // This snap uses the finger's raw x, while show() uses the window's x.
                    if (upX < (mWindowWidth / 2)) {
                        mParams.x = 0;
                        v.setBackgroundResource(R.drawable.shape_anti_time);
                    } else {
                        mParams.x = mWindowWidth - mParams.width;
                        v.setBackgroundResource(R.drawable.shape_anti_time_right);
                    }

                    mWindowManager.updateViewLayout(v, mParams);
                    break;
                default:
                    break;
            }
            // Returning false leaves each event to the view's own touch handling as well.
            return false;
        }

    }


}
