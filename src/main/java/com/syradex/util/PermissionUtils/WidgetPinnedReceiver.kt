/*
 * Reacts to a broadcast by checking whether either of this app's two widget providers has any
 * instance placed. With none, it shows a failure toast and stops; otherwise it posts a
 * "WidgetAddDesktop" event on RxBus for subscribers.
 */
package com.syradex.util.PermissionUtils

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.syradex.bean.RxBusBean
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.widget.dao.Default_2x2_Widget
import com.syradex.widget.dao.Tools_4x2_Widget

class WidgetPinnedReceiver : BroadcastReceiver(){
    override fun onReceive(context: Context, intent: Intent) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val app22Widget = ComponentName(context, Default_2x2_Widget::class.java)
        val toolsWidget = ComponentName(context, Tools_4x2_Widget::class.java)
        val widgetIds_44 = appWidgetManager.getAppWidgetIds(app22Widget)
        val widgetIds_42 = appWidgetManager.getAppWidgetIds(toolsWidget)
        // Any instance of either provider counts, so one existing widget is enough for the event
        // to be posted.
        if(widgetIds_44.isEmpty() && widgetIds_42.isEmpty()){
            Toast.makeText(context,"小组件添加失败",Toast.LENGTH_SHORT).show()
            return
        }
        RxBus.getDefault().post(RxBusBean("WidgetAddDesktop"));
    }
}
