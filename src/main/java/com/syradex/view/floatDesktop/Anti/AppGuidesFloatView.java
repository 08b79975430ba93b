/*
 * Shows a full-screen guide overlay that closes when its button is tapped. newInstance returns a
 * single shared instance. onStop clears that instance, so the next call builds a new one.
 */
package com.syradex.view.floatDesktop.Anti;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syradex.AppMonitor;
import com.syradex.R;
import com.syradex.util.appUtil.UiUtil;

public class AppGuidesFloatView extends BaseGFloatFocusView {

    public static AppGuidesFloatView mAppFloatView;


    /**
     * Lazy, double-checked creation of the single instance; the context is used only when a new
     * instance is built.
     */
    public static AppGuidesFloatView newInstance(Context context) {
        if (mAppFloatView == null) {
            synchronized (AppGuidesFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new AppGuidesFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    public AppGuidesFloatView(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.view_float_guides;
    }

    @Override
    protected void onCreate(View viewById, WindowManager.LayoutParams params) {
        super.onCreate(viewById, params);

        TextView btn = (TextView) findViewById(R.id.GuideFloat_Btn);


        // The button is the only way to close the overlay from within this class.
        btn.setOnClickListener((view -> {
            dismiss();
        }));
    }


    @Override
    protected int setHeight() {
        // Fills the foreground activity's window, or gives 0 when there is no current activity.
        if (AppMonitor.get().getCurrentActivity() != null) {
            return UiUtil.getWindowsHeight(AppMonitor.get().getCurrentActivity());
        }
        return 0;
    }

    @Override
    protected int setWidth() {
        if (AppMonitor.get().getCurrentActivity() != null) {
            return UiUtil.getWindowsWidth(AppMonitor.get().getCurrentActivity());
        }
        return 0;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Resetting the shared instance means a later newInstance builds a fresh view rather than
        // reusing one that has already stopped.
        mAppFloatView = null;
    }


}
