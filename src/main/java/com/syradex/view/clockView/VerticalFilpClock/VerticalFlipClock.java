/*
 * A flip-style clock whose view is inflated once in the constructor and holds hour and minute flip
 * views plus an AM/PM label. setTime is the per-tick path and is skipped while paused. setInitTime
 * and setStillTime push values with a true flag, and Start calls setInitTime after a pause. The
 * 12/24-hour choice always comes from the global ConfigConsts.isTime24Open rather than from
 * arguments. The weather, pager, reset, destroy and timestamp hooks are empty, and initBaseTime
 * always returns false.
 */
package com.syradex.view.clockView.VerticalFilpClock;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syradex.ConfigConsts;
import com.syradex.R;
import com.syradex.util.appUtil.DateUtil;
import com.syradex.view.clockView.IFullClockLogic;
import com.syradex.view.clockView.WithColorFilpClock.FlipClockWithColorView;

public class VerticalFlipClock extends IFullClockLogic {
    private View mView;
    private FlipClockWithColorView mHourView;
    private FlipClockWithColorView mMinuteView;

    private TextView mTimeType;

    public VerticalFlipClock(Context context) {
        super(context);
        // Inflating with a null parent means the layout root's XML layout params are ignored; the
        // caller decides how to attach getClockView().
        mView = LayoutInflater.from(context).inflate(R.layout.view_vertical_flip_clock, null);
        mHourView = mView.findViewById(R.id.VerticalFlipClock_Hour);
        mMinuteView = mView.findViewById(R.id.VerticalFlipClock_Minute);
        mTimeType = mView.findViewById(R.id.VerticalFlipClock_TimeType);
        // createFromAsset throws if the font asset is missing, so construction fails without it.
        Typeface typeface =
                Typeface.createFromAsset(context.getAssets(), "fonts/Barlow-Bold.otf");
        mTimeType.setTypeface(typeface);
    }

    @Override
    public void Destroy() {

    }

    @Override
    public void Reset() {

    }

    @Override
    public View getClockView() {
        return mView;
    }

    @Override
    public boolean initBaseTime() {
        return false;
    }

    @Override
    public void setWeatherData(String isLand, String temp) {

    }

    @Override
    public void change24Time(Boolean is24) {
        // The is24 argument is ignored; show type 1 is used for 12-hour mode and 0 for 24-hour
        // mode.
        if (!ConfigConsts.isTime24Open) {
            if(mHourView!=null){
                mHourView.setHourDataShowType(1);
            }
        } else {
            if(mHourView!=null){
                mHourView.setHourDataShowType(0);
            }
        }
    }

    @Override
    public void setTimeTimestamp(long time) {
    }


    @Override
    public void setTime(int hour, int minute, int second) {
        // Ticks are dropped while paused, so the digits freeze until Start resyncs them.
        if (isHideStop) {
            return;
        }
        if (!ConfigConsts.isTime24Open && mTimeType != null) {
            mTimeType.setVisibility(View.VISIBLE);
            // The AM/PM text follows DateUtil's reading of the current clock, not the hour
            // argument.
            if (DateUtil.isAM_PM() == 1) {
                mTimeType.setText("PM");
            } else {
                mTimeType.setText("AM");
            }
        } else {
            if(mTimeType!=null){
                mTimeType.setVisibility(View.GONE);
            }

        }
        if (mHourView != null) {
            mHourView.setTime(hour);
        }
        if (mMinuteView != null) {
            mMinuteView.setTime(minute);
        }

    }

    @Override
    public void setInitTime(int hour, int minute, int second) {
        if (!ConfigConsts.isTime24Open && mTimeType != null) {
            mTimeType.setVisibility(View.VISIBLE);
            if (DateUtil.isAM_PM() == 1) {
                mTimeType.setText("PM");
            } else {
                mTimeType.setText("AM");
            }
        } else {
            if(mTimeType!=null){
                mTimeType.setVisibility(View.GONE);
            }
        }
        if (mHourView != null) {
            // The true flag separates this initial-set path from the per-tick setTime call.
            mHourView.setTime(hour, true);
        }
        if (mMinuteView != null) {
            mMinuteView.setTime(minute, true);
        }
    }

    @Override
    public void setStillTime(int hour, int minute, int second) {
        super.setStillTime(hour, minute, second);
        if(mHourView!=null) {
            mHourView.setHourDataShowType(ConfigConsts.isTime24Open ? 0 : 1);
        }

        if(mTimeType!=null) {
            mTimeType.setVisibility(ConfigConsts.isTime24Open ? View.GONE : View.VISIBLE);
            // Here the label follows the hour argument instead: 12 to 23 gives PM and 0 to 11
            // gives AM, so 13 shows PM.
            mTimeType.setText(hour >= 12 ? "PM" : "AM");
        }

        if (mHourView != null) {
            mHourView.setTime(hour, true);
        }
        if (mMinuteView != null) {
            mMinuteView.setTime(minute, true);
        }
    }


    @Override
    public void Start() {
        super.Start();
    }

    @Override
    public void Pause() {
        super.Pause();
    }

    @Override
    public void setPagerData() {

    }
}
