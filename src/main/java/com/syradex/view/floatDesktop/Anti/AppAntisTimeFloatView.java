/*
 * Shows a small 150 by 50 dp overlay with an app's icon and a countdown of the time that app has
 * left. When the countdown ends, it opens the home screen and dismisses itself. newInstance stores
 * the package name and duration in static fields before onCreate reads them, so it must be called
 * before the view is created. onStop cancels the timer.
 */
package com.syradex.view.floatDesktop.Anti;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syradex.R;
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils;
import com.syradex.util.appUtil.DateUtil;
import com.syradex.util.appUtil.DisplayUtil;

public class AppAntisTimeFloatView extends BaseGAntisFloatView {

    public static AppAntisTimeFloatView mAppFloatView;

    /**
     * Countdown length in milliseconds, passed straight to CountDownTimer.
     */
    private static long mTime;
    private static String mPkg;

    /**
     * Both statics are replaced on each call, even when an existing instance is returned.
     */
    public static AppAntisTimeFloatView newInstance(Context context, String aPkg, long aTime) {
        mTime = aTime;
        mPkg = aPkg;
        if (mAppFloatView == null) {
            synchronized (AppAntisTimeFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new AppAntisTimeFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    private CountDownTimer mDownTimer;

    public AppAntisTimeFloatView(Context context) {
        super(context);
    }

    @Override
    protected Object setContentView() {
        return R.layout.view_float_antis_time;
    }

    @Override
    protected void onCreate(View viewById, WindowManager.LayoutParams params) {
        super.onCreate(viewById, params);
        // Looked up by id instead of @BindView; the same reference is captured by the timer
        // callbacks below.
        TextView textView = (TextView) findViewById(R.id.FloatAntiTime_Time);

        ImageView anti_icon = (ImageView) findViewById(R.id.FloatAntiTime_Icon);
        // Shows the icon of the package from the last newInstance call, loaded through the
        // application context.
        anti_icon.setImageDrawable(GuideAppSizeUtils.getAppBitmap(mContext.getApplicationContext(), mPkg));

        // Ticks about once a second; with mTime of 90000 the first tick receives about 90000 ms
        // left, which DateUtil.getFormatMS turns into the displayed text.
        mDownTimer = new CountDownTimer(mTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (textView != null) {

                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(String.format("剩余 %s", DateUtil.getFormatMS(millisUntilFinished)));
                        }
                    });
                }


            }

            // Ending the countdown sends the user to the home screen and closes the overlay, the
            // same as in AppAntisFloatView.
            @Override
            public void onFinish() {
                //回到桌面
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                mContext.startActivity(i);
                dismiss();
            }
        };
        mDownTimer.start();
    }


    @Override
    protected int setWidth() {
        // dip2px converts the fixed dp size to pixels for the current screen density.
        return DisplayUtil.dip2px(150);
    }

    @Override
    protected int setHeight() {
        return DisplayUtil.dip2px(50);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timer so it cannot open the home screen after the overlay has been stopped.
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }
}
