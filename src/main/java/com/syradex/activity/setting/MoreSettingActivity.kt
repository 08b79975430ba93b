/*
 * Settings screen that links to account deletion, signs the user out, and hides a version readout
 * behind repeated taps on the bottom view. Sign-out unbinds the local user, posts a "LoginOut"
 * RxBus event and closes the screen. With no stored user it only shows a toast.
 */
package com.syradex.activity.setting

import android.view.View
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.bean.RxBusBean
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.CallBackResult
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.appUtil.AppPackageUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import kotlinx.android.synthetic.main.activity_more_setting.*

class MoreSettingActivity :BaseActivity(){
    // Length of the current quick-tap run; mLastClickTime is the previous tap in milliseconds,
    // starting at 0.
    private var mClickCount=0
    private var mLastClickTime=0L
    override fun setContentViewID(): Int {
        return R.layout.activity_more_setting
    }

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initListen() {
        setOnClickListener(MoreSetting_ReturnImg){
            finish()
        }
        setOnClickListener(MoreSetting_Setting){
            startActivity(LogOutUserActivity::class.java)
        }
        setOnClickListener(MoreSetting_Out){
            getOutUser()
        }
        MoreSetting_BottomView?.setOnClickListener { v ->
            val curTme = System.currentTimeMillis()
            // Each gap is measured from the previous tap, and a gap over 2 s resets the run. Taps
            // at 0, 1, 2 and 3 s give counts 0, 1, 2, 3 and show the hint.
            if (curTme - mLastClickTime <= 2 * 1000) {
                mClickCount++
            } else {
                mClickCount=0
            }
            mLastClickTime = curTme
            if (mClickCount == 3) {
                MoreSetting_HintText?.visibility=View.VISIBLE
                MoreSetting_HintText?.text = "${AppPackageUtil.getVersionCode(applicationContext)}+${ToolUtil.getAppChannelData(applicationContext)}"
                mClickCount = 0
            }
        }
    }

    /** 退出用户  */
    private fun getOutUser() {

        if (ConfigConsts.mUserInfo == null) {
            ToastUtils.showShort(applicationContext, "您还未登录")
            return
        }
        // Passes false here versus true in account deletion; onFail and onThrowable leave the
        // screen open silently.
        ApiDaoImp.unBindUser(applicationContext,false,object :CallBackResult<Int>{
            override fun onResult(data: Int?) {
                //发送退出用户信息
                RxBus.getDefault().post(RxBusBean("LoginOut"))
                finish()
            }
            override fun onFail(data: Int?) {

            }

            override fun onThrowable(throwable: Throwable) {

            }

        })


    }
}
