/*
 * Full-screen screen with no data or view setup that closes itself when an RxBus event with flag
 * "FocusSuccess" or "FocusFloatDismiss" arrives. Any other flag is ignored. The subscription is
 * tied to this activity and released in onDestroy.
 */
package com.syradex.activity.setting

import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.bean.RxBusBean
import com.syradex.util.RxJavaUtils.RxBus
import io.reactivex.functions.Consumer

class EmptyActivity :BaseActivity(){
    override fun setContentViewID(): Int {
       return R.layout.activity_empty
    }

    override fun InitFullScreen(): Boolean {
        return true
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun initListen() {

        // Registered under this activity as the key, so unDisposable(this) in onDestroy can drop
        // it.
        RxBus.getDefault().doSubscribeMain(this,
            RxBusBean::class.java,
            Consumer {
                if (it!=null){
                    when(it.flag){
                        "FocusSuccess"->{
                            finish()
                        }
                        "FocusFloatDismiss"->{
                            finish()
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        RxBus.getDefault().unDisposable(this)
        super.onDestroy()
    }
}
