/*
 * Looks up the help view's single button by id and assigns it to mFloatRemindDialogOk, failing if
 * the view is missing or of another type; unbind clears it and throws when called again.
 */
package com.syradex.view.floatDesktop.Pwd;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syradex.R;
import com.syradex.view.GradientBgTextView;

public class AppPwdHelpFloatView_ViewBinding implements Unbinder {
  private AppPwdHelpFloatView target;

  public AppPwdHelpFloatView_ViewBinding(AppPwdHelpFloatView target, View source) {
    this.target = target;

    target.mFloatRemindDialogOk = Utils.findRequiredViewAsType(source, R.id.FloatPwdHelp_Btn, "field 'mFloatRemindDialogOk'", GradientBgTextView.class);
  }

  @Override
  public void unbind() {
    AppPwdHelpFloatView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFloatRemindDialogOk = null;
  }
}
