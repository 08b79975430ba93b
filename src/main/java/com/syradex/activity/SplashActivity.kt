/*
 * Routes the app at launch: it either sends the user to AskProtocolActivity for consent or
 * schedules a one-second jump to MainActivity. On the jump path, agreeAppToGo clears the
 * first-launch flag and lets initDay roll the daily preference counters, then posts MSG_GO_MAIN on
 * a main-looper MyHandler. onResume re-posts that message, and goToMainActivity only navigates
 * while mIsPageShow is true, which is set in onResume and cleared in onPause. initData loads the
 * first stored user into ConfigConsts.mUserInfo and starts analytics for vip_level 1.
 */
package com.syradex.activity

import android.Manifest
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.greendao.dao.UserInfoDaoUtil
import com.syradex.util.AndroidQ
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.PermissionUtils.DevicePolicyManagerUtil
import com.syradex.util.PermissionUtils.SystemPermissionUtil
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.DateUtil
import java.lang.ref.WeakReference

class SplashActivity : BaseActivity() {

    /**
     * Created here by agreeAppToGo or lazily by onResume, and used to post and cancel MSG_GO_MAIN.
     */
    private var handler: MyHandler? = null
    private var mForceGoMain: Boolean = false
    /**
     * Set in onResume and cleared in onPause so that goToMainActivity can tell whether the page is
     * in the foreground.
     */
    private var mIsPageShow: Boolean = false

    private val MSG_GO_MAIN = 1
    /**
     * Delay in milliseconds between posting MSG_GO_MAIN and its delivery.
     */
    private val mJumpTime: Long = 1000

    /**
     * Set when redirecting to the consent screen, so onResume posts no jump to MainActivity for
     * this finishing instance.
     */
    private var mToSee: Boolean = false

    override fun initView() {
        //防止被重启
        if (!this.isTaskRoot) {
            finish()
            return
        }

        val mAnswerYes =
            PreferenceManager.getInstance(this).getBoolean("isAgreeApp", false)
        val mNoAnswerYes =
            PreferenceManager.getInstance(this).getBoolean("isNoAgreeAlreadyFlag", false)
        // Either stored flag skips the prompt. For example, a user who has declined before has
        // isNoAgreeAlreadyFlag true and goes straight to askRxPermiss.
        if (!mAnswerYes && !mNoAnswerYes) {//需要弹窗进行询问
            mToSee = true
            startActivity(AskProtocolActivity::class.java)
            finish()
            return
        }
        askRxPermiss()
    }

    override fun initData() {
        val list = UserInfoDaoUtil.instance(applicationContext).queryAllOrder()
        // Only the first row returned by queryAllOrder becomes the current user; an empty or null
        // result leaves ConfigConsts.mUserInfo unchanged.
        if (list != null && list.size != 0) {
            ConfigConsts.mUserInfo = list[0]
            ConfigConsts.mUserInfo?.let {
                if (it.vip_level == 1) {
                    UMMobclickUtil.get()?.initUMClick(
                        applicationContext,
                        "active_payment"
                    )
                }
            }
        }
    }

    //进入主页
    override fun onResume() {
        mIsPageShow = true
        if (!mToSee) {
            if (handler == null) {
                handler = MyHandler(this)
            }
            // Removing before re-posting keeps at most one pending jump, and each resume restarts
            // the 1000 ms countdown.
            handler?.removeMessages(MSG_GO_MAIN)
            handler?.sendEmptyMessageDelayed(MSG_GO_MAIN, mJumpTime)
        }
        super.onResume()
    }

    //离开页面!
    override fun onPause() {
        super.onPause()
        mIsPageShow = false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // 持有弱引用，避免延迟消息泄漏页面
    inner class MyHandler(activity: SplashActivity) : Handler(Looper.getMainLooper()) {
        /**
         * The weak reference lets a pending delayed message outlive the activity without keeping
         * it reachable; if it has been collected, the message is dropped.
         */
        var mWeakReference: WeakReference<SplashActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val theActivity = mWeakReference.get()
            if (theActivity != null) {
                when (msg.what) {
                    MSG_GO_MAIN -> {
                        theActivity.goToMainActivity()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun askRxPermiss() {
        agreeAppToGo()
    }

    /**
     *  同意去
     */
    private fun agreeAppToGo() {
        //是否是app首次进入
        val isFirst = PreferenceManager.getInstance(this)
                .getBoolean("isInAppFirst", true)
        // The default is true, so only the very first launch sees isFirst true, and it is written
        // back as false once.
        if (isFirst) {
            PreferenceManager.getInstance(this)
                    .putBoolean("isInAppFirst", false)?.apply()
        }

        initDay()

        //进行赋值
        handler = MyHandler(this)
        // This posts the first jump; a later onResume cancels it and re-posts the message on the
        // current handler.
        handler?.sendEmptyMessageDelayed(MSG_GO_MAIN, mJumpTime)
    }

    private fun initDay() {
        val yesterday =
                PreferenceManager.getInstance(this).getLong("YesterdayTimeFlag", 0)
        val curZeroTime = DateUtil.getTodayZero()
        // On first run the stored value is 0, so the branch runs: ActiveDayFlag goes from 0 to 1
        // and the per-day counters and flags reset. Later the same day, the stored value equals
        // curZeroTime and nothing changes.
        if (yesterday < curZeroTime) {
            var mActiveDay = PreferenceManager.getInstance(this).getInt("ActiveDayFlag", 0)
            mActiveDay++
            PreferenceManager.getInstance(this)
                    .putLong("YesterdayTimeFlag", curZeroTime)
                    ?.putInt("ActiveDayFlag", mActiveDay)
                    ?.putInt("PermissionCountFocus", 0)
                    ?.putInt("PermissionCountWhite", 0)
                    ?.putBoolean("IsShowPlusActivityDialog", false)
                    ?.putBoolean("IsShowPlusActivity", false)
                    ?.putInt("IsRoundPlusNumber", 0)
                    ?.putLong("IsRoundPlusTime", 0)
                    ?.apply()
        }
    }

    private fun goToMainActivity() {
        // If the message arrives while the page is paused, no navigation happens here and only
        // mForceGoMain records it.
        if (mIsPageShow) {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        } else {
            mForceGoMain = true
        }
    }

    private fun askPermission(): Boolean {
        // Returns true only when every check passes; && short-circuits, so the checks after the
        // first failing one are not evaluated.
        return (CheckPermissionUtil.checkUsagePermission(applicationContext)
                && CheckPermissionUtil.checkPermission(
            applicationContext,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
                && CheckPermissionUtil.checkDrawOverLays(applicationContext)
                && AndroidQ.canBackgroundStart(applicationContext)
                && DevicePolicyManagerUtil(this).isAdminActive()
                && SystemPermissionUtil.isHaveBatteryOptimization(applicationContext) && PreferenceManager.getInstance(
            applicationContext
        )
                .getBoolean("isAutoStartGet", false))
    }

    override fun initListen() {
    }

    override fun setContentViewID(): Int {
        return R.layout.activity_splash
    }

    override fun setStatusBarColor(): Int {
        return R.color.White
    }
}
