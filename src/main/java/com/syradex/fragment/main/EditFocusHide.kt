/*
 * Posts EditFocusShow with booleanType false, the opposite of the adapters' sort-mode posts.
 */
package com.syradex.fragment.main

import com.syradex.bean.RxBusBean
import com.syradex.util.RxJavaUtils.RxBus

internal fun postEditFocusHide() {
    val mRxBusBean = RxBusBean("EditFocusShow")
    mRxBusBean.booleanType = false
    RxBus.getDefault().post(mRxBusBean)
}
