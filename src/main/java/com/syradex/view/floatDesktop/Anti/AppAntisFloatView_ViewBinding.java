/*
 * Connects the six @BindView fields of AppAntisFloatView to the views with matching ids inside a
 * source view, and sets them back to null on unbind.
 */
package com.syradex.view.floatDesktop.Anti;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syradex.R;
import com.syradex.view.GradientBgLayout;

public class AppAntisFloatView_ViewBinding implements Unbinder {
  private AppAntisFloatView target;

  public AppAntisFloatView_ViewBinding(AppAntisFloatView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has another type.
    target.mFloatAntiNowTime = Utils.findRequiredViewAsType(source, R.id.FloatAnti_NowTime, "field 'mFloatAntiNowTime'", TextView.class);
    target.mFloatAntiNowDay = Utils.findRequiredViewAsType(source, R.id.FloatAnti_NowDay, "field 'mFloatAntiNowDay'", TextView.class);
    target.mFloatAntiNowWeek = Utils.findRequiredViewAsType(source, R.id.FloatAnti_NowWeek, "field 'mFloatAntiNowWeek'", TextView.class);
    target.mFloatAntiIcon = Utils.findRequiredViewAsType(source, R.id.FloatAnti_Icon, "field 'mFloatAntiIcon'", ImageView.class);
    target.mFloatAntiTime = Utils.findRequiredViewAsType(source, R.id.FloatAnti_Time, "field 'mFloatAntiTime'", TextView.class);
    target.mFloatAntiUnLock = Utils.findRequiredViewAsType(source, R.id.FloatAnti_UnLock, "field 'mFloatAntiUnLock'", GradientBgLayout.class);
  }

  @Override
  public void unbind() {
    AppAntisFloatView target = this.target;
    // A second unbind call throws, because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the overlay's references to its views once it is unbound.
    target.mFloatAntiNowTime = null;
    target.mFloatAntiNowDay = null;
    target.mFloatAntiNowWeek = null;
    target.mFloatAntiIcon = null;
    target.mFloatAntiTime = null;
    target.mFloatAntiUnLock = null;
  }
}
