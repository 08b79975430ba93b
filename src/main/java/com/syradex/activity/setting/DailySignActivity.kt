/*
 * Keeps the sign-in state in two preference keys: DailySignTimeFlag holds the day-start value of
 * the last signed day, and DailySignDays holds a running count. A tap stamps today and raises the
 * count only while today is unsigned. renderSign then reads both keys back into the state text and
 * the button label.
 */
package com.syradex.activity.setting

import android.widget.ImageView
import android.widget.TextView
import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil

/**
 * Daily sign-in: records today's sign-in in the app's preferences (the midnight of the signed day
 * under "DailySignTimeFlag") and shows whether today is signed.
 */
class DailySignActivity : BaseActivity() {

    override fun setContentViewID(): Int {
        return R.layout.activity_daily_sign
    }

    override fun setStatusBarColor(): Int {
        return R.color.White
    }

    override fun initView() {
    }

    override fun initData() {
        renderSign()
    }

    override fun initListen() {
        setOnClickListener(findViewById<ImageView>(R.id.DailySign_ReturnImg)) {
            finish()
        }
        setOnClickListener(findViewById<TextView>(R.id.DailySign_Btn)) {
            // When showNoAgreeDialog() returns true, the tap ends with nothing stored.
            if (showNoAgreeDialog()) return@setOnClickListener
            // Checking first stops repeated taps on one day from inflating the count: the first
            // tap turns 4 days into 5, and later taps that day leave it at 5.
            if (!isSignedToday()) {
                val days = PreferenceManager.getInstance(applicationContext).getInt("DailySignDays", 0)
                // Both keys go out in one commit, so the day stamp and the new count are written
                // together.
                PreferenceManager.getInstance(applicationContext)
                    .putLong("DailySignTimeFlag", DateUtil.getTodayZero())
                    .putInt("DailySignDays", days + 1)
                    .commit()
            }
            renderSign()
        }
    }

    private fun isSignedToday(): Boolean {
        // Signed means the stored day start equals today's. A stamp from an earlier day differs,
        // so each new day begins unsigned.
        return PreferenceManager.getInstance(applicationContext)
            .getLong("DailySignTimeFlag", 0) == DateUtil.getTodayZero()
    }

    private fun renderSign() {
        val days = PreferenceManager.getInstance(applicationContext).getInt("DailySignDays", 0)
        findViewById<TextView>(R.id.DailySign_State)?.text =
            if (isSignedToday()) "今日已签到，累计签到${days}天" else "今日未签到，累计签到${days}天"
        findViewById<TextView>(R.id.DailySign_Btn)?.text = if (isSignedToday()) "已签到" else "签到"
    }

    override fun InitDarkFont(): Boolean = true
}
