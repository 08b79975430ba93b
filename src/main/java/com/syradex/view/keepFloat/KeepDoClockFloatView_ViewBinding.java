/*
 * Assigns the eight view fields of KeepDoClockFloatView from the inflated layout by id, and clears
 * them again on unbind. The fields hold nothing until the constructor has run.
 */
package com.syradex.view.keepFloat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syradex.R;

/**
 * Provides unbinding from the content view for {@link KeepDoClockFloatView}.
 */
public class KeepDoClockFloatView_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value marks bindings that have already been cleared.
   */
  private KeepDoClockFloatView target;

  public KeepDoClockFloatView_ViewBinding(KeepDoClockFloatView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type. The quoted string names the field in that error message.
    target.mFloatKeepDoNowTime = Utils.findRequiredViewAsType(source, R.id.FloatKeepDoClock_NowTime, "field 'mFloatKeepDoNowTime'", TextView.class);
    target.mFloatKeepDoNowDay = Utils.findRequiredViewAsType(source, R.id.FloatKeepDoClock_NowDay, "field 'mFloatKeepDoNowDay'", TextView.class);
    target.mFloatKeepDoNowWeek = Utils.findRequiredViewAsType(source, R.id.FloatKeepDoClock_NowWeek, "field 'mFloatKeepDoNowWeek'", TextView.class);
    target.mFloatKeepDoClockContent = Utils.findRequiredViewAsType(source, R.id.FloatKeepDoClock_Content, "field 'mFloatKeepDoClockContent'", TextView.class);
    target.mPhoneCall = Utils.findRequiredViewAsType(source, R.id.FloatKeepDoClock_Call, "field 'mPhoneCall'", ImageView.class);
    target.mPhoneUnLock = Utils.findRequiredViewAsType(source, R.id.FloatKeepDoClock_UnLock, "field 'mPhoneUnLock'", ImageView.class);
    target.mPhoneOpenWhite = Utils.findRequiredViewAsType(source, R.id.FloatKeepDoClock_OpenWhite, "field 'mPhoneOpenWhite'", ConstraintLayout.class);
    target.mClockView = Utils.findRequiredViewAsType(source, R.id.FloatKeepDoClock_ClockView, "field 'mClockView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    KeepDoClockFloatView target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fields nulled, the panel's service callback skips its updates through its null
    // checks.
    target.mFloatKeepDoNowTime = null;
    target.mFloatKeepDoNowDay = null;
    target.mFloatKeepDoNowWeek = null;
    target.mFloatKeepDoClockContent = null;
    target.mPhoneCall = null;
    target.mPhoneUnLock = null;
    target.mPhoneOpenWhite = null;
    target.mClockView = null;
  }
}
