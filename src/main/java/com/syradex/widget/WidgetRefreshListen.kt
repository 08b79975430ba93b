package com.syradex.widget

/**
 * Callback for a widget refresh. The result may be null even when onResult is called.
 */
interface WidgetRefreshListen {
    fun onResult(result: String?)
    fun onFail()
}
