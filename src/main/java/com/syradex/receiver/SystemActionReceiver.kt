package com.syradex.receiver

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Registered by the home screen for the clock, date and screen broadcasts and for the close button
 * of the service's notification. A change of time or date redraws the app's desktop widgets,
 * which show the time, dates and countdowns.
 */
class SystemActionReceiver : BroadcastReceiver() {

    companion object {
        val closeNotifyFlag = "com.syradex.CloseNotify"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_DATE_CHANGED,
            Intent.ACTION_TIMEZONE_CHANGED -> updateWidgets(context)
            closeNotifyFlag -> {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                manager?.cancelAll()
            }
        }
    }

    /**
     * Sends each of this app's widget providers an update for the widgets it has on the desktop.
     */
    private fun updateWidgets(context: Context) {
        val manager = AppWidgetManager.getInstance(context) ?: return
        for (provider in manager.getInstalledProviders()) {
            if (provider.provider.packageName != context.packageName) continue
            val ids = manager.getAppWidgetIds(provider.provider)
            if (ids.isEmpty()) continue
            val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            update.component = provider.provider
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(update)
        }
    }
}
