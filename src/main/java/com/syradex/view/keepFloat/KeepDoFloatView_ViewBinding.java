/*
 * Assigns the seven view fields of KeepDoFloatView from the inflated layout by id, and nulls them
 * on unbind. Every view is required, so a missing id fails at bind time rather than later.
 */
package com.syradex.view.keepFloat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syradex.R;

/**
 * Provides unbinding from the content view for {@link KeepDoFloatView}.
 */
public class KeepDoFloatView_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; set to null by unbind.
   */
  private KeepDoFloatView target;

  public KeepDoFloatView_ViewBinding(KeepDoFloatView target, View source) {
    this.target = target;

    // Throws if the view is missing or has the wrong type. The string names the field in the
    // message.
    target.mFloatKeepDoNowTime = Utils.findRequiredViewAsType(source, R.id.FloatKeepDo_NowTime, "field 'mFloatKeepDoNowTime'", TextView.class);
    target.mFloatKeepDoNowDay = Utils.findRequiredViewAsType(source, R.id.FloatKeepDo_NowDay, "field 'mFloatKeepDoNowDay'", TextView.class);
    target.mFloatKeepDoNowWeek = Utils.findRequiredViewAsType(source, R.id.FloatKeepDo_NowWeek, "field 'mFloatKeepDoNowWeek'", TextView.class);
    target.mFloatKeepDoContent = Utils.findRequiredViewAsType(source, R.id.FloatKeepDo_Content, "field 'mFloatKeepDoContent'", TextView.class);
    target.mPhoneCall = Utils.findRequiredViewAsType(source, R.id.FloatKeepDo_Call, "field 'mPhoneCall'", ImageView.class);
    target.mPhoneUnLock = Utils.findRequiredViewAsType(source, R.id.FloatKeepDo_UnLock, "field 'mPhoneUnLock'", ImageView.class);
    target.mPhoneOpenWhite = Utils.findRequiredViewAsType(source, R.id.FloatKeepDo_OpenWhite, "field 'mPhoneOpenWhite'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    KeepDoFloatView target = this.target;
    // A repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, the service callback's null check stops the time text from being
    // updated.
    target.mFloatKeepDoNowTime = null;
    target.mFloatKeepDoNowDay = null;
    target.mFloatKeepDoNowWeek = null;
    target.mFloatKeepDoContent = null;
    target.mPhoneCall = null;
    target.mPhoneUnLock = null;
    target.mPhoneOpenWhite = null;
  }
}
