/*
 * Shows a styled dialog with one text line at 80% window alpha, with helpers to re-show it, close
 * it at once, or swap the text and close after one second. Every close path runs the stored
 * OnBaseDismissListener once: dismiss() calls it before closing, and the delayed close skips that
 * override and calls the listener itself.
 */
package com.syradex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.syradex.R;

public class CustomDialog extends Dialog {

    public interface OnBaseDismissListener {
        void onBaseDismiss();
    }

    private TextView mTextView;
    private String content;
    private OnBaseDismissListener mListener;

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    /**
     * Returns true for every key, so no key reaches the default dialog handling; Back closes
     * through dismiss(), which also fires the listener.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键关闭对话框，所有按键都消费掉
        if (keyCode == KeyEvent.KEYCODE_BACK && this.isShowing()) {
            this.dismiss();
        }
        return true;
    }

    private void initView() {
        setContentView(R.layout.view_dialog_comment);

        mTextView = findViewById(R.id.Dialog_TextView);
        // content is still null here during construction; setContent fills in the text later.
        mTextView.setText(content);

        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        setCancelable(false);
    }

    public CustomDialog setContent(String content) {
        this.content = content;
        if (mTextView != null) {
            mTextView.setText(content);
        }
        return this;
    }

    public void showDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
        this.show();
    }

    /**
     * The listener is stored before the re-show check, so if the dialog is already open, the new
     * listener fires for that dismiss.
     */
    public void showDialog(OnBaseDismissListener listener) {
        this.mListener = listener;
        if (this.isShowing()) {
            this.dismiss();
        }
        this.show();
    }

    public void dismissDialogDelayed(String content, OnBaseDismissListener listener) {
        this.mListener = listener;
        this.setContent(content);
        if (this.isShowing()) {
            // Only posts when the dialog is showing; a Handler built without a Looper binds to the
            // calling thread's Looper, so this must be called from a thread that has one, such as
            // the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Calls Dialog.dismiss directly so the overridden dismiss() does not fire the
                    // listener a second time.
                    CustomDialog.super.dismiss();
                    if (null != mListener) {
                        mListener.onBaseDismiss();
                    }
                }
            }, 1000);//1秒钟后关闭
        }
    }

    public void dismissDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (null != mListener) {
            mListener.onBaseDismiss();
        }
        super.dismiss();
    }
}
