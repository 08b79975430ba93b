/*
 * Binds GuidePwdFloatView's views: the constructor finds the error hint, title, six digit circles,
 * help link, cancel button and keypad list by id in source and assigns them to the view's fields,
 * failing if any one is missing or of another type. unbind sets all eleven fields back to null and
 * throws IllegalStateException if the bindings were already cleared, so only the first call
 * succeeds.
 */
package com.syradex.view.floatDesktop.Pwd;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syradex.R;
import com.syradex.view.GuideCircleBgTextView;

public class GuidePwdFloatView_ViewBinding implements Unbinder {
  private GuidePwdFloatView target;

  public GuidePwdFloatView_ViewBinding(GuidePwdFloatView target, View source) {
    // The target is kept only so unbind can clear its fields later.
    this.target = target;

    target.mErrorHint = Utils.findRequiredViewAsType(source, R.id.PwdVerify_ErrorHint, "field 'mErrorHint'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.PwdVerify_Title, "field 'mTitle'", TextView.class);
    target.mPwd01 = Utils.findRequiredViewAsType(source, R.id.PwdVerify_Pwd01, "field 'mPwd01'", GuideCircleBgTextView.class);
    target.mPwd02 = Utils.findRequiredViewAsType(source, R.id.PwdVerify_Pwd02, "field 'mPwd02'", GuideCircleBgTextView.class);
    target.mPwd03 = Utils.findRequiredViewAsType(source, R.id.PwdVerify_Pwd03, "field 'mPwd03'", GuideCircleBgTextView.class);
    target.mPwd04 = Utils.findRequiredViewAsType(source, R.id.PwdVerify_Pwd04, "field 'mPwd04'", GuideCircleBgTextView.class);
    target.mPwd05 = Utils.findRequiredViewAsType(source, R.id.PwdVerify_Pwd05, "field 'mPwd05'", GuideCircleBgTextView.class);
    target.mPwd06 = Utils.findRequiredViewAsType(source, R.id.PwdVerify_Pwd06, "field 'mPwd06'", GuideCircleBgTextView.class);
    target.mCompulsory = Utils.findRequiredViewAsType(source, R.id.PwdVerify_Compulsory, "field 'mCompulsory'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.PwdVerify_Cancel, "field 'mCancel'", TextView.class);
    target.PwdVerify_RV = Utils.findRequiredViewAsType(source, R.id.PwdVerify_RV, "field 'PwdVerify_RV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GuidePwdFloatView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the check above.
    this.target = null;

    target.mErrorHint = null;
    target.mTitle = null;
    target.mPwd01 = null;
    target.mPwd02 = null;
    target.mPwd03 = null;
    target.mPwd04 = null;
    target.mPwd05 = null;
    target.mPwd06 = null;
    target.mCompulsory = null;
    target.mCancel = null;
    target.PwdVerify_RV = null;
  }
}
