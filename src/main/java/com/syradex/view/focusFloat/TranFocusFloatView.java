/*
 * Minimal overlay built on the base class: it supplies the view_float_tran_focus layout, keeps the
 * default creation and stop hooks, and holds one shared instance that dismiss() clears so the next
 * newInstance() creates a fresh one.
 */
package com.syradex.view.focusFloat;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syradex.R;
import com.syradex.util.appUtil.DisplayUtil;

public class TranFocusFloatView extends BaseMinFocusFloatView {
    public static TranFocusFloatView mAppFloatView;
    public Context mContext;

    /**
     * While an instance exists, later calls return it and ignore the given context.
     */
    public static TranFocusFloatView newInstance(Context context) {
        if (mAppFloatView == null) {
            synchronized (TranFocusFloatView.class) {
                if (mAppFloatView == null) {
                    mAppFloatView = new TranFocusFloatView(context);
                }
            }
        }
        return mAppFloatView;
    }

    public TranFocusFloatView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(View view, WindowManager.LayoutParams params) {
        super.onCreate(view, params);

    }

    @Override
    protected Object setContentView() {
        return R.layout.view_float_tran_focus;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mAppFloatView = null;
    }

    @Override
    protected int setHeight() {
        // Both size methods report 2dp converted to pixels.
        return DisplayUtil.dip2px(2f);
    }

    @Override
    protected int setWidth() {
        return DisplayUtil.dip2px( 2f);
    }
}
