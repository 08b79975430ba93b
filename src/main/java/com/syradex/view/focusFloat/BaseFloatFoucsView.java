/*
 * Shows a full-screen overlay window through WindowManager and runs its lifecycle. The constructor
 * builds one LayoutParams that every later addView reuses. show() inflates the portrait or
 * landscape layout supplied by the subclass, binds it with ButterKnife, calls onCreate, adds the
 * view and then calls onStart. hide() and hideShow() only toggle visibility, while dismiss()
 * unbinds, calls onStop, removes the view and notifies the DismissListener. setScreenOrientation()
 * recomputes size and orientation, then goes through resShow(), which tears the window down and
 * posts show() 100 ms later; mDecor, isShowing and mCreate are reset together on every removal.
 */
package com.syradex.view.focusFloat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syradex.util.appUtil.AppPackageUtil;

public abstract class BaseFloatFoucsView {

    //上下文
    protected Context mContext;
    //根布局
    private View mDecor;
    /**
     * Returned by ButterKnife.bind in create(). dismiss() and resShow() unbind it before the view
     * is dropped.
     */
    private Unbinder mUnbinder;
    //窗口管理器
    private final WindowManager mWindowManager;
    //窗口参数
    private WindowManager.LayoutParams mParams;
    //监听器
    protected DismissListener mListener;
    //显示标记
    protected boolean isShowing = false;
    /**
     * 是否已创建布局
     */
    private boolean mCreate = false;
    /**
     * Reused by getWH() as the output of getRealSize, so each call overwrites it with the current
     * full display size.
     */
    private Point outSize = new Point();
    //默认竖屏
    private boolean isPro = true;
    /**
     * Runs resShow()'s delayed show(). dismiss() drops what it still holds.
     */
    private Handler mHandler;

    //跳转intent
    private PendingIntent pendingIntent;

