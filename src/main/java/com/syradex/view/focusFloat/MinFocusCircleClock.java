/*
 * Inflates the circular clock layout and forwards focus timing to its SimpleProgressView, exposing
 * the root view for a host container to embed.
 */
package com.syradex.view.focusFloat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.syradex.R;
import com.syradex.view.diy.SimpleProgressView;

public class MinFocusCircleClock {

    private View mView;

    private SimpleProgressView mTimeView;


    public MinFocusCircleClock(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.view_circle_string_min_clock, null);
        mTimeView = mView.findViewById(R.id.CircleClock_Time);
    }

    /**
     * This and goFocusTime pass identical arguments on, with the flag true only while the plan
     * time exceeds the elapsed time.
     */
    public void initFocusTime(long allTime, long alreadyTime) {
        if (mTimeView != null) {
            mTimeView.setTime(allTime, alreadyTime, allTime > alreadyTime);
        }
    }

    public void goFocusTime(long allTime, long alreadyTime) {
        if (mTimeView != null) {
            mTimeView.setTime(allTime, alreadyTime, allTime > alreadyTime);
        }
    }
    public View getClockView(){
        return mView;
    }

    /**
     * Stopping and releasing are forwarded only if the progress view was found.
     */
    public void Pause(){
        if(mTimeView != null){
            mTimeView.stopTime();
        }
    }

    public void Destroy(){
        if(mTimeView != null){
            mTimeView.onDestory();
        }
    }

}
