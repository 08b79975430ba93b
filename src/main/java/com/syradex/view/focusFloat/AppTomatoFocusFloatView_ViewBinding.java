/*
 * Attaches an AppTomatoFocusFloatView to its inflated layout. The constructor resolves every id in
 * source to a typed view and assigns it to a field of target, and registers a click handler only
 * on FloatFocus_LandBtn, which forwards to target.onViewClicked. Besides the clock, weather and
 * progress views, it binds a linear ProgressBar, three ConstraintLayout containers, two PAGView
 * animation views, two time labels and a skin button. unbind() nulls every bound field and removes
 * the click listener, and throws if it is called a second time.
 */
package com.syradex.view.focusFloat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syradex.R;
import com.syradex.view.diy.SimpleProgressView;

import org.libpag.PAGView;

public class AppTomatoFocusFloatView_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind(). unbind() uses null here to detect a repeated
     * call.
     */
    private AppTomatoFocusFloatView target;

    /**
     * Holds the one view that received a listener, so unbind() can clear it.
     */
    private View view7f0a01b8;

    public AppTomatoFocusFloatView_ViewBinding(AppTomatoFocusFloatView target, View source) {
        this.target = target;

        // If any id below is missing from source, or its view is not the requested class, the
        // lookup throws an IllegalStateException naming the quoted field. Binding then stops at
        // that point instead of leaving the field null.
        target.mFloatFocusTime = Utils.findRequiredViewAsType(source, R.id.FloatFocus_Time, "field 'mFloatFocusTime'", TextView.class);
        target.mFloatFocusDayTime = Utils.findRequiredViewAsType(source, R.id.FloatFocus_DayTime, "field 'mFloatFocusDayTime'", TextView.class);
        target.mFloatFocusWeatherIcon = Utils.findRequiredViewAsType(source, R.id.FloatFocus_WeatherIcon, "field 'mFloatFocusWeatherIcon'", ImageView.class);
        target.mFloatFocusWeatherTem = Utils.findRequiredViewAsType(source, R.id.FloatFocus_WeatherTem, "field 'mFloatFocusWeatherTem'", TextView.class);
        target.mFloatFocusProgress = Utils.findRequiredViewAsType(source, R.id.FloatFocus_Progress, "field 'mFloatFocusProgress'", SimpleProgressView.class);
        // Found without a type first, so the same View can be cast for the field and also be given
        // the click listener.
        View view = Utils.findRequiredView(source, R.id.FloatFocus_LandBtn, "field 'mFloatFocusLandBtn' and method 'onViewClicked'");
        target.mFloatFocusLandBtn = Utils.castView(view, R.id.FloatFocus_LandBtn, "field 'mFloatFocusLandBtn'", ImageView.class);
        view7f0a01b8 = view;
        // Because the listener debounces, a second tap that lands before the first click's
        // re-enable is posted back is ignored, so onViewClicked is not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mFloatFocusStopBtn = Utils.findRequiredViewAsType(source, R.id.FloatFocus_StopBtn, "field 'mFloatFocusStopBtn'", TextView.class);
        target.mFloatFocusAppRv = Utils.findRequiredViewAsType(source, R.id.FloatFocus_AppRv, "field 'mFloatFocusAppRv'", RecyclerView.class);
        target.mFloatLineProgressBar = Utils.findRequiredViewAsType(source, R.id.FloatFocus_LineProgress, "field 'mFloatLineProgressBar'", ProgressBar.class);
        target.mFloatCloseBtn = Utils.findRequiredViewAsType(source, R.id.FloatFocus_CloseBtn, "field 'mFloatCloseBtn'", ImageView.class);
        target.mFloatTitle = Utils.findRequiredViewAsType(source, R.id.FloatFocus_Title, "field 'mFloatTitle'", TextView.class);
        target.mFloatHint = Utils.findRequiredViewAsType(source, R.id.FloatFocus_Hint, "field 'mFloatHint'", TextView.class);
        target.mFloatType01 = Utils.findRequiredViewAsType(source, R.id.FloatFocus_Type01, "field 'mFloatType01'", ConstraintLayout.class);
        target.mFloatType02 = Utils.findRequiredViewAsType(source, R.id.FloatFocus_Type02, "field 'mFloatType02'", ConstraintLayout.class);
        target.mFloatType03 = Utils.findRequiredViewAsType(source, R.id.FloatFocus_Type03, "field 'mFloatType03'", ConstraintLayout.class);
        // PAGView comes from the libpag animation library. These two views are only stored as
        // fields here, and nothing is played on them.
        target.mFloatPagView02 = Utils.findRequiredViewAsType(source, R.id.FloatFocus_PagView02, "field 'mFloatPagView02'", PAGView.class);
        target.mFloatPagView03 = Utils.findRequiredViewAsType(source, R.id.FloatFocus_PagView03, "field 'mFloatPagView03'", PAGView.class);
        target.mFloatTime02 = Utils.findRequiredViewAsType(source, R.id.FloatFocus_Time02, "field 'mFloatTime02'", TextView.class);
        target.mFloatTime03 = Utils.findRequiredViewAsType(source, R.id.FloatFocus_Time03, "field 'mFloatTime03'", TextView.class);
        target.mFloatSkinBtn = Utils.findRequiredViewAsType(source, R.id.FloatFocus_SkinBtn, "field 'mFloatSkinBtn'", ImageView.class);

    }

    @Override
    public void unbind() {
        AppTomatoFocusFloatView target = this.target;
        // Calling unbind() twice throws here, since target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops target's references to the old view tree, so any field read
        // after unbind() is null.
        target.mFloatFocusTime = null;
        target.mFloatFocusDayTime = null;
        target.mFloatFocusWeatherIcon = null;
        target.mFloatFocusWeatherTem = null;
        target.mFloatFocusProgress = null;
        target.mFloatFocusLandBtn = null;
        target.mFloatFocusStopBtn = null;
        target.mFloatFocusAppRv = null;
        target.mFloatLineProgressBar = null;
        target.mFloatCloseBtn = null;
        target.mFloatTitle = null;
        target.mFloatHint = null;
        target.mFloatType01 = null;
        target.mFloatType02 = null;
        target.mFloatType03 = null;
        target.mFloatPagView02 = null;
        target.mFloatPagView03 = null;
        target.mFloatTime02 = null;
        target.mFloatTime03 = null;
        target.mFloatSkinBtn = null;

        // Detaching the listener removes the view's reference to the anonymous handler, which
        // itself captures target.
        view7f0a01b8.setOnClickListener(null);
        view7f0a01b8 = null;
    }
}