    public BaseFloatFoucsView(Context context) {
        mContext = context;
        // 绑定窗口管理器的服务
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // 添加的窗口的类型
        mParams = new WindowManager.LayoutParams();
        // The window type depends on API level and overlay permission. API 26+ with permission
        // gets TYPE_APPLICATION_OVERLAY, and API 23–25 with permission gets TYPE_PHONE. Without
        // permission, API 19–23 gets TYPE_TOAST and every other case gets TYPE_PHONE. The SDK
        // checks come first, so canDrawOverlays (API 23+) is never called on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(mContext)) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(mContext)) {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }else if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < 24){
            // 适配 android 4.4
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else{
            // 其余情况默认使用 TYPE_PHONE
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // 设置图片格式，效果为背景透明
        mParams.format = PixelFormat.RGBA_8888;
        // 竖屏方向
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        //不拦截窗口外触摸，保持亮屏，布局占满整个屏幕
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        //默认显示位置
        mParams.gravity = Gravity.CENTER;
        // 动画
        if (setCreateAnimator() != 0) {
            mParams.windowAnimations = setCreateAnimator();
        }

        // getWH(0) is the real display width and getWH(1) the height for the current rotation, so
        // swapping them when rotated keeps the window portrait-shaped. For example, a 1080x2340
        // screen at ROTATION_90 reports 2340x1080, so width = outSize.y = 1080 and height =
        // outSize.x = 2340.
        if (isHorizontalScreen()) {
            mParams.width = getWH(1);
            mParams.height = getWH(0);
        } else {
            mParams.width = getWH(0);
            mParams.height = getWH(1);
        }

        //系统UI
        //隐藏导航栏 | 全屏显示-当转到状态栏侧滑下拉后，将会清除此布局
        mParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }

    /**
     * 设置回调，在dismiss时回调
     *
     * @param listener
     * @return
     */
    public BaseFloatFoucsView setListener(DismissListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 布局文件
     *
     * @return
     */
    protected abstract
    @LayoutRes
    int setContentView();

    /**
     * Inflated instead of setContentView() when isPro is false, which is the case after
     * setScreenOrientation(false).
     */
    protected abstract
    @LayoutRes
    int setLandContentView();

    /**
     * 设置创建动画
     *
     * @return
     */
    private
    int setCreateAnimator() {
        return 0;
    }

    /**
     * 设置跳转intent
     */
    public void sendIntent(){
        // The PendingIntent is built on the first call and cached, so later calls reuse it. It
        // targets this app's launch activity, and the flags bring an existing task forward with
        // that activity on top.
        if (pendingIntent == null) {
            PackageManager pm = mContext.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(
                    AppPackageUtil.getPackageName(mContext));
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // 0 即可
            pendingIntent = PendingIntent.getActivity(mContext, 0, launchIntent,0);
        }

        try {
            // A cancelled PendingIntent is only logged. Nothing is launched, and the cached intent
            // is not rebuilt.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     *  监听屏幕旋转后，重新更新悬浮窗口信息
     */
    protected void setScreenOrientation(boolean isUp){
        // create() reads isPro to pick the portrait or landscape layout, so it must be set before
        // resShow() rebuilds the view.
        isPro = isUp;
        if(isPro) {
            mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (isHorizontalScreen()) {
                mParams.width = getWH(1);
                mParams.height = getWH(0);
            } else {
                mParams.width = getWH(0);
                mParams.height = getWH(1);
            }
        }else{
            // 横屏方向
            mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // In landscape the sizes swap the other way, so the window is wider than it is tall.
            // With a 1080x2340 real size at ROTATION_0, width = 2340 and height = 1080.
            if (isHorizontalScreen()) {
                mParams.width = getWH(0);
                mParams.height = getWH(1);
            } else {
                mParams.width = getWH(1);
                mParams.height = getWH(0);
            }
        }
        //重新 Show
        resShow();
    }

    /**
     * 显示弹窗<br>
     * 执行流程<br>
     * 1-onCreate<br>
     * 2-findById<br>
     * 3-onStart<br>
     */
    public void show() {
        //如果已经显示了，就不要再显示一遍了
        if (isShowing && mDecor != null) {
            // The view is already added, so it is only made visible again rather than added a
            // second time.
            mDecor.setVisibility(View.VISIBLE);
            return;
        }
        //执行初始化
        dispathOnCreate();
        //如果布局未被加载
        if (mDecor == null) {
            // Covers mCreate being true while mDecor is null; otherwise dispathOnCreate() above
            // has already inflated the layout.
            create();
            mCreate = true;
        }
        if (mDecor != null) {
            try {
                // Removing first avoids adding a view that is already attached, which
                // WindowManager rejects. When the view is not attached, the removal throws and the
                // exception is ignored.
                mWindowManager.removeViewImmediate(mDecor);
            } catch (Exception ex) {

            }
            mWindowManager.addView(mDecor, mParams);
        }
        isShowing = true;
        onStart();
    }

    /**
     * 重新显示
     */
    public void resShow(){
        try {
            // Removal, unbinding and onStop share one try, so an exception in an earlier step
            // skips the later ones. The finally block still resets state, so the delayed show()
            // inflates afresh with the current isPro and mParams.
            mWindowManager.removeViewImmediate(mDecor);

            if (mUnbinder != null) {
                mUnbinder.unbind();
            }

            onStop();

        } catch (Exception ex) {

        }finally {
            mDecor = null;
            isShowing = false;
            mCreate = false;
        }

        // Uses the calling thread's Looper, so this must be called on a Looper thread. show() runs
        // there 100 ms later, unless dismiss() comes first.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(()->{
            //重新显示
            show();
        },100);
    }

    /**
     * 执行onCreate，未创建时加载并绑定布局
     */
    private void dispathOnCreate() {
        // Ensures create() runs once per show cycle; every removal path sets mCreate back to
        // false.
        if (!mCreate) {
            create();
            mCreate = true;
        }
    }

    /**
     * 绑定
     */
    private void create() {
        if (isPro) {
            // Inflating with a null parent means the root's own layout attributes are not applied.
            // The size comes from mParams when the view is added.
            mDecor = LayoutInflater.from(getContext()).inflate(setContentView(), null);
        }else{
            mDecor = LayoutInflater.from(getContext()).inflate(setLandContentView(), null);
        }
        //不为系统栏预留空间
        mDecor.setFitsSystemWindows(false);
        // ButterKnife.bind finds the binding by the runtime class of this, so the subclass's
        // fields are filled here, before onCreate runs.
        mUnbinder = ButterKnife.bind(this, mDecor);
        onCreate(mDecor, mParams);
    }

    /**
     * 创建时初始化,可重写
     *
     * @param view
     * @param params
     */
    protected void onCreate(View view, WindowManager.LayoutParams params) {
        // Re-applies TYPE_APPLICATION_OVERLAY on every create, so permission granted after
        // construction takes effect on the next addView. An override that skips super loses this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(mContext)) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    /**
     * 开始
     */
    protected void onStart() {

    }

    /**
     * 结束
     */
    protected void onStop() {

    }

    /**
     * 销毁弹窗，业务逻辑在内部完成
     */
    public void dismiss() {
        // A show() still pending from resShow() would bring the window back.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mDecor == null) {
            return;
        }
        try {
            // Unbinding before onStop means the fields filled by ButterKnife are already null when
            // onStop runs.
            if (mUnbinder != null) {
                mUnbinder.unbind();
            }
            onStop();
            mWindowManager.removeViewImmediate(mDecor);
            // The listener runs only after the removal succeeds. An exception in any earlier step
            // skips it silently.
            if (mListener != null) {
                mListener.dismiss();
            }
        } catch (Exception ex) {

        } finally {
            mDecor = null;
            isShowing = false;
            mCreate = false;
        }
    }

    /**
     * showing
     */
    public final boolean isShowing() {
        return isShowing;
    }

    /**
     * 隐藏，窗口仍保留
     */
    public final void hide() {
        // Only the visibility changes and the view stays in the window, so hideShow() or show()
        // can reveal it without inflating again.
        if (mDecor != null && isShowing) {
            isShowing = false;
            mDecor.setVisibility(View.GONE);
        }
    }

    /**
     * 重现显示
     */
    public final void hideShow() {
        //当未显示时
        if (!isShowing) {
            // After hide(), the view still exists and is simply made visible. After dismiss() or
            // resShow() it is gone, so a full rebuild is scheduled through resShow().
            if (mDecor != null) {
                isShowing = true;
                mDecor.setVisibility(View.VISIBLE);
            } else {
                resShow();
            }
        }
    }

    /**
     * 获取 WindowManager.LayoutParams
     *
     * @return
     */
    public final WindowManager.LayoutParams getParams() {
        return mParams;
    }

    /**
     * 获取windowManager，可用于addView
     *
     * @return
     */
    public final WindowManager getWindowManager() {
        return mWindowManager;
    }

    protected final <T extends View> T findViewById(@IdRes int id) {
        // Valid only while a layout is inflated; mDecor is null before the first show() and after
        // any removal.
        return mDecor.findViewById(id);
    }

    protected final Context getContext() {
        return mContext;
    }


    /**
     * 判断横屏还是竖屏
     *
     * @return
     */
    private boolean isHorizontalScreen() {
        if (mContext == null) {
            return false;
        }
        Display defaultDisplay = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return defaultDisplay.getRotation() == Surface.ROTATION_90 || defaultDisplay.getRotation() == Surface.ROTATION_270;
    }

    private int getWH(int type) {
        if (getContext() == null || outSize == null) {
            return 0;
        }
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(outSize);
        // Type 0 selects the real width and type 1 the real height; any other value returns 0.
        switch (type) {
            case 0:
                return outSize.x;
            case 1:
                return outSize.y;
            default:
                return 0;
        }
    }

    /**
     * 弹窗销毁时的回调
     */
    public interface DismissListener {
        void dismiss();
    }
}
