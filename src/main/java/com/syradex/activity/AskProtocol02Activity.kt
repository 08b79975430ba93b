/*
 * Shows a consent screen with agree and refuse buttons, set up through BaseActivity hooks for full
 * screen and dark font. Both buttons take the same path: they store the isAskPermissAndCancel flag
 * as true, then open SplashActivity and close this screen.
 */
package com.syradex.activity

import android.widget.TextView
import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.view.GradientBgTextView

class AskProtocol02Activity : BaseActivity() {

    override fun onKeyBackClick(): Boolean {
        return true
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initListen() {
        setOnClickListener(findViewById<GradientBgTextView>(R.id.AskProtocol02_AgreeBtn)) {
            PreferenceManager.getInstance(this)
                    .putBoolean("isAskPermissAndCancel", true)?.commit()
            AgreeAppToGo()
        }
        setOnClickListener(findViewById<TextView>(R.id.AskProtocol02_RefuseBtn)) {
            PreferenceManager.getInstance(this)
                    .putBoolean("isAskPermissAndCancel", true)?.commit()
            AgreeAppToGo()
        }
    }

    override fun InitFullScreen(): Boolean {
        return true
    }

    /**
     * finish() removes this activity from the back stack, so going back from the splash screen
     * does not return here.
     */
    private fun AgreeAppToGo() {
        startActivity(SplashActivity::class.java)
        finish()
    }

    override fun setContentViewID(): Int {
        return R.layout.activity_ask_protocol02
    }

    override fun InitDarkFont(): Boolean {
        return true
    }

}
