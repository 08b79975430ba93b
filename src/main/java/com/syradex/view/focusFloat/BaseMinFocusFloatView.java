/*
 * Shows a draggable overlay window through WindowManager, inflating a subclass-supplied layout
 * once per show/dismiss cycle and running the onCreate, onStart and onStop hooks around adding and
 * removing it. The constructor picks the window type and restores the last saved position from
 * preferences. show() attaches the view, hide() only makes it GONE, and dismiss() detaches it and
 * resets state so the next show() inflates afresh. An inner touch listener moves the window during
 * a drag; on release it either launches the app's launcher activity and dismisses (a quick tap) or
 * snaps to the nearer side edge and saves the position.
 */
package com.syradex.view.focusFloat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.syradex.util.SharedPre.PreferenceManager;
import com.syradex.util.appUtil.AppPackageUtil;
import com.syradex.util.appUtil.DisplayUtil;

public abstract class BaseMinFocusFloatView {

    private Context mContext;
    private View mDecor;//当前视图的根View
    /**
     * True from a successful addView in show() until dismiss() or resShow(); hide() leaves it
     * true.
     */
    private boolean isShowing = false;
    /**
     * Set once create() has inflated mDecor, and reset together with mDecor so a later show()
     * inflates again.
     */
    private boolean mCreate = false;
    /**
     * Built on the first sendIntent() call and reused after that.
     */
    private PendingIntent pendingIntent;
    private boolean isCanMove = true;

    private final WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    // 屏幕宽
    private int mWindowWidth = 0;
    // 屏幕高
    private int mWindowHeight = 0;

    private boolean isFling = false;

    /**
     * Edge margin in pixels; the constructor replaces the initial 10 with 2dp converted to pixels.
     */
    private int mDp1 = 10;

    /**
     * Last saved window position, restored from preferences and updated when a drag ends.
     */
    private int minFocusX = 0;
    private int minFocusY = 0;

    private Point outSize = new Point();


    public BaseMinFocusFloatView(Context context) {
        mContext = context;
        // 设置悬浮最低偏移量
        mDp1 = (int) DisplayUtil.dip2px(context, 2.0f);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // With overlay permission, API 26+ uses TYPE_APPLICATION_OVERLAY and API 23-25 uses
        // TYPE_PHONE; without it, API 19-23 falls back to TYPE_TOAST and every other case uses
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(mContext)) {//8.0
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(mContext)) {//6.0+
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//4.4+
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        //设置悬浮窗口长宽数据.
        mParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the window underneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Left|top gravity makes x and y absolute pixel offsets from the top-left corner, which
        // the drag and snap code relies on.
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (setCreateAnimator() != 0) {
            mParams.windowAnimations = setCreateAnimator();
        }
        mWindowWidth = getWH(0);
        mWindowHeight = getWH(1);
        // Without a saved position the window starts at the left margin and half the screen
        // height, e.g. y = 1000 on a 2000-pixel-tall screen.
        minFocusX = PreferenceManager.Companion.getInstance(mContext.getApplicationContext()).getInt("MinFloatX", mDp1);
        minFocusY = PreferenceManager.Companion.getInstance(mContext.getApplicationContext()).getInt("MinFloatY", mWindowHeight / 2);
        mParams.x = minFocusX;
        if (minFocusY > mWindowHeight - mParams.height) {
            mParams.y = mWindowHeight - mParams.height;
        } else {
            mParams.y = minFocusY;
        }
    }

