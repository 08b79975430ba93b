/*
 * Shows a floating timer for a running quit-play session, with a panel that holds an app button
 * and a stop button. onCreate reloads the whitelisted package names from preferences into the
 * shared ConfigConsts.QuitPlayPkgs. It then looks up the current session record by its stored id
 * and starts the chronometer from that record's real begin time. The stop icon closes and saves
 * the record, clears ConfigConsts.isQuitPlayDoIng and dismisses the float, while taps on the float
 * itself show or hide the panel.
 */
package com.syradex.view.quitPlayFloat;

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
import com.syradex.bean.anti.WhiteAppInfoData;
import com.syradex.bean.desFloat.FQuitPlayDoInfo;
import com.syradex.greendao.dao.FQuitPlayDoInfoDaoUtil;
import com.syradex.util.SharedPre.PreferenceManager;
import com.syradex.util.appUtil.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class QuitPlayTimeFloatView extends BaseQuitPlayFloatView {

    private FQuitPlayDoInfo mData;

    /**
     * Shared instance handed out by newInstance; once it is set, the context passed to later calls
     * is ignored.
     */
    public static QuitPlayTimeFloatView mAppFloatView;
    private Chronometer mChronometer;
    /**
     * Chronometer base, measured against SystemClock.elapsedRealtime.
     */
    private long beginTime = 0L;
    private ConstraintLayout mContentLayout;
    private ImageView mSmallIcon;
    private ImageView mAppIcon;
    private ImageView mStopIcon;
    /**
     * Mirrors the panel's visibility; starting false means the first onClickLayout call shows the
     * panel.
     */
    private boolean isShowAll = false;

    public QuitPlayTimeFloatView(Context context) {
        super(context);
    }

    /**
     * The outer check skips the lock once an instance exists, and the inner check keeps two racing
     * callers from each creating one.
     */
    public static QuitPlayTimeFloatView newInstance(Context context) {
        if (mAppFloatView == null) {
            synchronized (QuitPlayTimeFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new QuitPlayTimeFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    @Override
    protected int setContentView() {
        return R.layout.view_float_quit_play_time;
    }

    @Override
    protected void onCreate(View layout, WindowManager.LayoutParams mWindowParams) {
        super.onCreate(layout, mWindowParams);
        mContentLayout = (ConstraintLayout) this.findViewById(R.id.FloatQuitPlayTime_Content);
        mChronometer = (Chronometer) findViewById(R.id.FloatQuitPlayTime_ContentTime);
        mSmallIcon = (ImageView) this.findViewById(R.id.FloatQuitPlayTime_Icon);
        mAppIcon = (ImageView) this.findViewById(R.id.FloatQuitPlayTime_AppIcon);
        mStopIcon = (ImageView) this.findViewById(R.id.FloatQuitPlayTime_StopIcon);
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Baloo2-SemiBold.otf");

        mChronometer.setTypeface(typeface);
        // A missing key gives an empty string; the null check below keeps a null parse result from
        // reaching the loop.
        String dataJson = PreferenceManager.Companion.getInstance(mContext).getString("QuitPlayWhiteApp", "");
        List<WhiteAppInfoData> dataList = new Gson().fromJson(dataJson, new TypeToken<List<WhiteAppInfoData>>() {
        }.getType());
        if (ConfigConsts.QuitPlayPkgs == null) {
            ConfigConsts.QuitPlayPkgs = new ArrayList<>();
        }
        // Clearing before refilling stops packages removed from the stored list from lingering
        // from an earlier onCreate.
        ConfigConsts.QuitPlayPkgs.clear();
        if (dataList != null) {
            for (WhiteAppInfoData data : dataList) {
                ConfigConsts.QuitPlayPkgs.add(data.getMAppPkg());
            }
        }

        // If the lookup returns no record, the timer counts from the current moment instead.
        long doingId = PreferenceManager.Companion.getInstance(mContext).getLong("QuitPlayDoingId", 0L);
        mData = FQuitPlayDoInfoDaoUtil.instance(mContext).queryOrderById(doingId);
        if (mData != null) {
            beginTime = mData.getRealBeginTime();
        } else {
            beginTime = SystemClock.elapsedRealtime();
        }
        // The chronometer shows elapsedRealtime minus this base, so a record begun 90 seconds ago
        // displays 01:30.
        mChronometer.setBase(beginTime);
        //记录开始计时的时间
        mChronometer.setFormat("%s");
        mChronometer.start();
        //开始计时
        mChronometer.setOnChronometerTickListener(chronometer -> {//计时中回调此方法
        });
        mAppIcon.setOnClickListener(v -> {
            if (BaseTimeClick.isFastClick()) {
                return;
            }
            QuitPlayDoAppFloatView inputAppFloatView = QuitPlayDoAppFloatView.newInstance(mContext.getApplicationContext(), 0);
            inputAppFloatView.show();
        });
        // The flag is cleared and the record is saved with state 1 before the float is dismissed;
        // without a record, only the flag change, toast and dismissal happen.
        mStopIcon.setOnClickListener(v -> {
            if (BaseTimeClick.isFastClick()) {
                return;
            }
            ConfigConsts.isQuitPlayDoIng = false;
            if (mData != null) {
                mData.setRealEndTime(SystemClock.elapsedRealtime());
                mData.setState(1);
                FQuitPlayDoInfoDaoUtil.instance(mContext.getApplicationContext()).updateOrder(mData);
            }
            ToastUtils.showShort(mContext, "退出戒玩模式");
            mChronometer.stop();
            this.dismiss();
        });

    }

    /**
     * Each call flips the panel between GONE and VISIBLE and keeps isShowAll in step.
     */
    @Override
    protected void onClickLayout() {
        super.onClickLayout();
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


}
