/*
 * Connects the allowed-app view's list and cancel-button fields to the views found by id, and
 * clears them on unbind.
 */
package com.syradex.view.keepFloat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syradex.R;
import com.syradex.view.GradientBgLayout;

public class KeepWhiteAppFloatView_ViewBinding implements Unbinder {
  private KeepWhiteAppFloatView target;

  public KeepWhiteAppFloatView_ViewBinding(KeepWhiteAppFloatView target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails at binding rather than
    // later.
    target.mWhiteRv = Utils.findRequiredViewAsType(source, R.id.PhoneWhiteApp_Rv, "field 'mWhiteRv'", RecyclerView.class);
    target.mWhiteCancel = Utils.findRequiredViewAsType(source, R.id.PhoneWhiteApp_Cancel, "field 'mWhiteCancel'", GradientBgLayout.class);
  }

  @Override
  public void unbind() {
    KeepWhiteAppFloatView target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWhiteRv = null;
    target.mWhiteCancel = null;
  }
}