    /**
     * Launches this app's launcher activity, clearing activities above it and starting a new task
     * if needed; a cancelled PendingIntent only prints its stack trace.
     */
    public void sendIntent() {
        // 获取PendingIntent
        if (pendingIntent == null) {
            Intent mainIntent = mContext.getPackageManager().getLaunchIntentForPackage(AppPackageUtil.getPackageName(mContext));
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            pendingIntent = PendingIntent.getActivity(mContext, 0, mainIntent, 0);
        }
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示浮窗内容
     */
    public void show() {
        // Already attached: only undo a previous hide().
        if (isShowing) {
            if (mDecor != null) {
                mDecor.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (!mCreate) {
            dispathOnCreate();
        }
        // Before the view's first layout its height is 0, so the saved y is then clamped only
        // against the screen height.
        if (mDecor != null) {
            mDecor.setAlpha(1f);
            mParams.x = minFocusX;
            if (minFocusY > mWindowHeight - mDecor.getHeight()) {
                mParams.y = mWindowHeight - mDecor.getHeight();
            } else {
                mParams.y = minFocusY;
            }
        }
        mWindowManager.addView(mDecor, mParams);
        isShowing = true;
        // onStart runs only after the window is attached.
        onStart();
    }

    /**
     * Tears down the current window without calling onStop, then show() inflates a new view and
     * runs onCreate and onStart again; removal failures are ignored.
     */
    public void resShow() {
        try {
            mWindowManager.removeViewImmediate(mDecor);
        } catch (Exception e) {

        } finally {
            mDecor = null;
            isShowing = false;
            mCreate = false;
        }
        show();
    }

    /**
     * 事件分发
     */
    private void dispathOnCreate() {
        if (!mCreate) {
            create();
            mCreate = true;
        }
    }

    /**
     * 加载新的布局,并对其进行对点击事件进行监听.使其能被拖动,单击
     */
    private void create() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        // setContentView() must return a layout resource id as an Integer; any other object fails
        // this cast.
        mDecor = mLayoutInflater.inflate((Integer) setContentView(), null);
        mDecor.setAlpha(1f);
        // The hook gets the same params object that addView later uses, so changes made to it take
        // effect when the view is attached.
        onCreate(mDecor, mParams);
        if (isCanMove) {
            mDecor.setOnTouchListener(new FloatOnTouchListener());
        }
    }

    /**
     * 移除浮窗
     */
    public void dismiss() {
        // Does nothing unless a view exists and is attached.
        if (mDecor == null) {
            return;
        }
        if (!isShowing) {
            return;
        }
        try {
            // onStop runs before removal, while the view is still attached; state is reset in
            // finally even if either step throws, and the exception is dropped.
            onStop();
            mWindowManager.removeViewImmediate(mDecor);
        } catch (Exception e) {

        } finally {
            mDecor = null;
            isShowing = false;
            mCreate = false;
        }
    }

    public final boolean isShowing() {
        return isShowing;
    }

    /**
     * Keeps the window attached and isShowing true, so a later show() just makes it visible again.
     */
    public final void hide() {
        if (mDecor == null) {
            return;
        }
        mDecor.setVisibility(View.GONE);
    }

    public final WindowManager.LayoutParams getParams() {
        return mParams;
    }

    public final WindowManager getWindowManager() {
        return mWindowManager;
    }

    /**
     * Valid only after create(); before that mDecor is null.
     */
    protected final <T extends View> T findViewById(int id) {
        return mDecor.findViewById(id);
    }

    
    /**
     * Called once per inflation, before the view is added to the window.
     */
    protected void onCreate(View view, WindowManager.LayoutParams params){

    }

    
    protected void onStart(){

    }

    
    protected void onStop(){

    }

    protected final Context getContext() {
        return mContext;
    }

    /**
     * The result is cast to Integer and inflated as the overlay's layout.
     */
    protected abstract Object setContentView();

    protected abstract int setWidth();

    protected abstract int setHeight();

    
    private int setCreateAnimator() {
        return 0;
    }

    /**
     * 获取屏幕尺寸
     *
     * @param index 0:宽度(x)  1:高度(y)
     * @return 宽/高
     */
    private int getWH(int index) {
        if (getContext() == null || outSize == null) {
            return 0;
        }
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(outSize);
        int ret = 0;
        switch (index) {
            case 0:
                ret = outSize.x;
                break;
            case 1:
                ret = outSize.y;
                break;
        }
        return ret;
    }

    /**
     * 自定义OnTouchListener，可以监听ACTION_MOVE, ACTION_UP, ACTION_DOWN
     *
     */
    public class FloatOnTouchListener implements View.OnTouchListener {

        /**
         * Raw screen coordinates of the previous event, so each move applies only the delta since
         * then.
         */
        private int x;
        private int y;

        /**
         * Time of ACTION_DOWN, used to tell a tap from a drag.
         */
        private long beginTime;

        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isFling = true;
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        beginTime = System.currentTimeMillis();
                        view.setAlpha(1);
                        // Screen size is re-read at each press so snapping uses the current
                        // dimensions, for example after rotation.
                        mWindowWidth = getWH(0);
                        mWindowHeight = getWH(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        view.setAlpha(0.5f);
                        int nowX = (int) event.getRawX();
                        int nowY = (int) event.getRawY();
                        int movedX = nowX - x;
                        int movedY = nowY - y;
                        x = nowX;
                        y = nowY;
                        // Example: a finger moving from raw x 300 to 312 shifts the window 12
                        // pixels right.
                        mParams.x = mParams.x + movedX;
                        mParams.y = mParams.y + movedY;
                        mWindowManager.updateViewLayout(view, mParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setAlpha(1);
                        // Under 300 ms from press to release counts as a tap, even if the finger
                        // moved.
                        if (System.currentTimeMillis() - beginTime < 300) {
                            sendIntent();
                            dismiss();
                        } else {
                            // Snaps to the side whose half holds the finger: on a 1080-wide screen
                            // a release at x 400 goes to x = mDp1, while one at x 700 with a
                            // 120-pixel view and a 6-pixel margin goes to 1080 - 120 - 6 = 954.
                            if ((int) event.getRawX() < mWindowWidth / 2) {
                                mParams.x = mDp1;
                            } else {
                                if (mDecor != null) {
                                    mParams.x = mWindowWidth - mDecor.getWidth() - mDp1;
                                } else {
                                    mParams.x = mWindowWidth - mDp1;
                                }
                            }
                            // The snapped x and dragged y are kept in memory and in preferences,
                            // so the next show() and the next constructed view reuse them.
                            minFocusX = mParams.x;
                            minFocusY = mParams.y;
                            PreferenceManager.Companion.getInstance(mContext.getApplicationContext())
                                    .putInt("MinFloatX", minFocusX)
                                    .putInt("MinFloatY", minFocusY)
                                    .apply();
                            mWindowManager.updateViewLayout(view, mParams);
                        }
                        isFling = false;
                        break;
                }
            } catch (Exception e) {

            }
            // Returning false lets the view's own touch handling run as well; later MOVE and UP
            // events reach this listener only if that handling consumes the DOWN.
            return false;
        }
    }
}
