package com.syradex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The app's dialogs: the subclass names its layout; once it is inflated into mRootView the hooks
 * run in the order initView, initData, initListen.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected View mRootView;

    public View getMRootView() {
        return mRootView;
    }

    public abstract int setLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListen();

    /**
     * A dialog the system rebuilds (a turn of the screen, a restored process) has lost the data
     * and listener its caller handed in, so it closes at once, unless keptWhenRebuilt() says it
     * still has what it needs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && !keptWhenRebuilt()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * True for a dialog that loses nothing when rebuilt: it holds nothing, its content travels in
     * its arguments, or its caller attaches its listener again.
     */
    protected boolean keptWhenRebuilt() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(setLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListen();
    }

    /**
     * Closes the dialog through dismiss(), so a subclass's dismiss() still decides how.
     */
    public void doHide() {
        dismiss();
    }
}
