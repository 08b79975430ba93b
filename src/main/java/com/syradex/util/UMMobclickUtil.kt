/*
 * Forwards named analytics events to UMeng's MobclickAgent through one lazily created instance.
 */
package com.syradex.util

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * Counts a named UMeng event (e.g. "using_widget"); one instance for the app.
 */
class UMMobclickUtil private constructor() {

    fun initUMClick(context: Context?, eventId: String) {
        // A null context drops the event without reporting it.
        if (context == null) return
        MobclickAgent.onEvent(context, eventId)
    }

    companion object {
        private var instance: UMMobclickUtil? = null

        fun get(): UMMobclickUtil? {
            if (instance == null) {
                synchronized(UMMobclickUtil::class.java) {
                    // Checked again inside the lock so only one instance is created.
                    if (instance == null) instance = UMMobclickUtil()
                }
            }
            return instance
        }
    }
}
