/*
 * Passes the add-to-desktop result to doSuccessFinish for mRemindId: success sends 0, and failure
 * sends the returned code, or 1 when there is none.
 */
package com.syradex.activity.widget

import com.syradex.dao.CallBackResult

class AddDesktopCallback(private val activity: EditWidgetActivity) : CallBackResult<Int> {
    override fun onResult(data: Int?) {
        activity.doSuccessFinish(activity.mRemindId,0)
    }

    override fun onFail(data: Int?) {
        activity.doSuccessFinish(activity.mRemindId,data?:1)
    }

    override fun onThrowable(throwable: Throwable) {

    }
}
