package com.syradex.view.floatDesktop.Anti;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syradex.R;

/**
 * Binding for PhoneAntisFloatView. ButterKnife.bind(this, mDecor) creates it, and it looks up each
 * annotated id in the inflated layout.
 */
public class PhoneAntisFloatView_ViewBinding implements Unbinder {
    private PhoneAntisFloatView target;

    public PhoneAntisFloatView_ViewBinding(PhoneAntisFloatView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text names the field in that error.
        target.mPhoneFloatAntiNowTime = Utils.findRequiredViewAsType(source, R.id.PhoneFloatAnti_NowTime, "field 'mPhoneFloatAntiNowTime'", TextView.class);
        target.mPhoneFloatAntiNowDay = Utils.findRequiredViewAsType(source, R.id.PhoneFloatAnti_NowDay, "field 'mPhoneFloatAntiNowDay'", TextView.class);
        target.mPhoneFloatAntiNowWeek = Utils.findRequiredViewAsType(source, R.id.PhoneFloatAnti_NowWeek, "field 'mPhoneFloatAntiNowWeek'", TextView.class);
        target.mPhoneFloatAntiIcon = Utils.findRequiredViewAsType(source, R.id.PhoneFloatAnti_Icon, "field 'mPhoneFloatAntiIcon'", ImageView.class);
        target.mPhoneCall = Utils.findRequiredViewAsType(source, R.id.PhoneFloatAnti_Call, "field 'mPhoneCall'", ImageView.class);
        target.mPhoneUnLock = Utils.findRequiredViewAsType(source, R.id.PhoneFloatAnti_UnLock, "field 'mPhoneUnLock'", ImageView.class);
        target.mPhoneOpenWhite = Utils.findRequiredViewAsType(source, R.id.PhoneFloatAnti_OpenWhite, "field 'mPhoneOpenWhite'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        PhoneAntisFloatView target = this.target;
        // Works once per binding: a second unbind on the same instance throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind these fields are null, so code that may run later, such as service
        // callbacks, must check for null.
        target.mPhoneFloatAntiNowTime = null;
        target.mPhoneFloatAntiNowDay = null;
        target.mPhoneFloatAntiNowWeek = null;
        target.mPhoneFloatAntiIcon = null;
        target.mPhoneCall = null;
        target.mPhoneUnLock = null;
        target.mPhoneOpenWhite = null;
    }
}
