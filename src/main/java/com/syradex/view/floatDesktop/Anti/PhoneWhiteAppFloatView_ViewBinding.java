/*
 * Binds PhoneWhiteAppFloatView's list and cancel button: the constructor looks each view up by id
 * in source and fails if one is missing or of another type, and unbind clears both fields.
 */
package com.syradex.view.floatDesktop.Anti;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syradex.R;
import com.syradex.view.GradientBgLayout;

public class PhoneWhiteAppFloatView_ViewBinding implements Unbinder {
  private PhoneWhiteAppFloatView target;

  public PhoneWhiteAppFloatView_ViewBinding(PhoneWhiteAppFloatView target, View source) {
    this.target = target;

    target.mWhiteRv = Utils.findRequiredViewAsType(source, R.id.PhoneWhiteApp_Rv, "field 'mWhiteRv'", RecyclerView.class);
    target.mWhiteCancel = Utils.findRequiredViewAsType(source, R.id.PhoneWhiteApp_Cancel, "field 'mWhiteCancel'", GradientBgLayout.class);
  }

  @Override
  public void unbind() {
    PhoneWhiteAppFloatView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind call hit the check above and throw.
    this.target = null;

    target.mWhiteRv = null;
    target.mWhiteCancel = null;
  }
}
