/*
 * Binds and releases the three views of a QuitPlayFloatView. The constructor looks up each
 * required child of the source view by id and stores it in the target's field. unbind clears those
 * fields again, and because it also nulls the stored target, it can run only once after
 * construction.
 */
package com.syradex.view.quitPlayFloat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syradex.R;
import com.syradex.view.GradientBgLayout;

public class QuitPlayFloatView_ViewBinding implements Unbinder {
    private QuitPlayFloatView target;

    public QuitPlayFloatView_ViewBinding(QuitPlayFloatView target, View source) {
        this.target = target;

        target.mFloatAppIcon = Utils.findRequiredViewAsType(source, R.id.FloatQuitPlay_AppIcon, "field 'mFloatAppIcon'", ImageView.class);
        target.mFloatClose = Utils.findRequiredViewAsType(source, R.id.FloatQuitPlay_Close, "field 'mFloatClose'", GradientBgLayout.class);
        target.mFloatCloseTime = Utils.findRequiredViewAsType(source, R.id.FloatQuitPlay_Time, "field 'mFloatCloseTime'", TextView.class);
    }

    @Override
    public void unbind() {
        QuitPlayFloatView target = this.target;
        // A second unbind finds the target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFloatAppIcon = null;
        target.mFloatClose = null;
        target.mFloatCloseTime = null;
    }
}
