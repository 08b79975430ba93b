/*
 * Shows a widget overlay through BaseWidgetFloatView using the view_float_widget layout, as a
 * single shared instance. The instance is cleared on dismiss so it can be created again. When the
 * overlay stops, a held service connection is unbound through the stored context.
 */
package com.syradex.view.floatDesktop;

import android.content.Context;
import android.content.ServiceConnection;
import android.view.View;
import android.view.WindowManager;

import com.syradex.R;

public class SnapWidgetFloatView extends BaseWidgetFloatView {

        /**
         * Keeps the constructor's context for unbinding the service in onStop.
         */
        public Context mContext;
        public static SnapWidgetFloatView mAppFloatView;


        /**
         * Double-checked lazy creation; returns the existing instance while it has not been
         * dismissed.
         */
        public static SnapWidgetFloatView newInstance(Context context) {
            if (mAppFloatView == null) {
                synchronized (SnapWidgetFloatView.class) {
                    if (mAppFloatView == null) {
                        mAppFloatView = new SnapWidgetFloatView(context);
                    }
                }
            }
            return mAppFloatView;
        }

        public SnapWidgetFloatView(Context context) {
            super(context);
            mContext = context;

        }

        @Override
        protected void onCreate(View viewById, WindowManager.LayoutParams params) {
            super.onCreate(viewById, params);


        }

        /**
         * Service connection that onStop unbinds when both it and the context are non-null.
         */
        private ServiceConnection mServiceConnection;

        @Override
        protected void onStop() {
            super.onStop();

            // Unbinding is skipped when there is nothing to unbind.
            if (mContext != null && mServiceConnection != null) {
                mContext.unbindService(mServiceConnection);
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();

            // Clearing the shared instance after dismissing makes the next newInstance create a
            // new overlay.
            mAppFloatView = null;

        }

        @Override
        protected Object setContentView() {
            return R.layout.view_float_widget;
        }
}
