/*
 * Full-screen floating help view with one button that dismisses it; GuidePwdFloatView opens it
 * from its PwdVerify_Compulsory link. Like the other floating views, it keeps one static instance
 * from newInstance until onStop, and sizes itself to the window of the activity AppMonitor reports
 * as current, or 0 when there is none.
 */
package com.syradex.view.floatDesktop.Pwd;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.syradex.AppMonitor;
import com.syradex.R;
import com.syradex.base.BaseTimeClick;
import com.syradex.util.appUtil.UiUtil;
import com.syradex.view.GradientBgTextView;
import com.syradex.view.floatDesktop.Anti.BaseGFloatFocusView;

public class AppPwdHelpFloatView extends BaseGFloatFocusView {

    public static AppPwdHelpFloatView mAppFloatView;

    /**
     * Returns the existing instance when one is held, so the context of later calls is ignored.
     */
    public static AppPwdHelpFloatView newInstance(Context context) {
        if (mAppFloatView == null) {
            synchronized (AppPwdHelpFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new AppPwdHelpFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    public AppPwdHelpFloatView(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.view_pwd_help_dialog;
    }

    @BindView(R.id.FloatPwdHelp_Btn)
    GradientBgTextView mFloatRemindDialogOk;

    @Override
    protected void onCreate(View view, WindowManager.LayoutParams windowParams) {
        super.onCreate(view, windowParams);

        mFloatRemindDialogOk.setOnClickListener(v -> {
            // A fast repeated tap is ignored so dismiss is not called twice in a row.
            if (BaseTimeClick.isFastClick()) {
                return;
            }
            dismiss();
        });
    }

    @Override
    protected int setWidth() {
        if (AppMonitor.get().getCurrentActivity() != null)
            return UiUtil.getWindowsWidth(AppMonitor.get().getCurrentActivity());
        else
            return 0;
    }

    @Override
    protected int setHeight() {
        if (AppMonitor.get().getCurrentActivity() != null)
            return UiUtil.getWindowsHeight(AppMonitor.get().getCurrentActivity());
        else
            return 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared so the next newInstance builds a new view.
        mAppFloatView = null;
    }
}
