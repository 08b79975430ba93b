/*
 * Connects the focus-quit view's four widget fields to the views found by id in its inflated
 * layout, and releases them again on unbind.
 */
package com.syradex.view.keepFloat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syradex.R;
import com.syradex.view.GradientBgTextView;

public class KeepQuitFloatView_ViewBinding implements Unbinder {
  private KeepQuitFloatView target;

  public KeepQuitFloatView_ViewBinding(KeepQuitFloatView target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails here instead of
    // leaving a null field.
    target.mKeepTime = Utils.findRequiredViewAsType(source, R.id.FloatKeepQuit_Time, "field 'mKeepTime'", TextView.class);
    target.mKeepRv = Utils.findRequiredViewAsType(source, R.id.FloatKeepQuit_Rv, "field 'mKeepRv'", RecyclerView.class);
    target.mKeepOk = Utils.findRequiredViewAsType(source, R.id.FloatKeepQuit_Ok, "field 'mKeepOk'", GradientBgTextView.class);
    target.mKeepCancel = Utils.findRequiredViewAsType(source, R.id.FloatKeepQuit_Cancel, "field 'mKeepCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    KeepQuitFloatView target = this.target;
    // unbind works only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeepTime = null;
    target.mKeepRv = null;
    target.mKeepOk = null;
    target.mKeepCancel = null;
  }
}
