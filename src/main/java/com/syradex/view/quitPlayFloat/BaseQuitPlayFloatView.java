/*
 * Keeps one movable overlay view in a system window. The constructor picks a window type from the
 * API level and the overlay permission, and restores the last saved position. show() inflates the
 * subclass layout on first use through create() and adds it to the WindowManager; dismiss()
 * removes it and resets the state, so the next show() inflates again. Subclasses supply the layout
 * id and hook into onCreate, onStart, onStop and onClickLayout. The inner touch listener drags the
 * view, and on a long press it snaps the view to the nearer side edge and saves the position under
 * MinFloatX and MinFloatY, which the constructor and show() read back.
 */
package com.syradex.view.quitPlayFloat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.syradex.util.SharedPre.PreferenceManager;
import com.syradex.util.appUtil.AppPackageUtil;
import com.syradex.util.appUtil.DisplayUtil;

public abstract class BaseQuitPlayFloatView {
    protected Context mContext;
    protected View mDecor;
    private WindowManager.LayoutParams mParams;

    /**
     * isShowing tracks whether mDecor is attached to the window manager, and mCreate tracks
     * whether the layout has been inflated; dismiss and resShow clear both along with mDecor.
     */
    private boolean isShowing = false;
    private boolean mCreate = false;
    private final WindowManager mWindowManager;
    private PendingIntent pendingIntent;
    private boolean isCanMove = true;

    private int mWindowWidth = 0;
    private int mWindowHeight = 0;
    private boolean isFling = false;
    /**
     * Edge margin in pixels for the snap; the constructor replaces the 10 with 2dp.
     */
    private int mDp1 = 10;

    /**
     * Saved top-left position of the window, updated on each long-press release and applied again
     * by show().
     */
    private int minFocusX = 0;
    private int minFocusY = 0;

    public BaseQuitPlayFloatView(Context context) {
        mContext = context;
        mDp1 = (int) DisplayUtil.dip2px(mContext, 2f);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();

        // With the overlay permission, O and later use TYPE_APPLICATION_OVERLAY and M up to O use
        // TYPE_PHONE; without it, KITKAT up to before N falls back to TYPE_TOAST and every other
        // case gets TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(mContext)) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(mContext)) {
            //6.0-8.0
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            //兼容
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        mParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves input focus with whatever is underneath, so the overlay does
        // not take key events.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // LEFT|TOP gravity makes mParams.x and y absolute offsets from the top-left corner, which
        // the drag and snap arithmetic relies on.
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //进入退出动画
        if (setCreateAnimator() != 0) {
            mParams.windowAnimations = setCreateAnimator();
        }

        // The width takes the display's x size and the height its y size, which already follow
        // the rotation. This is reread on every touch down.
        mWindowWidth = getWH(0);
        mWindowHeight = getWH(1);

        // Defaults when nothing is saved: x is the edge margin and y is half the screen height,
        // e.g. 960 on a screen 1920 tall.
        minFocusX = PreferenceManager.Companion.getInstance(mContext.getApplicationContext()).getInt("MinFloatX", mDp1);
        minFocusY = PreferenceManager.Companion.getInstance(mContext.getApplicationContext()).getInt("MinFloatY", mWindowHeight / 2);

        mParams.x = minFocusX;
        // Keeps the saved y from going past the screen height minus mParams.height; show() repeats
        // this check against the view's own height.
        if (minFocusY > (mWindowHeight - mParams.height)) {
            mParams.y = mWindowHeight - mParams.height;
        } else {
            mParams.y = minFocusY;
        }
    }

