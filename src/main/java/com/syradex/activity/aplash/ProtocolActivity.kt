/*
 * Declares an activity that shows the R.layout.activity_protocol layout and leaves its data, view
 * and listener setup empty.
 */
package com.syradex.activity.aplash

import com.syradex.R
import com.syradex.base.BaseActivity

/**
 * @ClassName: ProtocolActivity
 * @Description: 协议类
 */
class ProtocolActivity : BaseActivity() {
    override fun setContentViewID() = R.layout.activity_protocol

    override fun initData() {

    }

    override fun initView() {

    }

    override fun initListen() {

    }
}
