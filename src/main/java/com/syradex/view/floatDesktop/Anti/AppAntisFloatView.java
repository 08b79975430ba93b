/*
 * Shows a full-screen overlay with the current time, day of month and weekday, and closes itself
 * after a five-second countdown by sending the user to the home screen. The static newInstance
 * keeps one shared instance and records a flag that onCreate later reads to pick the icon. Tapping
 * the unlock area pauses the countdown and opens GuidePwdFloatView; a correct password sets
 * ConfigConsts.isUnLock and dismisses, while cancelling restarts the countdown. onStop cancels the
 * timer so it cannot fire after the view is gone.
 */
package com.syradex.view.floatDesktop.Anti;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.syradex.AppMonitor;
import com.syradex.ConfigConsts;
import com.syradex.R;
import com.syradex.base.BaseTimeClick;
import com.syradex.util.appUtil.DateUtil;
import com.syradex.util.appUtil.ToastUtils;
import com.syradex.util.appUtil.UiUtil;
import com.syradex.view.GradientBgLayout;
import com.syradex.view.floatDesktop.Pwd.GuidePwdFloatView;

import java.util.Calendar;

public class AppAntisFloatView extends BaseGFloatFocusView {

    /**
     * Shared instance, created lazily by newInstance and never cleared within this class, so later
     * calls reuse the same view.
     */
    public static AppAntisFloatView mAppFloatView;
    @BindView(R.id.FloatAnti_NowTime)
    TextView mFloatAntiNowTime;
    @BindView(R.id.FloatAnti_NowDay)
    TextView mFloatAntiNowDay;
    @BindView(R.id.FloatAnti_NowWeek)
    TextView mFloatAntiNowWeek;
    @BindView(R.id.FloatAnti_Icon)
    ImageView mFloatAntiIcon;
    @BindView(R.id.FloatAnti_Time)
    TextView mFloatAntiTime;
    @BindView(R.id.FloatAnti_UnLock)
    GradientBgLayout mFloatAntiUnLock;


    public static AppAntisFloatView newInstance(Context context, int flag) {
        // The flag is overwritten on every call, even when an existing instance is returned, so
        // onCreate uses whichever flag was passed last.
        mFlag = flag;
        if (mAppFloatView == null) {
            synchronized (AppAntisFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new AppAntisFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    private CountDownTimer mDownTimer;
    /**
     * Static, so it is shared by every caller; only the value 3 is tested, in onCreate, to choose
     * between the two icons.
     */
    private static int mFlag;

    public AppAntisFloatView(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.view_float_antis;
    }

    @Override
    protected void onCreate(View viewById, WindowManager.LayoutParams params) {
        super.onCreate(viewById, params);

        Calendar calendar = Calendar.getInstance();

        mFloatAntiNowTime.setText(DateUtil.getDate2String(calendar.getTime(), 4));
        // Pads the day to two digits, for example 7 becomes "07".
        mFloatAntiNowDay.setText(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
        mFloatAntiNowWeek.setText(DateUtil.getWeekCNStr(calendar));

        if (mFlag == 3) {
            mFloatAntiIcon.setImageResource(R.drawable.ic_anti_float_more_time);
        } else {
            mFloatAntiIcon.setImageResource(R.drawable.ic_anti_float_outside);
        }

        mFloatAntiUnLock.setOnClickListener(v -> {
            // Returns early when isFastClick reports true, so a quick double tap does not open two
            // password views.
            if (BaseTimeClick.isFastClick()) {
                return;
            }

            // Pauses the auto-close while the password view is up; without this the countdown
            // could go home while the user is still typing.
            if (mDownTimer != null) {
                mDownTimer.cancel();
            }
            // The password view is given mContext and the value 1, and its callbacks decide
            // whether this overlay closes or keeps counting.
            GuidePwdFloatView.newInstance(mContext, 1, new GuidePwdFloatView.PwdClickListen() {
                @Override
                public void onPwdSuccess(String pwd) {
                    // Shows a temporary-unlock toast and closes the overlay without sending the
                    // user home.
                    ConfigConsts.isUnLock = true;
                    ToastUtils.showShort(mContext, "临时解锁成功");
                    dismiss();
                }

                @Override
                public void setCancel() {

                    // CountDownTimer.start restarts from the full five seconds, not from where it
                    // was paused; a new timer is built only if onStop already cleared the old one.
                    if (mDownTimer != null) {
                        mDownTimer.start();
                    } else {
                        initTimer();
                    }
                }

                @Override
                public void onPwdFail() {

                }
            }).show();
        });

        // The countdown starts as soon as the views are filled in.
        initTimer();
    }

    private void initTimer() {
        // A tick about every 1000 ms over 5000 ms; onTick gets the milliseconds left, and integer
        // division by 1000 turns, for example, 4999 into 4.
        mDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (mFloatAntiTime != null) {

                    // The text update is posted to the view so that setText runs on the view's own
                    // thread.
                    mFloatAntiTime.post(new Runnable() {
                        @Override
                        public void run() {
                            mFloatAntiTime.setText(String.format("%s秒后自动关闭", millisUntilFinished / 1000));
                        }
                    });
                }


            }

            @Override
            public void onFinish() {
                //回到桌面
                Intent i = new Intent(Intent.ACTION_MAIN);
                // NEW_TASK is needed because the activity is started from a non-activity context;
                // HOME brings up the launcher.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                mContext.startActivity(i);
                dismiss();
            }
        };
        mDownTimer.start();
    }

    @Override
    protected int setHeight() {
        // Fills the current foreground activity's window, or gives 0 when there is no current
        // activity.
        if (AppMonitor.get().getCurrentActivity() != null) {
            return UiUtil.getWindowsHeight(AppMonitor.get().getCurrentActivity());
        }
        return 0;
    }

    @Override
    protected int setWidth() {
        if (AppMonitor.get().getCurrentActivity() != null) {
            return UiUtil.getWindowsWidth(AppMonitor.get().getCurrentActivity());
        }
        return 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nulling the timer lets setCancel tell that it must build a new one.
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }


}
