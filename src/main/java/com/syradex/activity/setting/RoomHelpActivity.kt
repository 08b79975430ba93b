/*
 * Help screen that stores "RoomRemindNewFlag" as true each time it opens. Its button opens a mini
 * program through the SDK's API object and then records two click events.
 */
package com.syradex.activity.setting

import android.widget.ImageView

import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.UMMobclickUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class RoomHelpActivity : BaseActivity() {

    override fun setContentViewID(): Int {
        return R.layout.activity_room_help
    }

    override fun initView() {

    }

    override fun initData() {
        // apply() returns without waiting for the write to finish.
        PreferenceManager.getInstance(applicationContext).putBoolean("RoomRemindNewFlag", true)?.apply()
    }

    override fun initListen() {
        setOnClickListener(findViewById<ImageView>(R.id.RoomHelp_ReturnImg)) {
            finish()
        }
        setOnClickListener(findViewById<ImageView>(R.id.RoomHelp_Btn)) {
            // When showNoAgreeDialog() returns true, the click stops here: nothing is launched and
            // no events are recorded.
            if (showNoAgreeDialog()) return@setOnClickListener
            val api =
                WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID")
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
            req.miniprogramType = 0// 可选打开 开发版，体验版和正式版
            // The return value of sendReq is ignored, so the events below are recorded whether or
            // not the request was accepted.
            api.sendReq(req)

            // If get() returns null, both recording calls are skipped without error.
            UMMobclickUtil.get()?.initUMClick(applicationContext, "click_self-study_fixed")
            UMMobclickUtil.get()?.initUMClick(applicationContext, "click_self-study")
        }
    }
}
