/*
 * Connects an AppFocusFloatView to the views of an inflated layout. The constructor looks up each
 * id in source, casts it to the field's type, stores it on target, and sends clicks on the
 * FloatFocus_LandBtn view to target.onViewClicked. unbind() undoes this by nulling every field it
 * set and removing that click listener. It may be called only once per binding.
 */
package com.syradex.view.focusFloat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syradex.R;
import com.syradex.view.diy.SimpleProgressView;

public class AppFocusFloatView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind(). A null value marks the binding as already
     * released.
     */
    private AppFocusFloatView target;

    /**
     * Kept so unbind() can detach the click listener registered below. No other bound view gets a
     * listener, so none needs a handle.
     */
    private View view7f0a01b8;

    public AppFocusFloatView_ViewBinding(AppFocusFloatView target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws if the id is absent from source or the view is
        // not of the given class, naming the quoted field in the message. The constructor then
        // stops instead of leaving that field null, so the layout must contain every id listed
        // here.
        target.mFloatFocusTime = Utils.findRequiredViewAsType(source, R.id.FloatFocus_Time, "field 'mFloatFocusTime'", TextView.class);
        target.mFloatFocusDayTime = Utils.findRequiredViewAsType(source, R.id.FloatFocus_DayTime, "field 'mFloatFocusDayTime'", TextView.class);
        target.mFloatFocusWeatherIcon = Utils.findRequiredViewAsType(source, R.id.FloatFocus_WeatherIcon, "field 'mFloatFocusWeatherIcon'", ImageView.class);
        target.mFloatFocusWeatherTem = Utils.findRequiredViewAsType(source, R.id.FloatFocus_WeatherTem, "field 'mFloatFocusWeatherTem'", TextView.class);
        target.mFloatFocusProgress = Utils.findRequiredViewAsType(source, R.id.FloatFocus_Progress, "field 'mFloatFocusProgress'", SimpleProgressView.class);
        target.mFloatFocusProgressTime = Utils.findRequiredViewAsType(source, R.id.FloatFocus_ProgressTime, "field 'mFloatFocusProgressTime'", TextView.class);
        // The land button is looked up without a type first because the same View is needed twice:
        // cast to ImageView for the field, and used as the click target.
        View view = Utils.findRequiredView(source, R.id.FloatFocus_LandBtn, "field 'mFloatFocusLandBtn' and method 'onViewClicked'");
        target.mFloatFocusLandBtn = Utils.castView(view, R.id.FloatFocus_LandBtn, "field 'mFloatFocusLandBtn'", ImageView.class);
        view7f0a01b8 = view;
        // The debouncing listener ignores a click that arrives before an earlier accepted click
        // has been re-enabled on the main loop, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mFloatFocusAppRv = Utils.findRequiredViewAsType(source, R.id.FloatFocus_AppRv, "field 'mFloatFocusAppRv'", RecyclerView.class);
        target.mFloatPositive = Utils.findRequiredViewAsType(source, R.id.FloatFocus_Positive, "field 'mFloatPositive'", ImageView.class);
        target.mFloatTitle = Utils.findRequiredViewAsType(source, R.id.FloatFocus_Title, "field 'mFloatTitle'", TextView.class);
        target.mStopBtn = Utils.findRequiredViewAsType(source, R.id.tip_view_focusFloat_view_stop_btn, "field 'mStopBtn'", TextView.class);
        target.mStartBtn = Utils.findRequiredViewAsType(source, R.id.tip_view_focusFloat_view_start_btn, "field 'mStartBtn'", TextView.class);
        target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.tip_view_focusFloat_view_cancel_btn, "field 'mCancelBtn'", TextView.class);
        target.mBtnHintGroup = Utils.findRequiredViewAsType(source, R.id.focusFloat_view_btn_hint_group, "field 'mBtnHintGroup'", Group.class);
        target.mPauseIconBtn = Utils.findRequiredViewAsType(source, R.id.tip_view_focusFloat_view_pause_icon_btn, "field 'mPauseIconBtn'", ImageView.class);
        target.mPlayIconBtn = Utils.findRequiredViewAsType(source, R.id.tip_view_focusFloat_view_play_icon_btn, "field 'mPlayIconBtn'", ImageView.class);
        target.mCancelIconBtn = Utils.findRequiredViewAsType(source, R.id.tip_view_focusFloat_view_cancel_icon_btn, "field 'mCancelIconBtn'", ImageView.class);
        target.mBtnIconGroup = Utils.findRequiredViewAsType(source, R.id.focusFloat_view_btn_icon_group, "field 'mBtnIconGroup'", Group.class);

    }

    @Override
    public void unbind() {
        AppFocusFloatView target = this.target;
        // A second unbind() fails here instead of nulling fields on a target that was already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFloatFocusTime = null;
        target.mFloatFocusDayTime = null;
        target.mFloatFocusWeatherIcon = null;
        target.mFloatFocusWeatherTem = null;
        target.mFloatFocusProgress = null;
        target.mFloatFocusProgressTime = null;
        target.mFloatFocusLandBtn = null;
        target.mFloatFocusAppRv = null;
        target.mFloatPositive = null;
        target.mFloatTitle = null;
        target.mStopBtn = null;
        target.mStartBtn = null;
        target.mCancelBtn = null;
        target.mBtnHintGroup = null;
        target.mPauseIconBtn = null;
        target.mPlayIconBtn = null;
        target.mCancelIconBtn = null;
        target.mBtnIconGroup = null;

        // Removing the listener drops the view's reference to the anonymous handler, which
        // captures target.
        view7f0a01b8.setOnClickListener(null);
        view7f0a01b8 = null;
    }
}