    /**
     * Starts the app's launch activity from the overlay; the PendingIntent is built once and
     * cached in the field. NEW_TASK lets the start work from a non-activity context, and CLEAR_TOP
     * with RESET_TASK_IF_NEEDED reuse the existing task.
     */
    public void sendIntent() {
        if (pendingIntent == null) {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(AppPackageUtil.getPackageName(mContext));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        }

        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * If already showing, only undoes hide() by making the view visible again; otherwise inflates
     * on first use, restores the saved position, attaches the view and calls onStart().
     */
    public void show() {
        if (isShowing) {
            if (mDecor != null) mDecor.setVisibility(View.VISIBLE);
            return;
        }
        if (!mCreate) dispathOnCreate();
        if (mDecor != null) {
            mDecor.setAlpha(1f);
            mParams.x = minFocusX;
            // Clamps y against the view height so the view is not placed below the bottom edge.
            if (minFocusY > (mWindowHeight - mDecor.getHeight())) {
                mParams.y = mWindowHeight - mDecor.getHeight();
            } else {
                mParams.y = minFocusY;
            }
        }
        // addView fails if mDecor is already attached; the isShowing check above keeps this from
        // running twice.
        mWindowManager.addView(mDecor, mParams);
        isShowing = true;
        onStart();
    }


    /**
     * Rebuilds the overlay: removes the current view if attached and clears the inflation state,
     * so show() inflates the layout and calls onCreate again; unlike dismiss(), onStop is not
     * called.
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

    private void dispathOnCreate() {
        if (!mCreate) {
            this.create();
            mCreate = true;
        }
    }

    protected void onCreate(View contentView, WindowManager.LayoutParams params) {
    }

    protected abstract int setContentView();

    /**
     * Inflates with a null parent because the window manager hosts the view; onCreate gets the
     * view and the shared params before the drag listener is attached.
     */
    private void create() {
        mDecor = LayoutInflater.from(getContext()).inflate(setContentView(), null);
        mDecor.setAlpha(1f);
        //回调
        onCreate(mDecor, mParams);
        if (isCanMove) {
            mDecor.setOnTouchListener(new FloatOnTouchListener());
        }
    }

    /**
     * Acts only while attached; onStop runs before removal, and the finally block resets state
     * even if removal throws, so the next show() inflates a new view.
     */
    public void dismiss() {
        if (mDecor != null && isShowing) {
            try {
                onStop();
                mWindowManager.removeViewImmediate(mDecor);
            } catch (Exception e) {
            } finally {
                mDecor = null;
                isShowing = false;
                mCreate = false;
            }
        }
    }

    protected void onStop() {
    }

    private int setCreateAnimator() {
        return 0;
    }

    protected void onStart() {
    }

    public final boolean isShowing() {
        return isShowing;
    }

    /**
     * Hides without detaching; isShowing stays true, so a later show() only makes the view visible
     * again.
     */
    public final void hide() {
        if (mDecor != null) {
            mDecor.setVisibility(View.GONE);
        }
    }

    public final WindowManager.LayoutParams getParams() {
        return mParams;
    }

    public final WindowManager getWindowManager() {
        return mWindowManager;
    }

    /**
     * Works only after create(); mDecor is null before the first show() and after dismiss().
     */
    protected final <T extends View> T findViewById(int viewId) {
        return mDecor.findViewById(viewId);
    }

    protected final Context getContext() {
        return mContext;
    }

    private Point outSize = new Point();

    /**
     * Fills the shared outSize point on each call; type 0 gives the width, 1 the height, and any
     * other value gives 0.
     */
    private int getWH(int type) {
        if (getContext() == null || outSize == null) return 0;
        WindowManager manager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        manager.getDefaultDisplay().getSize(outSize);
        switch (type) {
            case 0:
                return outSize.x;
            case 1:
                return outSize.y;
        }
        return 0;
    }

    protected void onClickLayout() {

    }

    public class FloatOnTouchListener implements View.OnTouchListener {

        /**
         * Last raw touch position, overwritten on each move so that each move applies only the
         * change since the previous event.
         */
        private int x;  //进入当前界面坐标
        private int y;
        private long beginTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        isFling = true;
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        beginTime = System.currentTimeMillis();
                        v.setAlpha(1f);
                        // The display size is read again here so the snap on release uses the
                        // current orientation.
                        mWindowWidth = getWH(0);
                        mWindowHeight = getWH(1);
                    }
                    break;

                    case MotionEvent.ACTION_MOVE: {
                        v.setAlpha(0.5f);
                        int nowX = (int) event.getRawX();
                        int nowY = (int) event.getRawY();
                        int movedX = nowX - x;
                        int movedY = nowY - y;
                        x = nowX;
                        y = nowY;
                        // Moves the window by the finger's change, e.g. x 20 with the finger going
                        // from raw 300 to 340 puts x at 60.
                        mParams.x = mParams.x + movedX;
                        mParams.y = mParams.y + movedY;
                        //刷新
                        mWindowManager.updateViewLayout(v, mParams);
                    }
                    break;

                    case MotionEvent.ACTION_UP: {
                        v.setAlpha(1f);
                        // A press shorter than 300 ms counts as a click even if the finger moved;
                        // the window then stays wherever the moves left it, with no snap and no
                        // save.
                        if (System.currentTimeMillis() - beginTime < 300) {
                            onClickLayout();
                        } else {
                            int mRawX = (int) event.getRawX();
                            // Releasing left of the middle pins x to the margin, otherwise to the
                            // right edge minus the view width and the margin, e.g. width 1080,
                            // view 150 and margin 6 give 924.
                            if (mRawX < (mWindowWidth / 2)) {
                                mParams.x = mDp1;
                            } else {
                                if (mDecor != null) {
                                    mParams.x = mWindowWidth - mDecor.getWidth() - mDp1;
                                } else {
                                    mParams.x = mWindowWidth - mDp1;
                                }
                            }

                            // y stays where the drag left it; both coordinates are saved
                            // asynchronously with apply() and become the start position for the
                            // next show() and the next construction.
                            minFocusX = mParams.x;
                            minFocusY = mParams.y;
                            PreferenceManager.Companion.getInstance(mContext.getApplicationContext())
                                    .putInt("MinFloatX", minFocusX)
                                    .putInt("MinFloatY", minFocusY).apply();
                            //刷新
                            mWindowManager.updateViewLayout(v, mParams);
                        }

                        isFling = false;
                    }
                    break;
                }
            } catch (Exception ignored) {
            }

            // Returning false leaves every event unconsumed, so the view's own touch handling also
            // sees it.
            return false;
        }
    }

}
