package com.syradex.receiver

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.syradex.bean.RxBusBean
import com.syradex.util.RxJavaUtils.RxBus

/**
 * Hears the launcher's answer to a widget pin request (the "CharmSpace.CreateAppWidget" callback
 * that MainActivity registers it for) and announces the added widget on the bus as
 * "WidgetAddDesktop", its id in intType.
 */
class AppWidgetBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != "CharmSpace.CreateAppWidget") return
        RxBus.getDefault().post(RxBusBean("WidgetAddDesktop").apply {
            intType = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
        })
    }
}
