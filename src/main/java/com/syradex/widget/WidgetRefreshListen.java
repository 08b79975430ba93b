package com.syradex.widget;

/**
 * Callback for a widget refresh. The result may be null even when onResult is called.
 */
public interface WidgetRefreshListen {
    void onResult(String result);

    void onFail();
}
