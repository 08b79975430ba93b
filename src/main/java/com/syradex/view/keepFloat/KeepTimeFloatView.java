/*
 * Shows a small floating focus timer whose Chronometer counts up from the current session's begin
 * time, loaded through the id saved under "KeepDoingId". Tapping the window toggles the content
 * area. The full-screen icon opens one of two full focus views, chosen by
 * ConfigConsts.KeepDoIngType, and then dismisses this one. A single instance is shared through a
 * static field.
 */
package com.syradex.view.keepFloat;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syradex.ConfigConsts;
import com.syradex.R;
import com.syradex.base.BaseTimeClick;
import com.syradex.bean.desFloat.FKeepDoInfo;
import com.syradex.greendao.dao.FKeepDoInfoDaoUtil;
import com.syradex.util.SharedPre.PreferenceManager;
import com.syradex.view.quitPlayFloat.BaseQuitPlayFloatView;

/**
 * 专注计时界面
 */

public class KeepTimeFloatView extends BaseQuitPlayFloatView {

    public static KeepTimeFloatView mAppFloatView;

    /**
     * Returns the shared instance and creates it on first call; the context passed on later calls
     * is not used.
     */
    public static KeepTimeFloatView newInstance(Context context) {
        if (mAppFloatView == null) {
            synchronized (KeepTimeFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new KeepTimeFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    private ConstraintLayout mContentLayout;
    private Chronometer mChronometer;
    private ImageView mFullIcon;

    private FKeepDoInfo mData;
    private long mEndTime = 0;
    private long beginTime = 0;
    private boolean isShowAll = false;

    public KeepTimeFloatView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(View view, WindowManager.LayoutParams layoutParam) {
        super.onCreate(view, layoutParam);
        // These views are looked up by id here rather than through field binding.
        mContentLayout = (ConstraintLayout) findViewById(R.id.FloatKeepTime_Content);
        mChronometer = (Chronometer) findViewById(R.id.FloatKeepTime_ContentTime);
        mFullIcon = (ImageView) findViewById(R.id.FloatKeepTime_Full);

        Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Baloo2-SemiBold.otf");
        mChronometer.setTypeface(fontFace);


        mEndTime = SystemClock.elapsedRealtime();
        long saveKeepDoId = PreferenceManager.Companion.getInstance(mContext).getLong("KeepDoingId", 0);
        mData = FKeepDoInfoDaoUtil.instance(mContext).queryOrderById(saveKeepDoId);
        if (mData != null) {
            beginTime = mData.getRealBeginTime();
        }else{
            // Without a record the base is now, so the timer starts at 00:00.
            beginTime = SystemClock.elapsedRealtime();
        }
        // Chronometer shows elapsedRealtime minus its base, so a base equal to the session's begin
        // time shows the whole time since the session started, even if this view was created
        // later. For example, a begin time 90 s ago shows 01:30.
        mChronometer.setBase(beginTime);
        // The "%s" format leaves the text as the chronometer's own time string, with nothing
        // added.
        mChronometer.setFormat("%s"); // 设置显示文本的格式

        mChronometer.start();
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
            }
        });

        mFullIcon.setOnClickListener((View viewOnClick) -> {
            if (BaseTimeClick.isFastClick()) {
                return;
            }
            // Type 0 opens the plain focus view and any other value opens the clock-style one;
            // both receive the application context.
            if (ConfigConsts.KeepDoIngType == 0) {
                KeepDoFloatView.newInstance(mContext.getApplicationContext()).show();
            } else {
                KeepDoClockFloatView.newInstance(mContext.getApplicationContext()).show();
            }
            dismiss();
        });

    }

    @Override
    protected void onClickLayout() {
        super.onClickLayout();
        // isShowAll starts false, so the first tap shows the content area and the next tap hides
        // it.
        if (isShowAll) {
            isShowAll = false;
            mContentLayout.setVisibility(View.GONE);
        } else {
            isShowAll = true;
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 获取时分秒
     *
     * @param millis 毫秒
     * @return HH:mm:ss 格式的字符串
     */
    public String getSimpleFormatHMS(long millis) {
        // Same conversion as in the quit view: for example, 61,500 ms gives 61 s, so "00:01:01".
        millis /= 1000;
        int hours = (int) (millis / (60 * 60));
        int minutes = (int) (millis % (60 * 60) / 60);
        int seconds = (int) (millis % 60);
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    protected int setContentView() {
        return R.layout.view_float_keep_time;
    }

}
