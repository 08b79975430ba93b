/*
 * Shows an overlay with the icon of the app passed to newInstance and a five-second countdown.
 * When the countdown ends, or the close button is tapped, the user is sent to the home screen and
 * the overlay dismisses itself. The timer starts when the layout is created, and onStop cancels it
 * so it cannot fire afterwards.
 */
package com.syradex.view.quitPlayFloat;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.syradex.AppMonitor;
import com.syradex.R;
import com.syradex.base.BaseTimeClick;
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils;
import com.syradex.util.appUtil.UiUtil;
import com.syradex.view.GradientBgLayout;
import com.syradex.view.floatDesktop.Anti.BaseGFloatFocusView;

public class QuitPlayFloatView extends BaseGFloatFocusView {

    @BindView(R.id.FloatQuitPlay_Time)
    TextView mFloatCloseTime;
    @BindView(R.id.FloatQuitPlay_AppIcon)
    ImageView mFloatAppIcon;
    @BindView(R.id.FloatQuitPlay_Close)
    GradientBgLayout mFloatClose;

    private CountDownTimer mDownTimer;

    /**
     * Static, and replaced by each newInstance call; onCreate reads it to pick the icon, so it
     * must be set before the layout is created.
     */
    private static String mPkg;
    public static QuitPlayFloatView mAppFloatView = null;


    /**
     * Double-checked creation; an existing instance is returned with the new package stored, but
     * its icon changes only when the layout is created again.
     */
    public static QuitPlayFloatView newInstance(Context context, String pkg) {
        mPkg = pkg;
        if (null == mAppFloatView) {
            synchronized (QuitPlayFloatView.class) {
                if (null == mAppFloatView) {
                    mAppFloatView = new QuitPlayFloatView(context);
                }
            }
        }

        return mAppFloatView;
    }


    public QuitPlayFloatView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(View contentView, WindowManager.LayoutParams params) {
        super.onCreate(contentView, params);

        mFloatAppIcon.setImageDrawable(GuideAppSizeUtils.getAppBitmap(mContext.getApplicationContext(), mPkg));

        initTimer();

        mFloatClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the timer before going home so onFinish cannot run a second go-home.
                if (BaseTimeClick.isFastClick()) return;
                if (mDownTimer != null) {
                    mDownTimer.cancel();
                }
                quitPlayDo();
            }
        });
    }

    private void initTimer() {
        // Five ticks one second apart; millisUntilFinished is floored to whole seconds, e.g. 4987
        // ms shows as (4s).
        mDownTimer = new CountDownTimer(1000 * 5, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                if (mFloatCloseTime != null) {
                    // The text is set through post(), so it runs from the view's message queue;
                    // the second null check covers the field being cleared before that.
                    mFloatCloseTime.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mFloatCloseTime != null)
                                mFloatCloseTime.setText(String.format("(%ss)", millisUntilFinished / 1000));
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                quitPlayDo();
            }
        }.start();
    }

    /**
     * Starting the HOME category with NEW_TASK brings up the launcher, which moves the current app
     * to the background; then the overlay is removed.
     */
    private void quitPlayDo() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        mContext.startActivity(intent);
        dismiss();
    }


    @Override
    protected int setContentView() {
        return R.layout.view_float_quit_play;
    }

    @Override
    protected int setHeight() {
        return AppMonitor.get().getCurrentActivity() != null ? UiUtil.getWindowsHeight(AppMonitor.get().getCurrentActivity()) : 0;
    }

    @Override
    protected int setWidth() {
        return AppMonitor.get().getCurrentActivity() != null ? UiUtil.getWindowsWidth(AppMonitor.get().getCurrentActivity()) : 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }
}
