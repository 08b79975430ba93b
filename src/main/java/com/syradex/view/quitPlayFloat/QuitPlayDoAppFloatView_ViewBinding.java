/*
 * Finds the three views of QuitPlayDoAppFloatView by id in a source view and assigns them to its
 * bound fields; a view that is missing or of the wrong type makes the lookup fail. unbind sets the
 * fields to null.
 */
package com.syradex.view.quitPlayFloat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syradex.R;
import com.syradex.view.GradientBgLayout;

public class QuitPlayDoAppFloatView_ViewBinding implements Unbinder {
  private QuitPlayDoAppFloatView target;

  public QuitPlayDoAppFloatView_ViewBinding(QuitPlayDoAppFloatView target, View source) {
    this.target = target;

    target.mWhiteRv = Utils.findRequiredViewAsType(source, R.id.FloatAppQuit_Rv, "field 'mWhiteRv'", RecyclerView.class);
    target.mWhiteCancel = Utils.findRequiredViewAsType(source, R.id.FloatAppQuit_Cancel, "field 'mWhiteCancel'", GradientBgLayout.class);
    target.mEditTxt = Utils.findRequiredViewAsType(source, R.id.FloatAppQuit_Edit, "field 'mEditTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    QuitPlayDoAppFloatView target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWhiteRv = null;
    target.mWhiteCancel = null;
    target.mEditTxt = null;
  }
}
